/*
 * Maps the first condition code of a weather response to a drawable resource id. The code is
 * grouped by its hundreds digit, and only the clear-sky code 800 needs more work. For that code
 * the method compares the caller's hour with sunrise and sunset hours that getHourFromTimeStamp
 * derives from the response's timestamps and timezone offset.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.util.Log;

import com.cyrorel.forecast.windmap.free.model.GetWeather;
import com.cyrorel.forecast.windmap.free.model.Weather;

import java.util.Calendar;
import java.util.List;

public class SetWeatherIconDrawable {

    private Context context;

    public SetWeatherIconDrawable(Context context) {
        this.context = context;
    }


    /**
     * This throws if the weather list is empty. For example, 211 gives 2 and so thunder, 501 gives
     * rainy, 803 gives cloudy, and 800 gives sunny or clear night. Codes such as 100 or 900 fall
     * to the default and return 0, which callers must treat as no icon.
     */
    public int setCurrentWeatherIcon(GetWeather weather, int hoursOfDay) {

        int actualId;

        List<Weather> weatherList = weather.getWeather();
        int id = weatherList.get(0).getId();

        actualId = id / 100;

        if (actualId == 8) {
            if (id == 800) {
                int sunriseHours = getHourFromTimeStamp(weather.getSys().getSunrise(), weather.getTimezone());
                int sunsetHours = getHourFromTimeStamp(weather.getSys().getSunset(), weather.getTimezone());

                Log.d("WeatherInformation", "sunriseHours: " + sunriseHours);
                Log.d("WeatherInformation", "sunsetHours: " + sunsetHours);
                Log.d("WeatherInformation", "sunriseHoursT: " + weather.getSys().getSunrise());
                Log.d("WeatherInformation", "sunsetHoursT: " + weather.getSys().getSunset());
                Log.d("WeatherInformation", "hoursOfDay: " + hoursOfDay);

                // Both boundary hours count as day, so with sunrise 6 and sunset 18, hours 6 to 18
                // are day while 5 and 19 are night.
                boolean isDay = (hoursOfDay < sunriseHours || hoursOfDay > sunsetHours) ? false : true;
                Log.d("WeatherInformation", "isDay: " + isDay);
                if (isDay)
                    id = R.drawable.ic_weather_sunny;
                else
                    id = R.drawable.ic_weather_clear_night; // clear sky(night)

            } else
                id = R.drawable.ic_weather_cloudy; // cloudy sky
        } else {
            switch (actualId) {
                case 2:
                    id = R.drawable.ic_weather_thunder; // thunder storm
                    break;
                case 3:
                    id = R.drawable.ic_weather_drizzle; // drizzle
                    break;
                case 5:
                    id = R.drawable.ic_weather_rainy; // rainy
                    break;
                case 6:
                    id = R.drawable.ic_weather_snowy; // snowy
                    break;
                case 7:
                    id = R.drawable.ic_weather_foggy; // foggy
                    break;
                default:
                    id = 0; // no matching icon
                    break;
            }
        }
        return id;


    }


    /**
     * Seconds are turned into milliseconds, offSet is added as given, and the hour is read in the
     * device's default time zone. For example, timeStmap 3600 and offSet 0 give 3,600,000 ms,
     * which is hour 1 on a device set to UTC.
     */
    public int getHourFromTimeStamp(long timeStmap, int offSet) {
        Calendar calendar = Calendar.getInstance();
        final long unixTimeStamp = ((timeStmap * 1000) + offSet);
        calendar.setTimeInMillis(unixTimeStamp);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        return hours;
    }


}
