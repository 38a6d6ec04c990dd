/*
 * Tests feedbackActivity on Robolectric. The page loads the URL from its FEEDBACK_URL extra. Its
 * WebViewClient shows the white background of the shared CommonActivity when a page starts, sends
 * tel: links to the dialer and loads other links in the same WebView. The back button and the back
 * key both finish the activity and hide that background. A CommonActivity is set up first because
 * the tests read its white background through its static instance.
 */
package com.uc108.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private feedbackActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // Built only so that CommonActivity.s_Instance, which whiteBg() reads, refers to a set-up
        // activity.
        Robolectric.buildActivity(CommonActivity.class).setup();
        activity = Robolectric.buildActivity(feedbackActivity.class,
                new Intent().putExtra("FEEDBACK_URL", "http://127.0.0.1/feedback")).setup().get();
        webView = (WebView) activity.findViewById(R.id.feedback_webView1);
    }

    private View whiteBg() {
        return CommonActivity.s_Instance.whiteBgView;
    }

    @Test
    public void loadsTheGivenPageAndItsLinks() {
        // The first URL the WebView loads is the one from the extra.
        assertEquals("http://127.0.0.1/feedback", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A page start is simulated here, and the white background must turn visible.
        client.onPageStarted(webView, "http://127.0.0.1/feedback", null);
        assertEquals(View.VISIBLE, whiteBg().getVisibility());
        // Returning true means the WebView does not load the link itself; the activity starts a
        // dial intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // The return value is not checked; what matters is that the WebView itself loads the new
        // page.
        client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/next");
        assertEquals("https://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theBackControlClosesThePage() {
        // Made visible first, so that GONE afterwards proves the close path hid it.
        whiteBg().setVisibility(View.VISIBLE);
        activity.findViewById(R.id.feedback_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, whiteBg().getVisibility());
    }

    @Test
    public void theBackKeyClosesThePage() {
        whiteBg().setVisibility(View.VISIBLE);
        // Robolectric's WebView hands no key to its listener: call it as View.dispatchKeyEvent does.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        // The listener must consume the back key by returning true, and also finish the page.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, whiteBg().getVisibility());
    }
}
