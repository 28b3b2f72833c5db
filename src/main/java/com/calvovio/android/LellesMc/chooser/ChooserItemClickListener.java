/*
 * Forwards a tapped chooser row to the hosting activity, which must implement OnChoiceListener.
 * The Motorcycle comes from the tag MotorcycleAdapter puts on each row, and the fragment's choice
 * tells the activity which level the pick belongs to.
 */
package com.calvovio.android.LellesMc.chooser;

import android.view.View;
import android.widget.AdapterView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Motorcycle;

final class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    final ChooserFragment fragment;

    ChooserItemClickListener(ChooserFragment chooserFragment) {
        fragment = chooserFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final Motorcycle mc = (Motorcycle) view.getTag(R.id.chooserItem);
        // Next step depends on choice
        ((OnChoiceListener)fragment.getActivity()).onChoiceMade(fragment.choice, mc);
    }
}
