/*
 * Starts the local weather server, opens UvIndexActivity with Singapore's coordinates and name as
 * string extras, then checks that the band label agrees with the shown index.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.text;
import static com.cyrorel.forecast.windmap.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UvIndexActivityTest {

    @Test
    public void showsValueBandAndCityForCoordinates() throws Exception {
        TestSupport.startWeatherStandIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UvIndexActivity.class)
                .putExtra("lat", "1.3").putExtra("lon", "103.8").putExtra("city", "Singapore");
        UvIndexActivity activity = Robolectric.buildActivity(UvIndexActivity.class, intent).setup().get();

        // The answer is handled on the main looper, so the city label changing is the sign that
        // the response has been shown.
        waitFor(() -> text(activity, R.id.locationCity).equals("Singapore"));
        // Near the equator the sun stands high all year: the index lies between 9 and 12.
        double value = Double.parseDouble(text(activity, R.id.uvIndexID));
        // For example, an index of 11.2 expects Extreme and an index of 10.5 expects Very High.
        assertEquals(value > 10.9 ? "Extreme" : "Very High", text(activity, R.id.densityID));
    }
}
