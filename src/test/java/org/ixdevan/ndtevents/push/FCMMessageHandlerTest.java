/*
 * Robolectric tests of the push message service. service() resets the app, stores the user's
 * notificationsPref choice and creates FCMMessageHandler through Robolectric, and message() builds
 * a RemoteMessage from alternating keys and values. A message with a type enqueues unique work
 * named "FCMMessageHandler-DownloadRequest", a download step followed by a parser step. The test
 * releases it by marking the download's constraints met through WorkManager's test driver. A
 * message with text posts a notification tagged with its type and id. The tests also check that
 * messages are ignored when notifications are not allowed and that a new token is stored.
 */
package org.ixdevan.ndtevents.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.network.DownloadWorker;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageHandlerTest {
    /**
     * Set by service() and read by chain() and notifications(), so service() must run first in
     * each test.
     */
    private Context context;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** A fresh app whose user allowed notifications or not, and the push service as Android makes it. */
    private FCMMessageHandler service(boolean allowed) throws Exception {
        context = EventsTestSupport.freshApp(true);
        new AppPrefs(context).putBoolean("notificationsPref", allowed);
        return Robolectric.buildService(FCMMessageHandler.class).create().get();
    }

    /**
     * Arguments are read in pairs, so ("type", "programme", "id", "5") gives two entries. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private List<WorkInfo> chain() throws Exception {
        // get() waits on the returned future, so the list reflects all the work enqueued so far.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("FCMMessageHandler-DownloadRequest").get();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void typedMessageDownloadsAndStoresThatDataOnceConnected() throws Exception {
        service(true).onMessageReceived(message("type", "exhibitors"));
        List<WorkInfo> chain = chain();
        assertEquals(2, chain.size());
        // No work has run before the constraints are met, so the exhibitors table is still empty.
        long rows = DatabaseUtils.queryNumEntries(EventsDatabaseHelper.getInstance(context).openWritable(), "exhibitors");
        assertEquals(0, rows);

        // Only the DownloadWorker's constraints are released. The test driver then runs it, and
        // the second step runs after it.
        for (WorkInfo info : chain) {
            if (info.getTags().contains(DownloadWorker.class.getName())) {
                WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
            }
        }
        for (WorkInfo info : chain()) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
        rows = DatabaseUtils.queryNumEntries(EventsDatabaseHelper.getInstance(context).openWritable(), "exhibitors");
        // All work succeeded, and the server's exhibitor data gave three rows.
        assertEquals(3, rows);
        // a message with a type only posts nothing
        assertEquals(0, notifications().size());
    }

    @Test
    public void textMessagePostsANotificationThatOpensHomeAndOneWithoutTypeShowsAsNews() throws Exception {
        FCMMessageHandler service = service(true);
        service.onMessageReceived(message("type", "programme", "id", "5", "message", "Room change"));
        // The notification is filed under the message's type as tag and its id, here "programme"
        // and 5.
        Notification notification = notifications().getNotification("programme", 5);
        assertNotNull(notification);
        assertEquals("Programme Notifications", notification.getChannelId());
        assertEquals(context.getString(R.string.label_programme_notifications),
                shadowOf(notification).getContentTitle().toString());
        assertEquals("Room change", shadowOf(notification).getContentText().toString());
        // Of the intents the pending intent carries, the last one is the one that opens
        // HomeActivity with the type and id extras.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Intent home = opened[opened.length - 1];
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("programme", home.getStringExtra("type"));
        assertEquals(5, home.getIntExtra("id", -1));

        // no type: no download, and the notification is a news one (the service does not crash)
        service.onMessageReceived(message("message", "Doors open at nine"));
        // Without a type or id, the notification is filed under tag "news" with id 0 on the news
        // channel.
        notification = notifications().getNotification("news", 0);
        assertEquals("News Notifications", notification.getChannelId());
        assertEquals("Doors open at nine", shadowOf(notification).getContentText().toString());
        // only the programme message's download and parser
        assertEquals(2, chain().size());
    }

    @Test
    public void messagesAreIgnoredWhenNotificationsAreNotAllowed() throws Exception {
        FCMMessageHandler service = service(false);
        service.onMessageReceived(message("type", "news", "id", "1", "message", "Hello"));
        // chosen, but the system does not allow them
        new AppPrefs(context).putBoolean("notificationsPref", true);
        notifications().setNotificationsEnabled(false);
        service.onMessageReceived(message("type", "news", "id", "2", "message", "Hello"));
        // Neither message, refused by the preference or by the system, enqueued work or posted a
        // notification.
        assertEquals(0, chain().size());
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenIsKept() throws Exception {
        service(true).onNewToken("token-1");
        // onNewToken keeps the token in AppPrefs under fcmToken.
        assertEquals("token-1", new AppPrefs(context).getString("fcmToken"));
    }
}
