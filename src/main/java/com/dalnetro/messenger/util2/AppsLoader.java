package com.dalnetro.messenger.util2;

import com.dalnetro.messenger.model.AppInfo;

import java.util.LinkedList;

/**
 * Contract for components that deliver the found messaging apps asynchronously through
 * AppsCallback.
 */
public interface AppsLoader {
    /**
     * Callback that is used when list of messaging apps is decided
     */
    interface AppsCallback {
        /**
         * Invoked when list of apps is known.
         *
         * @param apps list of apps installed on the devices (for {@link AppScanner})
         */
        void onAppsLoaded(LinkedList<AppInfo> apps);
    }
}
