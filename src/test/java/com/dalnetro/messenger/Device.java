/*
 * Static helpers that put the fake device into the state a test needs through Robolectric shadows.
 * install registers launchable packages. inbox fills an in-memory SMS provider. startAppService
 * creates the app service, pumps the main looper until its scan result arrives, and then registers
 * its binder so that later bindService calls reach that same instance.
 */
package com.dalnetro.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.dalnetro.messenger.service.SuperAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The device state the tests and the start command set up: installed apps, the SMS inbox, and
 * SuperAppService created and bound as the system does it.
 */
public final class Device {
    /**
     * Only static helpers; never instantiated.
     */
    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with the given label and a launcher activity. */
    public static void install(String pkg, String label) {
        // The package needs an ApplicationInfo for its label to be available when installed apps
        // are listed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is what loadLabel returns, so scans show this exact label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        // A fake launcher activity, pkg + ".Main", with a MAIN/LAUNCHER filter lets a launch
        // intent for the package resolve. MainActivityTest removes it to make a launch fail.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Creates SuperAppService, waits for its scan and registers its binder for bindService. */
    public static SuperAppService startAppService() throws InterruptedException {
        // setupService runs onCreate, which is where the scan starts.
        SuperAppService service = Robolectric.setupService(SuperAppService.class);
        // The scan's result is handed over on the main looper, so the helper pumps the looper
        // until getApps() is non-null.
        waitForScan(() -> service.getApps() != null);
        // Without this, Robolectric's bindService would not connect activities to this instance
        // and its scanned apps.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SuperAppService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the scan thread's result has been handed over, 5 s at most. */
    public static void waitForScan(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s limit. When the time runs out it returns without
        // failing, and the caller's assertions report the missing result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the handler posts queued by the scan thread since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts messages into the inbox that content://sms/ answers, each {address, body, date}. */
    public static SmsProvider inbox(String[]... messages) {
        SmsProvider provider = Robolectric.setupContentProvider(SmsProvider.class, "sms");
        for (String[] message : messages) {
            ContentValues values = new ContentValues();
            values.put("address", message[0]);
            values.put("body", message[1]);
            // The third element is parsed as a long, so a non-numeric date throws
            // NumberFormatException.
            values.put("date", Long.parseLong(message[2]));
            // Writes straight to the database, because the provider's own insert does nothing and
            // returns null.
            provider.db.insert("sms", null, values);
        }
        return provider;
    }

    public static class SmsProvider extends ContentProvider {
        /**
         * create(null) gives an in-memory database, so every provider starts empty.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        /**
         * Holds the last cursor handed out, so a test can check that the screen closed it.
         */
        public Cursor lastQuery;

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT, date INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored: every query goes to the one sms table, with the caller's
            // projection, selection and sort order and no grouping.
            return lastQuery = db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
