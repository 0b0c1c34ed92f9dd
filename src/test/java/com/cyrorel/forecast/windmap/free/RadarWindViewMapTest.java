/*
 * Checks that the radar screen loads its page at the extras' coordinates with zoom 6. It also
 * checks that the key listener steps back through the WebView's history before letting the back
 * key through.
 */
package com.cyrorel.forecast.windmap.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RadarWindViewMapTest {

    @Test
    public void loadsTheRadarForTheLocationAndBackStepsThroughItsHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadarWindViewMap.class)
                .putExtra("lat", "51.5").putExtra("lon", "-0.1");
        RadarWindViewMap activity = Robolectric.buildActivity(RadarWindViewMap.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://www.rainviewer.com/map.html?loc=51.5,-0.1,6", shadowOf(webView).getLastLoadedUrl());

        // The WebView hands key events to its engine, which Robolectric lacks: the listener is called as View does.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // With history present, back is consumed and goBack runs once.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Without history the listener returns false so the activity handles back, and goBack is
        // not called again.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
