/*
 * Holds one installed app's package name, label, icon and click count, and orders instances by
 * click count with the most clicked first. forPackage fills these fields from PackageManager with
 * zero clicks, and callers set the count later.
 */
package com.dalnetro.messenger.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes app info
 * <p>
 * parcelable implementation: {@link #CREATOR}, it keeps only the label and the click count
 */
public final class AppInfo implements Parcelable, Comparable {
    private String packageName;
    private long clicks;
    private Drawable icon;
    private String label;

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public AppInfo() {
    }

    /**
     * parcelable constructor
     *
     * @param in received parcel
     */
    protected AppInfo(Parcel in) {
        // Reads in the same order writeToParcel writes, label then clicks. packageName and icon
        // stay null.
        label = in.readString();
        clicks = in.readLong();
    }

    /**
     * Builds AppInfo object from specified package
     *
     * @param context current context
     * @param pkg     package name
     * @return app info with specified package and parameters
     */
    public static AppInfo forPackage(Context context, String pkg) {
        // If the package is not found, the exception is only printed. The returned object is then
        // never null but keeps null fields and zero clicks.
        AppInfo appInfo = new AppInfo();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            appInfo.setLabel(String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager)));
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
            appInfo.setClicks(0);
            appInfo.setPackageName(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public int compareByClicks(AppInfo another){
        // Reversed comparison, so sorting puts higher counts first. 5 against 3 gives -1, 3
        // against 5 gives 1, and equal counts give 0.
        return clicks < another.clicks ? 1 : (clicks == another.clicks ? 0 : -1);
    }


    public String getPackageName() {
        return packageName;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object another) {
        // Raw Comparable: an argument that is not an AppInfo throws ClassCastException.
        return compareByClicks((AppInfo) another);
    }

    public long getClicks() {
        return clicks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here fixes the read order in the Parcel constructor.
        dest.writeString(label);
        dest.writeLong(clicks);
    }
}
