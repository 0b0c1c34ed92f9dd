/*
 * Fetches the current weather for one pair of coordinates, shows it, and launches the other
 * screens with those coordinates. onCreate takes the coordinates either from the extras of a
 * "notmain" intent or from GPS. getCurrentWeather then checks the network and enqueues a Retrofit
 * request, and its callback stores the response, city id and name in fields before calling
 * showWeather. showWeather reads the units from the "weatherPreferences" file on every call, so
 * onResume can repaint the stored response after the units change without a new request. The
 * navigation listeners read the same fields, so they pass null extras until a location or response
 * has arrived.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrorel.forecast.windmap.free.model.GetWeather;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Current weather for the device's location, or for the place that SettingsActivity found, and
 * the way to every other screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * OpenWeatherMap's APPID, sent by every screen that asks the weather service.
     */
    public static String AppId = "YOUR_API_KEY";

    /**
     * Kept as strings because they arrive as string extras; they go into the request and are
     * passed on unchanged to the map, radar and UV screens.
     */
    String lat;
    String lon;
    /**
     * Both are set only from a successful response; cityId goes to the forecast screen, and city
     * is shown and passed to the UV screen.
     */
    String cityId;
    String city;
    /**
     * Last successful response, null until one arrives; onResume checks it so the screen is never
     * painted before the first answer.
     */
    GetWeather getWeather;
    SharedPreferences sharedPref;
    LocationManager locationManager;
    TextView cityName, temperatureText, descriptionText, windText, pressureText, humidityText, sunriseText, sunsetText;
    ImageView weatherIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // The units file that SettingsActivity writes, as its test reads the chosen units back
        // from this same name.
        sharedPref = getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE);
        // Binds the views before any request can finish, since showWeather writes into them.
        initUI();

        // SettingsActivity hands over the place it found; otherwise the device's GPS location is used.
        if ("notmain".equals(getIntent().getStringExtra("key"))) {
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            getCurrentWeather();
        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A cached GPS fix avoids waiting; when there is none, a single update is requested,
            // and the null Looper delivers it on this thread's looper, the main one.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                setLocation(location);
            } else {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        setLocation(location);
                    }
                }, null);
            }
        }
    }

    /**
     * Coming back from SettingsActivity, the values shown follow the units stored there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getWeather != null) {
            showWeather();
        }
    }

    private void setLocation(Location location) {
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
        getCurrentWeather();
    }

    private void getCurrentWeather() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "" + getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        WeatherInterface service = WeatherInterface.retrofit.create(WeatherInterface.class);
        service.getCurrentWeatherData(lon, lat, AppId).enqueue(new Callback<GetWeather>() {
            @Override
            public void onResponse(@NonNull Call<GetWeather> call, @NonNull Response<GetWeather> response) {
                // An error status or empty body leaves the fields and screen as they were, with no
                // message; only onFailure shows a toast.
                if (response.isSuccessful() && response.body() != null) {
                    getWeather = response.body();
                    // String.valueOf turns a missing id into the text "null", which the forecast
                    // button would then pass on.
                    cityId = String.valueOf(getWeather.getId());
                    city = getWeather.getName();
                    showWeather();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetWeather> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this, "" + getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the response in the stored units: Celsius, m/s and hPa when none is stored.
     */
    private void showWeather() {
        // Temperature arrives in Kelvin: with no unit stored, 293.15 shows as 20.0 °C, and with °F
        // stored it shows as 68.0 °F, as RulesTest checks.
        WeatherUnitConvertor weatherUnitConvertor = new WeatherUnitConvertor(this);
        cityName.setText(city);
        temperatureText.setText(weatherUnitConvertor.convertTemperature(getWeather.getMain().getTemp(), sharedPref)
                + " " + sharedPref.getString("temperatureUnit", "\u00b0C"));
        // The first element of the weather array supplies the description; an empty array would
        // throw here.
        descriptionText.setText(getWeather.getWeather().get(0).getDescription());
        // The device's current hour is compared with the response's sunrise and sunset to choose a
        // day or night icon.
        weatherIcon.setImageResource(new SetWeatherIconDrawable(this)
                .setCurrentWeatherIcon(getWeather, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        // Wind and pressure are rounded to whole numbers after conversion: 10 m/s converted to mph
        // is 22.37, which is printed as 22.
        windText.setText(getString(R.string.windSpeed) + " "
                + Math.round(WeatherUnitConvertor.convertWindSpeed(getWeather.getWind().getSpeed(), sharedPref))
                + " " + sharedPref.getString("speedUnit", "m/s"));
        pressureText.setText(getString(R.string.pressure) + " "
                + Math.round(weatherUnitConvertor.convertPressure(getWeather.getMain().getPressure(), sharedPref))
                + " " + sharedPref.getString("pressureUnit", "hPa"));
        // Humidity has no unit setting and is shown as the raw percentage.
        humidityText.setText(getString(R.string.humidity) + " " + getWeather.getMain().getHumidity() + "%");
        sunriseText.setText(getString(R.string.sunrise) + " " + weatherUnitConvertor.convertUTCtoLocalTime(getWeather.getSys().getSunrise()));
        sunsetText.setText(getString(R.string.sunset) + " " + weatherUnitConvertor.convertUTCtoLocalTime(getWeather.getSys().getSunset()));
    }

    private void initUI() {
        cityName = findViewById(R.id.cityName);
        temperatureText = findViewById(R.id.temperatureText);
        descriptionText = findViewById(R.id.descriptionText);
        windText = findViewById(R.id.windText);
        pressureText = findViewById(R.id.pressureText);
        humidityText = findViewById(R.id.humidityText);
        sunriseText = findViewById(R.id.sunriseText);
        sunsetText = findViewById(R.id.sunsetText);
        weatherIcon = findViewById(R.id.weatherIcon);

        // The forecast is requested by city id, so this button needs a response first; before one
        // arrives, the extra is null.
        findViewById(R.id.forecastBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FiveDayForecastWeatherActivity.class);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
            }
        });
        // The UV screen gets the raw coordinate strings plus the city name from the last response.
        findViewById(R.id.uvIndexBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UvIndexActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        findViewById(R.id.radarBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLocation(RadarWindViewMap.class);
            }
        });
        findViewById(R.id.windMapBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The walkthrough is shown until it has been seen once; then the map opens directly.
                if ("true".equals(sharedPref.getString("weatherInfoCheck", null))) {
                    startWithLocation(MapsActivity.class);
                } else {
                    startWithLocation(WeatherInfoActivity.class);
                }
            }
        });
        findViewById(R.id.settingsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    /**
     * The map, radar and walkthrough screens all read the coordinates from the "lat" and "lon"
     * string extras, as their tests build them.
     */
    private void startWithLocation(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        startActivity(intent);
    }

    /**
     * With no active network the manager returns null, which counts as offline, as does a network
     * that is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
