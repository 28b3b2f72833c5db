/*
 * Runs the navigation drawer: a list of tab names with icons, where choosing a row records its
 * position, checks the row, closes the drawer and tells the host through
 * NavigationDrawerCallbacks. The action bar home button opens and closes the start drawer, and the
 * global menu replaces the normal one while the drawer is open. The fragment observes the host's
 * cart to keep the basket row's count current. The selected position survives recreation via the
 * saved Bundle.
 */
package com.calvovio.android.LellesMc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.models.ObservableCart;

import java.util.Observable;
import java.util.Observer;

public class NavigationDrawerFragment extends Fragment implements Observer {
    /**
     * While null, isDrawerOpen returns false, onCreateOptionsMenu keeps the normal menu and
     * selectItem skips closing the drawer.
     */
    DrawerLayout drawerLayout;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Built in onCreateView, so it is still null while onCreate calls selectItem.
     */
    private ListView drawerListView;
    /**
     * Whether the user has already opened the drawer; persisted in the shared preferences.
     */
    boolean userLearnedDrawer;
    /**
     * Set only when onCreate receives a saved Bundle.
     */
    boolean fromSavedInstanceState;
    /**
     * The container view of the drawer.
     */
    View fragmentContainerView;
    /**
     * Index of the chosen row, 0 by default. Saved and restored under the same Bundle key.
     */
    private int currentSelectedPosition;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DrawerToggle sets this key to true on the first drawer open, so it is false until then.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("navigation_drawer_learned", false);
        // After a rotation, for example, a saved position of 2 replaces the default 0 before being
        // re-selected below.
        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }
        // Select either the default item (0) or the last selected item.
        selectItem(currentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated_view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView = (ListView) inflated_view.findViewById(R.id.drawer_list_view);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        // The action bar's themed context styles the rows. DrawerAdapter indexes its icons with
        // the same row positions as tab_names.
        drawerListView.setAdapter(new DrawerAdapter(getActivity().getActionBar().getThemedContext(), getResources().getStringArray(R.array.tab_names)));
        // Re-checks the row chosen in onCreate, which ran before this list existed.
        drawerListView.setItemChecked(currentSelectedPosition, true);
        return inflated_view;
    }

    public final boolean isDrawerOpen() {
        return (drawerLayout != null) && DrawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Each step runs only for parts that already exist, so this is safe from onCreate before the
     * view is built. After onDetach the choice is still stored, but the host is not told.
     */
    final void selectItem(int position) {
        Log.d("select item", "selecting " + position);
        currentSelectedPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) callbacks.onNavigationDrawerItemSelected(position);
        else {
            Log.d("navigation drawer", "deferring seletion, was reselecting");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a clearer message when the host does not implement
        // NavigationDrawerCallbacks.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selections made while detached are not reported to the old activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refresh the drawer toggle for the new configuration and resync its state.
        ActionBarDrawerToggle toggle = drawerToggle;
        // Reloads the theme's up indicator and the drawer image for the new configuration, then
        // syncState redraws the indicator for the current drawer state.
        if (!toggle.hasCustomUpIndicator) {
            toggle.homeAsUpIndicator = toggle.getThemeUpIndicator();
        }
        toggle.drawerImage = ContextCompat.getDrawable(toggle.activity, toggle.drawerImageResource);
        toggle.syncState();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again on each drawer open or close because DrawerToggle invalidates the menu then.
        if ((drawerLayout != null) && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            // Show the global app context in the action bar while the drawer is open.
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(R.string.app_name);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBarDrawerToggle toggle = drawerToggle;
        // Only the home item is consumed here, and only while the drawer indicator is enabled. Any
        // other item goes to the superclass.
        boolean handled = false;
        // The home button toggles the start drawer.
        if (item != null && item.getItemId() == android.R.id.home && toggle.drawerIndicatorEnabled) {
            // isDrawerVisible is true for any on-screen drawer, including one partly dragged out,
            // so a tap then closes it.
            boolean visible = false;
            View startDrawer = toggle.drawerLayout.findDrawerWithGravity(Gravity.START);
            if (startDrawer != null) {
                visible = DrawerLayout.isDrawerVisible(startDrawer);
            }
            if (visible) {
                DrawerLayout layout = toggle.drawerLayout;
                View drawerView = layout.findDrawerWithGravity(Gravity.START);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.START));
                }
                layout.closeDrawer(drawerView);
            } else {
                // With no START drawer in the layout, this branch throws IllegalArgumentException
                // instead of opening anything.
                DrawerLayout layout = toggle.drawerLayout;
                View drawerView = layout.findDrawerWithGravity(Gravity.START);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.START));
                }
                layout.openDrawer(drawerView);
            }
            handled = true;
        }
        if (handled) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update(Observable ob, Object arg) {
        // The Observable is ignored. arg must be an ObservableCart, or the cast throws
        // ClassCastException.
        ObservableCart cart = (ObservableCart) arg;
        int count = cart.getItemCount();
        Log.d("navigation drawer", "update received: " + count);
        // getChildAt counts the list's current child views. If that row or its badge is missing,
        // nothing changes, and getView writes the count when the row is next built.
        View drawer_basket = drawerListView.getChildAt(3);

        if (drawer_basket != null) {
            TextView basket_count = (TextView) drawer_basket.findViewById(R.id.drawer_item_basket_count);
            if (basket_count != null) {
                basket_count.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Registers with the host's cart on every resume so update receives count changes. The host
     * must be a MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).addCartObserver(new Observer[]{this});
    }

    /**
     * Rows reuse the superclass view, with the name in drawer_item_title. Position 3 is the basket
     * row with a count badge.
     */
    private final class DrawerAdapter extends ArrayAdapter<String> {
        /**
         * Indexed by row position, so tab_names may have at most five entries. A sixth throws
         * ArrayIndexOutOfBoundsException in getView.
         */
        private final int[] drawerIcons = new int[]{R.drawable.home, R.drawable.clothes,
                R.drawable.parts, R.drawable.shop, R.drawable.info};
        private final MainActivity activity = ((MainActivity) getActivity());

        public DrawerAdapter(Context context, String[] objects) {
            super(context, R.layout.drawer_item, R.id.drawer_item_title, objects);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows may be recycled, so both branches must set the badge's visibility.
            View inflated_view = super.getView(position, convertView, parent);
            if (position == 3) {
                TextView basket_count = (TextView) inflated_view.findViewById(R.id.drawer_item_basket_count);
                basket_count.setVisibility(View.VISIBLE);
                // Read fresh each time the row is built. For example, a cart with 2 items shows
                // "2".
                int count = ((MainActivity) getActivity()).getCart().getItemCount();
                basket_count.setText(String.valueOf(count));
            } else {
                // INVISIBLE still reserves the badge's space in the row.
                inflated_view.findViewById(R.id.drawer_item_basket_count).setVisibility(View.INVISIBLE);
            }
            ((ImageView) inflated_view.findViewById(R.id.drawer_item_icon)).setImageDrawable(getResources().getDrawable(drawerIcons[position]));
            return inflated_view;
        }
    }
}
