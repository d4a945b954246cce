package android.support.v4.a;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's minified ContextCompat: a(Context, String) checks a
 * permission of this process through the context.
 */
public class a {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
