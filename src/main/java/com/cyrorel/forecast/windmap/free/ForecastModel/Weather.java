package com.cyrorel.forecast.windmap.free.ForecastModel;

/**
 * One element of the "weather" array of a forecast entry.
 */
public class Weather {
    private Integer id;
    private String description;
    private String icon;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Icon code such as "01d", a key of WeatherForecastAdapter's icon map.
     */
    public String getIcon() {
        return icon;
    }
}
