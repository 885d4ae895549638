/*
 * Checks the Adjust, Freshchat and photo bridges against library classes whose recorded state the
 * test can read. For Adjust that is the static config, resume flag and event list. For Freshchat
 * it is the config, user, properties and opened screens. For the photo helper it is the compress
 * and crop options. Each test starts from an empty Adjust event list and a new Freshchat instance,
 * so nothing carries over between tests.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cocos.game.AppTest;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import org.devio.takephoto.app.TakePhotoImpl;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

public class StandInBridgesTest extends AppTest {
    private Freshchat freshchat;

    @Before
    public void freshStandIns() throws Exception {
        // Adjust.events is static and outlives a single test, so it is emptied first.
        Adjust.events.clear();
        // Clears Freshchat's private static instance by reflection so that getInstance builds a
        // new one for this test.
        Field instance = Freshchat.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        freshchat = Freshchat.getInstance(activity);
    }

    @Test
    public void adjustStartsWithTheManifestTokenAndFollowsTheActivity() {
        // The app token and environment are set during activity setup, and resumed follows the
        // activity's own pause and resume.
        assertEquals("adjust-token-placeholder", Adjust.config.appToken);
        assertEquals("production", Adjust.config.environment);
        assertTrue(Adjust.resumed);
        controller.pause();
        assertFalse(Adjust.resumed);
        controller.resume();
        assertTrue(Adjust.resumed);
    }

    @Test
    public void adjustEventsWithAndWithoutRevenue() {
        // Three calls yield two events. The empty token is dropped, empty currency and revenue
        // give an event with null revenue, and "4.99" with USD is parsed into revenue 4.99 and
        // that currency.
        AdjustBridge.sendEvent("buy01", "USD", "4.99");
        AdjustBridge.sendEvent("open01", "", "");
        AdjustBridge.sendEvent("", "USD", "1");
        assertEquals(2, Adjust.events.size());
        AdjustEvent buy = Adjust.events.get(0);
        assertEquals("buy01", buy.eventToken);
        assertEquals(4.99, buy.revenue, 0);
        assertEquals("USD", buy.currency);
        assertNull(Adjust.events.get(1).revenue);
    }

    @Test
    public void takePhotoFromCameraOrPicker() throws Exception {
        // Reads the helper held in NativeBridge's private static takePhoto field by reflection, to
        // inspect the options each call sets.
        Field field = NativeBridge.class.getDeclaredField("takePhoto");
        field.setAccessible(true);
        TakePhotoImpl takePhoto = (TakePhotoImpl) field.get(null);

        // Arguments are source, aspect x and y, max width and height, and max size. Source 0 opens
        // the camera with its output in the image/temp folder under external files, a 4:3 crop,
        // and limits of 800x600 and 200 without keeping the raw file. Source 1 opens the image
        // picker instead.
        NativeBridge.takePhoto(0, 4, 3, 800, 600, 200);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(activity.getExternalFilesDir("image"), "temp").getPath(), new File(output.getPath()).getParent());
        assertEquals(800, takePhoto.compressConfig.lubanOptions.maxWidth);
        assertEquals(600, takePhoto.compressConfig.lubanOptions.maxHeight);
        assertEquals(200, takePhoto.compressConfig.lubanOptions.maxSize);
        assertFalse(takePhoto.compressConfig.reserveRaw);
        assertEquals(4, takePhoto.cropOptions.aspectX);
        assertEquals(3, takePhoto.cropOptions.aspectY);

        NativeBridge.takePhoto(1, 1, 1, 300, 300, 100);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void freshchatUserNeedsInitAndResets() throws Exception {
        // identifyUser throws until init has run. init also stores the app id and turns camera
        // capture off.
        assertThrows(MethodNotAllowedException.class, () -> FreshchatBridge.identifyUser("player-7"));
        FreshchatBridge.init("fc-app", "fc-key");
        assertEquals("fc-app", freshchat.config.appId);
        assertFalse(freshchat.config.cameraCaptureEnabled);
        FreshchatBridge.identifyUser("player-7");
        // The plain ten-digit phone number is expected to gain the +91 country code.
        FreshchatBridge.setUserInfo("Asha", "asha@example.com", "9876543210");
        FreshchatBridge.setUserProperties("{\"vip\":\"3\",\"server\":\"s1\"}");
        assertEquals("player-7", freshchat.getUser().externalId);
        assertEquals("Asha", freshchat.getUser().firstName);
        assertEquals("+91", freshchat.getUser().phoneCountryCode);
        assertEquals("3", freshchat.userProperties.get("vip"));
        // The reset clears the external id and every user property.
        FreshchatBridge.resetUserInfo();
        assertNull(freshchat.getUser().externalId);
        assertTrue(freshchat.userProperties.isEmpty());
    }

    @Test
    public void freshchatUnreadCountsByTagUntilConversationsShow() throws Exception {
        FreshchatBridge.init("fc-app", "fc-key");
        // Two messages with different tags give 2 unread in total and 1 for the billing tag. Once
        // conversations are shown, the count drops to 0.
        FreshchatBridge.sendMessage("billing", "where is my gem");
        FreshchatBridge.sendMessage("bug", "crash");
        FreshchatBridge.getUnreadCount(null);
        assertEquals("window.NativeAPI.callNative('platform_fresh_chat_unread','2')", lastScript());
        FreshchatBridge.getUnreadCount("[\"billing\"]");
        assertEquals("window.NativeAPI.callNative('platform_fresh_chat_unread','1')", lastScript());
        FreshchatBridge.showConversations();
        assertEquals("conversations", freshchat.screens.get(0));
        FreshchatBridge.getUnreadCount(null);
        assertEquals("window.NativeAPI.callNative('platform_fresh_chat_unread','0')", lastScript());
    }

    @Test
    public void freshchatFaqsWithAndWithoutFilters() throws Exception {
        // A null filter opens FAQs with an empty filter list. The JSON filter adds category,
        // article and contact filters in that order, each with its title and tags. Both calls keep
        // grid view and the three contact-us flags on.
        FreshchatBridge.showFAQs(null);
        FreshchatBridge.showFAQs("{\"category_title\":\"Pay\",\"category_tags\":[\"pay\"],\"article_title\":\"Refund\","
                + "\"article_tags\":[\"refund\",\"r2\"],\"contact_title\":\"Help\",\"contact_tags\":[\"vip\"]}");
        assertEquals("faqs grid=true contactUs=true/true/true filters=[]", freshchat.screens.get(0));
        assertEquals("faqs grid=true contactUs=true/true/true filters=[CATEGORY Pay [pay], ARTICLE Refund [refund, r2], "
                + "CONTACT_US Help [vip]]", freshchat.screens.get(1));
    }
}
