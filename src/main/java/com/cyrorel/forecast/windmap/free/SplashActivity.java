/*
 * Gates entry on location permission, a network connection and GPS, then shows a full-screen ad
 * before moving to MainActivity. onCreate asks for fine and coarse location, and only when both
 * are granted are the start button and privacy link wired. Tapping start checks connectivity, then
 * the GPS provider; only with both available does it run CallingAds, which shows a blocking
 * spinner while an interstitial loads. Each ad outcome the listener handles ends in gotoNext: the
 * ad is closed after showing, fails to load, or is not ready. gotoNext opens MainActivity and
 * finishes the splash.
 */
package com.cyrorel.forecast.windmap.free;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    LocationManager locationManager;
    Button startBtn;
    TextView privacyText;
    /**
     * CallingAds creates a fresh instance on each call, and loadInterstitial and showInterstitial
     * use whichever is current.
     */
    InterstitialAd interstitialAd;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // Initialized here, before any ad request that CallingAds makes later.
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));


        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Both permissions must be granted. If either is denied, finishAffinity closes
                // this activity and those below it with the same affinity, so the app exits.
                if (report.areAllPermissionsGranted()) {
                    initUI();
                } else {
                    finishAffinity();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any explanation.
                token.continuePermissionRequest();
            }
        }).check();


    }


    /**
     * Shows a non-cancelable spinner, attaches the listener, then starts the load. The listener is
     * set before loadAd so that no callback is missed.
     */
    public void CallingAds() {
        Log.e("Ads", "CallingAds ");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.loading_interstial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ads", "onAdLoaded");

                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Ads", "onAdFailedToLoad");

                // The finishing check avoids dismissing a dialog whose window is going away with
                // the activity.
                if (!SplashActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                gotoNext();
            }

            @Override
            public void onAdClosed() {
                // Reached after the user closes an ad that was shown.
                gotoNext();
            }
        });

        loadInterstitial();


    }

    private void loadInterstitial() {
        Log.e("Ads", "loadInterstitial");

        // Skips a second request while one is pending or an ad is already waiting.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {
        Log.e("Ads", "showInterstitial");

        // Dismisses the spinner first, because the ad or MainActivity takes over the screen next.
        if (!this.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // Show the ad if it's ready, otherwise go straight to the main screen.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            gotoNext();
        }
    }

    private void gotoNext() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // finish() removes the splash, so Back from MainActivity does not return here.
        finish();
    }


    private void initUI() {

        startBtn = findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, shows a toast. Otherwise the GPS state decides between the
                // settings prompt and the ad flow.
                if (isNetworkAvailable()) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        buildAlertMessageNoGps();

                    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        CallingAds();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "" + getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }

            }
        });

        privacyText = findViewById(R.id.text_privacy);
        SpannableString content = new SpannableString(getString(R.string.privacy));
        // Underlines the whole text, from index 0 to its length, so it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyText.setText(content);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page only when some app can handle web links; otherwise the tap does
                // nothing.
                if (isBrowserInstalled()) {
                    Uri uri = Uri.parse("https://weatherapp.example/privacy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Resolves a plain https VIEW intent against the package manager. A null result means no app
     * can open web pages.
     */
    public Boolean isBrowserInstalled() {
        Uri webpage = Uri.parse("https://google.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so only Yes (open location settings) or No closes it.
     * Neither path starts the ad flow, so the user must tap start again.
     */
    protected void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + getString(R.string.turn_on_gps_location))
                .setCancelable(false)
                .setPositiveButton("" + getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("" + getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
