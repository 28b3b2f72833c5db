/*
 * Drawer toggle that reports open and close events back to its NavigationDrawerFragment.
 */
package com.calvovio.android.LellesMc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Both overrides refresh the options menu so onCreateOptionsMenu can switch menus; onDrawerOpened(View)
 * also records userLearnedDrawer.
 */
final class DrawerToggle extends ActionBarDrawerToggle
{
    final NavigationDrawerFragment fragment;

    DrawerToggle(NavigationDrawerFragment fragment, Activity activity,
                        DrawerLayout drawerLayout) {
        super(activity, drawerLayout);
        this.fragment = fragment;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // getActivity() is null once the fragment is detached, so the menu refresh is skipped
        // then.
        if (fragment.isAdded()) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (fragment.isAdded()) {
            // The preference is written only on the first open. Later opens see the flag already
            // true and only refresh the menu.
            if (!fragment.userLearnedDrawer) {
                fragment.userLearnedDrawer = true;

                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(fragment.getActivity());
                // Same key that NavigationDrawerFragment.onCreate reads. apply() writes
                // asynchronously without blocking the UI thread.
                sp.edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
