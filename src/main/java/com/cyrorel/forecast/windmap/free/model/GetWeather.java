/*
 * Holds the parts of a current-weather reply that the screens read; Gson fills the private fields
 * by name, so each field name must match its JSON key.
 */
package com.cyrorel.forecast.windmap.free.model;

import java.util.List;

/**
 * OpenWeatherMap's current weather response (data/2.5/weather), as Gson reads it.
 */
public class GetWeather {
    /**
     * Boxed fields stay null when their key is missing from the reply, while temp is a primitive
     * float and reads as 0 instead.
     */
    private Integer id;
    private String name;
    private Integer timezone;
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private Sys sys;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Shift from UTC in seconds.
     */
    public Integer getTimezone() {
        return timezone;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    /**
     * Main and Wind are also the shapes of each five-day forecast entry, which reuses these nested
     * classes.
     */
    public static class Main {
        private float temp;
        private Double pressure;
        private Integer humidity;

        /**
         * In Kelvin.
         */
        public float getTemp() {
            return temp;
        }

        public Double getPressure() {
            return pressure;
        }

        public Integer getHumidity() {
            return humidity;
        }
    }

    public static class Wind {
        private Double speed;

        /**
         * In m/s.
         */
        public Double getSpeed() {
            return speed;
        }
    }

    /**
     * RulesTest's icon cases put sunrise at 21600 and sunset at 64800, that is 06:00 and 18:00
     * UTC.
     */
    public static class Sys {
        private Integer sunrise;
        private Integer sunset;

        /**
         * Unix time in seconds, as is getSunset.
         */
        public Integer getSunrise() {
            return sunrise;
        }

        public Integer getSunset() {
            return sunset;
        }
    }
}
