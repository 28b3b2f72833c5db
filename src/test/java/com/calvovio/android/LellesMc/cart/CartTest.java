/*
 * Drives the cart, promo code, checkout summary and PurchaseActivity flows through real views and
 * dialogs against the backend that AppTestSupport runs. It checks shown texts, stored preferences,
 * logged analytics events and the backend's purchase log. Each cart test seeds the serialised_cart
 * preference before launch. The helpers at the bottom do the common steps: showCart opens the cart
 * through the drawer, longPress and click drive AlertDialogs, swipe sends raw touch events, and
 * row and summaryRow flatten list rows into comparable strings. Network results arrive later, so
 * steps that depend on them are awaited with AppTestSupport.waitFor or settle.
 */
package com.calvovio.android.LellesMc.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvovio.android.LellesMc.AppTestSupport;
import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.CartSummary;
import com.calvovio.android.LellesMc.models.Item;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Two jackets of the catalog as MainActivity.onPause stores the cart. */
    private static final String STORED_CART = "[{\"name\":\"Textiljacka Touring\",\"id\":\"2001\",\"artNo\":\"RU-1001\","
            + "\"image\":\"http://rest.lellesmc.se/images/clothes/ru-1001-liten.png\","
            + "\"quantity\":1,\"price\":2396,\"attributeMap\":{\"Storlek\":{\"id\":\"201\",\"value\":\"M\",\"sorting\":2}}},"
            + "{\"name\":\"Skinnjacka Classic\",\"id\":\"2003\",\"artNo\":\"HE-3003\",\"quantity\":1,\"price\":4495,"
            + "\"attributeMap\":{\"Storlek\":{\"id\":\"231\",\"value\":\"52\",\"sorting\":2}}}]";

    /**
     * Set by launch(); tests that only build PurchaseActivity leave both null.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Test
    public void cartPromoCodePayCheckoutAndPurchase() throws Exception {
        launch(STORED_CART);
        Item fluid = new Gson().fromJson("{\"name\":\"BROMSVÄTSKA DOT 4\",\"id\":\"5021\",\"artNo\":\"MO-DOT4-500\",\"price\":129}", Item.class);
        // A bare Button is enough, because the tag under purchaseViewDataTag carries the Item the
        // click handler adds.
        Button buy = new Button(activity);
        buy.setTag(R.id.purchaseViewDataTag, fluid);
        activity.onPurchaseViewClick(buy);
        ListView list = showCart();
        TextView total = activity.findViewById(R.id.cart_total_price);
        // There are three rows: the two stored jackets, plus the fluid appended last.
        assertEquals(3, list.getChildCount());
        // Row strings read "amount name | properties | price". The fluid has no attributes, so its
        // middle part is empty. Prices are grouped with a space, so 2396 shows as "2 396".
        assertEquals("1 Textiljacka Touring | Storlek : M | 2 396", row(list, 0));
        assertEquals("1 BROMSVÄTSKA DOT 4 |  | 129", row(list, 2));
        // The total is 2396 + 4495 + 129 = 7020, shown as "7 020".
        assertEquals("7 020", total.getText().toString());
        ImageView image = list.getChildAt(0).findViewById(R.id.cart_article_image);
        // The row image is loaded from the item's image address after the row is shown, so it is
        // awaited rather than asserted at once.
        AppTestSupport.waitFor("the row's image", () -> image.getDrawable() != null);

        // Setting the quantity picker to 2 and confirming changes only the amount; the row's unit
        // price stays 2 396.
        AlertDialog quantity = longPress(list, 0);
        ((NumberPicker) quantity.findViewById(R.id.dialog_amount_choice_picker)).setValue(2);
        click(quantity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 Textiljacka Touring | Storlek : M | 2 396", row(list, 0));
        // A 200 px sideways swipe over the second row removes the leather jacket. The new total is
        // 2 × 2396 + 129 = 4921.
        swipe(list, 1, 200, 0);
        assertEquals(2, list.getChildCount());
        assertTrue(row(list, 1).startsWith("1 BROMSVÄTSKA"));
        assertEquals("4 921", total.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_add_promocode);
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.campaign_input_form)).setText(" vinter10 ");
        click(promo, AlertDialog.BUTTON_POSITIVE);
        // The default ProxySelector is JVM-wide, so replacing it records the URI of each
        // HttpURLConnection the app opens, including scheme and host, without touching the
        // traffic. The list is copy-on-write because requests add to it off the test thread.
        List<String> connected = new CopyOnWriteArrayList<>(); // every address the app's connections ask the proxy selector for
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                connected.add(uri.toString());
                // NO_PROXY keeps each connection direct, as it was before.
                return List.of(Proxy.NO_PROXY);
            }

            // Must be implemented for the abstract class; failures are not recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // Pay sends the cart and promo code. The response is taken to have arrived once the latest
        // dialog is no longer the promo dialog.
        activity.findViewById(R.id.cart_pay_button).performClick();
        AppTestSupport.waitFor("the summary", () -> ShadowDialog.getLatestDialog() != promo);
        // The system selector is put back so connections after this point are not recorded.
        ProxySelector.setDefault(system);
        // Whole URIs are compared, so this checks scheme, host and path of the price update
        // request at once.
        assertTrue("cart and promo code go over TLS: " + connected, connected.contains("https://rest.storefront.example/v3.0/updateprices"));
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = summary.findViewById(R.id.dialog_initiate_purchase_summary_list);
        // There are four rows: the two item lines, then shipping and the discount as cost lines.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("RU-1001 Textiljacka Touring 2 2 396", summaryRow(rows, 0, null));
        assertEquals("MO-DOT4-500 BROMSVÄTSKA DOT 4 1 129", summaryRow(rows, 1, null));
        assertEquals("Frakt 1 79", summaryRow(rows, 2, null));
        // The discount is 10 % of the items (2·2396 + 129 = 4921), giving 492 shown negated. The
        // sum is 4921 + 79 − 492 = 4508.
        assertEquals("Rabattkod VINTER10 (10 %) 1 -492", summaryRow(rows, 3, null));
        assertEquals("4 508", ((TextView) summary.findViewById(R.id.dialog_initiate_purchase_sum_of_total_amount)).getText().toString());

        // Confirming the summary starts PurchaseActivity for a result with request code 30.
        click(summary, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(30, started.requestCode);
        // MainActivity is paused and stopped as it would be when covered, so the later restart and
        // resume run the real lifecycle.
        controller.pause().stop();
        // Built from the exact intent MainActivity started, so its cart extra is what the summary
        // step produced.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, started.intent).setup().get();
        WebView web = purchase.findViewById(R.id.purchase_web_view);
        String form = shadowOf(web).getLastLoadData().data;
        assertTrue(form.contains("action=\"https://rest.store.example/v3.0/orders/step1\""));
        // The form embeds the cart JSON in a single-quoted value attribute. The + 7 skips the
        // seven characters of "value='", and the replacements undo the page's escaping to get the
        // JSON the form would submit.
        String cartJson = form.substring(form.indexOf("value='") + 7, form.indexOf("'></input>"));
        // Submits step 1 directly, as the WebView form would, and then finds the step-2 link with
        // its numeric order id in the response.
        String step1 = post("https://rest.store.example/v3.0/orders/step1",
                "json=" + URLEncoder.encode(cartJson.replace("&apos;", "'").replace("&amp;", "&"), "UTF-8"));
        Matcher step2 = Pattern.compile("href=\"(http://rest\\.storefront\\.example/v3\\.0/orders/step2\\?order=\\d+)\"").matcher(step1);
        step2.find();

        // The count is taken before completion, so the new log entry can be awaited by the array
        // growing.
        int logged = AppTestSupport.backendState().getAsJsonArray("purchases").size();
        // Clears earlier logs so only the events from completing the purchase are counted.
        ShadowLog.clear();
        // The step-2 URL is not overridden (false lets the WebView load it), but following it
        // completes the purchase. It clears the stored promo code and cart, logs two predefined
        // purchase events and sends the purchase log.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, step2.group(1)));
        assertTrue(purchase.purchaseComplete);
        assertFalse(prefs().contains("promo_code") || prefs().contains("serialised_cart"));
        assertEquals(2, ShadowLog.getLogsForTag("Answers").stream().filter(l -> l.msg.startsWith("PREDEFINED event purchase")).count());
        AppTestSupport.waitFor("the purchase log", () -> purchases().size() > logged);
        JsonArray purchases = purchases();
        // Items carry string prices, while shipping and discount sit under "other" with numeric
        // prices. Parsing before comparing makes key order and spacing irrelevant.
        assertEquals(JsonParser.parseString("{\"shop-id\":\"YOUR_SHOP_ID\",\"items\":[{\"count\":2,\"price\":\"2396\",\"title\":\"RU-1001\"},"
                + "{\"count\":1,\"price\":\"129\",\"title\":\"MO-DOT4-500\"}],\"other\":[{\"count\":1,\"price\":79,\"title\":\"Frakt\"},"
                + "{\"count\":1,\"price\":-492,\"title\":\"Rabattkod VINTER10 (10 %)\"}]}"), purchases.get(purchases.size() - 1));

        // After completion, back finishes with RESULT_OK straight away; the purchase-page test
        // shows the cancel question that appears otherwise.
        purchase.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        assertTrue(purchase.isFinishing());
        // Nothing reads result 30: the return clears the shown cart because onResume restores the dropped cart.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        AppTestSupport.settle();
        // The list captured before the purchase is the one shown again, now empty. The pay button
        // is INVISIBLE, so it keeps its layout space.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_cart).getVisibility());
        assertEquals("0", total.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cart_pay_button).getVisibility());
    }

    @Test
    public void rowLeavesOnlyByZeroRemoveAllOrWideSwipe() throws Exception {
        launch(STORED_CART);
        ListView list = showCart();
        // The negative button of the quantity dialog only dismisses it.
        click(longPress(list, 0), AlertDialog.BUTTON_NEGATIVE);
        // Neither a 60 px sideways move nor a slanted drag (150 px across, 160 px down) removes a
        // row.
        swipe(list, 0, 60, 0);
        swipe(list, 0, 150, 160);
        assertEquals(2, activity.getCart().size());
        assertEquals("1 Textiljacka Touring | Storlek : M | 2 396", row(list, 0));

        // Picking 0 and confirming removes the row. idleFor runs main-looper work delayed by up to
        // 500 ms before the cart is checked.
        AlertDialog zero = longPress(list, 1);
        ((NumberPicker) zero.findViewById(R.id.dialog_amount_choice_picker)).setValue(0);
        click(zero, AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, activity.getCart().size());
        assertEquals("2001", activity.getCart().getItem(0).getId());

        // The neutral button removes the last row, leaving the cart empty and the empty-cart view
        // visible.
        click(longPress(list, 0), AlertDialog.BUTTON_NEUTRAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, activity.getCart().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_cart).getVisibility());
    }

    @Test
    public void promoDialogPrefillsAndTrimsAndUnknownCodeShowsServerMessage() throws Exception {
        // A code saved earlier must prefill the dialog.
        prefs().edit().putString("promo_code", "GAMMAL").commit();
        launch(STORED_CART);
        showCart();
        shadowOf(activity).clickMenuItem(R.id.action_add_promocode);
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = promo.findViewById(R.id.campaign_input_form);
        assertEquals("GAMMAL", code.getText().toString());
        code.setText("  okand ");
        click(promo, AlertDialog.BUTTON_POSITIVE);
        // Surrounding spaces are trimmed before storing, but the case is kept.
        assertEquals("okand", prefs().getString("promo_code", null));

        View pay = activity.findViewById(R.id.cart_pay_button);
        // Pay stays disabled while the request runs. It is enabled again once the server rejects
        // the code and its message shows as a toast. No summary opens, so the promo dialog is
        // still the latest dialog.
        pay.performClick();
        assertFalse(pay.isEnabled());
        AppTestSupport.waitFor("the server's message", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Rabattkoden okand är inte giltig", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isEnabled());
        assertTrue(ShadowDialog.getLatestDialog() == promo);
    }

    @Test
    public void summaryWithoutPromoOrCostsAndReusedRows() throws Exception {
        launch(STORED_CART);
        // The summary is parsed directly with a string unit price of 2000.50. Without a promo
        // code, the sum is 2·2000.50 + 79 = 4080.
        CartSummary summary = new Gson().fromJson("{\"items\":[{\"id\":\"2001\",\"artnr\":\"RU-1001\",\"quantity\":2,\"price_each\":\"2000.50\"}],"
                + "\"costs\":[{\"name\":\"Frakt\",\"quantity\":1,\"price_each\":79}]}", CartSummary.class);
        summary.addPromoCode(null);
        assertEquals(4080f, summary.getSum(), 0.001f);

        CartSummaryAdapter adapter = new CartSummaryAdapter(activity, summary);
        ListView parent = new ListView(activity);
        // A cost-row view is passed as convertView for an item row, so the adapter must reshape a
        // recycled row of the other kind. The article number is shown again, and the price uses a
        // decimal comma.
        View costRow = adapter.getView(1, null, parent);
        assertEquals("RU-1001 Textiljacka Touring 2 2 000,50", summaryRow(parent, 0, adapter.getView(0, costRow, parent)));
        // The cart's first item now carries the summary's unit price of 2000.5 instead of the
        // stored 2396.
        assertEquals(2000.5f, activity.getCart().getItem(0).getPrice(), 0.001f);

        summary.setCosts(null);
        // With costs null, the adapter counts only the single item line.
        assertEquals(1, new CartSummaryAdapter(activity, summary).getCount());

        // An id that is not in the cart gives an empty name, hence the double space.
        CartSummary removed = new Gson().fromJson("{\"items\":[{\"id\":\"2999\",\"artnr\":\"XX-1\",\"quantity\":1,\"price_each\":\"10\"}]}", CartSummary.class);
        assertEquals("XX-1  1 10", summaryRow(parent, 0, new CartSummaryAdapter(activity, removed).getView(0, null, parent))); // left the cart while the summary loaded
    }

    @Test
    public void purchasePageEscapesCartAndBackGoesHistoryPopupThenAsks() throws Exception {
        AppTestSupport.startBackend();
        PurchaseActivity purchase = purchase("{\"n\":\"A'B & C\"}");
        WebView web = purchase.findViewById(R.id.purchase_web_view);
        // The cart sits in a single-quoted attribute, so ' becomes &apos; and & becomes &amp;.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("name='json' value='{\"n\":\"A&apos;B &amp; C\"}'>"));

        // Two history entries allow one step back.
        shadowOf(web).pushEntryToHistory("https://rest.store.example/v3.0/orders/step1");
        shadowOf(web).pushEntryToHistory("https://rest.store.example/v3.0/villkor");
        // Calling onCreateWindow with a message carrying a WebViewTransport acts like a page
        // opening a popup; the activity adds the popup to its root layout, giving two children.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        open.obj = web.new WebViewTransport();
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, open);
        ViewGroup root = purchase.findViewById(R.id.relativeLayout1);
        assertEquals(2, root.getChildCount());
        // Back works in order: it closes the popup first, then goes back in history once, then
        // asks whether to cancel.
        purchase.onBackPressed();
        assertEquals(1, root.getChildCount());
        purchase.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        purchase.onBackPressed();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining keeps the activity; accepting finishes it with RESULT_CANCELED.
        click(cancel, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(purchase.isFinishing());
        purchase.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
        assertTrue(purchase.isFinishing());

        PurchaseActivity confirmed = purchase("{}");
        WebView confirmedWeb = confirmed.findViewById(R.id.purchase_web_view);
        shadowOf(confirmedWeb).getWebViewClient().shouldOverrideUrlLoading(confirmedWeb, "confirmation:///");
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).getResultCode());
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void pdfLinkDownloadsIntoStorefrontAndOpensOrDeletesOnFailure() throws Exception {
        AppTestSupport.startBackend();
        PurchaseActivity purchase = purchase("{}");
        // Step 1's response links an https receipt named kvitto-<number>.pdf. Group 2 captures
        // that number, which becomes the saved file name.
        Matcher pdf = Pattern.compile("href=\"(https://[^\"]*/kvitto-(\\d+)\\.pdf)\"").matcher(post("https://rest.store.example/v3.0/orders/step1",
                "json=" + URLEncoder.encode("{\"items\":[{\"id\":\"5021\",\"artnr\":\"MO-DOT4-500\",\"quantity\":1,\"price_each\":\"129\"}]}", "UTF-8")));
        pdf.find();
        WebView web = purchase.findViewById(R.id.purchase_web_view);
        // Downloads land in a Storefront folder under the first external documents directory.
        File folder = new File(purchase.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0], "Storefront");
        // The listener is called as the WebView would call it. The download runs in the
        // background, so the test waits for a viewer intent.
        shadowOf(web).getDownloadListener().onDownloadStart(pdf.group(1), "WebView", "", "application/pdf", 0);
        AppTestSupport.waitFor("the PDF viewer", () -> shadowOf(purchase).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(purchase).getNextStartedActivity();
        File file = new File(folder, "kvitto-" + pdf.group(2) + ".pdf");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(file.getPath(), viewer.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so the %PDF header check works on binary content.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // A file already under the failing download's name must be gone afterwards, and no viewer
        // may start.
        File stale = new File(folder, "kvitto-999999.pdf");
        Files.write(stale.toPath(), new byte[] {1});
        shadowOf(web).getDownloadListener().onDownloadStart("https://rest.store.example/v3.0/orders/kvitto-999999.pdf", "WebView", "", "application/pdf", 0);
        AppTestSupport.waitFor("the failed download to be deleted", () -> !stale.exists());
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }

    @Test
    public void failedPurchaseLogIsSentAsCustomEvents() throws Exception {
        launch("[]");
        PurchaseActivity purchase = purchase("{\"items\":[{\"id\":\"2001\",\"artnr\":\"RU-1001\",\"quantity\":2,\"price_each\":\"2396\"}],\"costs\":[]}");
        // onCompleted is called directly with three outcomes: a logged message, an unknown message
        // and an exception. Only the last two send a custom failure event describing the item by
        // price, quantity and article number, so exactly two match.
        PurchaseLogCallback callback = new PurchaseLogCallback(purchase);
        ShadowLog.clear();
        callback.onCompleted(null, JsonParser.parseString("{\"message\":\"Purchase was logged\"}"));
        callback.onCompleted(null, JsonParser.parseString("{\"message\":\"Unreadable purchase\"}"));
        callback.onCompleted(new java.io.IOException("offline"), null);
        assertEquals(2, ShadowLog.getLogsForTag("Answers").stream()
                .filter(l -> l.msg.equals("CUSTOM event purchase-log-fail null {item=price: 2396, qty:2, art: RU-1001}")).count());
    }

    private void launch(String storedCart) throws Exception {
        // The cart is seeded before launch so MainActivity restores it on start.
        prefs().edit().putString("serialised_cart", storedCart).commit();
        controller = AppTestSupport.launch();
        activity = controller.get();
    }

    private ListView showCart() {
        ListView drawer = activity.findViewById(R.id.drawer_list_view);
        // Clicks the fourth drawer row (the cart) and settles, so the cart fragment is in place
        // before its list is looked up.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        AppTestSupport.settle();
        return activity.findViewById(R.id.cart_items_list);
    }

    private static PurchaseActivity purchase(String cartJson) {
        // Builds PurchaseActivity on its own, with the cart JSON in the CART_PARCEL_FIELD extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class).putExtra("CART_PARCEL_FIELD", cartJson);
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        // This is the same preferences file the app uses for serialised_cart and promo_code.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static JsonArray purchases() {
        // The checked exception is wrapped so this can be called from the waitFor lambdas.
        try {
            return AppTestSupport.backendState().getAsJsonArray("purchases");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AlertDialog longPress(ListView list, int child) {
        // Calls the listener directly with position and id equal to the child index, which holds
        // only while the first row shown is position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(child), child, child);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Settling lets the work posted by the button handler run before the next assertion.
        AppTestSupport.settle();
    }

    /** A sideways (or slanted) drag over a row, as a finger sends it to the list. */
    private static void swipe(ListView list, int child, float dx, float dy) {
        // Starts 20 px from the left edge at the row's vertical middle. Down, move and up are 50
        // ms apart and all go to the list, so its touch handling sees the whole gesture.
        View row = list.getChildAt(child);
        float x = 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppTestSupport.settle();
    }

    private static String row(ListView list, int child) {
        View row = list.getChildAt(child);
        // Joins the four texts with the separators the assertions use, e.g. "1 Textiljacka Touring
        // | Storlek : M | 2 396".
        return text(row, R.id.cart_article_amount) + " " + text(row, R.id.cart_article_name) + " | "
                + text(row, R.id.cart_article_property_textbox) + " | " + text(row, R.id.cart_article_price);
    }

    /** A summary row as shown: article number (when visible), name, quantity, price. */
    private static String summaryRow(ListView list, int position, View row) {
        // Without a given row, the adapter builds a fresh view for position; a given row is used
        // as is, so a recycled view can be checked.
        View shown = row != null ? row : list.getAdapter().getView(position, null, list);
        View artnr = shown.findViewById(R.id.dialog_initiate_purchase_product_artnr);
        // The article number is left out when hidden, as in cost rows like "Frakt 1 79".
        return (artnr.getVisibility() == View.VISIBLE ? text(shown, artnr.getId()) + " " : "") + text(shown, R.id.dialog_initiate_purchase_product_name)
                + " " + text(shown, R.id.dialog_initiate_purchase_quantity) + " " + text(shown, R.id.dialog_initiate_purchase_total_price);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws for error statuses.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
