package com.calvovio.android.LellesMc;

/**
 * Calls drawerToggle.syncState() when run, so drawerToggle must already be assigned.
 */
final class DrawerSyncRunnable implements Runnable
{
    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.drawerToggle.syncState();
    }
}
