package com.mellario.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mellario.pay.sdk.SkyPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of PayStatusClickListener on a fully set-up activity. With status 2, a click
 * shows a toast and opens the system Settings in a new task, and the activity stays open. With
 * status 0 or 1, the click finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStatusClickListenerTest {
    private SkyPayActivity activity;
    private PayStatusClickListener listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SkyPayActivity.class).setup().get();
        listener = new PayStatusClickListener(activity, null);
    }

    /**
     * Sets the status through setmPayStatus and clicks. It then idles the main looper so the toast
     * and the activity start that the click posts have run before the asserts check them.
     */
    private void clickWithStatus(int status) {
        SkyPayActivity.d(activity).setmPayStatus(status);
        listener.onClick(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startingShowsTheHintAndOpensTheSettings() {
        clickWithStatus(2);
        // The expected text of the hint toast.
        assertEquals("\u6b63\u5728\u542f\u52a8\uff0c\u8bf7\u7a0d\u5019\u2026", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.Settings", intent.getComponent().getClassName());
        // Masks out the other flags, so the check only asks whether NEW_TASK is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyOtherStatusTakesTheSdkStep() {
        clickWithStatus(1);
        assertTrue(activity.isFinishing());
        // A fresh activity is needed because the first one is already finishing, and the same
        // check would pass regardless of what the second click does.
        setUp();
        clickWithStatus(0);
        assertTrue(activity.isFinishing());
    }
}
