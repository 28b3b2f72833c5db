/*
 * Robolectric tests cover the clothes section. From the drawer a grid leads from categories
 * through subcategories to products, a brand dialog filters the grid, a detail page with attribute
 * spinners fills the cart, and a picture viewer shows the images. Other tests swap the activity's
 * SpiceManager for one that fails every request. They also build adapters from Gson-parsed JSON to
 * check sorting, prices and recycled rows, buy items through onPurchaseViewClick with tagged
 * views, and drive a TouchImageView with synthetic touches while reading its image matrix. The
 * helpers at the end build those touches, gestures and cart items.
 */
package com.calvovio.android.LellesMc.clothes;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.calvovio.android.LellesMc.AppTestSupport.findText;
import static com.calvovio.android.LellesMc.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvovio.android.LellesMc.AppTestSupport;
import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ShadowBackStackActivity;
import com.calvovio.android.LellesMc.custom_views.TouchImageView;
import com.calvovio.android.LellesMc.image_viewer.PictureViewActivity;
import com.calvovio.android.LellesMc.models.Attribute;
import com.calvovio.android.LellesMc.models.ClothesCategory;
import com.calvovio.android.LellesMc.models.ClothesProduct;
import com.calvovio.android.LellesMc.models.Item;
import com.google.gson.Gson;
import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBackStackActivity.class) // the platform's back: pop the fragment back stack first
public class ClothesTest {

    @Test
    public void browseFilterDetailAndAddTwiceToCart() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        ListView drawer = activity.findViewById(R.id.drawer_list_view);
        // Drawer position 1 opens the clothes section, whose root grid has three categories.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        waitFor("root categories", () -> shown(activity).gridView.getChildCount() == 3);
        ClothesFragment roots = shown(activity);
        assertEquals("Jackor", text(roots.gridView.getChildAt(0), R.id.name));
        // The first cell's image is 1.448 column widths tall and the second 0.724, so the first is
        // twice as tall.
        assertEquals((int) (MainActivity.getColumnWidth() * 1.448F), roots.gridView.getChildAt(0).findViewById(R.id.clothes_grid_item_image).getLayoutParams().height);
        assertEquals((int) (MainActivity.getColumnWidth() * 0.724F), roots.gridView.getChildAt(1).findViewById(R.id.clothes_grid_item_image).getLayoutParams().height);
        tapCell(roots, 0);
        // The check that the shown fragment differs from roots makes the wait end on the new grid
        // rather than on the old one.
        waitFor("subcategories", () -> shown(activity) != roots && shown(activity).gridView.getChildCount() == 2);
        ClothesFragment subs = shown(activity);
        tapCell(subs, 1);
        waitFor("products", () -> shown(activity) != subs && shown(activity).gridView.getChildCount() == 2);
        ClothesFragment products = shown(activity);
        // Position 1 in the brand dialog is Rukka, which leaves one product in the grid.
        pickBrand(activity, 1, "Rukka");
        waitFor("filtered grid", () -> products.gridView.getCount() == 1);

        tapCell(products, 0);
        // Running the pending transaction puts the detail fragment in the container before its
        // view is read.
        activity.getFragmentManager().executePendingTransactions();
        View detail = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        waitFor("product detail", () -> findText(detail, "RU-1001") != null);
        assertEquals("2396 kr", text(detail, R.id.clothes_product_detail_price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.clothes_product_detail_pager_indicator).getVisibility());
        LinearLayout pickers = detail.findViewById(R.id.fragment_clothes_product_detail_attribute_picker_holder);
        assertEquals(2, pickers.getChildCount());
        // Position 1 in each spinner gives the values checked below, M for Storlek and Grå for
        // Färg. Passing false means no animation, and idling lets the selection listeners run
        // before the add button is clicked.
        for (int i = 0; i < 2; i++) {
            ((Spinner) pickers.getChildAt(i).findViewById(R.id.attribute_picker)).setSelection(1, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.clothes_product_detail_add_item_button).performClick();
        detail.findViewById(R.id.clothes_product_detail_add_item_button).performClick();
        assertEquals(2, activity.getCart().getItemCount());
        HashMap<String, Attribute.AttributeValue> chosen = activity.getCart().getItem(0).getAttributeMap();
        assertEquals("M Grå", chosen.get("Storlek").value + " " + chosen.get("Färg").value);
        // The cart message names the running count, 2 after two adds.
        assertNotNull(findText(activity.getWindow().getDecorView(), "2 stycken Textiljacka Touring i varukorgen"));

        // Tapping the pager image starts PictureViewActivity, which is built from the recorded
        // intent with both images in its pager.
        detail.findViewById(R.id.product_image_pager).findViewById(R.id.clothes_product_detail_pager_item_image).performClick();
        PictureViewActivity viewer = Robolectric.buildActivity(PictureViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.touchImagePager)).getAdapter().getCount());
        // A down and an up one pixel apart count as a tap, and that finishes the viewer.
        viewer.findViewById(R.id.view).dispatchTouchEvent(touch(ACTION_DOWN, 50, 50));
        viewer.findViewById(R.id.view).dispatchTouchEvent(touch(ACTION_UP, 51, 50));
        assertTrue(viewer.isFinishing());

        drawer.performItemClick(drawer.getChildAt(3), 3, 3); // another section, then back: the detail's views are new
        activity.getFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        View again = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        waitFor("product detail again", () -> findText(again, "Textiljacka Touring") != null);
        assertEquals("2396 kr", text(again, R.id.clothes_product_detail_price));
        again.findViewById(R.id.clothes_product_detail_add_item_button).performClick();
        // The detail rebuilt after back still adds to the same cart, making 3.
        assertEquals(3, activity.getCart().getItemCount());
    }

    @Test
    public void failedRequestsToastOrRetryOnceAndHideTheLoadingBar() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        List<Long> durations = new ArrayList<>();
        // Every request is recorded with its cache duration and then failed. The failure is posted
        // to the main looper, so the callbacks run only when the looper is idled.
        activity.spiceManager = new SpiceManager(GsonSpringAndroidSpiceService.class) {
            @Override
            public <T> void execute(SpiceRequest<T> request, Object key, long duration, RequestListener<T> listener) {
                durations.add(duration);
                new Handler(Looper.getMainLooper()).post(listener::onRequestFailure);
            }
        };
        ListView drawer = activity.findViewById(R.id.drawer_list_view);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.could_not_connect_to_server), ShadowToast.getTextOfLatestToast());
        // After the failure the toast shows the connection message and the grid stays empty.
        assertEquals(0, shown(activity).gridView.getCount());

        // The durations are cleared so that only the detail fragment's requests are recorded.
        durations.clear();
        activity.getFragmentManager().beginTransaction().add(R.id.container, ClothesDetailFragment.newInstance("2001")).commit();
        activity.getFragmentManager().executePendingTransactions();
        View loadingBar = activity.findViewById(R.id.global_loading_bar);
        assertEquals(View.VISIBLE, loadingBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The detail fragment asks once with 3600000 and, after that fails, retries once with 0.
        // It makes no third request, and the loading bar it showed is hidden again.
        assertEquals(Arrays.asList(3600000L, 0L), durations);
        assertEquals(View.GONE, loadingBar.getVisibility());
    }

    @Test
    public void categoriesAndAttributeValuesAreSorted() {
        List<ClothesCategory> categories = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{name:'C',sorting:3},{name:'A',sorting:1},{name:'B',sorting:2}]", ClothesCategory[].class)));
        ClothesAdapter categoryAdapter = new ClothesAdapter(app(), categories);
        // Categories come out in ascending order of their sorting value: C 3, A 1 and B 2 give A B
        // C.
        assertEquals("ABC", "" + categoryAdapter.getItem(0).getName() + categoryAdapter.getItem(1).getName() + categoryAdapter.getItem(2).getName());
        Attribute size = new Gson().fromJson("{title:'Storlek',values:[{id:'3',value:'L',sorting:2},{id:'2',value:'XL',sorting:1},{id:'1',value:'M',sorting:1}]}", Attribute.class);
        ClothesDetailFragment.AttributeValueAdapter values = new ClothesDetailFragment.AttributeValueAdapter(app(), size);
        for (int i = 0; i < 3; i++) {
            // XL and M both have sorting 1 yet come out M first, the reverse of their input order,
            // and L with sorting 2 comes last. Each row view's tag is the AttributeValue it shows.
            assertEquals(new String[] {"M", "XL", "L"}[i], values.getItem(i));
            assertEquals(values.getItem(i), ((Attribute.AttributeValue) values.getView(i, null, new ListView(app())).getTag()).value);
        }
    }

    @Test
    public void productRowsAreSortedAndShowDiscountOrRegularPriceInKronor() {
        ClothesProductAdapter adapter = new ClothesProductAdapter(app(), products(
                "[{name:'Fri',sorting:2},{name:'Hel',sorting:1,price:'3495'},{name:'Rea',sorting:1,price:'2995',discount_price:'2396',discount_percent:'-20%'},{sorting:3}]"));
        // Hel and Rea both have sorting 1 and keep their input order, Fri with 2 follows, and the
        // nameless product with 3 is last.
        assertEquals("HelReaFri", adapter.getItem(0).getName() + adapter.getItem(1).getName() + adapter.getItem(2).getName());
        ListView parent = new ListView(app());
        View row = adapter.getView(1, null, parent);
        // Replacing " kr" with "kr" makes the check pass whether or not the row puts a space
        // before kr. Rea shows its discount price 2396, the struck-through old price 2995 and
        // -20%.
        assertEquals("2396kr 2995kr -20%", (text(row, R.id.price) + " " + text(row, R.id.old_price)).replace(" kr", "kr") + " " + text(row, R.id.discount));
        assertTrue((((TextView) row.findViewById(R.id.old_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Reusing Rea's row for Hel hides the old price and the discount again, so no discount is
        // left over from the previous product.
        row = adapter.getView(0, row, parent);
        assertEquals("3495 kr", text(row, R.id.price));
        assertEquals(View.GONE, row.findViewById(R.id.old_price).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.discount).getVisibility());
        // Fri has no price, so its row shows the price-on-request text.
        assertEquals("Pris på förfrågan", text(adapter.getView(2, row, parent), R.id.price));
        ImageView image = row.findViewById(R.id.clothes_grid_item_image);
        image.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // Fri's picture, loaded
        row = adapter.getView(3, row, parent); // the row reused for a product with neither name nor picture
        assertEquals("", text(row, R.id.description));
        // The reused row is the same view, so image still refers to its ImageView. Its bitmap is
        // cleared for a product without a picture instead of keeping Fri's.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void brandFilterListsEachMakerOnceAndClearsByVisaAllaOrTheBar() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        // The products and adapter are set before the fragment is attached, so the grid shows
        // these four products instead of loading them.
        ClothesFragment grid = ClothesFragment.newInstance(1);
        grid.products = products("[{name:'A',manufacturer:'Rukka'},{name:'B',manufacturer:'Held'},{name:'C',manufacturer:'Rukka'},{name:'D',manufacturer:'Dainese'}]");
        grid.productAdapter = new ClothesProductAdapter(activity, grid.products);
        activity.getFragmentManager().beginTransaction().replace(R.id.container, grid, "Kläder").commit();
        activity.getFragmentManager().executePendingTransactions();

        ListView brands = pickBrand(activity, 2, "Rukka");
        // There is one row per maker, with Rukka listed twice in the products: the positions used
        // here give Dainese 0, Held 1 and Rukka 2.
        assertEquals(3, brands.getCount());
        assertEquals("Dainese", brands.getItemAtPosition(0));
        // Rukka matches A and C, so 2 cells remain.
        waitFor("Rukka only", () -> grid.gridView.getCount() == 2);
        assertEquals(View.VISIBLE, grid.filterView.getVisibility());
        pickBrand(activity, 1, "Held");
        waitFor("Held only", () -> grid.gridView.getCount() == 1);
        assertEquals("Tillverkare: Held", text(grid.filterView, R.id.filter_text));

        shadowOf(activity).clickMenuItem(R.id.action_filter_brands);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("all after Visa alla", () -> grid.gridView.getCount() == 4 && grid.filterView.getVisibility() == View.GONE);

        pickBrand(activity, 0, "Dainese");
        waitFor("Dainese only", () -> grid.gridView.getCount() == 1);
        // Tapping the filter bar clears the filter in the same way as Visa alla.
        grid.filterView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("all after tapping the bar", () -> grid.gridView.getCount() == 4 && grid.filterView.getVisibility() == View.GONE);
    }

    @Test
    public void cartMergesItemsWithEqualAttributeValuesAndNamesTheCount() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        // Items merge when the id and the attribute values are equal. The second item has quantity
        // 0 and still brings the entry to 2, and size L starts a new entry at 1.
        buy(activity, cartItem("2001", 1, "201", "M"), "1 stycken Textiljacka Touring");
        buy(activity, cartItem("2001", 0, "201", "M"), "2 stycken Textiljacka Touring");
        buy(activity, cartItem("2001", 1, "202", "L"), "1 stycken Textiljacka Touring");
        // Pausing and resuming keeps the cart, so the next M item merges into the first entry and
        // makes 3.
        controller.pause().resume();
        buy(activity, cartItem("2001", 1, "201", "M"), "3 stycken Textiljacka Touring");
        buy(activity, cartItem("2006", 1, null, null), "1 stycken Handskar");
        assertEquals(3, activity.getCart().size());
        // The cart holds 3 entries, M, L and gloves, with 3 + 1 + 1 = 5 pieces in all.
        assertEquals(5, activity.getCart().getItemCount());
    }

    @Test
    public void touchImageViewDragsAndZoomsWithinTheImageBounds() {
        // The 400 by 200 bitmap fits the 400 by 400 view at scale 1, centred vertically at y (400
        // - 200) / 2 = 100.
        TouchImageView view = new TouchImageView(app());
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        int[] clicks = new int[1];
        view.setOnClickListener(v -> clicks[0]++);
        // The fitted image has nowhere to go, so a drag leaves it at 0, 100.
        drag(view, 300, -300);
        assertMatrix(view, 1, 0, 100);
        // Pinching from 1000 to 20000 hits the maximum scale of 3. The 1200 by 600 image is
        // centred at x (400 - 1200) / 2 = -400 and y (400 - 600) / 2 = -100.
        pinch(view, 1000, 1.1f, 20000);
        assertMatrix(view, 3, -400, -100);
        // Drags are clamped to the image bounds: far right and down stop at 0, 0, and far left and
        // up stop at 400 - 1200 = -800 and 400 - 600 = -200.
        drag(view, 5000, 5000);
        assertMatrix(view, 3, 0, 0);
        drag(view, -5000, -5000);
        assertMatrix(view, 3, -800, -200);
        // Shrinking back ends at scale 1, and the vertical position is only required to keep the
        // image inside the view.
        pinch(view, 18000, 0.9f, 500);
        float top = assertMatrix(view, 1, 0, Float.NaN);
        assertTrue("image inside the view at zoom 1: top " + top, top >= 0 && top + 200 <= 400);
        assertEquals(0, clicks[0]);
        // None of the gestures counted as clicks, but a down and up 2 pixels apart does.
        view.dispatchTouchEvent(touch(ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(touch(ACTION_UP, 52, 51));
        assertEquals(1, clicks[0]);

        TouchImageView failed = new TouchImageView(app()); // only the error image of a failed load, fitted as a bitmap is
        failed.onBitmapFailed(new BitmapDrawable(app().getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        failed.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        failed.layout(0, 0, 400, 400);
        // The 100 by 50 error image is scaled by 4 to fill the width as 400 by 200, and centred at
        // y 100.
        assertMatrix(failed, 4, 0, 100);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ClothesFragment shown(MainActivity activity) {
        // Running pending transactions first makes the fragment returned the latest one committed.
        activity.getFragmentManager().executePendingTransactions();
        return (ClothesFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapCell(ClothesFragment fragment, int position) {
        // getChildAt(position) matches the adapter position only while the grid has not scrolled,
        // with the first child at position 0.
        fragment.gridView.performItemClick(fragment.gridView.getChildAt(position), position, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ClothesProduct.ClothesProductContainer products(String json) {
        return new Gson().fromJson(json, ClothesProduct.ClothesProductContainer.class);
    }

    private static ListView pickBrand(MainActivity activity, int position, String brand) {
        shadowOf(activity).clickMenuItem(R.id.action_filter_brands);
        // The brand list is the last child of the dialog's content view. A row is built through
        // the adapter so its name can be checked before it is tapped.
        ViewGroup content = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        ListView brands = (ListView) content.getChildAt(content.getChildCount() - 1);
        View row = brands.getAdapter().getView(position, null, brands);
        assertEquals(brand, text(row, R.id.brand_name));
        brands.performItemClick(row, position, position);
        // Idling 500 ms lets the click's effects, dialog dismissal and grid filtering, run before
        // the callers check the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return brands;
    }

    private static Item cartItem(String id, int quantity, String valueId, String value) {
        Item item = new Item();
        item.setId(id);
        item.setName(id.equals("2001") ? "Textiljacka Touring Pro" : "Handskar");
        item.setQuantity(quantity);
        if (valueId != null) {
            // AttributeValue is an inner class of Attribute, so it needs an Attribute instance.
            // Map.of is wrapped in a HashMap because setAttributeMap takes a HashMap.
            Attribute.AttributeValue attributeValue = new Attribute().new AttributeValue();
            attributeValue.id = valueId;
            attributeValue.value = value;
            item.setAttributeMap(new HashMap<>(java.util.Map.of("Storlek", attributeValue)));
        }
        return item;
    }

    private static void buy(MainActivity activity, Item item, String message) {
        View button = new View(activity);
        // onPurchaseViewClick reads the item from the purchaseViewDataTag tag, so a bare view with
        // that tag stands in for any buy button.
        button.setTag(R.id.purchaseViewDataTag, item);
        activity.onPurchaseViewClick(button);
        assertNotNull(message, findText(activity.getWindow().getDecorView(), message + " i varukorgen"));
    }

    private static void drag(View view, float dx, float dy) {
        // One finger goes down at the view centre, moves once by dx and dy, and lifts there.
        view.dispatchTouchEvent(touch(ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(touch(ACTION_MOVE, 200 + dx, 200 + dy));
        view.dispatchTouchEvent(touch(ACTION_UP, 200 + dx, 200 + dy));
    }

    /** Two fingers on a line through the view centre, their distance multiplied by factor each move until it passes end. */
    private static void pinch(View view, float span, float factor, float end) {
        // Putting pointer index 1 into the action bits marks the pointer-down and pointer-up as
        // the second finger's.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(ACTION_DOWN, 200 - span / 2, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 200 - span / 2, 200, 200 + span / 2, 200));
        // The loop grows the span while factor is above 1 and shrinks it otherwise. For example,
        // 1000 times 1.1 takes 32 moves to reach 21113, past 20000.
        for (; factor > 1 ? span < end : span > end; span *= factor) {
            view.dispatchTouchEvent(touch(ACTION_MOVE, 200 - span / 2, 200, 200 + span / 2, 200));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 200 - span / 2, 200, 200 + span / 2, 200));
        view.dispatchTouchEvent(touch(ACTION_UP, 200 - span / 2, 200));
    }

    /** Checks the image's scale and position (y NaN: any) and returns its top. */
    private static float assertMatrix(View view, float scale, float x, float y) {
        float[] values = new float[9];
        ((TouchImageView) view).getImageMatrix().getValues(values);
        // values[0] is the x scale, and values[2] and values[5] are the x and y translations. They
        // are compared within 0.5, and a NaN y is replaced by the actual value so any y passes.
        assertArrayEquals(new float[] {scale, x, Float.isNaN(y) ? values[5] : y}, new float[] {values[0], values[2], values[5]}, 0.5f);
        return values[5];
    }

    private static MotionEvent touch(int action, float... xy) {
        // Each x, y pair in xy becomes one pointer, with ids 0, 1 and so on in order.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is built with down and event times of 0, no meta or button state, precision 1
        // on both axes, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
