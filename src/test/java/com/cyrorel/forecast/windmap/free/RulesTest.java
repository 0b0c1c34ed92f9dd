/*
 * Checks the rules under the screens against fixed numbers: temperature converted from Kelvin,
 * pressure from hPa and wind from m/s into each stored unit, the icon chosen from a weather id and
 * the hour, and the forecast's date text. Units are read from the same "weatherPreferences" file
 * the app uses and are written through with().
 */
package com.cyrorel.forecast.windmap.free;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrorel.forecast.windmap.free.model.GetWeather;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the screens: unit conversion, the weather icon and the forecast's date.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE);
    private final WeatherUnitConvertor convertor = new WeatherUnitConvertor(context);

    @Before
    public void setUp() {
        // Fixing the time zone and locale makes the date text the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    /**
     * Writes into the one preferences object and returns it, so a unit stays stored for the later
     * lines of the same test.
     */
    private SharedPreferences with(String key, String unit) {
        preferences.edit().putString(key, unit).commit();
        return preferences;
    }

    @Test
    public void temperatureFromKelvin() {
        // 293.15 K minus 273.15 is 20 °C; in °F that is 20 × 9/5 + 32 = 68; with K stored, the
        // value passes through unchanged.
        assertEquals(20.0f, convertor.convertTemperature(293.15f, preferences), 0);
        assertEquals(68.0f, convertor.convertTemperature(293.15f, with("temperatureUnit", "\u00b0F")), 0);
        assertEquals(293.15f, convertor.convertTemperature(293.15f, with("temperatureUnit", "K")), 0);
    }

    @Test
    public void pressureFromHectopascal() {
        assertEquals(1013.0, convertor.convertPressure(1013.0, preferences), 0);
        // hPa to kPa divides by 10; mmHg multiplies 1013 by about 0.75 to give 759.81, and inHg
        // multiplies it by about 0.0295 to give 29.91.
        assertEquals(101.3, convertor.convertPressure(1013.0, with("pressureUnit", "kPa")), 1e-9);
        assertEquals(759.81, convertor.convertPressure(1013.0, with("pressureUnit", "mmHg")), 0.01);
        assertEquals(29.91, convertor.convertPressure(1013.0, with("pressureUnit", "inHg")), 0.01);
    }

    @Test
    public void windSpeedFromMetresPerSecond() {
        assertEquals(10.0, WeatherUnitConvertor.convertWindSpeed(10.0, preferences), 0);
        // 10 m/s is 36 kph (× 3.6), 22.37 mph and 19.44 kn.
        assertEquals(36.0, WeatherUnitConvertor.convertWindSpeed(10.0, with("speedUnit", "kph")), 1e-9);
        assertEquals(22.37, WeatherUnitConvertor.convertWindSpeed(10.0, with("speedUnit", "mph")), 0.01);
        assertEquals(19.44, WeatherUnitConvertor.convertWindSpeed(10.0, with("speedUnit", "kn")), 0.01);
        // The Beaufort step from 5 to 6 falls between 10.69 and 10.7 m/s; the next line still
        // reads bft, which was stored here.
        assertEquals(5.0, WeatherUnitConvertor.convertWindSpeed(10.69, with("speedUnit", "bft")), 0);
        assertEquals(6.0, WeatherUnitConvertor.convertWindSpeed(10.7, preferences), 0);
    }

    /**
     * Sunrise at 06:00 and sunset at 18:00.
     */
    private int icon(int id, int hourOfDay) {
        // Builds a reply with one weather id, sunrise at 21600 s and sunset at 64800 s, which is
        // 06:00 and 18:00 with timezone 0.
        GetWeather weather = new Gson().fromJson("{\"weather\":[{\"id\":" + id + "}],"
                + "\"sys\":{\"sunrise\":21600,\"sunset\":64800},\"timezone\":0}", GetWeather.class);
        return new SetWeatherIconDrawable(context).setCurrentWeatherIcon(weather, hourOfDay);
    }

    @Test
    public void weatherIconByGroupAndTimeOfDay() {
        // Ids are grouped by hundreds: 2xx is thunder, 3xx drizzle, 5xx rain, 6xx snow, 7xx fog,
        // 800 clear and 80x clouds, while 900 gets 0, meaning no drawable. Hour 18 still counts as
        // day; hour 19 counts as night.
        assertEquals(R.drawable.ic_weather_thunder, icon(211, 12));
        assertEquals(R.drawable.ic_weather_drizzle, icon(301, 12));
        assertEquals(R.drawable.ic_weather_rainy, icon(501, 12));
        assertEquals(R.drawable.ic_weather_snowy, icon(601, 12));
        assertEquals(R.drawable.ic_weather_foggy, icon(741, 12));
        assertEquals(R.drawable.ic_weather_sunny, icon(800, 18));
        assertEquals(R.drawable.ic_weather_clear_night, icon(800, 19));
        assertEquals(R.drawable.ic_weather_cloudy, icon(803, 12));
        assertEquals(0, icon(900, 12));
    }

    @Test
    public void forecastDateFromUnixSeconds() {
        assertEquals("Sun 09/13/2020 - 12:26 PM", WeatherForecastAdapter.convertToDate(1600000000L));
    }
}
