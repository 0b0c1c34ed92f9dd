/*
 * Walks WeatherInfoActivity's three panels with a single next button. Each click hides the current
 * panel and shows the following one, and the second click also turns the button text to Done. The
 * third click launches MapsActivity with the received lat and lon and finishes the screen.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.nextStarted;
import static com.cyrorel.forecast.windmap.free.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherInfoActivityTest {

    @Test
    public void threeStepsShowTemperatureWindRainThenOpenTheMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherInfoActivity.class)
                .putExtra("lat", "51.5").putExtra("lon", "-0.1");
        WeatherInfoActivity activity = Robolectric.buildActivity(WeatherInfoActivity.class, intent).setup().get();
        View next = activity.findViewById(R.id.next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tempInfo).getVisibility());

        next.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tempInfo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.windInfo).getVisibility());
        // The first click already stores the string "true" under weatherInfoCheck in
        // weatherPreferences, and the null default makes a missing key fail the comparison.
        assertEquals("true", activity.getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE)
                .getString("weatherInfoCheck", null));

        next.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.windInfo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rainInfo).getVisibility());
        assertEquals("Done", text(activity, R.id.next));

        next.performClick();
        // nextStarted idles the main looper before popping, so an intent started from a posted
        // task is also seen.
        Intent map = nextStarted(activity);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates pass through as the same strings they arrived as, "51.5" and "-0.1".
        assertEquals("51.5", map.getStringExtra("lat"));
        assertEquals("-0.1", map.getStringExtra("lon"));
        assertTrue(activity.isFinishing());
    }
}
