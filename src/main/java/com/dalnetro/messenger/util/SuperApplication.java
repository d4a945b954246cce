/*
 * At process start, starts SuperAppService, counts app starts in preferences, and records a
 * timestamp when running in the main process.
 */
package com.dalnetro.messenger.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalnetro.messenger.service.SuperAppService;

public class SuperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //创建服务

        Intent appService = new Intent(this, SuperAppService.class);
        startService(appService);


        SharedPreferences prefs = getSharedPreferences("first_start_up", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Defaults to 0, so the first start stores 1. apply writes in the background.
        long times = prefs.getLong("times", 0);
        times++;
        editor.putLong("times", times);
        editor.apply();

        // The process name is found by matching this pid among the running processes, and it stays
        // empty if none matches. Application.onCreate runs in every process of the app, so only
        // the process named after the package records wap_time. The service start and the counter
        // above run in each process.
        int pid = android.os.Process.myPid();
        String currentProcessName = "";
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
            }
        }
        if (!TextUtils.isEmpty(getPackageName()) && getPackageName().equals(currentProcessName)) {
            SharedPreferences sharedPreferences = getSharedPreferences("wifi_and_pkg", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong("wap_time", System.currentTimeMillis());
            edit.apply();
        }

    }
}
