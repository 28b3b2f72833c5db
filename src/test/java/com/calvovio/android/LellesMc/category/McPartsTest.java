/*
 * Robolectric tests drive the motorcycle-parts section from the drawer through to the cart. A
 * chooser activity picks a motorcycle one level at a time, and its result fills a sticky-header
 * list with categories, then subcategories, products, a detail page and finally the cart. Other
 * tests run McCategoriesRequest directly against the backend started through AppTestSupport. They
 * also hand built lists to the fragments' request callbacks and check the adapters' rows, header
 * ids and header texts. The helpers at the end build motorcycles, run requests, find the chooser's
 * current level and tap its rows while stepping animation frames by hand.
 */
package com.calvovio.android.LellesMc.category;

import static com.calvovio.android.LellesMc.AppTestSupport.findText;
import static com.calvovio.android.LellesMc.AppTestSupport.settle;
import static com.calvovio.android.LellesMc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.AppTestSupport;
import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ShadowBackStackActivity;
import com.calvovio.android.LellesMc.chooser.ChooserActivity;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.McProductModel;
import com.calvovio.android.LellesMc.models.McProductModels;
import com.calvovio.android.LellesMc.models.ModelInfo;
import com.calvovio.android.LellesMc.models.Motorcycle;
import com.calvovio.android.LellesMc.requests.McCategoriesRequest;
import com.google.gson.Gson;
import com.octo.android.robospice.GsonSpringAndroidSpiceService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackStackActivity.class) // the platform's back: pop the fragment back stack first
public class McPartsTest {

    /**
     * Robolectric only records the activity that the add button starts, so the chooser is built
     * here from the recorded intent. It is walked Sport, Honda, VFR800 and then a year, and its
     * result is handed back by hand.
     */
    @Test
    public void chosenMotorcycleListsItsPartsAndOneIsBought() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        View root = activity.getWindow().getDecorView();
        openMcSection(activity);
        activity.findViewById(R.id.mc_setup_add_mc_button).performClick();
        settle();

        // The returned IntentForResult holds the intent the add button asked to start for a
        // result, which is needed both to build the chooser and to deliver its result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<ChooserActivity> chooserController = Robolectric.buildActivity(ChooserActivity.class, started.intent).setup();
        ChooserActivity chooser = chooserController.get();
        pick(chooser, "Sport");
        pick(chooser, "Honda");
        pick(chooser, "VFR800");
        waitForRow(chooser, "2010");
        chooser = chooserController.recreate().get(); // e.g. a rotation: the years stay
        waitForRow(chooser, "2010");
        assertTrue("up arrow shown", (chooser.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View home = (View) chooser.findViewById(android.R.id.home).getParent().getParent(); // the bar's clickable home area
        assertTrue(home.isEnabled());
        home.performClick(); // up: back to the model names
        waitForRow(chooser, "CBR600RR");
        assertEquals("Honda", chooser.getActionBar().getTitle());
        chooser.onBackPressed(); // back: to the manufacturers
        waitForRow(chooser, "Yamaha");
        pick(chooser, "Honda");
        pick(chooser, "VFR800");
        // Picking a year is the last level, so the chooser sets its result and finishes instead of
        // sliding in another level.
        pick(chooser, "2005");
        assertTrue(chooser.isFinishing());

        // Passing the chooser's own result code and intent back calls the main activity's
        // onActivityResult as the platform would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor("categories", () -> findText(root, "Bromsar") != null);
        assertNotNull(findText(root, "Universaldelar"));
        assertNotNull(findText(root, "Delar till Honda VFR800 2005"));
        // Avgassystem is the category with group 1005, the Sportster's id in the category test, so
        // it must not appear for the VFR800.
        assertNull(findText(root, "Avgassystem"));

        // cellOf climbs from the label to the view holding the click listener, since the label
        // itself does not take the tap.
        cellOf(findText(root, "Bromsar")).performClick();
        settle();
        assertNotNull(findText(root, "Bromsvätska"));
        View cell = cellOf(findText(root, "Bromsbelägg"));
        AdapterView<?> grid = activity.findViewById(R.id.subCategoryList);
        // The subcategory grid is an AdapterView, so the cell is tapped through performItemClick
        // with its adapter position, which reaches the grid's item click listener.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        waitFor("products", () -> findText(root, "Bromsbelägg fram ebc") != null);
        assertNotNull(findText(root, "Delar till Honda VFR800 2005"));

        cellOf(findText(root, "Bromsbelägg fram ebc")).performClick();
        settle();
        assertNotNull(findText(root, "Sintrade bromsbelägg för framhjulet, ett set per ok."));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.mc_product_detail_pager)).getChildCount());
        activity.findViewById(R.id.mc_product_detail_buy_button).performClick();
        // The buy button adds product 5011 with quantity 1 at its price of 489.0.
        Item bought = activity.getCart().getIfExists("5011");
        assertEquals("1 x 489.0", bought.getQuantity() + " x " + bought.getPrice());
    }

    /**
     * Without a motorcycle the section shows only universal categories such as Kemprodukter, and
     * Bromsar is absent. This test also checks what a cancel, a duplicate and a restart do to the
     * list.
     */
    @Test
    public void chooserResultsSetupScreenAndMotorcyclesKeptAcrossRestart() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        openMcSection(activity);
        activity.findViewById(R.id.mc_setup_no_mc_button).performClick();
        waitFor("universal categories", () -> findText(root, "Kemprodukter") != null);
        assertNull(findText(root, "Bromsar"));

        // cancelled from the first level with no motorcycle: the setup screen again
        activity.findViewById(R.id.mc_list_footer_add_mc).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, started.intent).setup().get();
        // Back on the chooser's first level finishes it with its cancel result, since the back
        // stack has nothing to pop.
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();
        // With the motorcycle list still empty, a cancel brings back the setup screen with its add
        // button.
        assertNotNull(activity.findViewById(R.id.mc_setup_add_mc_button));

        // the same motorcycle twice is kept once; a cancel then keeps the list
        activity.findViewById(R.id.mc_setup_add_mc_button).performClick();
        settle();
        Fragment list = activity.getFragmentManager().findFragmentById(R.id.container);
        Intent choice = new Intent().putExtra("choice", new Gson().toJson(bike("1005", "Harley-Davidson Sportster 883 2009")));
        // Both results are fed straight to the fragment's onActivityResult with the same request
        // code and the same JSON choice, so the second one is a duplicate of the first.
        list.onActivityResult(10, Activity.RESULT_OK, choice);
        list.onActivityResult(10, Activity.RESULT_OK, choice);
        list.onActivityResult(10, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(1, activity.getMotorcycles().size());
        // A cancel with one motorcycle stored leaves the same fragment in the container, unlike
        // the cancel above that swapped in the setup screen.
        assertSame(list, activity.getFragmentManager().findFragmentById(R.id.container));

        // Destroying the activity and launching a new one shows the stored motorcycle survives:
        // the new activity lists the Sportster's Avgassystem category under its header.
        controller.pause().stop().destroy();
        MainActivity again = AppTestSupport.launch().get();
        openMcSection(again);
        View newRoot = again.getWindow().getDecorView();
        waitFor("categories", () -> findText(newRoot, "Avgassystem") != null);
        assertNotNull(findText(newRoot, "Delar till Harley-Davidson Sportster 883 2009"));
    }

    /**
     * The request is called directly with a REST template from the Gson spice service, so no
     * activity is involved. It reaches the backend that startBackend starts. describe yields
     * "group name mcid" for each category.
     */
    @Test
    public void categoriesAreFilteredPerMotorcycleAndUniversalSortedByGroup() throws Exception {
        AppTestSupport.startBackend();
        CategoryList one = categories(bike("1001", "Honda VFR800 2005"));
        // Universal categories come first with group 0 and a null mcid; the motorcycle's own
        // categories take its id 1001 as both group and mcid.
        assertEquals("0 Kemprodukter null, 1001 Bromsar 1001", describe(one));
        assertEquals("1001 Bromsbelägg 1001, 1001 Bromsvätska 1001", describe(one.get(1).children));
        // With one motorcycle, even the universal Kemprodukter's children carry group 1001 and
        // mcid 1001, whereas with no motorcycle below they stay 0 and null.
        assertEquals("1001 Kedjespray 1001, 1001 Rengöring 1001", describe(one.get(0).children));

        int last = -1;
        // The bikes are given as 1005 then 1001, yet the loop requires non-decreasing groups: 0
        // for every universal category, 1001 for Bromsar, then 1005 for Avgassystem. So the order
        // comes from the group, not from the order of the bikes.
        for (Category category : categories(bike("1005", "Sportster"), bike("1001", "VFR800"))) {
            assertTrue("sorted by group", category.group >= last);
            last = category.group;
            assertEquals(category.name.equals("Bromsar") ? 1001 : category.name.equals("Avgassystem") ? 1005 : 0, category.group);
        }

        CategoryList none = categories();
        assertEquals("0 Kemprodukter null", describe(none));
        assertEquals("0 Kedjespray null, 0 Rengöring null", describe(none.get(0).children));
    }

    /**
     * The adapter puts two cells in each row. A group with an odd count gets a null cell, so the
     * next group starts a new row under its own header.
     */
    @Test
    public void groupsArePaddedToEvenCountsUnderOneHeaderEach() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        // Motorcycle 7 must be stored before the section opens so that the header of group 7 can
        // name it.
        activity.getMotorcycles().add(bike("7", "Honda VFR800 2005"));
        openMcSection(activity);
        activity.findViewById(R.id.mc_setup_no_mc_button).performClick();
        settle();
        McListFragment fragment = (McListFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        StickyListHeadersListView list = fragment.getView().findViewById(R.id.stickyList);
        CategoryAdapter adapter = (CategoryAdapter) list.getAdapter();
        // Waiting for the fragment's own load to reach the adapter keeps that result from landing
        // after the hand-built list and replacing it.
        waitFor("the first load", () -> adapter.getCount() > 0);

        CategoryList groups = new CategoryList();
        for (String id : new String[] {"a", "b", "c"}) {
            // With the universal flag set and no mcid, a, b and c fall under header 0. Below, d
            // and e share mcid 7 and f stands alone with mcid 8.
            groups.add(new Category(id, id, true, 0, null));
        }
        groups.add(new Category("d", "d", false, "7", 0, null));
        groups.add(new Category("e", "e", false, "7", 0, null));
        groups.add(new Category("f", "f", false, "8", 0, null));
        // McRequestCallback is an inner class of the fragment, so it is created through the
        // fragment and called as if the request had returned the list.
        fragment.new McRequestCallback(null, "", false).onRequestSuccess(groups);
        StringBuilder cells = new StringBuilder();
        // getCount is 4 rows, so 8 cells are read: the rows hold a b, c null, d e and f null. That
        // gives header ids 0, 0, 7 and 8.
        for (int i = 0; i < adapter.getCount() * 2; i++) {
            cells.append(adapter.getItem(i).id).append(' ');
        }
        assertEquals("a b c null d e f null ", cells.toString());
        assertEquals("0 0 7 8", adapter.getHeaderId(0) + " " + adapter.getHeaderId(1) + " " + adapter.getHeaderId(2) + " " + adapter.getHeaderId(3));
        ViewGroup padded = (ViewGroup) adapter.getView(1, null, list.getWrappedList());
        // The padded second cell of row 1 is INVISIBLE rather than GONE, so it still takes its
        // half of the row.
        assertEquals(View.INVISIBLE, padded.getChildAt(1).getVisibility());
        assertEquals("Universaldelar", headerText(adapter.getHeaderView(0, null, list)));
        assertEquals("Delar till Honda VFR800 2005", headerText(adapter.getHeaderView(2, null, list)));

        // An empty result clears the rows instead of keeping the previous ones.
        fragment.new McRequestCallback(null, "", false).onRequestSuccess(new CategoryList());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void motorcycleListNamesTheLastMatchOrNothing() {
        // Two motorcycles share id 1: the name comes from the later one, and an id with no match
        // gives an empty string.
        MotorcycleList stored = new MotorcycleList(new Motorcycle[] {bike("1", "old"), bike("1", "new")});
        assertEquals("new", stored.getModelName("1"));
        assertEquals("", stored.getModelName("3"));
    }

    @Test
    public void productListPutsModelPartsFirstAndDetailRowsBuyTheirOwnItem() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        activity.getMotorcycles().add(bike("1001", "Honda VFR800 2005"));
        // The second argument, 1001, is the id of the motorcycle added above, whose name heads the
        // model-specific rows.
        ProductListFragment fragment = ProductListFragment.newInstance("501", "1001");
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        settle();
        StickyListHeadersListView list = fragment.getView().findViewById(R.id.stickyList);
        ProductListAdapter adapter = (ProductListAdapter) list.getAdapter();
        waitFor("the first load", () -> adapter.getCount() > 0);

        // Gson's fromJson reads leniently, so single-quoted JSON parses.
        McProductModels models = new Gson().fromJson("{'products_universal': [{'id': 'u1', 'price': '50'}, {'id': 'u2'}],"
                + "'products_modelspecific': [{'id': 'm1', 'price': '100', 'discount_price': '80'}]}", McProductModels.class);
        fragment.new ProductRequestListener(null, "", false).onRequestSuccess(models);
        fragment.new ProductRequestListener(null, "", false).onRequestSuccess(models); // a reload replaces the rows
        settle();
        // Three rows after two identical loads shows that each result replaces the list rather
        // than adding to it.
        assertEquals(3, adapter.getCount());
        // The model-specific m1 comes first under header id 1, and the universal u1 and u2 follow
        // under header id 0.
        assertEquals("m1 1, u1 0, u2 0", adapter.getItem(0).getId() + " " + adapter.getHeaderId(0) + ", "
                + adapter.getItem(1).getId() + " " + adapter.getHeaderId(1) + ", "
                + adapter.getItem(2).getId() + " " + adapter.getHeaderId(2));
        assertEquals("Delar till Honda VFR800 2005", headerText(adapter.getHeaderView(0, null, list)));
        assertEquals("Universaldelar", headerText(adapter.getHeaderView(1, null, list)));
        // m1 has price 100 and discount_price 80, and the row shows 80.
        assertNotNull(findText(list, "80"));
        // u2 has no price, so its price view is hidden entirely.
        assertEquals(View.GONE, adapter.getView(2, null, list.getWrappedList()).findViewById(R.id.mc_product_item_price).getVisibility());
        fragment.new ProductRequestListener(null, "", false).onRequestSuccess(new McProductModels());
        assertEquals(0, adapter.getCount());

        // a product made of sub-products: one row and one buy button each
        McProductModel product = new Gson().fromJson("{'name': 'Kedjespray', 'products': [{'id': 's1', 'name': 'A', 'price': '149', 'artno': 'KS-A'},"
                + "{'id': 's2', 'name': 'B', 'price': '219', 'discount_price': '199'}, {'id': 's3', 'name': 'C'}]}", McProductModel.class);
        activity.getFragmentManager().beginTransaction().replace(R.id.container, ProductDetailFragment.newInstance(product)).commit();
        settle();
        StickyListHeadersListView rows = activity.findViewById(R.id.stickyList);
        // Each row's buy button adds its own sub-product. s2 goes in at its discount price of 199,
        // and s3, which has no price, at 0.0.
        for (int i = 0; i < 3; i++) {
            rows.getAdapter().getView(i, null, rows.getWrappedList()).findViewById(R.id.mc_product_detail_buy_button).performClick();
        }
        assertEquals("149.0 199.0 0.0", activity.getCart().getIfExists("s1").getPrice() + " "
                + activity.getCart().getIfExists("s2").getPrice() + " " + activity.getCart().getIfExists("s3").getPrice());
        View recycled = rows.getAdapter().getView(0, null, rows.getWrappedList());
        assertEquals("KS-A", ((TextView) recycled.findViewById(R.id.mc_product_detail_art_nr)).getText().toString());
        recycled = rows.getAdapter().getView(1, recycled, rows.getWrappedList()); // a row view reused for a product without one
        // The article number is cleared on reuse, so a product without one does not show the
        // previous row's KS-A.
        assertEquals("", ((TextView) recycled.findViewById(R.id.mc_product_detail_art_nr)).getText().toString());
    }

    /**
     * Drawer position 2 is the entry that leads to the motorcycle setup screen and category list
     * used by these tests.
     */
    private static void openMcSection(MainActivity activity) {
        ListView drawer = activity.findViewById(R.id.drawer_list_view);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        settle();
    }

    /**
     * Only the id and model_combined are set; the headers read "Delar till " followed by
     * model_combined.
     */
    private static Motorcycle bike(String id, String modelCombined) {
        Motorcycle bike = new Motorcycle();
        bike.setId(id);
        bike.setModelinfo(new ModelInfo());
        bike.getModelinfo().setModel_combined(modelCombined);
        return bike;
    }

    /**
     * With no bikes the request gets an empty MotorcycleList, which yields only the universal
     * categories.
     */
    private static CategoryList categories(Motorcycle... bikes) throws Exception {
        McCategoriesRequest request = new McCategoriesRequest(new MotorcycleList(bikes));
        request.setRestTemplate(new GsonSpringAndroidSpiceService().createRestTemplate());
        return request.loadDataFromNetwork();
    }

    /** "group name mcid" of each category. */
    private static String describe(List<Category> categories) {
        StringBuilder text = new StringBuilder();
        for (Category category : categories) {
            text.append(text.length() > 0 ? ", " : "").append(category.group + " " + category.name + " " + category.mcid);
        }
        return text.toString();
    }

    private static String headerText(View header) {
        return ((TextView) header.findViewById(R.id.mc_product_list_header_text)).getText().toString();
    }

    /** The current chooser level's list. */
    private static ListView level(ChooserActivity chooser) {
        // Each chooser level is a fragment swapped into the container, and every level's list uses
        // the manufacturerChoiceList id.
        return chooser.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.manufacturerChoiceList);
    }

    private static void waitForRow(ChooserActivity chooser, String text) {
        waitFor(text, () -> findText(level(chooser), text) != null);
    }

    /** Taps the row with this text; a next level slides in from the right through the animators, frame by frame. */
    private static void pick(ChooserActivity chooser, String text) {
        // The row must be shown before it can be tapped, because the level's rows may still be
        // loading.
        waitForRow(chooser, text);
        ListView list = level(chooser);
        View row = findText(list, text);
        // While the choreographer is paused, animation frames run only when the looper is idled,
        // so each 16 ms step below advances the slide by about one frame.
        ShadowChoreographer.setPaused(true);
        list.performItemClick(row, list.getPositionForView(row), 0);
        View next = null;
        // 30 frames of 16 ms give about 480 ms, which is long enough for the slide in these tests
        // to end.
        for (int frame = 1; frame <= 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // At frame 12, about 192 ms in, the new level must be partway in, with x between 0 and
            // its width. The check is skipped when the pick finished the chooser.
            if (frame == 12 && !chooser.isFinishing()) {
                next = chooser.getFragmentManager().findFragmentById(R.id.container).getView();
                assertTrue("sliding in from the right", next.getX() > 0 && next.getX() < next.getWidth());
            }
        }
        // After the choreographer is unpaused, one more frame lets the animation settle, and the
        // new level must rest at x 0.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(next == null || next.getX() == 0);
    }

    /** The view around the text that holds the click listener, or else the list item it is in. */
    private static View cellOf(View view) {
        // The climb stops at the first ancestor with a click listener, or at the direct child of
        // an AdapterView, which is the view performItemClick expects.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
