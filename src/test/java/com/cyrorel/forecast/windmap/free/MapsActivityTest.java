/*
 * Checks the overlay map screen: the asset page it loads from the coordinate extras, and the
 * JavaScript each layer tab runs along with its info and icon changes. It also checks the info
 * dialog and the calls the page makes back through its JavaScript interface to record the map's
 * centre and zoom.
 */
package com.cyrorel.forecast.windmap.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    private MapsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("lat", "51.5").putExtra("lon", "-0.1");
        return Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
    }

    private static int image(MapsActivity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icon swaps can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsTheOverlayPageAndSwitchesLayersByTab() {
        MapsActivity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        // The URL carries the extras as they were given, the APPID and a starting zoom of 4.
        assertEquals("file:///android_asset/overlaymap.html?lat=51.5&lon=-0.1&appid=YOUR_API_KEY&zoom=4",
                shadowOf(webView).getLastLoadedUrl());
        // The temperature layer is the one added on start.
        assertEquals("addLay(tempLayer);", shadowOf(webView).getLastEvaluatedJavascript());

        // Each tab runs addLay with its own layer and shows only its own info view. It also
        // switches its icon to the clicked one while the previous tab's icon goes back to
        // unclicked.
        activity.findViewById(R.id.rainLay).performClick();
        assertEquals("addLay(rainLayer);", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rainInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tempInfo).getVisibility());
        assertEquals(R.drawable.ic_rain_clicked, image(activity, R.id.rainIv));
        assertEquals(R.drawable.ic_unclicked_temperature, image(activity, R.id.tempIv));

        activity.findViewById(R.id.windLay).performClick();
        assertEquals("addLay(windLayer);", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.windInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rainInfo).getVisibility());
        assertEquals(R.drawable.ic_wind_clicked, image(activity, R.id.windIv));
        assertEquals(R.drawable.ic_unclicked_rain, image(activity, R.id.rainIv));

        activity.findViewById(R.id.windInfo).performClick();
        // The wind info view opens a dialog, and exactly one view in it shows the wind_info
        // string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> texts = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(texts, activity.getString(R.string.wind_info), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
    }

    @Test
    public void thePageHandsBackCentreAndZoom() throws Exception {
        MapsActivity activity = open();
        // The object the activity registered under "MapInterface" is reached by reflection because
        // its class is not named here.
        Object mapInterface = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("MapInterface");
        Method transferLatLon = mapInterface.getClass().getMethod("transferLatLon", double.class, double.class);
        Method transferZoom = mapInterface.getClass().getMethod("transferZoom", int.class);
        // setAccessible lets invoke call a public method even when its declaring class is not
        // public.
        transferLatLon.setAccessible(true);
        transferZoom.setAccessible(true);
        transferLatLon.invoke(mapInterface, 48.85, 2.35);
        transferZoom.invoke(mapInterface, 7);

        // The centre is kept in static fields of DataMapConstants, and the zoom in the activity's
        // private dataMapConstants instance, which is read by reflection.
        assertEquals(48.85, MapsActivity.DataMapConstants.mapLat, 0);
        assertEquals(2.35, MapsActivity.DataMapConstants.mapLon, 0);
        Field constants = MapsActivity.class.getDeclaredField("dataMapConstants");
        constants.setAccessible(true);
        assertEquals(7, ((MapsActivity.DataMapConstants) constants.get(activity)).mapZoom);
    }
}
