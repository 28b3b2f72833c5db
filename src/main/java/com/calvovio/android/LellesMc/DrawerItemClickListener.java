/*
 * Forwards taps on drawer list rows to the owning NavigationDrawerFragment, passing the tapped row
 * position to selectItem.
 */
package com.calvovio.android.LellesMc;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.selectItem(position);
    }
}
