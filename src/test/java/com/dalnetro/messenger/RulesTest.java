/*
 * Checks three rules through the shared Device helpers, always comparing "package=clicks" lists so
 * order and counts are checked in one assertion. ClickCounter ranks apps by recorded clicks and
 * refreshes its ranked list in place. AppScanner reports only the installed messengers, in its own
 * order. The service's launched-app list comes from recorded clicks, or from summed daily
 * usage-stats launch counts when such stats exist.
 */
package com.dalnetro.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;

import com.dalnetro.messenger.model.AppInfo;
import com.dalnetro.messenger.service.SuperAppService;
import com.dalnetro.messenger.util2.AppScanner;
import com.dalnetro.messenger.util2.AppsLoader;
import com.dalnetro.messenger.util2.ClickCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The rules the screens rest on: click ranking, the messenger scan and the launch ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Only the package is set, so the label, icon and click count keep AppInfo's defaults.
     */
    private static AppInfo app(String pkg) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(pkg);
        return appInfo;
    }

    /**
     * Formats each app as "package=clicks", e.g. "c=3".
     */
    private static List<String> packages(List<AppInfo> apps) {
        List<String> packages = new ArrayList<>();
        for (AppInfo appInfo : apps) {
            packages.add(appInfo.getPackageName() + "=" + appInfo.getClicks());
        }
        return packages;
    }

    @Test
    public void clickCounterRanksClickedAppsMostFirstAndRefreshesInPlace() {
        ClickCounter counter = new ClickCounter();
        counter.refresh(Device.app());
        ClickCounter.recordClick(Device.app(), "a");
        for (int i = 0; i < 3; i++) {
            ClickCounter.recordClick(Device.app(), "c");
        }
        // b has no clicks and is left out; c with 3 comes before a with 1.
        List<AppInfo> ranked = counter.rankApps(Device.app(), Arrays.asList(app("a"), app("b"), app("c")));
        assertEquals(Arrays.asList("c=3", "a=1"), packages(ranked));

        ClickCounter.recordClick(Device.app(), "b");
        ClickCounter.recordClick(Device.app(), "a");
        ClickCounter.recordClick(Device.app(), "a");
        // Refreshing updates the earlier list in place: a goes from 1 to 3, b joins with 1, and in
        // the tie at 3 the expected order puts a before c.
        counter.refresh(Device.app());
        assertEquals(Arrays.asList("a=3", "c=3", "b=1"), packages(ranked));
    }

    @Test
    public void appScannerReportsInstalledMessengersInListOrder() throws InterruptedException {
        Device.install("org.telegram.messenger", "Telegram");
        // Game is not a messenger and must be skipped. WhatsApp is expected before Telegram even
        // though Telegram was installed first, so the order comes from the scanner, not from
        // install order.
        Device.install("com.example.game", "Game");
        Device.install("com.whatsapp", "WhatsApp");
        final List<AppInfo> found = new ArrayList<>();
        new AppScanner().scanInstalled(Device.app(), new AppsLoader.AppsCallback() {
            @Override
            public void onAppsLoaded(LinkedList<AppInfo> apps) {
                found.addAll(apps);
            }
        });
        // The callback is delivered through the main looper, so waitForScan has to pump it.
        Device.waitForScan(() -> !found.isEmpty());
        assertEquals(Arrays.asList("com.whatsapp=0", "org.telegram.messenger=0"), packages(found));
        assertEquals("WhatsApp", found.get(0).getLabel());
    }

    private static void installWhatsAppAndViberClickedOnce() {
        Device.install("com.whatsapp", "WhatsApp");
        Device.install("com.viber.voip", "Viber");
        ClickCounter.recordClick(Device.app(), "com.viber.voip");
    }

    @Test
    public void launchedAppsRankByRecordedClicksWithoutUsageStats() throws InterruptedException {
        installWhatsAppAndViberClickedOnce();
        SuperAppService service = Device.startAppService();
        // WhatsApp is installed but has no clicks and no usage stats, so only Viber appears.
        List<AppInfo> launched = service.getLaunchedApps();
        assertEquals(Arrays.asList("com.viber.voip=1"), packages(launched));

        ClickCounter.recordClick(Device.app(), "com.whatsapp");
        ClickCounter.recordClick(Device.app(), "com.whatsapp");
        // The same list object is updated in place; WhatsApp's 2 clicks put it ahead of Viber's 1.
        assertSame(launched, service.getLaunchedApps());
        assertEquals(Arrays.asList("com.whatsapp=2", "com.viber.voip=1"), packages(launched));
    }

    @Test
    public void launchedAppsSumEachAppsDailyLaunchCountsFromUsageStatsOnTheFirstCall() throws InterruptedException {
        installWhatsAppAndViberClickedOnce();
        long now = System.currentTimeMillis();
        // Two daily entries for WhatsApp, one within the last minute and one a day earlier, with
        // launch counts 7 and 3.
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.whatsapp").setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build();
        stats.mLaunchCount = 7;
        UsageStats dayBefore = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.whatsapp").setFirstTimeStamp(now - 86460000).setLastTimeStamp(now - 86400000).build();
        dayBefore.mLaunchCount = 3;
        ShadowUsageStatsManager usage = shadowOf(Device.app().getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, dayBefore);

        List<AppInfo> launched = Device.startAppService().getLaunchedApps();
        // Expected 7 + 3 = 10. Viber's recorded click does not bring Viber into the list once
        // usage stats are present.
        assertEquals(Arrays.asList("com.whatsapp=10"), packages(launched));
        assertEquals("WhatsApp", launched.get(0).getLabel());
        // The label and icon come from the installed package.
        assertTrue(launched.get(0).getIcon() != null);
    }
}
