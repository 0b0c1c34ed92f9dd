/*
 * Opens the five-day forecast screen with a city id extra and checks either the list it builds
 * from the answer or the list's absence. SettingsActivityTest reuses open and firstRow to see the
 * stored units in the rows.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiveDayForecastWeatherActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWeatherStandIn();
    }

    @Test
    public void showsFortyRowsForACityId() throws Exception {
        // With no units stored, the rows show the defaults, °C and m/s.
        View row = firstRow(open("2643743"));
        assertTrue(((TextView) row.findViewById(R.id.txt_temperature)).getText().toString().endsWith("\u00b0C"));
        assertTrue(((TextView) row.findViewById(R.id.txt_wind)).getText().toString().endsWith(" m/s"));
    }

    @Test
    public void unknownCityIdLeavesTheListEmpty() throws Exception {
        FiveDayForecastWeatherActivity activity = open("1");
        // The cast holds only while the shared Retrofit instance uses an OkHttpClient as its call
        // factory.
        OkHttpClient client = (OkHttpClient) WeatherInterface.retrofit.callFactory();
        // OkHttp hands the answer to the main looper before it counts the call as finished.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Running the posted callback makes the check below see what the answer did, not the state
        // before it.
        shadowOf(Looper.getMainLooper()).idle();
        // An answer that yields no forecast leaves the adapter unset.
        assertNull(((RecyclerView) activity.findViewById(R.id.forecastRecyclerView)).getAdapter());
    }

    static FiveDayForecastWeatherActivity open(String cityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiveDayForecastWeatherActivity.class).putExtra("cityId", cityId);
        return Robolectric.buildActivity(FiveDayForecastWeatherActivity.class, intent).setup().get();
    }

    /**
     * Waits for the forecast, lays the list out and returns its first row.
     */
    static View firstRow(FiveDayForecastWeatherActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.forecastRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Forty entries are five days of eight entries each, three hours apart.
        assertEquals(40, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no view holders, and the
        // lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
