/*
 * Drives each of the four screens through the real startup path with shared Device fixtures. The
 * @Before step installs three messengers and one game. start() brings up the service, builds the
 * activity, taps a screen button and runs the fragment commit. The helpers then read RecyclerView
 * rows, the next started activity and the click_app counters. The tests check what each screen
 * lists, its order, and what a tap launches and counts.
 */
package com.dalnetro.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnetro.messenger.Device;
import com.dalnetro.messenger.R;
import com.dalnetro.messenger.service.SuperAppService;
import com.dalnetro.messenger.util2.ClickCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each screen as the app starts it: SuperApplication, SuperAppService, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the lifecycle later, e.g. pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Game is installed so the tests can check that non-messengers are left out.
     */
    @Before
    public void installMessengers() {
        Device.install("org.telegram.messenger", "Telegram");
        Device.install("com.viber.voip", "Viber");
        Device.install("com.example.game", "Game");
        Device.install("com.whatsapp", "WhatsApp");
    }

    /**
     * The service comes first so its binder is registered before the activity binds. The tap then
     * swaps in the screen, and idling runs that commit.
     */
    private void start(int screen) throws InterruptedException {
        Device.startAppService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(screen).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The RecyclerView's rows, after the pending layout pass has run. */
    private ViewGroup recyclerRows(int recyclerId) {
        // RecyclerView lays out its rows in a pending pass; until it runs the view has no
        // children.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(recyclerId);
    }

    /**
     * Collects each textId for every row, row by row, so the statistics list reads name, count,
     * name, count.
     */
    private List<String> rows(int recyclerId, int... textIds) {
        ViewGroup rows = recyclerRows(recyclerId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : textIds) {
                texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * The child index equals the adapter position only while every row fits unscrolled.
     */
    private View row(int recyclerId, int position) {
        return recyclerRows(recyclerId).getChildAt(position);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the stored click count for a package, 0 when none has been recorded.
     */
    private static long clicks(String pkg) {
        return Device.app().getSharedPreferences("click_app", Context.MODE_PRIVATE).getLong(pkg, 0);
    }

    /**
     * Uses no start(); it checks only what the application did at launch: a start counter of 1, a
     * stored wap_time, and a started SuperAppService.
     */
    @Test
    public void startCountsItselfAndAsksForTheAppService() {
        assertEquals(1, Device.app().getSharedPreferences("first_start_up", Context.MODE_PRIVATE).getLong("times", 0));
        assertTrue(Device.app().getSharedPreferences("wifi_and_pkg", Context.MODE_PRIVATE).contains("wap_time"));
        assertEquals(SuperAppService.class.getName(), shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void chatAppsShowInstalledMessengersAndATapLaunchesAndCounts() throws InterruptedException {
        start(R.id.chats);
        // Game is absent, and the order is not install order.
        assertEquals(Arrays.asList("WhatsApp", "Telegram", "Viber"), rows(R.id.rv_app_list, R.id.tv_name));
        // Row 1 is Telegram; the tap must launch it and record one click.
        row(R.id.rv_app_list, 1).performClick();
        assertEquals("org.telegram.messenger", nextStarted().getComponent().getPackageName());
        assertEquals(1, clicks("org.telegram.messenger"));
    }

    @Test
    public void smsInboxShowsNewestFirstAndATapOpensAComposer() throws InterruptedException {
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_SMS);
        // +222 has the later date, 2000, so it is expected first.
        Device.SmsProvider inbox = Device.inbox(new String[]{"+111", "Lunch?", "1000"}, new String[]{"+222", "Running late", "2000"});
        start(R.id.sms);
        // The screen must close the cursor it read.
        assertTrue(inbox.lastQuery.isClosed());
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.sms_listview);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("+222", ((TextView) newest.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Running late", ((TextView) newest.findViewById(android.R.id.text2)).getText().toString());
        // Position 1 is the older +111 message, so the composer is expected to target smsto:+111.
        list.performItemClick(newest, 1, 0);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:+111", intent.getDataString());
    }

    @Test
    public void smsInboxWithoutTheGrantShowsNoList() throws InterruptedException {
        // The grant is not given here, so no adapter is set, and the request made by MainActivity
        // is the last one recorded.
        Device.inbox(new String[]{"+111", "Lunch?", "1000"});
        start(R.id.sms);
        assertNull(((AdapterView<?>) activity.findViewById(R.id.sms_listview)).getAdapter());
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void sitesGridOpensTheTappedSiteInTheWebView() throws InterruptedException {
        start(R.id.sites);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv);
        Adapter tiles = grid.getAdapter();
        // 48 tiles, with VK at index 5 and Meetup at index 47.
        assertEquals(48, tiles.getCount());
        assertEquals("VK", ((Map<?, ?>) tiles.getItem(5)).get("text"));
        assertEquals("Meetup", ((Map<?, ?>) tiles.getItem(47)).get("text"));
        // A null view is passed because only the position is used to pick the site.
        grid.performItemClick(null, 5, 0);
        Intent intent = nextStarted();
        assertEquals(SuperWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://vk.com/", intent.getStringExtra("name"));
    }

    @Test
    public void statisticsRankClickedAppsAndCountATapAfterResume() throws InterruptedException {
        // Viber 5 and WhatsApp 2 give a total of 7.
        for (int i = 0; i < 5; i++) {
            ClickCounter.recordClick(Device.app(), "com.viber.voip");
        }
        ClickCounter.recordClick(Device.app(), "com.whatsapp");
        ClickCounter.recordClick(Device.app(), "com.whatsapp");
        start(R.id.statistics);
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_click_count)).getText().toString());
        assertEquals(Arrays.asList("Viber", "x 5", "WhatsApp", "x 2"), rows(R.id.rv_click_apps, R.id.tv_name, R.id.tv_count));

        View pie = activity.findViewById(R.id.pv_content);
        Canvas canvas = new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        ShadowCanvas arcs = shadowOf(canvas);
        // Four arcs for two apps. Arcs 0 and 2 carry each app's share of 358 degrees: 5/7 is about
        // 255.71 and 2/7 about 102.29.
        assertEquals(4, arcs.getArcPaintHistoryCount());
        assertEquals(358f * 5 / 7, arcs.getDrawnArc(0).sweepAngle, 0.01);
        assertEquals(358f * 2 / 7, arcs.getDrawnArc(2).sweepAngle, 0.01);

        // Row 1 is WhatsApp; the tap launches it and records an 8th click.
        row(R.id.rv_click_apps, 1).performClick();
        assertEquals("com.whatsapp", nextStarted().getComponent().getPackageName());
        // Resuming rereads the counts: the total becomes 8 and WhatsApp 3.
        controller.pause().resume();
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_click_count)).getText().toString());
        assertEquals(Arrays.asList("Viber", "x 5", "WhatsApp", "x 3"), rows(R.id.rv_click_apps, R.id.tv_name, R.id.tv_count));

        // With Viber's launcher activity gone, tapping its row must start nothing and must not
        // crash.
        shadowOf(Device.app().getPackageManager()).removeActivity(new ComponentName("com.viber.voip", "com.viber.voip.Main"));
        // Clears the WhatsApp launch so a leftover intent is not mistaken for a new one.
        shadowOf(activity).clearNextStartedActivities();
        row(R.id.rv_click_apps, 0).performClick();
        assertNull(nextStarted());
    }
}
