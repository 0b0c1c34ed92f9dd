package com.cyrorel.forecast.windmap.free.ForecastModel;

/**
 * One entry of the "list" array of OpenWeatherMap's five-day forecast, three hours apart.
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
}
