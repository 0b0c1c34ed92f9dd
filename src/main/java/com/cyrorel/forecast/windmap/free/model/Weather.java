package com.cyrorel.forecast.windmap.free.model;

/**
 * One element of the "weather" array of OpenWeatherMap's current weather response.
 */
public class Weather {
    private Integer id;
    private String description;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
