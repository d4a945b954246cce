/*
 * Starts SuperWebView once for each of two URLs, checks that the WebView loaded exactly the URL
 * from the "name" extra, and checks that a tap on fanhui finishes the activity.
 */
package com.dalnetro.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnetro.messenger.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperWebViewTest {
    @Test
    public void loadsTheUrlItIsStartedWithAndFanhuiClosesIt() {
        // Uses one https and one http URL, each with a fresh activity.
        for (String url : new String[]{"https://vk.com/", "http://9gag.com/"}) {
            Intent intent = new Intent(Device.app(), SuperWebView.class).putExtra("name", url);
            SuperWebView activity = Robolectric.buildActivity(SuperWebView.class, intent).setup().get();
            // The bound fields are package-private, so this test in the same package reads them
            // directly.
            assertEquals(url, shadowOf(activity.wb).getLastLoadedUrl());
            activity.fanhui.performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
