/*
 * Posts five notifications from four packages to SuperService and checks what it reposts through
 * NotificationManager. Only notifications from installed messengers are reposted, titled with the
 * app's label. A repeat from the same package reuses that package's id, and tapping a reposted
 * notification opens that package.
 */
package com.dalnetro.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dalnetro.messenger.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SuperServiceTest {
    /**
     * The notification carries only its text; the title shown afterwards is expected to come from
     * the service.
     */
    private static void post(SuperService service, String pkg, String text) {
        Notification notification = new Notification.Builder(Device.app())
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentText(text).build();
        // Arguments: package, op package, id 1, no tag, uid 0, pid 0, the notification, the
        // current user, no group key, post time now.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /**
     * Renders a notification as "title: text", e.g. "Telegram: yo".
     */
    private static String shown(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void repostsOtherAppsNotificationsWithAnIdPerRunOfOnePackage() {
        Device.install("com.whatsapp", "WhatsApp");
        Device.install("org.telegram.messenger", "Telegram");
        SuperService service = Robolectric.setupService(SuperService.class);
        post(service, "com.whatsapp", "hi");
        post(service, "com.whatsapp", "again");
        post(service, "org.telegram.messenger", "yo");
        // systemui was not installed as a messenger and the last post comes from the app itself;
        // neither should be reposted.
        post(service, "com.android.systemui", "battery low");
        post(service, Device.app().getPackageName(), "own");

        ShadowNotificationManager notifications = shadowOf(Device.app().getSystemService(NotificationManager.class));
        // Two remain, because WhatsApp's second post replaced its first under the same id.
        assertEquals(2, notifications.size());
        // The title is the installed label, WhatsApp.
        assertEquals("WhatsApp: again", shown(notifications.getNotification(0)));
        assertEquals("Telegram: yo", shown(notifications.getNotification(1)));
        // The content intent must open the package that posted the notification.
        assertEquals("org.telegram.messenger",
                shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getComponent().getPackageName());
    }
}
