/*
 * Checks the app's push handling against the Firebase classes on the test classpath and the local
 * service. Registration is checked by what save_fcm_data recorded, both at start and after
 * onTokenRefresh. Message tests call onMessageReceived on a built service and read the posted
 * notification from the NotificationManager shadow. They then start MainActivity with the
 * notification's intent to see which pager page opens.
 */
package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends TempleAppTestBase {

    /**
     * savedFcmData lives for the whole run and is shared by all tests, so the check counts from
     * the size taken before the action and reads the entry added after it.
     */
    private static void assertRegistered(int before) {
        waitFor(() -> service.savedFcmData.size() > before);
        Map<String, String> saved = service.savedFcmData.get(before);
        // The token is made once per run, so the value the app sent must equal this one.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), saved.get("fcm_token"));
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID), saved.get("fcm_device_id"));
    }

    @Test
    public void registersTheTokenAtStartAndOnRefresh() {
        // A known ANDROID_ID is set before start, so fcm_device_id is compared with a real value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        int before = service.savedFcmData.size();
        startApp(null);
        assertRegistered(before);

        Robolectric.buildService(SSAMFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertRegistered(before + 1);
    }

    /** Delivers a push message and hands back the intent of the notification it posted. */
    private static Intent deliver(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "Temple news");
        // The body arrives URL-encoded; the checks below expect the app to turn '+' into a space
        // and %3A into a colon.
        data.put("body", "Kalyanam+at+5%3A30PM");
        Robolectric.buildService(SSAMFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read by id 0. Its title is the app's own and not the message's
        // "title" field.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Example Temple", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kalyanam at 5:30PM", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Kalyanam at 5:30PM", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.balaji_shape, notification.getSmallIcon().getResId());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eventMessageOpensTheLatestEventsTab() {
        assertEquals(2, startApp(deliver("temple_event")).viewPager.getCurrentItem());
        // A message with no type also opens the events tab.
        assertEquals(2, startApp(deliver(null)).viewPager.getCurrentItem());
    }

    @Test
    public void almanacMessageOpensTheFirstTab() {
        assertEquals(0, startApp(deliver("almanac")).viewPager.getCurrentItem());
    }
}
