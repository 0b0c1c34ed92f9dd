package com.cyrorel.forecast.windmap.free.UvIndexModel;

/**
 * OpenWeatherMap's UV index response (data/2.5/uvi), as Gson reads it.
 */
public class GetUvIndex {
    private Double value;

    public Double getValue() {
        return value;
    }
}
