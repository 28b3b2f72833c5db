/*
 * Opens ChooserActivity from the list footer's add button with request code 10, which
 * McListFragment.onActivityResult checks. The fragment, not the activity, starts it, so the result
 * comes back to the fragment.
 */
package com.calvovio.android.LellesMc.category;

import android.content.Intent;
import android.view.View;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.chooser.ChooserActivity;

final class ChooseMcClickListener implements View.OnClickListener {
    private final McListFragment fragment;

    ChooseMcClickListener(final McListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ChooserActivity.class);
        fragment.startActivityForResult(intent, 10);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
