/*
 * Hosts the shop's main screen. onCreate sets up message styling, push registration, grid column
 * width and the navigation drawer. onResume reloads the stored motorcycle list and cart, then
 * either shows a lock dialog or starts a remote lock check. Drawer selections swap fragments
 * through showFragment, which tags each fragment with its tab name so onBackPressed can pop back
 * to it and recheck the matching drawer row. The cart, motorcycle list and setup flag are kept in
 * the private "preferences" store: onPause writes them and getters read them back lazily. A
 * preference listener, registered only between onResume and onPause, merges changes to the stored
 * cart.
 */
package com.calvovio.android.LellesMc;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Manager;
import de.keyboardsurfer.android.widget.crouton.Style;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import io.fabric.sdk.android.Fabric;
import roboguice.util.temp.Ln;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.calvovio.android.LellesMc.cart.CartFragment;
import com.calvovio.android.LellesMc.category.McListFragment;
import com.calvovio.android.LellesMc.category.MotorcycleList;
import com.calvovio.android.LellesMc.clothes.ClothesFragment;
import com.calvovio.android.LellesMc.home.HomeFragment;
import com.calvovio.android.LellesMc.info.InfoFragment;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.Motorcycle;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.calvovio.android.LellesMc.requests.SelectionState;
import com.calvovio.android.LellesMc.requests.TextPair;
import com.calvovio.android.LellesMc.ui.AlertDialogBuilder;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.Observer;

import javax.security.auth.x500.X500Principal;

/**
 * The lock flag, lock message and check flag live only in shared preferences, not in fields, so
 * every method reads the same values across restarts.
 */
public class MainActivity
        extends BaseSpiceActivity 
        implements
        SharedPreferences.OnSharedPreferenceChangeListener, 
        NavigationDrawerFragment.NavigationDrawerCallbacks, 
        ClothesFragment.OnFragmentInteractionListener {

    static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Built once in onCreate and reused for every purchase message shown by onPurchaseViewClick.
     */
    private Style messageStyle;
    private Configuration messageTiming;
    public int savedAdPage;
    /**
     * Read in onResume, where it defaults to true when never stored, and written back in onPause.
     */
    public boolean setupComplete;

    /**
     * Tracks the fragment last shown or returned to, so onBackPressed can send Back into the info
     * fragment's web view before it touches the back stack.
     */
    private Fragment currentFragment;
    private MotorcycleList motorcycles;
    private ObservableCart cart;

    private static final X500Principal debugCertificate = new X500Principal("CN=Android Debug,O=Android,C=US");

    public void addCartObserver(Observer... observers) {
        getCart().addObserver(observers);
    }
    /**
     * Restores the cart from storage on first use. Note that onResume replaces this field on every
     * resume as well.
     */
    public ObservableCart getCart() {
        Ln.d("obtaining cart");
        if (cart == null) {
            Ln.d("cart was null, restoring");
            cart = AppUtils.restoreCart(this);
        }
        return cart;
    }

    /**
     * Static so fragments can read it without an activity reference. It stays 0 until onCreate has
     * measured the display.
     */
    private static int columnWidth;
    public static int getColumnWidth() { return columnWidth; }

    private ProgressBar loadingBar;
    /**
     * Does nothing before onCreate has found the bar. GONE is used rather than INVISIBLE so the
     * hidden bar takes no layout space.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingBar != null) {
            int newVisibility = visible ? View.VISIBLE : View.GONE;
            loadingBar.setVisibility(newVisibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics(), new Answers());

        setContentView(R.layout.activity_main);
        
     // hide app icon from action bar 
      	ActionBar ab = getActionBar();
      	ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
      	ab.setIcon(colorDrawable);
        
     // init loading bar
        loadingBar = (ProgressBar)findViewById(R.id.global_loading_bar);

        // build the style
        Style.Builder builder = new Style.Builder();
        builder.backgroundColorValue = getResources().getColor(R.color.highlight_green);
        messageStyle = builder.build();

        // build the timing
        Configuration.Builder timingBuilder = new Configuration.Builder();
        // Each purchase message stays on screen for 2 seconds.
        timingBuilder.durationInMilliseconds = 2000;
        messageTiming = timingBuilder.build();

        // Clears both flags on every fresh creation, so the following onResume always sees
        // check_completed false and runs a new remote lock check.
        setLocked(false);
        setCheckCompleted(false);
        
        // init gcm
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            SharedPreferences serialisedState = getSharedPreferences("preferences", MODE_PRIVATE);
            // An empty string stands for "no stored registration".
            String regId = serialisedState.getString("property_reg_id", "");
            if (regId.isEmpty()) {
                Ln.i("Registration not found.");
            } else {
                // registration exists, but if the app was updated the registration ID is cleared
                int registeredVersion = serialisedState.getInt("property_app_version", Integer.MIN_VALUE);
                int currentVersion = AppUtils.getVersionCode(this);
                if (registeredVersion != currentVersion)  {
                    Ln.i("App version changed.");
                    regId = "";
                }
            }
            registrationId = regId;

            // With no usable id, GcmRegisterTask is started in the background; otherwise the
            // stored id is sent right away. registrationId must be set before sendPushToken, which
            // posts it.
            if (registrationId.compareTo("") == 0) {
                new GcmRegisterTask(this).execute(null, null, null);
            } else {
                sendPushToken();
            }

        } else {
            Ln.i("No valid Google Play Services APK found.");
        }

        // determine image sizes etc
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Resources r = getResources();
        int gridSpacing = r.getDimensionPixelSize(R.dimen.gridViewSpacing);
        // Three spacings (left, middle, right) surround two columns. Example: a width of 1080 px
        // with 16 px spacing gives (1080 - 48) / 2 = 516 px per column.
        columnWidth = ((size.x-(gridSpacing*(2+1)))/(2));  // 2  columns in max-portrait

        FragmentManager fragmentManager = getFragmentManager();
        // Must be assigned here because onCreateOptionsMenu calls isDrawerOpen on it.
        navigationDrawer = (NavigationDrawerFragment)fragmentManager.findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // set up the navigation drawer
        NavigationDrawerFragment drawer = navigationDrawer;
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Must be set before drawerLayout.openDrawer(...) below, which receives this view.
        drawer.fragmentContainerView = drawer.getActivity().findViewById(R.id.navigation_drawer);
        drawer.drawerLayout = drawerLayout;
        // shadow that overlays the main content when the drawer opens
        Drawable shadow = drawerLayout.getResources().getDrawable(R.drawable.drawer_shadow);
        // When the platform doesn't draw the drawer shadow from elevation, the left shadow is set
        // by hand and the layout is redrawn to show it.
        if (!DrawerLayout.SET_DRAWER_SHADOW_FROM_ELEVATION) {
            drawerLayout.shadowLeft = shadow;
            drawerLayout.resolveShadowDrawables();
            drawerLayout.invalidate();
        }
        ActionBar drawerActionBar = drawer.getActivity().getActionBar();
        drawerActionBar.setDisplayHomeAsUpEnabled(true);
        drawerActionBar.setHomeButtonEnabled(true);
        drawer.drawerToggle = new DrawerToggle(drawer, drawer.getActivity(), drawer.drawerLayout);
        // Opens the drawer automatically only on a first-time visit, not when the user has already
        // learned it or the state is being restored.
        if (!drawer.userLearnedDrawer && !drawer.fromSavedInstanceState) {
            drawer.drawerLayout.openDrawer(drawer.fragmentContainerView);
        }
        // Posting defers the runnable until the UI thread has finished its current work, after
        // onCreate returns.
        drawer.drawerLayout.post(new DrawerSyncRunnable(drawer));
        drawer.drawerLayout.setDrawerListener(drawer.drawerToggle);
    }

    /**
     * The message is JSON for a TextPair, with first as the title and second as the body. A
     * message that is passed in is also stored, so later calls with null or empty reuse it; with
     * nothing stored, the default string resource is parsed. The dialog can't be cancelled, so its
     * single button is the only way out.
     */
    void showLockScreen(String message) {
        setLoadingVisible(false);
        setLocked(true);
        // if a string was passed, use it as the lock message. Otherwise, the lock message will be loaded
        // from shared preferences
        if (message != null && ! message.isEmpty())
        {
            setLockMessage(message);
        } else {
            SharedPreferences sharedPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
            message = sharedPrefs.getString("lock_message", getString(R.string.lock_messge_default_as_json) );
        }
        String activePackage = getPackageName();

        Gson gson = new Gson();
        TextPair lockMessage = gson.fromJson(message, TextPair.class);
        String title = lockMessage.first;
        String content = lockMessage.second;
        Dialog dialog = (new AlertDialog.Builder(this))
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("Starta Google Play", new LockDialogListener(this, activePackage))
                .show();
    }

    /**
     * If a fragment with this tag exists, the back stack is popped down to its entry (flag 0 keeps
     * that entry on top). Otherwise the new fragment replaces the container and is pushed under
     * the tag. Example: Hem, Kläder, Varukorg, then choosing Kläder pops Varukorg and leaves
     * Kläder showing.
     */
    private void showFragment(Fragment fragment, String name) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = fragmentManager.findFragmentByTag(name);
        if (existing != null) {
            fragmentManager.popBackStack(name, 0);
        }
        else {
            transaction.replace(R.id.container, fragment, name).addToBackStack(name).commit();
        }
        currentFragment = existing != null ? existing : fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when the list is still null, so a list already in memory is kept.
        loadMotorcycles();

        // May show an error dialog or finish the activity; the result is ignored here.
        checkPlayServices();

        Ln.d("resuming main activity");
        SharedPreferences sharedPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
        setupComplete = sharedPrefs.getBoolean("serialised_is_setup", true);
        final SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // The in-memory cart is always replaced by the stored copy on resume.
        cart = AppUtils.restoreCart(this);

        // check if remote lock has completed and lock the app if necessary
        if (sharedPrefs.getBoolean("check_completed", false)) {
            Ln.d("init completed, checking if locked");
            if (sharedPrefs.getBoolean("locked", false)) {
                showLockScreen(null);
            } else {
                Ln.d("device was not locked");
            }
        } else {
            Ln.d("init was not completed, retrying");
            // do the remote lock check
            try {
                // Cleared before the request is sent, so a check that never completes leaves the
                // next resume retrying.
                setCheckCompleted(false);
                com.koushikdutta.ion.Ion.with(this)
                        .load("https://secure.backend.example/rest-api/enterprise/android/1/initiate")
                        .setBodyParameter("shop-id", "YOUR_SHOP_ID")
                        .setBodyParameter("app-id", "com.example.shopapp")
                        .setBodyParameter("app-version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                        .asJsonObject().setCallback(new RemoteLockCallback(this));
            } catch (PackageManager.NameNotFoundException e) {
                Ln.d(e.getCause().toString());
            }
        }

    }

    /**
     * The listener is unregistered first so the cart write below doesn't fire
     * onSharedPreferenceChanged and absorb the cart into itself. Every write uses apply, which
     * doesn't block.
     */
    @Override
    protected void onPause() {
        Ln.d("Pausing app");

        // serialise the cart for persistence as json
        getSharedPreferences("preferences", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);

        Gson gson = new Gson();
        // Stored under serialised_cart, the key that onSharedPreferenceChanged watches.
        String cartSerial = gson.toJson(getCart().toArray());
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("serialised_cart", cartSerial).apply();
        Ln.d("Persisting cart: " + cartSerial);

        // serialise motorcycles
        gson = new Gson();
        String motorcycleSerial = gson.toJson(motorcycles);
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("serialised_motorcycle_list", motorcycleSerial).apply();

        // serialise setup boolean
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("serialised_is_setup", setupComplete).apply();

        super.onPause();
    }

    /**
     * Back is handled in order: clear any message, step back in the info web view's history, then
     * pop the fragment back stack. The app finishes when only one entry is left, instead of
     * popping to an empty container.
     */
    @Override
    public void onBackPressed() {
        // the back button should cancel the toast
        Crouton.cancelAllCroutons();
        if (currentFragment instanceof InfoFragment) {
            InfoFragment infoFragment = (InfoFragment)currentFragment;
            boolean backButtonHandled = false;
            if ( infoFragment.webView != null && infoFragment.webView.canGoBack() ) {
                infoFragment.webView.goBack();
                backButtonHandled = true;
            }
            if (!backButtonHandled) {
                currentFragment = null; // leaves Info through the back-stack branch below
                onBackPressed();
            }
        }
        else {
            FragmentManager fragmentManager = getFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if ( backStackEntryCount > 1 ) {
                super.onBackPressed();
                // popBackStack runs later, so the entry count still includes the popped entry.
                // Example: with Hem, Kläder, Varukorg (count 3), index 1 is Kläder, the screen
                // being returned to.
                int previous = backStackEntryCount - 2;
                FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(previous);
                // update navigation drawer UI
                String tag = backEntry.getName();
                currentFragment = fragmentManager.findFragmentByTag(tag);
                // get tab position from name
                String[] tabNames = getResources().getStringArray(R.array.tab_names);
                // Finds the drawer row whose tab name equals the tag, ignoring case, so the drawer
                // highlight follows Back.
                int i = 0;
                for (; i < tabNames.length; i++) {
                    if (tag.compareToIgnoreCase(tabNames[i]) == 0) {
                        break;
                    }
                }
                ListView drawerListView = (ListView) findViewById(R.id.drawer_list_view);
                if (drawerListView != null) {
                    drawerListView.setItemChecked(i, true);
                }
            } else {
                finish();
            }
        }
    }

    /*
     * Navigation drawer stuff
     */


    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawer;

    /**
     * Used to store the last screen title.
     */
    private CharSequence title;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!navigationDrawer.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            final ActionBar actionBar = getActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Ln.d("item: " + item.getTitle() + " was selected.");
        // Returning false for the brand filter lets normal menu handling continue, so a fragment
        // can handle the item.
        switch (item.getItemId()) {
            case R.id.action_filter_brands:
                return false;
            case R.id.action_add_promocode:
                LayoutInflater li = MainActivity.this.getLayoutInflater();
                View campaign_form = li.inflate(R.layout.dialog_add_promo_code, null);
                // Prefilled with the saved promo code, or empty if none is stored.
                final EditText campaign_input_form = (EditText) campaign_form.findViewById(R.id.campaign_input_form);
                campaign_input_form.setText(getSharedPreferences("preferences", MODE_PRIVATE)
                        .getString("promo_code", ""));
                AlertDialogBuilder adb = new AlertDialogBuilder(this);
                adb.title = getString(R.string.add_promo_code);
                adb = adb.setTitleDividerColor(getResources().getColor(R.color.highlight_green));
                adb.customView = campaign_form;
                adb.negativeText = getString(R.string.literal_cancel);
                adb.positiveText = getString(R.string.save_promo_code);

                adb.positiveListener = new PromoCodeListener(this, campaign_input_form);

                Dialog d = adb.build();
                // show the keyboard together with the dialog
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                d.show();
                return true;
        }
        Ln.d("item did not match any id");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        setLoadingVisible(false);
        Log.d("main activity", "navigation drawer item selected: " + position);
        // These tag strings are what onBackPressed later compares against the tab_names array. An
        // unknown position only logs.
        switch (position) {
            case 0 :
                showFragment(HomeFragment.newInstance(), "Hem");
                break;
            case 1 :
                showFragment(ClothesFragment.newInstance(2), "Kläder");
                break;
            case 2 :
                showFragment(McListFragment.newInstance(), "MC-delar");
                break;
            case 3 :
                showFragment(CartFragment.newInstance(), "Varukorg");
                break;
            case 4 :
                showFragment(InfoFragment.newInstance(), "Info");
                break;
            default :
                Log.d("main activity", "nothing valid selected");
        }

    }

    /**
     * The tapped view must carry an Item under purchaseViewDataTag. A quantity of zero or less
     * becomes 1 before the item is added or merged into the cart.
     */
    public void onPurchaseViewClick(android.view.View v) {
        // pass the item that was attached as tag to the internal cart
        Item item = ((Item) v.getTag(R.id.purchaseViewDataTag));
        if (item.getQuantity() <= 0) {
            item.setQuantity(1);
        }
        Log.d("buying stuff", "Purchase callback triggered with : " + item.getName());
        ObservableCart cart = getCart();
        cart.addByCopyOrMergeQuantities(item);
        // look up the copy item which might not be the same as the live item
        // if the quantity has been updated in the map
        Crouton.cancelAllCroutons(); // hide any existing toasts
        Item cachedItem = cart.getIfExists(item.getId(), item.getAttributeMap());
        // Keeps the first two words of the name. Example: "Black Leather Jacket" with quantity 3
        // gives "3 stycken Black Leather i varukorgen".
        String[] nameWords = cachedItem.getName().split(" ");
        String shorterName;
        if (nameWords.length > 1)
            shorterName = nameWords[0] + " " + nameWords[1];
        else
            shorterName = nameWords[0];
        String message = Integer.toString(cachedItem.getQuantity()) + " stycken " + shorterName + " i varukorgen";
        Crouton crouton = new Crouton(this, message, messageStyle);
        crouton.configuration = messageTiming;
        // The message is queued with the manager directly and shown immediately, after the earlier
        // cancel cleared any message already showing.
        Manager manager = Manager.getInstance();
        manager.croutonQueue.add(crouton);
        manager.displayCrouton();
    }

    /*
     * Methods for managing GCM services
     */

    GoogleCloudMessaging gcm;
    String registrationId;

    /**
     * Returns true only on SUCCESS. A recoverable error shows the platform's error dialog with
     * request code 9000; any other error finishes the activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Ln.d("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    // stores the registration id together with the app version it was obtained on
    static void storeRegistrationId(Context context, String regId) {
        SharedPreferences serialisedState = context.getSharedPreferences("preferences", MODE_PRIVATE);
        int appVersion = AppUtils.getVersionCode(context);
        Ln.i("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = serialisedState.edit();
        editor.putString("property_reg_id", regId);
        editor.putInt("property_app_version", appVersion);
        // commit writes synchronously, so the id and version are stored before onCreate next reads
        // them.
        editor.commit();
    }

    /*
     * Interface methods for checking and maintaining locked state
     */

    final void setLocked(boolean locked) {
        // Each setter commits synchronously, so a read right afterwards, such as onResume after
        // onCreate's resets, sees the new value.
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("locked", locked).commit();
    }
    final void setLockMessage(String message) {
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("lock_message", message).commit();
    }
    final void setCheckCompleted(boolean completed) {
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("check_completed", completed).commit();
    }

    /*
     *  Motorcycle stuff
     */


    private void loadMotorcycles() {
        if (motorcycles == null) {
            Gson gson = new Gson();
            String motorcyclesAsJson = getSharedPreferences("preferences",
                    Context.MODE_PRIVATE).getString("serialised_motorcycle_list", "");
            // Gson returns null for the empty default string, which yields an empty list.
            Motorcycle[] deserialised = gson.fromJson(motorcyclesAsJson, Motorcycle[].class);
            if (deserialised != null) {
                motorcycles =  new MotorcycleList(deserialised);
            } else {
                motorcycles = new MotorcycleList(); // empty
            }
        }
    }
    public MotorcycleList getMotorcycles() {
        loadMotorcycles();
        return motorcycles;
    }


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
        // Reacts only to cart changes: the stored cart is restored into a temporary cart and
        // merged into the live one through absorb.
        if (key.compareTo("serialised_cart") == 0) {
            if (getCart() == null) {
                getCart();
            } else {
                ObservableCart tempCart = AppUtils.restoreCart(this);
                getCart().absorb(tempCart);
            }
        }
	}
    /**
     * Posts the shop id and the current registrationId. The response is parsed as a SelectionState
     * and passed to PushTokenCallback.
     */
    final void sendPushToken() {
        Ln.d("sending push token");

        com.koushikdutta.ion.Ion.with(this)
                .load("https://secure.backend.example/rest-api/enterprise/android/1/push-token")
                .setBodyParameter("shop-id", "YOUR_SHOP_ID")
                .setBodyParameter("token", registrationId)
                .as(SelectionState.class)
                .setCallback(new PushTokenCallback(this));
    }

}
