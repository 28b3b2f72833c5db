/*
 * Handles the no-motorcycle button on the setup screen. It clears setupComplete so the replacement
 * McListFragment shows the category list, and it swaps that fragment in without arguments so no
 * chooser opens; the step goes onto the back stack.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Fragment;
import android.view.View;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;

final class NoMcClickListener implements View.OnClickListener {
    final McListFragment fragment;

    NoMcClickListener(final McListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity)fragment.getActivity()).setupComplete = false;
        Fragment frag = McListFragment.newInstance();
        fragment.getActivity().getFragmentManager().beginTransaction().replace(R.id.container, frag, "MC-delar").addToBackStack("MC-delar").commit();
    }
}
