/*
 * Builds a sample device, starts the app as MainActivityTest does, and then taps each of the four
 * screen buttons in turn. After each tap it runs the main looper for a second, prints every text
 * under the container and renders the whole window to a PNG. The device setup has to finish before
 * startAppService, and that call has to come before the activity is built, so the service's scan
 * and binder are ready when the screens bind to it.
 */
package com.dalnetro.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetro.messenger.activity.MainActivity;
import com.dalnetro.messenger.util2.ClickCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric as a device does, opens each of the four
 * screens, prints the texts it shows and writes target/screen-N.png. It checks nothing, so the
 * plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Depth-first walk that collects the text of every TextView. TextView is not a ViewGroup, so
     * nothing below a TextView is visited.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Sets up three messengers, two inbox messages, the SMS grant and recorded clicks (Viber
        // 2, WhatsApp 1), all before the service's scan reads them.
        Device.install("com.whatsapp", "WhatsApp");
        Device.install("org.telegram.messenger", "Telegram");
        Device.install("com.viber.voip", "Viber");
        Device.inbox(new String[]{"+15550101", "Lunch at noon?", "1000"}, new String[]{"+15550102", "Running late", "2000"});
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_SMS);
        ClickCounter.recordClick(Device.app(), "com.viber.voip");
        ClickCounter.recordClick(Device.app(), "com.viber.voip");
        ClickCounter.recordClick(Device.app(), "com.whatsapp");
        Device.startAppService();

        // setup() runs create, start and resume, so the chat screen is already committed before
        // the first tap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] screens = {R.id.chats, R.id.sms, R.id.sites, R.id.statistics};
        for (int n = 0; n < screens.length; n++) {
            // The cast expects each of the four buttons to be a TextView or a subclass of it, and
            // its text names the screen in the output.
            TextView button = (TextView) activity.findViewById(screens[n]);
            button.performClick();
            // Idles one second of main-looper time so the fragment commit and any posted loading
            // have run before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<String> texts = new ArrayList<>();
            texts(activity.findViewById(R.id.container), texts);
            System.out.println("screen " + button.getText() + ": " + texts);

            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the window has not been laid out and its width or height is
            // 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so target must already exist. Files
            // are numbered from 1: screen-1.png is the chat screen.
            try (OutputStream out = new FileOutputStream("target/screen-" + (n + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
