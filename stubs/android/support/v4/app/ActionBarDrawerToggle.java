// Stand-in for the support library's drawer toggle, as DrawerToggle extends it and
// NavigationDrawerFragment and MainActivity drive it: it keeps the action bar's home indicator in
// step with the DrawerLayout and is the listener the layout tells when its drawer has opened
// (onDrawerOpened(View)) or closed (onDrawerClosed(View)). Main thread.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle {
    public final Activity activity;
    public final DrawerLayout drawerLayout;
    /** The home button toggles the drawer. */
    public boolean drawerIndicatorEnabled = true;
    /** The app set its own home indicator, so homeAsUpIndicator is not re-read from the theme. */
    public boolean hasCustomUpIndicator;
    /** The home indicator shown while the toggle is off. */
    public Drawable homeAsUpIndicator;
    /** The drawer indicator, loaded from drawerImageResource. */
    public Drawable drawerImage;
    /** The drawer indicator's resource: the theme's home-as-up indicator, as the constructor takes no image. */
    public int drawerImageResource;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        drawerImageResource = attributes.getResourceId(0, android.R.drawable.arrow_up_float);
        attributes.recycle();
        homeAsUpIndicator = getThemeUpIndicator();
        drawerImage = ContextCompat.getDrawable(activity, drawerImageResource);
    }

    /** Syncs the action bar's home indicator: the drawer indicator while the toggle is on, else homeAsUpIndicator. */
    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null && Build.VERSION.SDK_INT >= 18) {
            actionBar.setHomeAsUpIndicator(drawerIndicatorEnabled ? drawerImage : homeAsUpIndicator);
        }
    }

    /** The theme's home-as-up indicator. */
    public Drawable getThemeUpIndicator() {
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable indicator = attributes.getDrawable(0);
        attributes.recycle();
        return indicator;
    }

    /** The drawer has opened. */
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    /** The drawer has closed. */
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
