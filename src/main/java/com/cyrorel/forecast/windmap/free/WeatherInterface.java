package com.cyrorel.forecast.windmap.free;

import com.cyrorel.forecast.windmap.free.ForecastModel.ForecastWeather;
import com.cyrorel.forecast.windmap.free.UvIndexModel.GetUvIndex;
import com.cyrorel.forecast.windmap.free.model.GetWeather;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherInterface {

    /**
     * Retrofit requires the base URL to end in "/", and the relative paths below are resolved
     * against it. The system property weather.api.url points the app at another server; a phone
     * has none and keeps the real service.
     */
    String BASE_URL = System.getProperty("weather.api.url", "https://api.openweathermap.org/");

    /**
     * Interface fields are static and final, so this one Retrofit instance is built once and
     * shared by every caller.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    @GET("data/2.5/weather?")
    Call<GetWeather> getCurrentWeatherData(@Query("lon") String lon,
                                           @Query("lat")String lat,
                                           @Query("APPID") String app_id);

    /**
     * The forecast is looked up by city id rather than by coordinates.
     */
    @GET("data/2.5/forecast?")
    Call<ForecastWeather> getForecastWeatherData(@Query("id") String id,
                                                 @Query("APPID") String app_id);

    @GET("data/2.5/uvi?")
    Call<GetUvIndex> getUvIndexData(@Query("lon") String lon,
                                           @Query("lat")String lat,
                                           @Query("APPID") String app_id);
}
