/*
 * Robolectric tests for the app's remote lock check, push registration, push message handling and
 * the page presenter opened from a notification. The first test runs three phases in order across
 * launches of MainActivity, changing the package's version name in between. It reads results from
 * the shared preferences file, the alert dialog shadow, the log and the backend state. The other
 * tests build the intent service and presenter directly from hand-made intents, and call
 * RemoteLockCallback with chosen answers to see how each answer changes the stored flags.
 */
package com.calvovio.android.LellesMc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calvovio.android.LellesMc.alerna_enterprise.AlernaMessagingIntentService;
import com.calvovio.android.LellesMc.alerna_enterprise.PushContentPresenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteLockPushTest {
    /**
     * The action of an incoming cloud messaging broadcast. It is used both for the broadcast and
     * for intents handed straight to the service.
     */
    private static final String PUSH = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PAGE = "http://rest.lellesmc.se/v3.0/info/villkor";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the app reads for its lock flags, registration id and app
     * version, so the tests can seed values before launch and read results after.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);

    @Test
    public void unlockRegisterLockAndPushMessage() throws Exception {
        // "ok": the check completes, the app stays open, an old lock message goes; a registration reaches the backend
        prefs.edit().putString("lock_message", "{\"first\":\"old\",\"second\":\"old\"}").commit();
        ActivityController<MainActivity> first = AppTestSupport.launch();
        AppTestSupport.waitFor("lock check", () -> prefs.getBoolean("check_completed", false));
        assertFalse(prefs.getBoolean("locked", true));
        assertFalse(prefs.contains("lock_message"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Registration finishes after launch returns, so it is polled for rather than read at
        // once.
        AppTestSupport.waitFor("registration", () -> !prefs.getString("property_reg_id", "").isEmpty());
        String token = prefs.getString("property_reg_id", "");
        assertEquals(1, prefs.getInt("property_app_version", 0));
        // backendToken returns null until the backend holds a token or while the state cannot be
        // read, so the wait keeps polling through both.
        AppTestSupport.waitFor("token at backend", () -> token.equals(backendToken()));
        AppTestSupport.waitFor("token logged", () -> logged("push token status: registered"));
        first.pause().stop().destroy();

        // a version below the catalog's minimum: the whole answer is stored and shown in a dialog that stays
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        ActivityController<MainActivity> second = AppTestSupport.launch();
        AppTestSupport.waitFor("lock dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uppdatera appen", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Den här versionen av appen stöds inte"));
        // A dialog that cannot be cancelled cannot be dismissed with back, so the user is left
        // with the positive button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(prefs.getBoolean("locked", false));
        assertEquals("locked", JsonParser.parseString(prefs.getString("lock_message", "")).getAsJsonObject()
                .get("message").getAsString());
        // The positive button leads to a market details view for the app's own package. This is
        // checked through the next activity the dialog's host started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.calvovio.android.LellesMc",
                shadowOf(second.get()).getNextStartedActivity().getDataString());
        AppTestSupport.waitFor("stored token sent again", () -> logged("push token status: unchanged"));
        assertEquals(token, backendToken());
        // the stored lock comes back on the next resume
        second.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog instance shows that resume builds a new dialog from the stored lock.
        assertNotEquals(dialog, again);
        assertEquals("Uppdatera appen", shadowOf(again).getTitle().toString());

        // a push message: receiver -> service -> notification -> presenter on the url
        app.sendBroadcast(new Intent(PUSH).putExtra("alert", "Nya jackor i butiken").putExtra("url", PAGE));
        // Idling delivers the broadcast. The receiver only starts the messaging service, so the
        // service is then run by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlernaMessagingIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent calls onHandleIntent synchronously on this thread, so the notification
        // exists once it returns.
        Robolectric.buildIntentService(AlernaMessagingIntentService.class, started).create().handleIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("MC-butiken", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nya jackor i butiken", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The mask checks only the auto-cancel bit and leaves the other flags unconstrained.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The last of the saved intents is taken as the one that opens the presenter.
        Intent open = opens[opens.length - 1];
        assertEquals(PushContentPresenter.class.getName(), open.getComponent().getClassName());
        // setup runs onCreate, which loads the push_url extra. So this checks that the message's
        // url extra reached the notification intent under that name.
        PushContentPresenter presenter = Robolectric.buildActivity(PushContentPresenter.class, open).setup().get();
        assertEquals(PAGE, shadowOf((WebView) presenter.findViewById(R.id.purchase_web_view)).getLastLoadedUrl());
    }

    @Test
    public void registersAgainWhenTheStoredVersionDiffers() throws Exception {
        // A stored id under app version 0, which differs from the current version 1, should make
        // launch register again.
        prefs.edit().putString("property_reg_id", "gcm-stored").putInt("property_app_version", 0).commit();
        AppTestSupport.launch();
        AppTestSupport.waitFor("new registration", () -> !"gcm-stored".equals(prefs.getString("property_reg_id", "")));
        String fresh = prefs.getString("property_reg_id", "");
        assertEquals(1, prefs.getInt("property_app_version", 0));
        AppTestSupport.waitFor("new token at backend", () -> fresh.equals(backendToken()));
    }

    @Test
    public void lockAnswersAndStoredLocks() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        AppTestSupport.waitFor("lock check", () -> prefs.getBoolean("check_completed", false));
        RemoteLockCallback callback = new RemoteLockCallback(activity);

        // a failed request leaves the check pending; the next resume asks again
        activity.setCheckCompleted(false);
        // An exception with a null result stands for a failed request.
        callback.onCompleted(new IOException("offline"), null);
        assertFalse(prefs.getBoolean("check_completed", true));
        controller.pause().resume();
        AppTestSupport.waitFor("check on resume", () -> prefs.getBoolean("check_completed", false));

        // "OK" in any case unlocks
        activity.setLocked(true);
        callback.onCompleted(null, JsonParser.parseString("{\"message\":\"OK\"}").getAsJsonObject());
        assertFalse(prefs.getBoolean("locked", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a stored lock without a message shows the default message on resume
        activity.setLocked(true);
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Appen är låst", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void serviceShowsOnlyRegularMessages() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A send error, a deleted-messages notice and a registration intent should each end
        // without any notification.
        Intent[] ignored = {
            message(PUSH).putExtra("message_type", "send_error"),
            message(PUSH).putExtra("message_type", "deleted_messages"),
            message("com.google.android.c2dm.intent.REGISTRATION"),
        };
        for (Intent intent : ignored) {
            Robolectric.buildIntentService(AlernaMessagingIntentService.class, intent).create().handleIntent();
            // The intent's text is the assertion message, so a failure names the intent that
            // posted.
            assertEquals(intent.toString(), 0, shadowOf(notifications).size());
        }
        Intent regular = message(PUSH).putExtra("message_type", "gcm");
        Robolectric.buildIntentService(AlernaMessagingIntentService.class, regular).create().handleIntent();
        // A message_type of gcm and no message_type at all are both regular messages. Afterwards
        // the manager holds one notification, so the second message does not add a separate entry.
        Robolectric.buildIntentService(AlernaMessagingIntentService.class, message(PUSH)).create().handleIntent();
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void presenterKeepsPagesAndPopupsInsideAndSendsMailOut() {
        Intent open = new Intent(app, PushContentPresenter.class).putExtra("push_url", PAGE);
        PushContentPresenter presenter = Robolectric.buildActivity(PushContentPresenter.class, open).setup().get();
        WebView web = presenter.findViewById(R.id.purchase_web_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Returning false keeps an http page inside the web view, and no activity is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE));
        assertNull(shadowOf(presenter).getNextStartedActivity());
        // The client handles a mailto link itself by starting a view intent for it instead of
        // loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@mc-butiken.example"));
        Intent mail = shadowOf(presenter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        RelativeLayout layout = presenter.findViewById(R.id.relativeLayout1);
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // The message carries the transport that onCreateWindow fills in with the new web view.
        Message popup = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, popup));
        // The new window's web view is added to the layout as a second child beside the original.
        assertEquals(2, layout.getChildCount());
        assertSame(layout.getChildAt(1), transport.getWebView());

        // The framework's indeterminate progress view is found in the decor by its system id,
        // because the presenter requested that window feature before setting its content.
        View spinner = presenter.getWindow().getDecorView()
                .findViewById(Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        // Partial progress shows the spinner, and the page-finished callback hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertNotEquals(View.VISIBLE, spinner.getVisibility());
    }

    private static Intent message(String action) {
        return new Intent(action).putExtra("alert", "Rea").putExtra("url", PAGE);
    }

    private static String backendToken() {
        try {
            // Reads the token stored under this shop key. Any failure to reach or parse the state
            // counts as no token.
            JsonElement token = AppTestSupport.backendState().getAsJsonObject("push_tokens").get("YOUR_SHOP_ID");
            return token == null ? null : token.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean logged(String text) {
        // Matches whole messages exactly under the activity's log tag.
        return ShadowLog.getLogsForTag(MainActivity.logTag).stream().anyMatch(log -> text.equals(log.msg));
    }
}
