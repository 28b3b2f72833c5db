/*
 * Sends the cart to the store's order endpoint inside a WebView and manages the web flow that
 * follows. onCreate builds an HTML page whose form submits itself on load, carrying the cart JSON
 * in a hidden field. setupWebView gives each WebView the shared clients and pushes it on
 * webViewStack, and onBackPressed walks that stack: it finishes with RESULT_OK once
 * purchaseComplete is set, otherwise goes back in history, closes the top view, or asks before
 * cancelling. Static helpers report the purchase to Fabric Answers and to an analytics endpoint or
 * drop the stored cart, and PdfRequestListener opens a downloaded PDF.
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.AnswersEventsHandler;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SessionAnalyticsManager;
import com.crashlytics.android.answers.SessionEvent;
import com.google.gson.Gson;
import com.calvovio.android.LellesMc.BaseSpiceActivity;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.CartSummary;
import com.calvovio.android.LellesMc.ui.AlertDialogBuilder;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import roboguice.util.temp.Ln;

public class PurchaseActivity extends BaseSpiceActivity {
	/**
	 * Set only through markPurchaseComplete; once true, Back finishes the activity with RESULT_OK
	 * instead of navigating or asking.
	 */
	boolean purchaseComplete = false;
	
	// POJO Cart as JSON
	String cartJson;
	
	private WebView webView;
    /**
     * The bottom entry is the main view pushed in onCreate, and each later setupWebView call
     * pushes another on top. Only entries above the bottom are ever popped, so peek() in
     * onBackPressed always finds a view.
     */
    private Stack<WebView> webViewStack;
    
	/**
	 * Both clients are created with the activity and shared by every WebView passed to
	 * setupWebView.
	 */
	WebChromeClient chromeClient = new PurchaseChromeClient(this);
	
	WebViewClient webViewClient = new PurchaseWebViewClient(this);

    /**
     * Sends one Answers purchase event per cart item. The fields go straight into the event's
     * attribute maps, and the event is handed to the session events handler as a PREDEFINED
     * SessionEvent; if Answers has no analytics manager, that item's event is not sent, though the
     * debug line is still logged.
     */
    static void logPurchaseEvents(String cartJson) {
        Ln.d("Logging purchase to fabric, items: " + cartJson);
        for (CartSummary.Item item : new Gson().fromJson(cartJson, CartSummary.class).getItems()) {
            int price = 0;
            try {
                // Only whole numbers parse: "249" gives 249, while "249.50" or a null price throws
                // and leaves 0.
                price = Integer.parseInt(item.getPrice_each());
            } catch (NumberFormatException e) {
                // an unparsable price is logged as zero
            }
            PurchaseEvent purchaseEvent = new PurchaseEvent();
            BigDecimal itemPrice = BigDecimal.valueOf(price);
            if (!purchaseEvent.validator.isNull(itemPrice, "itemPrice")) {
                // The price is multiplied by PurchaseEvent.MICRO_CONSTANT and truncated to a long
                // before it is stored.
                purchaseEvent.predefinedAttributes.put("itemPrice", Long.valueOf(PurchaseEvent.MICRO_CONSTANT.multiply(itemPrice).longValue()));
            }
            // The currency is the fixed ISO code SEK for every item, whatever the cart holds.
            Currency currency = Currency.getInstance("SEK");
            if (!purchaseEvent.validator.isNull(currency, "currency")) {
                purchaseEvent.predefinedAttributes.put("currency", currency.getCurrencyCode());
            }
            // The article number becomes the event's item name; toString() throws if the item has
            // none.
            String itemName = item.getArtnr().toString();
            purchaseEvent.predefinedAttributes.put("itemName", itemName);
            String itemId = item.getId();
            purchaseEvent.predefinedAttributes.put("itemId", itemId);
            // Besides the predefined fields, the raw price string and the quantity go in as custom
            // attributes, so a price parsed to 0 can still be read in its original form.
            AnswersEvent answersEvent = (PurchaseEvent) purchaseEvent.putCustomAttribute("price-string", item.getPrice_each());
            Integer quantity = item.getQuantity();
            answersEvent.customAttributes.put("quantity", quantity);
            PurchaseEvent completedEvent = (PurchaseEvent) answersEvent;
            completedEvent.predefinedAttributes.put("success", Boolean.toString(true));
            Answers answers = Answers.getInstance();
            if (completedEvent == null) {
                throw new NullPointerException("event must not be null");
            }
            if (answers.analyticsManager != null) {
                SessionAnalyticsManager analyticsManager = answers.analyticsManager;
                Fabric.getLogger().d("Answers", "Logged predefined event: " + completedEvent);
                AnswersEventsHandler eventsHandler = analyticsManager.eventsHandler;
                // The builder copies the event's name and both attribute maps; the two false flags
                // are passed on to processEvent as they stand.
                SessionEvent.Builder sessionEvent = new SessionEvent.Builder(SessionEvent.Type.PREDEFINED);
                sessionEvent.customType = completedEvent.getEventName();
                sessionEvent.predefinedAttributes = completedEvent.predefinedAttributes.attributes;
                sessionEvent.customAttributes = completedEvent.customAttributes.attributes;
                eventsHandler.processEvent(sessionEvent, false, false);
            }
            Ln.d("sent purchase event for item: " + item.getId());
        }
    }

    /**
     * Logs one custom event "purchase-log-fail" per item, whose single attribute joins the item's
     * fields, e.g. "price: 199, qty:2, art: X1".
     */
    static void logPurchaseFailure(String cartJson) {
        Ln.d("Logging custom event to fabric, items: " + cartJson);
        for (CartSummary.Item item : new Gson().fromJson(cartJson, CartSummary.class).getItems()) {
            CustomEvent failureEvent = new CustomEvent("purchase-log-fail");
            failureEvent.putCustomAttribute("item", "price: " + item.getPrice_each() + ", qty:" + item.getQuantity() + ", art: " + item.getArtnr());
            Answers.getInstance().logCustom(failureEvent);
        }
    }

    /**
     * Sets the flag that onBackPressed checks first, so Back then ends the activity with
     * RESULT_OK; the result is always true.
     */
    static boolean markPurchaseComplete(PurchaseActivity activity) {
        activity.purchaseComplete = true;
        return true;
    }

    /**
     * Removes the cart saved under "serialised_cart" through AppUtils, so the stored copy of the
     * cart is gone.
     */
    static void dropCart(PurchaseActivity activity) {
        Ln.d("Dropping cart");
        AppUtils.removeProperty(activity, "serialised_cart");
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        /* Initialize the Stack to push and pop WebView to load pages on history */
        webViewStack = new Stack<WebView>();
        
        Bundle extras = getIntent().getExtras();
        // The cart arrives as one JSON string under "CART_PARCEL_FIELD".
        cartJson = extras.getString("CART_PARCEL_FIELD");
        
        setContentView(R.layout.activity_purchase);
        webView = (WebView) findViewById(R.id.purchase_web_view);
        // The stack must already exist here, because setupWebView pushes this view as its first
        // entry.
        setupWebView(webView);
        configureScrollBars(webView);
        
        // The cart JSON is placed in a single-quoted attribute, so it is escaped for HTML
        String escapedCart = cartJson == null ? null
                : cartJson.replace("&", "&amp;").replace("'", "&apos;");
        // The cart {"n":"A'B & C"} becomes value='{"n":"A&apos;B &amp; C"}'. "&" is replaced first
        // so the "&" inside "&apos;" is not escaped twice.
        String postData = htmlPrefix + escapedCart + htmlSuffix;
        // The page's onload handler submits the form at once, so the WebView POSTs the cart
        // straight away and shows the reply; this relies on the JavaScript that setupWebView
        // enables.
        webView.loadData(postData, "text/html", "UTF-8");
    }
    
    /**
     * The scroll bars overlay the content at its edge and fade out when idle, so they take no
     * layout width.
     */
    static void configureScrollBars(WebView webView) {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
	}


	/**
	 * Field initialisers run when the activity is constructed, so both strings are ready in
	 * onCreate although they are declared below it. The prefix ends inside an opened single-quoted
	 * value attribute, which the escaped cart then fills.
	 */
	private final String htmlPrefix = "<html><body onload=\"document.forms[0].submit()\">" +
                "<form action=\"https://rest.store.example/v3.0/orders/step1\" method=\"POST\" accept-charset=\"UTF-8\">" +
                "<input type=\"hidden\" name='json' value='";

    /**
     * Closes the quote that the prefix opened, then the input, the form and the page.
     */
    private final String htmlSuffix = "'></input>"  + 
    		"</form></body></html>";
	
    
    final void setupWebView(WebView webView) {
        webViewStack.push(webView);
        final WebSettings settings = webView.getSettings();
        // JavaScript is required for the body's onload submit in the generated page.
        settings.setJavaScriptEnabled(true);


        /* disable the automatic overview settings */
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Lets pages ask for new windows, which the WebView reports to chromeClient rather than
        // opening in this view.
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // File downloads started by the page go to PdfDownloadListener.
        webView.setDownloadListener(new PdfDownloadListener(this));
        // A scale of 0 leaves the WebView at its default initial scale.
        webView.setInitialScale(0);
    }
     
     
    @Override
    public void onBackPressed() {
        // The checks run in a fixed order: a finished purchase wins over history, history over
        // closing a stacked view, and the cancel dialog appears only when nothing else applies.
        if (purchaseComplete ) {
        	setResult(Activity.RESULT_OK);
            finish();
        } else if (webViewStack.peek().canGoBack()) {
            webViewStack.peek().goBack();

        } else if (webViewStack.size() > 1) {
            /* Remove the popup WebView from the stack and the layout,
             * showing the web page of the previous WebView again
             */
            View popupWindow = webViewStack.pop();
            RelativeLayout root = (RelativeLayout) findViewById(R.id.relativeLayout1);
            // Removing the popped view from the layout reveals the previous WebView's page again.
            root.removeView(popupWindow);
        
        } else {
        	// The Yes button runs CancelPurchaseClickListener; No is given no listener.
        	AlertDialogBuilder cancelBuilder = new AlertDialogBuilder(this);
    		cancelBuilder.title = getString(R.string.cancel_purchase);
        	AlertDialogBuilder coloredBuilder = cancelBuilder.setTitleDividerColor(
        			this.getResources().getColor(R.color.highlight_green));
        	coloredBuilder.positiveText = getString(R.string.literal_yes);
        	coloredBuilder.positiveListener = new CancelPurchaseClickListener(this);
        	
        	coloredBuilder.negativeText = getString(R.string.literal_no);
        	coloredBuilder.build().show();
        	
        }
    }

    /**
     * Sends the cart to an analytics endpoint, or logs an Answers "purchase-parse-fail" event with
     * the raw JSON if it cannot be read. JSONException comes from JSONObject.put.
     */
    static void pushPurchaseLog(PurchaseActivity activity, String cartJson) throws JSONException {
        Ln.d("pushing purchase to analytics service");
        CartSummary summary = new Gson().fromJson(cartJson, CartSummary.class);
        // Gson returns null for null or empty input, so this branch reports text that held no
        // cart.
        if (summary == null) {
            Ln.d("Logging custom event to fabric, items: " + cartJson);
            CustomEvent parseFailEvent = new CustomEvent("purchase-parse-fail");
            parseFailEvent.putCustomAttribute("json", cartJson);
            Answers.getInstance().logCustom(parseFailEvent);
        } else {
            JSONArray items = new JSONArray();
            // A missing list leaves its array empty, so the request still sends "[]" for it.
            if (summary.getItems() != null) {
                for (CartSummary.Item item : summary.getItems()) {
                    JSONObject entry = new JSONObject();
                    entry.put("count", item.getQuantity());
                    entry.put("price", item.getPrice_each());
                    // Items are titled by article number, costs by their name; e.g. 2 of article
                    // "X1" at "199" become {"count":2,"price":"199","title":"X1"}.
                    entry.put("title", item.getArtnr());
                    items.put(entry);
                }
            }
            JSONArray costs = new JSONArray();
            if (summary.getCosts() != null) {
                for (CartSummary.Cost cost : summary.getCosts()) {
                    JSONObject entry = new JSONObject();
                    entry.put("count", cost.getQuantity());
                    entry.put("price", cost.getPrice_each());
                    entry.put("title", cost.getName());
                    costs.put(entry);
                }
            }
            // Ion posts the arrays as form fields "items" and "other" plus "shop-id", parses the
            // reply as JSON and hands it to PurchaseLogCallback; the method returns before that
            // reply arrives.
            com.koushikdutta.ion.Ion.with(activity)
                    .load("https://secure.analytics.example/rest-api/enterprise/android/1/log-purchase")
                    .setBodyParameter("items", items.toString()).setBodyParameter("other", costs.toString()).setBodyParameter("shop-id", "YOUR_SHOP_ID").asJsonObject()
                    .setCallback(new PurchaseLogCallback(activity));
        }
    }

    /**
     * An inner class, so it can call the activity's startActivity; it handles the outcome of a PDF
     * download into pdfFile.
     */
    final class PdfRequestListener implements RequestListener, RequestProgressListener {
   

        private File pdfFile;

        public PdfRequestListener(final File pdfFile) {

            this.pdfFile = pdfFile;
        }

        @Override
        public void onRequestSuccess(Object s) {
            Ln.d("sucessfully fetched data from network or non-dirty cache");

            final Uri fileUri = Uri.fromFile(pdfFile);
            // Opens the file with ACTION_VIEW and the PDF MIME type in a new task; without an app
            // to view it, nothing is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);

            intent.setDataAndType(fileUri,"application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // no PDF viewer installed
            }
        }

        @Override
        public void onRequestFailure() {
            // Removes the incomplete file; if the first delete fails, it runs the garbage
            // collector and tries once more, ignoring the second result.
            if (!pdfFile.delete()) {
                Ln.d("Running gc");
                System.gc();
                pdfFile.delete();
            }
        }

        @Override
        public void onRequestProgressUpdate(RequestProgress progress) {
            Ln.d("download progress:" + progress.progress);
        }
    }
}
