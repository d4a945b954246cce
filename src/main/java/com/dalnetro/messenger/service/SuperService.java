package com.dalnetro.messenger.service;

import android.app.Notification;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.a.aa;
import android.text.TextUtils;

import com.dalnetro.messenger.util.ConditionalDispatcher;

import java.lang.reflect.Method;

/**
 * Re-posts other apps' notifications through createNotification, which is looked up by reflection.
 */
public class SuperService extends NotificationListenerService {
    private int notificationCount;
    private String lastPackage = "";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        final String packageName = sbn.getPackageName();
        final ConditionalDispatcher.EmptyBranchCallback newNotification = new ConditionalDispatcher.EmptyBranchCallback() {
            @Override
            public void onTrue() {
                notificationCount++;
            }
        };

        ConditionalDispatcher.EmptyBranchCallback processNotification = new ConditionalDispatcher.EmptyBranchCallback() {
            @Override
            public void onTrue() {
                aa notificationCompat = aa.a(SuperService.this);
                Notification notification = null;
                try {
                    Method method = SuperService.class.getDeclaredMethod("createNotification", Context.class, String.class, Notification.class);
                    method.setAccessible(true);
                    // Invoked with a null target, so createNotification has to be static. On any
                    // failure notification stays null and nothing is posted.
                    notification = (Notification) method.invoke(null, SuperService.this, packageName, sbn.getNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (notification != null) {
                    // notificationCount is the id, so a later post with the same count replaces
                    // this one.
                    notificationCompat.a(notificationCount, notification);
                }
                // Compared before lastPackage is overwritten. The first notification, with
                // lastPackage still empty, never bumps the count.
                ConditionalDispatcher.withCondition(!TextUtils.isEmpty(lastPackage) && !lastPackage.equals(packageName)).dispatch(newNotification);
                lastPackage = packageName;
            }
        };

        // Skips packages containing "com.android" and this app's own posts, so its re-posts do not
        // come back through here.
        ConditionalDispatcher.withCondition(!packageName.contains("com.android") && !getPackageName().equals(packageName)).dispatch(processNotification);

    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
