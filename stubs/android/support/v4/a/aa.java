package android.support.v4.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the support library's minified NotificationManagerCompat: a(int, Notification)
 * posts through the platform's NotificationManager.
 */
public class aa {
    private final NotificationManager notificationManager;

    private aa(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static aa a(Context context) {
        return new aa(context);
    }

    public void a(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }
}
