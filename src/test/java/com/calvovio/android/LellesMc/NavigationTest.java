/*
 * Robolectric tests that drive MainActivity through its navigation drawer, fragment back stack and
 * cart, and that test ObservableCart merging directly. The first test runs one long scenario in a
 * fixed order: drawer state, section changes, back presses, purchases, a cart written to
 * preferences, then a relaunch. Each step depends on the state the previous step left behind. The
 * helpers find the container fragment and the drawer row views, and after taps they advance the
 * main looper so drawer slides and fragment transactions finish.
 */
package com.calvovio.android.LellesMc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.clothes.ClothesFragment;
import com.calvovio.android.LellesMc.info.InfoFragment;
import com.calvovio.android.LellesMc.models.Attribute;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The start, the navigation drawer, the back stack and the saved cart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackStackActivity.class)
public class NavigationTest {

    @Test
    public void drawerBackStackAndSavedCart() throws Exception {
        // launch idles the main looper for a while first, so the first requests have come back
        // before the checks start.
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        ListView rows = activity.findViewById(R.id.drawer_list_view);
        View drawer = activity.findViewById(R.id.navigation_drawer);
        // The home fragment is kept so later steps can check by identity that back presses and
        // repeated taps return this same instance.
        Fragment home = container(activity);

        // the drawer opens by itself the first time; five rows with icons, only Varukorg shows the count
        assertTrue(DrawerLayout.isDrawerOpen(drawer));
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.drawer_item_icon)).getDrawable());
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, count(rows, i).getVisibility());
        }
        assertEquals("0", count(rows, 3).getText().toString());

        // the home button closes and opens it; the user's opening is remembered
        home(activity);
        assertFalse(DrawerLayout.isDrawerOpen(drawer));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("navigation_drawer_learned", false));
        home(activity);
        assertTrue(DrawerLayout.isDrawerOpen(drawer));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("navigation_drawer_learned", false));

        // drawer taps show the sections
        tap(rows, 4);
        assertFalse(DrawerLayout.isDrawerOpen(drawer));
        InfoFragment info = (InfoFragment) container(activity);
        AppTestSupport.waitFor("info page", () -> shadowOf(info.webView).getLastLoadDataWithBaseURL() != null);
        tap(rows, 1);
        assertTrue(container(activity) instanceof ClothesFragment);
        // There are three entries, for home, info and clothes, because each tap on a new section
        // pushes one.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());

        // back pops and checks the row on top
        activity.onBackPressed();
        // After the pop, the info fragment builds a new WebView and loads its page again. The
        // lambda reads the webView field on every poll, so it sees the new view.
        AppTestSupport.waitFor("info page again", () -> shadowOf(info.webView).getLastLoadDataWithBaseURL() != null);
        assertSame(info, container(activity));
        assertEquals(4, rows.getCheckedItemPosition());
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertSame(home, container(activity));
        assertEquals(0, rows.getCheckedItemPosition());

        // a section already on the back stack is reused
        tap(rows, 1);
        tap(rows, 0);
        assertSame(home, container(activity));
        // Tapping home while it is on the back stack pops back to it. Only its entry remains, and
        // clothes is gone.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // the buy button adds to the cart; the Varukorg row follows every change
        Item item = new Item();
        item.setId("A-1");
        item.setName("Skinnjacka Classic svart");
        item.setPrice(1299);
        View buy = new View(activity);
        buy.setTag(R.id.purchaseViewDataTag, item);
        // Two clicks on the same item become one cart line with quantity 2. The drawer count shows
        // the total quantity, while size counts lines.
        activity.onPurchaseViewClick(buy);
        activity.onPurchaseViewClick(buy);
        assertEquals("2", count(rows, 3).getText().toString());
        assertEquals(1, activity.getCart().size());

        // a cart written elsewhere is merged in
        Item written = new Item(item);
        written.setQuantity(3);
        // Only the preference commit happens here, with no call into the cart. The count becomes
        // 3, not 2 + 3, so for a matching item the stored quantity takes over.
        activity.getSharedPreferences("preferences", 0).edit()
                .putString("serialised_cart", new Gson().toJson(new Item[] {written})).commit();
        assertEquals("3", count(rows, 3).getText().toString());
        assertEquals(3, activity.getCart().getItemCount());

        // back on the last entry finishes; pausing keeps cart and setup flag
        activity.setupComplete = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // a new start restores them, and the drawer no longer opens by itself
        MainActivity again = AppTestSupport.launch().get();
        assertEquals(3, again.getCart().getItemCount());
        assertEquals("3", count(again.findViewById(R.id.drawer_list_view), 3).getText().toString());
        assertFalse(again.setupComplete);
        // The learned flag set earlier keeps the drawer closed on this start.
        assertFalse(DrawerLayout.isDrawerOpen(again.findViewById(R.id.navigation_drawer)));
    }

    @Test
    public void cartMergesByIdIgnoringCaseAndKeepsCopies() {
        HashMap<String, Attribute.AttributeValue> red = attributes("färg", "röd");
        ObservableCart cart = new ObservableCart(null);
        // a-1 and A-1 merge because the id match ignores case. The two separately built attribute
        // maps hold equal values, so the quantities add up to 3.
        cart.addByCopyOrMergeQuantities(item("a-1", 2, 100f, red));
        cart.addByCopyOrMergeQuantities(item("A-1", 1, 100f, attributes("färg", "röd")));
        Item plain = item("b-2", 1, 50f, null);
        cart.addByCopyOrMergeQuantities(plain);
        // The same object is added twice, yet it keeps quantity 1 while the cart line reaches 2.
        // This shows the cart stores a copy and raises the copy's quantity.
        cart.addByCopyOrMergeQuantities(plain);
        assertEquals(2, cart.size());
        assertEquals(3, cart.getIfExists("a-1", red).getQuantity());
        assertEquals(2, cart.getItemQuantity("B-2"));
        assertEquals(1, plain.getQuantity());
        // An item with the same id but no attributes is not equal to the stored red one, so the
        // attribute map takes part in equality.
        assertFalse(item("a-1", 1, 100f, null).equals(cart.getIfExists("a-1", red)));

        cart.addByCopyOrMergeQuantities(item("c-3", 1, 0.5f, null));
        cart.addByCopyOrMergeQuantities(item("d-4", 1, 0.5f, null));
        // The two half-unit prices add up to a whole unit, so the total can be compared as the
        // exact integer 401.
        assertEquals(401, cart.getTotalCost()); // 3 x 100 + 2 x 50 + 0.5 + 0.5
    }

    private static Item item(String id, int quantity, float price, HashMap<String, Attribute.AttributeValue> attributes) {
        Item item = new Item();
        item.setId(id);
        item.setName(id);
        item.setQuantity(quantity);
        item.setPrice(price);
        item.setAttributeMap(attributes);
        return item;
    }

    private static HashMap<String, Attribute.AttributeValue> attributes(String name, String value) {
        HashMap<String, Attribute.AttributeValue> map = new HashMap<>();
        // AttributeValue is an inner class, so an Attribute instance is needed to create it.
        Attribute.AttributeValue attributeValue = new Attribute().new AttributeValue();
        attributeValue.id = name + "-" + value;
        attributeValue.value = value;
        map.put(name, attributeValue);
        return map;
    }

    private static Fragment container(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static TextView count(ListView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.drawer_item_basket_count);
    }

    private static void tap(ListView rows, int row) {
        // The row index is passed as both the position and the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        idle();
    }

    private static void home(MainActivity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    /** Runs the main looper past the drawer's slide and the fragment transactions. */
    private static void idle() {
        // idleFor also moves the looper's clock forward by 500 ms, so delayed messages such as
        // animation frames run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
