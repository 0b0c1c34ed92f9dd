package com.cyrorel.forecast.windmap.free.ForecastModel;

import com.cyrorel.forecast.windmap.free.model.GetWeather.Main;
import com.cyrorel.forecast.windmap.free.model.GetWeather.Wind;

/**
 * One entry of the "list" array of OpenWeatherMap's five-day forecast, three hours apart. Its
 * "main" and "wind" objects have the current weather's shape.
 */
public class List {
    private Integer dt;
    private Main main;
    private Wind wind;
    private java.util.List<Weather> weather;

    /**
     * Unix time in seconds.
     */
    public Integer getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }
}
