/*
 * Shows a weather overlay map in a WebView and lets the user switch between temperature, rain and
 * wind layers. onCreate reads lat and lon from the launching intent into the static fields of
 * DataMapConstants, then loads a local asset page whose URL carries those coordinates plus the key
 * and zoom. Each tab's click handler swaps the tab icons and calls changeMapOnClick, which runs
 * JavaScript in the page to remove the other two layers and add the chosen one, then shows only
 * that layer's info icon. The page can report map position and zoom back through the MapInterface
 * bridge, which writes them into the same DataMapConstants state.
 */
package com.cyrorel.forecast.windmap.free;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

public class MapsActivity extends FragmentActivity {

    /**
     * The three tab icons swap between clicked and unclicked drawables, while checkVisibility
     * shows the three info icons one at a time.
     */
    ImageView tempIv, rainIv, windIv,rainInfoIcon,windInfoIcon,tempInfoIcon;
    LinearLayout tempLay, rainLay, windLay;
    String lat = null;
    String lon = null;
    private WebView webView;
    /**
     * mapLat and mapLon are static, so reads through this instance see the class-wide values set
     * in onCreate, while apiKey, mapZoom and tabPosition belong to the instance.
     */
    private MapsActivity.DataMapConstants dataMapConstants;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        // parseDouble throws NullPointerException if the extra is missing and
        // NumberFormatException if it is not a number, so the launching intent must carry both as
        // numeric strings such as "48.85".
        DataMapConstants.mapLat = Double.parseDouble(lat);
        DataMapConstants.mapLon = Double.parseDouble(lon);
        intializationOfViews(savedInstanceState);
    }

    private void intializationOfViews(final Bundle savedInstanceState) {
        tempIv = findViewById(R.id.tempIv);
        rainIv = findViewById(R.id.rainIv);
        windIv = findViewById(R.id.windIv);
        rainInfoIcon = findViewById(R.id.rainInfo);
        rainInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRainInfoDialog();
            }
        });
        tempLay = findViewById(R.id.tempLay);
        tempLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempIv.setImageResource(R.drawable.ic_temperature_clicked);
                windIv.setImageResource(R.drawable.ic_wind_unclicked);
                rainIv.setImageResource(R.drawable.ic_unclicked_rain);
                changeMapOnClick(0);
            }
        });
        rainLay = findViewById(R.id.rainLay);
        rainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempIv.setImageResource(R.drawable.ic_unclicked_temperature);
                windIv.setImageResource(R.drawable.ic_wind_unclicked);
                rainIv.setImageResource(R.drawable.ic_rain_clicked);
                changeMapOnClick(1);
            }
        });
        windLay = findViewById(R.id.windLay);
        windLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempIv.setImageResource(R.drawable.ic_unclicked_temperature);
                windIv.setImageResource(R.drawable.ic_wind_clicked);
                rainIv.setImageResource(R.drawable.ic_unclicked_rain);
                changeMapOnClick(2);
            }
        });
        windInfoIcon = findViewById(R.id.windInfo);
        windInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindInfoDialog();
            }
        });
        tempInfoIcon = findViewById(R.id.tempInfo);
        tempInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTempInfoDialog();
            }
        });
        // This is built with new rather than through a ViewModelProvider, so each new activity
        // instance starts again at mapZoom 4.
        dataMapConstants = new MapsActivity.DataMapConstants();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The coordinates and zoom go into the asset page's query string as plain concatenation
        // without encoding, giving for example ?lat=48.85&lon=2.35&appid=...&zoom=4.
        webView.loadUrl("file:///android_asset/overlaymap.html"
                + "?lat=" + dataMapConstants.mapLat
                + "&lon=" + dataMapConstants.mapLon
                + "&appid=" + dataMapConstants.apiKey
                + "&zoom=" + dataMapConstants.mapZoom
        );
        // This exposes a mapInterface object to the page's JavaScript under the global name
        // MapInterface, and the page calls its methods on a thread other than the UI thread.
        webView.addJavascriptInterface(new mapInterface(), "MapInterface");

        // This selects the temperature tab at start-up, and checkVisibility runs here whatever the
        // page's state, so the temperature info icon is the only one visible from the start.
        changeMapOnClick(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The temperature layer is re-applied after load only when the activity is
                // recreated from saved state, and the tab icons are not reset here.
                if (savedInstanceState != null) {
                    changeMapOnClick(0);
                }
            }
        });

    }


    /**
     * Layer 0 is temperature, 1 is rain and 2 is wind, and any other value does nothing. On KitKat
     * and later each step is a separate evaluateJavascript call through the page's removeLay and
     * addLay helpers, and the info icon is updated. Older versions run one javascript: URL that
     * calls map.removeLayer and map.addLayer directly and leave the info icons unchanged.
     */
    private void changeMapOnClick(int layer) {
        switch (layer) {

            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("removeLay(windLayer);", null);
                    webView.evaluateJavascript("removeLay(rainLayer);", null);
                    webView.evaluateJavascript("addLay(tempLayer);", null);

                    checkVisibility("temp");

                } else {
                    webView.loadUrl("javascript:map.removeLayer(windLayer);" + "map.removeLayer(rainLayer);" + "map.addLayer(tempLayer);");
                }
                break;

            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("removeLay(windLayer);", null);
                    webView.evaluateJavascript("removeLay(tempLayer);", null);
                    webView.evaluateJavascript("addLay(rainLayer);", null);
                    checkVisibility("rain");
                } else {
                    webView.loadUrl("javascript:map.removeLayer(windLayer);" + "map.removeLayer(tempLayer);" + "map.addLayer(rainLayer);");
                }
                break;

            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("removeLay(rainLayer);", null);
                    webView.evaluateJavascript("removeLay(tempLayer);", null);
                    webView.evaluateJavascript("addLay(windLayer);", null);
                    checkVisibility("wind");
                } else {
                    webView.loadUrl("javascript:map.removeLayer(rainLayer);" + "map.removeLayer(tempLayer);" + "map.addLayer(windLayer);");
                }
                break;
        }
    }


    /**
     * The page's JavaScript calls this bridge. transferLatLon and transferZoom overwrite the
     * shared position and zoom, and showToast only writes the message to the debug log.
     */
    private class mapInterface {

        @JavascriptInterface
        public void transferLatLon(double latTransfer, double lonTransfer) {
            dataMapConstants.mapLat = latTransfer;
            dataMapConstants.mapLon = lonTransfer;
        }

        @JavascriptInterface
        public void transferZoom(int zoomTransfer) {
            dataMapConstants.mapZoom = zoomTransfer;
        }

        @JavascriptInterface
        public void showToast(final String toast) {
            Log.d("log from javascript", "showToast: " + toast);
        }
    }


    /**
     * mapLat and mapLon are static, so every instance shares them and both the activity and the
     * bridge see the same values; mapZoom starts at 4.
     */
    public static class DataMapConstants extends ViewModel {
        String apiKey = "YOUR_API_KEY";
        static double mapLat;
        static double mapLon;
        int mapZoom = 4;
        int tabPosition = 0;
    }

    /**
     * pos must match "rain", "wind" or "temp" exactly, and that info icon becomes the only visible
     * one. Any other string leaves all three unchanged, and null throws.
     */
    public void checkVisibility(String pos){

            if(pos.equals("rain")){
                rainInfoIcon.setVisibility(View.VISIBLE);
                windInfoIcon.setVisibility(View.GONE);
                tempInfoIcon.setVisibility(View.GONE);
            }
            if(pos.equals("wind")){
                rainInfoIcon.setVisibility(View.GONE);
                windInfoIcon.setVisibility(View.VISIBLE);
                tempInfoIcon.setVisibility(View.GONE);

            }
            if(pos.equals("temp")){
                rainInfoIcon.setVisibility(View.GONE);
                windInfoIcon.setVisibility(View.GONE);
                tempInfoIcon.setVisibility(View.VISIBLE);
            }

    }
    /**
     * The three show*InfoDialog methods differ only in their layout. The window background is set
     * to transparent so only the layout's own background is drawn, and this must happen after
     * create() because the dialog has no window before then.
     */
    public void showRainInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.rain_info_dialog);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
    public void showWindInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.wind_info_dialog);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
    public void showTempInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.temp_info_dialog);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
}
