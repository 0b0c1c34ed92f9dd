/*
 * Opens a rain radar web page in a WebView centred on the coordinates passed in the launching
 * intent. onCreate reads lat and lon through getIntents, builds the page URL and loads it with a
 * WindyWebViewClient subclass. That client keeps every link inside the WebView, shows the progress
 * bar while a page loads and shows a toast when loading fails. The back key steps back through the
 * WebView's history before it reaches the activity.
 */
package com.cyrorel.forecast.windmap.free;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class RadarWindViewMap extends AppCompatActivity {
    private WebView webView;
    public String lon;
    public String lat;
    String url;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_wind_view_map);

        getSupportActionBar().hide();


        progressBar = findViewById(R.id.progressBar);
        getIntents();
        Log.d("TEAG", "getIntents:lon "+lon);
        Log.d("TEAG", "getIntents:lat "+lat);
        // For example, lat "52.5" and lon "13.4" give ...?loc=52.5,13.4,6. If the intent had no
        // extras, both are null and the URL holds the text null.
        url = "https://www.rainviewer.com/map.html?loc=" +lat+","+ lon + ",6";
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WindyWebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(RadarWindViewMap.this, RadarWindViewMap.this.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when there is no cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
        // This returns true only after going back in the WebView's history, so when there is no
        // history the back key falls through to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                webView = (WebView) view;

                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

                    webView.goBack();

                    return true;

                }
                return false;
            }

        });
    }


    /**
     * When the intent carries no extras, lon and lat keep their current values, which are null on
     * first use, and a single missing key also yields null.
     */
    public void getIntents() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            lon = intent.getStringExtra("lon");
            lat = intent.getStringExtra("lat");
        }

    }

    public class WindyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every URL in the same view and returning true keeps all navigation inside
            // this WebView instead of handing links to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The null check and catch make a failure to hide the bar go to the error log instead
            // of being thrown from the callback.
            if (progressBar != null)
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (RuntimeException e) {
                    Log.e("progressDialog", String.valueOf(e));
                }
        }
    }
}
