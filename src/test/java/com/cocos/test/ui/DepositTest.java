/*
 * Exercises the deposit dialog. The activity starts in landscape, startDeposit asks for portrait,
 * and a configuration change to portrait shows a RechargeDialog whose WebView loads the deposit
 * URL. The tests then drive that WebView's client with URLs and errors, click the dialog's
 * controls, and check what reaches the script, which intents start, and that closing returns the
 * activity to landscape with the immersive flags. The last tests cover opening from another
 * thread, cancelling the loading dialog, and drawing the progress bar.
 */
package com.cocos.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cocos.bridge.NativeBridge;
import com.cocos.game.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@Config(qualifiers = "land")
public class DepositTest extends AppTest {
    private static final String URL = "https://pay.example.com/deposit";
    private RechargeDialog dialog;
    private WebView webView;
    private WebViewClient client;

    /** startDeposit turns the screen to portrait; the turn opens the deposit. */
    @Before
    public void openDeposit() {
        NativeBridge.startDeposit(URL, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // setQualifiers only changes the resource configuration; configurationChange is what
        // delivers the change to the activity.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        webView = (WebView) ((ViewGroup) dialog.findViewById(R.id.deposit_web_container)).getChildAt(0);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        client = shadowOf(webView).getWebViewClient();
    }

    private void assertClosedToLandscape() {
        assertFalse(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void rechargeCallbackNotifiesTheScriptAndCloses() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "game://callback_recharge?status=1&orderId=A1&coin=12.5"));
        assertEquals("window.NativeAPI.callNative('platform_test_call','1','A1','12.5')", lastScript());
        assertClosedToLandscape();
    }

    @Test
    public void jumpBackOpensTheDecodedUrlAndCloses() throws Exception {
        String bank = "https://bank.example.com/pay?ref=7&x=a b";
        // The u parameter is URL-decoded before it is opened, so the space and the inner query
        // come back intact.
        client.shouldOverrideUrlLoading(webView, "game://c_bc?u=" + URLEncoder.encode(bank, "UTF-8"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(bank, view.getDataString());
        assertClosedToLandscape();
    }

    @Test
    public void webLinksLoadInPlaceOtherSchemesGoOut() {
        // An https link loads in the same WebView. A upi link instead starts an ACTION_VIEW intent
        // and leaves the dialog open.
        client.shouldOverrideUrlLoading(webView, "https://pay.example.com/step2");
        assertEquals("https://pay.example.com/step2", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "upi://pay?pa=shop@bank");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("upi://pay?pa=shop@bank", view.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeGivingUp() {
        // The back button opens a confirmation dialog. Clicking that dialog's title leaves the
        // deposit open.
        dialog.findViewById(R.id.back_button).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm to give up recharge？", ((TextView) confirm.findViewById(R.id.message_text)).getText().toString());
        confirm.findViewById(R.id.title_text).performClick();
        assertTrue(dialog.isShowing());

        // The hardware back key is handled as well and opens the same confirmation. Quit closes
        // both dialogs, sends platform_test_call_close and restores landscape.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        TextView quit = confirm.findViewById(R.id.confirm_button);
        assertEquals("Quit", quit.getText().toString());
        quit.performClick();
        assertFalse(confirm.isShowing());
        assertEquals("window.NativeAPI.callNative('platform_test_call_close')", lastScript());
        assertClosedToLandscape();
    }

    @Test
    public void loadErrorShowsRetryWhichReloads() {
        client.shouldOverrideUrlLoading(webView, "https://pay.example.com/step2");
        // After a connect error, the error view shows. Loading about:blank first proves that retry
        // reloads the failed step2 URL rather than the last URL loaded.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "https://pay.example.com/step2");
        View error = dialog.findViewById(R.id.deposit_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        webView.loadUrl("about:blank");
        dialog.findViewById(R.id.deposit_retry).performClick();
        assertEquals("https://pay.example.com/step2", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void closeIconCloses() {
        dialog.findViewById(R.id.close_icon).performClick();
        assertClosedToLandscape();
    }

    @Test
    public void openDepositFromTheGameThreadShowsOnTheMainThread() throws Exception {
        // openDeposit runs on a plain thread. The new dialog appears only after the main looper is
        // idled, and it is a different one from the dialog opened in setup.
        Thread game = new Thread(() -> NativeBridge.openDeposit(URL, 1));
        game.start();
        game.join();
        idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingDialogCancelTellsItsListenerEvenWhenNotCancelable() {
        // cancel is called after setCancelable(false), and the listener is still expected to fire
        // once the main looper runs.
        LoadingDialog loading = dialog.getLoadingDialog();
        boolean[] told = {false};
        loading.setOnCancelListener(d -> told[0] = true);
        loading.setCancelable(false);
        loading.cancel();
        idle();
        assertTrue(told[0]);
    }

    @Test
    public void roundProgressBarDrawsInsideAWideViewWithNoMaxCount() {
        // The 200x100 view is wider than it is tall, and model 2 is set with no maximum count. The
        // drawn ring's rectangle must still fit inside the view bounds.
        RoundProgressBar bar = new RoundProgressBar(activity, null);
        bar.layout(0, 0, 200, 100);
        bar.setModel(2);
        bar.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        RectF ring = bar.getRect();
        assertTrue(ring.toString(), ring.left >= 0 && ring.top >= 0 && ring.right <= 200 && ring.bottom <= 100);
    }
}
