/*
 * Robolectric tests of SplashActivity's start button, permission request and privacy link. Each
 * test builds the activity, acts on a view or on a shadowed system service, then reads what was
 * launched through nextStarted. nextStarted idles the main looper and pops the next started
 * intent, so null means nothing was launched. The GPS and network tests set the shadowed
 * LocationManager or ConnectivityManager before the activity is built. The permission test answers
 * the request through a DexterActivity built from the splash's first started intent.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions are granted before setup because, without them, the splash's first started
     * intent is the permission request, as refusedPermissionsCloseTheScreen shows; nextStarted
     * would then return that intent instead of the one a test expects.
     */
    private SplashActivity grantedSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void gpsOffAsksToTurnItOnAndYesOpensLocationSettings() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity splash = grantedSplash();
        splash.findViewById(R.id.startBtn).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(splash).getAction());
    }

    @Test
    public void noNetworkShowsTheToast() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        SplashActivity splash = grantedSplash();
        splash.findViewById(R.id.startBtn).performClick();
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(splash));
    }

    @Test
    public void refusedPermissionsCloseTheScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without granted permissions, the intent popped here launches DexterActivity, and
        // building that activity from it gives a permission request the test can answer.
        Intent request = nextStarted(splash);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] permissions = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Both results are denials, given under the same request code and permission array that
        // Dexter asked with.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets the denial reach the splash before isFinishing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyTextOpensThePrivacyPageWhenABrowserCanOpenIt() {
        SplashActivity splash = grantedSplash();
        splash.findViewById(R.id.text_privacy).performClick();
        // No activity resolves a VIEW intent yet, so the first click launches nothing.
        assertNull(nextStarted(splash));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Once any activity resolves a VIEW intent, the click launches one, and its data is the
        // privacy page rather than the address registered here.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com")), browser);
        splash.findViewById(R.id.text_privacy).performClick();
        assertEquals(Uri.parse("https://weatherapp.example/privacy"), nextStarted(splash).getData());
    }
}
