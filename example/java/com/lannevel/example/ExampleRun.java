package com.lannevel.example;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts ExampleActivity under Robolectric, as a phone would, and lets time pass until the reward
 * video closed. The SDK's own log lines (tags UAD_*) show the waterfall falling through.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int second = 0; second < 60 && !activity.done; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog offer = ShadowDialog.getLatestDialog();
            if (offer != null && offer.isShowing()) {
                ExampleActivity.print("the user declines the watch-again offer");
                offer.dismiss();
            }
            Thread.sleep(20);
        }
        assertTrue(activity.done);
    }
}
