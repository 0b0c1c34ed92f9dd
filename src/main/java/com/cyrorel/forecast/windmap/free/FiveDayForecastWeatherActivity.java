/*
 * Shows a multi-day forecast list for a city whose id comes from the launching intent. onCreate
 * reads the id and checks connectivity, then either queues a Retrofit request or reveals warning
 * views with a toast. When a successful response with a body arrives, it is stored in a field and
 * bound to a RecyclerView through WeatherForecastAdapter; a failed request only shows a toast.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrorel.forecast.windmap.free.ForecastModel.ForecastWeather;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiveDayForecastWeatherActivity extends AppCompatActivity {
    String cityId;
    ForecastWeather forecastWeather;
    TextView warning_text;
    ImageView warning_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_day_forecast_weather);
        getSupportActionBar().hide();
        warning_icon=findViewById(R.id.warning_icon);
        warning_text=findViewById(R.id.warning_text);
        // The id stays null when the intent carries no extras, and is still passed on to the
        // request in that case.
        cityId=getIntents();
        if(isNetworkAvailable()) {
            getForecastWeather(cityId);
        }
        else {
            // These warnings appear only when there is no connection at creation, and no request
            // is attempted then.
            warning_text.setVisibility(View.VISIBLE);
            warning_icon.setVisibility(View.VISIBLE);
            Toast.makeText(FiveDayForecastWeatherActivity.this,""+getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
        }


    }

    public String getIntents(){
        Intent intent = getIntent();
        // The extras are checked first so the field is set only when the intent carries a bundle.
        if (null != intent.getExtras()) {
            cityId = intent.getStringExtra("cityId");
        }
        return cityId;
    }

    private ForecastWeather getForecastWeather(String city) {
        WeatherInterface service = WeatherInterface.retrofit.create(WeatherInterface.class);
        Call<ForecastWeather> call = service.getForecastWeatherData(city, MainActivity.AppId);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<ForecastWeather>() {

            @Override
            public void onResponse(@NonNull Call<ForecastWeather> call, @NonNull Response<ForecastWeather> response) {
                // A non-2xx status or an empty body leaves the list unbound and shows no message.
                if (response.isSuccessful() && response.body() != null)
                {
                    forecastWeather = response.body();
                    RecyclerView mRecyclerView = findViewById(R.id.forecastRecyclerView);
                    mRecyclerView.setAdapter(new WeatherForecastAdapter(FiveDayForecastWeatherActivity.this, forecastWeather));
                    // The adapter and layout manager are created anew for each response, replacing
                    // any earlier binding.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(FiveDayForecastWeatherActivity.this));



                }
            }

            @Override
            public void onFailure(@NonNull Call<ForecastWeather> call, @NonNull Throwable t) {
                // Any transport or parsing failure shows the same no-internet message.
                Toast.makeText(FiveDayForecastWeatherActivity.this,""+getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
            }

        });
        return forecastWeather;

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(MainActivity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
