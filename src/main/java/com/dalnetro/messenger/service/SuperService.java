/*
 * Mirrors other apps' notifications as this app's own. onNotificationPosted filters out packages
 * and then reposts through createNotification, which builds a notification titled with the source
 * app's label and carrying its text. The id passed to notify comes from notificationCount. That
 * count advances only when the posting package differs from the previous one, which is held in
 * lastPackage.
 */
package com.dalnetro.messenger.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.dalnetro.messenger.model.AppInfo;
import com.dalnetro.messenger.util.ConditionalDispatcher;

import java.lang.reflect.Method;

public class SuperService extends NotificationListenerService {
    /**
     * Used as the id for notify, so consecutive reposts from one package replace each other. For
     * packages A, A, B, A the ids are 0, 0, 1, 2.
     */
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
                // Compared before lastPackage is overwritten, and before posting, so the first
                // notification of a new package gets an id of its own. The first notification,
                // with lastPackage still empty, never bumps the count.
                ConditionalDispatcher.withCondition(!TextUtils.isEmpty(lastPackage) && !lastPackage.equals(packageName)).dispatch(newNotification);
                lastPackage = packageName;
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SuperService.this);
                Notification notification = null;
                try {
                    // createNotification is private and static, so it is made accessible and
                    // invoked with a null receiver. If the call throws, notification stays null
                    // and nothing is posted.
                    Method method = SuperService.class.getDeclaredMethod("createNotification", Context.class, String.class, Notification.class);
                    method.setAccessible(true);
                    notification = (Notification) method.invoke(null, SuperService.this, packageName, sbn.getNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (notification != null) {
                    notificationManager.notify(notificationCount, notification);
                }
            }
        };

        // Skipping this app's own package keeps the listener from picking up its own reposts and
        // reposting them again. Any package name containing "com.android" is skipped as well.
        ConditionalDispatcher.withCondition(!packageName.contains("com.android") && !getPackageName().equals(packageName)).dispatch(processNotification);

    }


    /**
     * This app's own notification for one posted by pkg: the app's label as the title, the
     * original's text, and a tap that opens the app when it has a launch intent.
     */
    private static Notification createNotification(Context context, String pkg, Notification original) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(AppInfo.forPackage(context, pkg).getLabel())
                .setContentText(original.extras.getCharSequence(Notification.EXTRA_TEXT))
                .setAutoCancel(true);
        // Without a launch intent the notification still posts, but a tap only dismisses it
        // through setAutoCancel.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, 0));
        }
        return builder.build();
    }

    /**
     * Removals are not mirrored, so a repost stays until it is tapped or cleared.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
