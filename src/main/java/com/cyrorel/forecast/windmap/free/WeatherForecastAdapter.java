/*
 * Renders one RecyclerView row per forecast entry, showing time, description, humidity,
 * temperature, wind, pressure and a weather icon drawn as a font character. Values are read from
 * the ForecastWeather list by position. Temperature, wind and pressure pass through
 * WeatherUnitConvertor when a matching unit is stored in the weatherPreferences file, and fall
 * back to Celsius, m/s and hPa when none is stored. onCreateViewHolder sets up the converter and
 * preferences that onBindViewHolder reads, which works because RecyclerView creates a holder
 * before it binds one.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrorel.forecast.windmap.free.ForecastModel.ForecastWeather;
import com.cyrorel.forecast.windmap.free.ForecastModel.List;
import com.cyrorel.forecast.windmap.free.ForecastModel.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.WeatherForecastViewHolder>{

    Context context;
    ForecastWeather forecastWeather;
    private SetWeatherIconDrawable formattingDrawableDashboard;
     SharedPreferences sharedPref;
    WeatherUnitConvertor weatherUnitConvertor;

    /**
     * Maps each icon code of an entry's first weather item to a character code in
     * fonts/weather.ttf. 03d and 03n map to the same character, as do 04d and 04n.
     */
    HashMap<String, Integer> iconsHashmap = new HashMap<String, Integer>();
    /**
     * The model is kept by reference, so the row count and content follow whatever list it holds
     * when RecyclerView asks.
     */
    public WeatherForecastAdapter(Context c, ForecastWeather model) {
        iconsHashmap.put("01d", 0xf00d);
        iconsHashmap.put("02d", 0xf002);
        iconsHashmap.put("03d", 0xf041);
        iconsHashmap.put("04d", 0xf013);
        iconsHashmap.put("09d", 0xf006);
        iconsHashmap.put("10d", 0xf008);
        iconsHashmap.put("11d", 0xf005);
        iconsHashmap.put("13d", 0xf00a);
        iconsHashmap.put("50d", 0xf003);
        iconsHashmap.put("01n", 0xf02e);
        iconsHashmap.put("02n", 0xf086);
        iconsHashmap.put("03n", 0xf041);
        iconsHashmap.put("04n", 0xf013);
        iconsHashmap.put("09n", 0xf029);
        iconsHashmap.put("10n", 0xf028);
        iconsHashmap.put("11n", 0xf025);
        iconsHashmap.put("13n", 0xf02a);
        iconsHashmap.put("50n", 0xf04a);
        this.forecastWeather = model;
        context = c;
    }


    @NonNull
    @Override
    public WeatherForecastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing attachToRoot false lets RecyclerView add the row itself, while the parent is
        // still given so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.fivedaysweather_forecast,parent,false);
        // These helpers are rebuilt for every new holder and shared by all bindings;
        // onBindViewHolder depends on them having been set here first.
        formattingDrawableDashboard = new SetWeatherIconDrawable(context);
        weatherUnitConvertor = new WeatherUnitConvertor(context);
        sharedPref = context.getSharedPreferences("weatherPreferences",Context.MODE_PRIVATE);

        return new WeatherForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherForecastViewHolder holder, int position) {

        String windSpeed = context.getResources().getString(R.string.windSpeed);
        String pressure = context.getResources().getString(R.string.pressure);
        String humidity = context.getResources().getString(R.string.humidity);


        // The font is loaded from assets on every bind and applied before the icon character is
        // set, so that character is drawn in this font.
        Typeface weatherFont = Typeface.createFromAsset(context.getAssets(),"fonts/weather.ttf");
        holder.img_weather_condition.setTypeface(weatherFont);


        // dt is in Unix seconds; convertToDate turns it into a local date and time string.
        String date = convertToDate(forecastWeather.getList().get(position).getDt());




        //PREFERENCES

        String temperatureUnit = sharedPref.getString("temperatureUnit",null);
        String speedUnit = sharedPref.getString("speedUnit",null);
        String pressureUnit = sharedPref.getString("pressureUnit",null);



        // A stored temperature unit goes through convertTemperature, which returns Kelvin for any
        // unit other than °C or °F. With no stored unit, the row shows Celsius rounded to one
        // decimal.
        if (temperatureUnit != null){
            float temperature_value = weatherUnitConvertor.convertTemperature(forecastWeather.getList().get(position).getMain().getTemp(), sharedPref);


            holder.tv_temperature.setText(temperature_value+" "+temperatureUnit);
        }
        else{
            float set_temperature = weatherUnitConvertor.convertKelvinToCelsius(forecastWeather.getList().get(position).getMain().getTemp());
            holder.tv_temperature.setText(set_temperature+"\u00b0C");
        }

        if (speedUnit != null){

            // The float speed widens to double, so this call resolves to the static
            // convertWindSpeed(double, SharedPreferences), and its result is rounded. For example,
            // 4.0 m/s with bft stored shows Beaufort 3, and 10 m/s with kph shows 36.
            int speed = (int) Math.round(weatherUnitConvertor.convertWindSpeed(forecastWeather.getList().get(position).getWind().getSpeed().floatValue(), sharedPref));
            holder.tv_wind.setText("Wind "+speed+" "+speedUnit);
        }
        else{
            // Without a stored unit, the raw speed from the response is printed with m/s.
            holder.tv_wind.setText(windSpeed+" "+forecastWeather.getList().get(position).getWind().getSpeed()+" m/s");
        }

        if (pressureUnit != null){

            // Pressure is rounded to a whole number after conversion; for example, 1013 hPa with
            // mmHg stored gives 759.8 and shows 760.
            int set_presure = (int) Math.round(weatherUnitConvertor.convertPressure(forecastWeather.getList().get(position).getMain().getPressure(), sharedPref));
            holder.tv_pressure.setText("Pressure "+set_presure+" "+pressureUnit);


        }
        else{
            // Without a stored unit, the raw pressure from the response is printed with hPa.
            holder.tv_pressure.setText(pressure+" "+forecastWeather.getList().get(position).getMain().getPressure()+" hPa");
        }


        holder.tv_time.setText(date);
        // Only the first weather item of each entry is used, both for this text and for the icon.
        holder.tv_description.setText(forecastWeather.getList().get(position).getWeather().get(0).getDescription());
        holder.tv_humidity.setText(humidity+" "+forecastWeather.getList().get(position).getMain().getHumidity()+"%");



        // The icon code must be a key in iconsHashmap, because the Integer returned by get is
        // unboxed here.
        int weather_icons = iconsHashmap.get(forecastWeather.getList().get(position).getWeather().get(0).getIcon());

        // Casting the code to char makes a one-character string that the weather font draws as the
        // icon.
        holder.img_weather_condition.setText(String.valueOf((char) weather_icons));


    }

    @Override
    public int getItemCount() {

        return forecastWeather.getList().size();
    }

    /**
     * SimpleDateFormat uses the device's default time zone and locale and is built anew on each
     * call. The pattern gives a weekday abbreviation, month/day/year and a 12-hour time with an
     * AM/PM marker.
     */
    public static String convertToDate(long unixSeconds) {

        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds

        SimpleDateFormat sdf = new SimpleDateFormat("E MM/dd/yyyy - hh:mm a");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Holds the row's seven text views, including the icon, which is a TextView. They are looked
     * up once when the holder is created, so binding avoids repeated findViewById calls.
     */
    public class WeatherForecastViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_description;
        private TextView tv_humidity;
        private TextView tv_wind;
        private TextView tv_pressure;
        private TextView img_weather_condition;
        private TextView tv_temperature;



        public WeatherForecastViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.txt_date);
            tv_description = itemView.findViewById(R.id.txt_description);
            tv_humidity = itemView.findViewById(R.id.txt_humidity);
            tv_wind = itemView.findViewById(R.id.txt_wind);
            tv_pressure = itemView.findViewById(R.id.txt_pressure);
            img_weather_condition = itemView.findViewById(R.id.img_weather);
            tv_temperature = itemView.findViewById(R.id.txt_temperature);
        }
    }

}
