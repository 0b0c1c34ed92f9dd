package com.cyrorel.forecast.windmap.free.ForecastModel;

/**
 * OpenWeatherMap's five-day forecast response (data/2.5/forecast), as Gson reads it.
 */
public class ForecastWeather {
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }
}
