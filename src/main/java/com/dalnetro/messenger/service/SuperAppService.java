/*
 * Keeps the list of installed apps and ranks apps by how often they were launched, for clients
 * bound through LocalBinder. onCreate starts an AppScanner scan, whose callback stores the list in
 * apps, and it fetches the UsageStatsManager. getLaunchedApps then counts launches for each
 * installed package from a year of daily usage stats. When the stats are empty it falls back to
 * ClickCounter. The result is kept in launchedApps between calls.
 */
package com.dalnetro.messenger.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalnetro.messenger.model.AppInfo;
import com.dalnetro.messenger.util2.AppScanner;
import com.dalnetro.messenger.util2.AppsLoader;
import com.dalnetro.messenger.util2.ClickCounter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SuperAppService extends Service {
    private ClickCounter clickCounter = new ClickCounter();
    private List<AppInfo> apps;
    private List<AppInfo> launchedApps;

    private UsageStatsManager usageStatsManager;

    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager)this.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Covers the year up to now in daily buckets, so one package can appear in several entries.
     */
    private List<UsageStats> getRecentUsageStats() {
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    /**
     * Needs apps to have been delivered by the scan callback, since both branches read it.
     */
    public List<AppInfo> getLaunchedApps() {
        if (getRecentUsageStats().isEmpty()) {
            //检测是否获得
            if (launchedApps != null && !launchedApps.isEmpty()) {
                // With no usage data and a non-empty list from an earlier call, ClickCounter is
                // refreshed and that earlier list is returned unchanged.
                clickCounter.refresh(this);
            } else {
                launchedApps = clickCounter.rankApps(this, apps);
            }
        } else {
            //应用使用时间的集合
            List<AppInfo> useTimeResult = new ArrayList<>();
            List<UsageStats> usageStatsList = getRecentUsageStats();
            if (launchedApps != null) {
                // The list handed out by the previous call is emptied here, so a caller still
                // holding it sees it become empty.
                launchedApps.clear();
            }
            launchedApps = useTimeResult;
            //这里的循环有点臃肿
            for (int i = 0; i < usageStatsList.size(); i++) {
                for (int j = 0; j < apps.size(); j++) {
                    // Each package gets one item, and every matching daily entry adds its count
                    // to it.
                    if (usageStatsList.get(i).getPackageName().equals(apps.get(j).getPackageName())) {
                        //类型反射
                        try {
                            // The launch count is read from a declared field of UsageStats through
                            // reflection. Any failure is printed, and that entry adds nothing.
                            Field launchCountField = usageStatsList.get(i).getClass().getDeclaredField("mLaunchCount");
                            int count = launchCountField.getInt(usageStatsList.get(i));
                            if (count > 0) {
                                AppInfo appInfo = new AppInfo();
                                // Looks for an item already made for this package in this call. A
                                // fresh AppInfo that is not found keeps its null package name, and
                                // that is what marks it to be added once. For example, daily
                                // counts of 3 and 2 for one package both land on the same item and
                                // add 5 to its clicks.
                                for (AppInfo launched : launchedApps) {
                                    if (launched.getPackageName().equals(apps.get(j).getPackageName())) {
                                        appInfo = launched;
                                    }
                                }
                                if (appInfo.getPackageName() == null) {
                                    launchedApps.add(appInfo);
                                }
                                appInfo.setPackageName(apps.get(j).getPackageName());
                                appInfo.setLabel(apps.get(j).getLabel());
                                appInfo.setIcon(apps.get(j).getIcon());
                                appInfo.setClicks(appInfo.getClicks() + count);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        // If usage stats produced nothing, fall back to ClickCounter's ranking.
        if (launchedApps == null || launchedApps.isEmpty()) {
            launchedApps = clickCounter.rankApps(this, apps);
        }
        return launchedApps;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        AppScanner appScanner = new AppScanner();
        appScanner.scanInstalled(this, new AppsLoader.AppsCallback() {
            @Override
            public void onAppsLoaded(LinkedList<AppInfo> appslist) {
                apps = appslist;
            }
        });
        usageStatsManager = getUsageStatsManager();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Lets a client in the same process get this service object itself and call getApps or
     * getLaunchedApps directly.
     */
    public class LocalBinder extends Binder{

        public SuperAppService getService(){
            return SuperAppService.this;
        }
    }
}
