/*
 * Drives MainActivity through Robolectric in four cases: the start from the splash with a GPS fix,
 * the place handed over by settings, a repaint after the units change, and the wind map button's
 * choice between walkthrough and map. Started activities are only recorded, not launched, so each
 * test reads the next intent with nextStarted and builds the target activity itself.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.nextStarted;
import static com.cyrorel.forecast.windmap.free.TestSupport.text;
import static com.cyrorel.forecast.windmap.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWeatherStandIn();
    }

    /**
     * The app's start: the launcher activity, with the location permissions granted and GPS at
     * Tokyo, goes on through the ad to the current weather.
     */
    @Test
    public void startShowsTheCurrentWeatherOfTheGpsLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the location manager calls in onCreate are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.6);
        location.setLongitude(139.7);
        // A last known fix makes onCreate take the direct path through setLocation instead of
        // waiting for an update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.startBtn).performClick();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the activity is built here from
        // exactly what the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // The city name arrives through the asynchronous callback, so the test polls for it.
        waitFor(() -> text(main, R.id.cityName).equals("Tokyo"));
        System.out.println("Current weather: " + text(main, R.id.cityName) + ", " + text(main, R.id.temperatureText)
                + ", " + text(main, R.id.descriptionText));
        // Expects one decimal, an optional minus sign and the default unit °C.
        assertTrue(text(main, R.id.temperatureText).matches("-?\\d+\\.\\d \u00b0C"));
    }

    @Test
    public void showsThePlaceFromSettingsInTheStoredUnits() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromSettings()).setup();
        MainActivity main = controller.get();
        waitFor(() -> text(main, R.id.cityName).equals("Sydney"));
        assertTrue(text(main, R.id.windText).endsWith(" m/s"));

        // commit writes at once, so the resume below already reads the new units.
        main.getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE).edit()
                .putString("temperatureUnit", "\u00b0F").putString("speedUnit", "mph").commit();
        // Pause and resume run onResume, which repaints the stored response in °F and mph without
        // a new request.
        controller.pause().resume();
        assertTrue(text(main, R.id.temperatureText).endsWith(" \u00b0F"));
        assertTrue(text(main, R.id.windText).endsWith(" mph"));
    }

    @Test
    public void windMapShowsTheWalkthroughUntilItWasSeen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromSettings()).setup().get();
        main.findViewById(R.id.windMapBtn).performClick();
        // No "weatherInfoCheck" value is stored yet, so the walkthrough opens first.
        assertEquals(WeatherInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE).edit().putString("weatherInfoCheck", "true").commit();
        main.findViewById(R.id.windMapBtn).performClick();
        Intent map = nextStarted(main);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("-33.9", map.getStringExtra("lat"));
        // The coordinate strings reach the map unchanged from the intent extras.
        assertEquals("151.2", map.getStringExtra("lon"));
    }

    /**
     * Imitates SettingsActivity's hand-over: the "notmain" key makes onCreate skip GPS and use
     * these coordinates.
     */
    private static Intent fromSettings() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("lat", "-33.9").putExtra("lon", "151.2").putExtra("key", "notmain");
    }
}
