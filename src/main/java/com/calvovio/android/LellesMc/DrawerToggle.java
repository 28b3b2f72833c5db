package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Both overrides refresh the options menu so onCreateOptionsMenu can switch menus; a() also
 * records userLearnedDrawer.
 */
final class DrawerToggle extends android.support.v4.app.a_2
{
    final NavigationDrawerFragment fragment;

    DrawerToggle(NavigationDrawerFragment fragment, Activity activity,
                        DrawerLayout drawerLayout) {
        super(activity, drawerLayout);
        this.fragment = fragment;
    }

    @Override
    public final void b(View drawerView) {
        super.b(drawerView);
        // getActivity is null once the fragment is no longer added.
        if (fragment.isAdded()) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void a(View drawerView) {
        super.a(drawerView);
        if (fragment.isAdded()) {
            // Written once. The key must match the one onCreate reads.
            if (!fragment.userLearnedDrawer) {
                fragment.userLearnedDrawer = true;

                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(fragment.getActivity());
                sp.edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
