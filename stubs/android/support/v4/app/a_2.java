// Stand-in for the support library's drawer toggle, as DrawerToggle extends it and
// NavigationDrawerFragment and MainActivity drive it: it keeps the action bar's home indicator in
// step with the DrawerLayout and is the listener the layout tells when its drawer has opened
// (a(View)) or closed (b(View)). Main thread.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class a_2 {
    public final Activity a;
    public final DrawerLayout b;
    /** The home button toggles the drawer. */
    public boolean c = true;
    /** The app set its own home indicator, so e is not re-read from the theme. */
    public boolean d;
    /** The home indicator shown while the toggle is off. */
    public Drawable e;
    /** The drawer indicator, loaded from g. */
    public Drawable f;
    /** The drawer indicator's resource: the theme's home-as-up indicator, as the constructor takes no image. */
    public int g;

    public a_2(Activity activity, DrawerLayout drawerLayout) {
        a = activity;
        b = drawerLayout;
        TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        g = attributes.getResourceId(0, android.R.drawable.arrow_up_float);
        attributes.recycle();
        e = b();
        f = android.support.v4.a.a_2.a(activity, g);
    }

    /** Syncs the action bar's home indicator: the drawer indicator while the toggle is on, else e. */
    public void a() {
        ActionBar actionBar = a.getActionBar();
        if (actionBar != null && Build.VERSION.SDK_INT >= 18) {
            actionBar.setHomeAsUpIndicator(c ? f : e);
        }
    }

    /** The theme's home-as-up indicator. */
    public Drawable b() {
        TypedArray attributes = a.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable indicator = attributes.getDrawable(0);
        attributes.recycle();
        return indicator;
    }

    /** The drawer has opened. */
    public void a(View drawerView) {
        a();
    }

    /** The drawer has closed. */
    public void b(View drawerView) {
        a();
    }
}
