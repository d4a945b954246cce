package com.dalnetro.messenger.util2;

import android.content.Context;

import com.dalnetro.messenger.model.AppInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Counter for the apps launches. Records the clicks as a key-value pair with app package name as key and the click count as value.
 */
public class ClickCounter {
    private List<AppInfo> apps;
    private List<AppInfo> sortedApps;

    /**
     * Remembers one click to the specified app.
     *
     * @param context current context
     * @param pkg     package name to which add click
     */
    public static void recordClick(Context context, String pkg) {
        // Counts are stored in the private "click_app" preferences under the package name as key.
        // The new value is the stored count plus one.
        context.getSharedPreferences("click_app", Context.MODE_PRIVATE)
                .edit()
                .putLong(pkg, getClickCount(context, pkg) + 1)
                .apply();
    }

    /**
     * @param context current context
     * @param pkg     package name
     * @return how much clicks has already been set to this package
     */
    private static long getClickCount(Context context, String pkg) {
        // An unknown package reads as 0, which loadClicks treats as never clicked.
        return context.getSharedPreferences("click_app", Context.MODE_PRIVATE)
                .getLong(pkg, 0);
    }

    /**
     * Loads clicks for each app to sortedApps list. Items which were never clicked, will be skiped
     * through.
     *
     * @param context current context
     */
    private void loadClicks(Context context) {
        // Overwrites the click count on the shared AppInfo objects, so callers holding the input
        // list see the new counts as well.
        sortedApps.clear();
        for (AppInfo app : apps) {
            long clickCount;
            if ((clickCount = getClickCount(context, app.getPackageName())) != 0) {
                app.setClicks(clickCount);
                sortedApps.add(app);
            }
        }
        // The sort is stable, so apps with equal counts keep their input order.
        Collections.sort(sortedApps);
    }

    /**
     * Runs ClickCounter's algo to rank specified list of apps
     * @param context current context
     * @param apps list to be ranked
     * @return the clicked apps of the specified list with filled click count, sorted by clicks, or an empty list
     */
    public List<AppInfo> rankApps(Context context, List<AppInfo> apps){
        // Each call starts a new result list; a list returned earlier is not updated by later
        // refreshes.
        this.apps = apps;
        sortedApps = new LinkedList<>();
        loadClicks(context);
        return sortedApps;
    }

    /**
     * Does nothing until rankApps has supplied a list. After that it refills the most recent
     * result list in place.
     */
    public void refresh(Context context){
        if(apps != null){
            loadClicks(context);
        }
    }
}
