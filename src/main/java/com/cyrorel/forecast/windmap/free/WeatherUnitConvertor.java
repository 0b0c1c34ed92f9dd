/*
 * Converts raw weather values into display units and formats times. Temperatures arrive in Kelvin
 * and become Celsius or Fahrenheit rounded to one decimal through roundDecimalNumber. Pressure in
 * hPa and wind speed in m/s are scaled by the unit stored under pressureUnit or speedUnit in the
 * given SharedPreferences. A missing preference falls back to °C, hPa or m/s, and an unrecognised
 * one returns the input unchanged.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherUnitConvertor {

    Context context;
    public WeatherUnitConvertor(Context context){
        this.context = context;
    }

    public String convertUTCtoLocalTime(Integer serverUTCtime) {
        // The cast binds before the multiplication, so seconds become milliseconds in long
        // arithmetic, and values above about 2.1 million seconds do not overflow int.
        long epoch = (long) serverUTCtime * 1000;
        Date date = new Date(epoch);
        SimpleDateFormat myFormat = new SimpleDateFormat("hh:mm a");
        String timeStr = myFormat.format(date);
        return timeStr;
    }

    public float convertKelvinToCelsius(float kelvin) {
        // The subtraction is done in double and narrowed back to float, then rounded to one
        // decimal.
        float decimal = (float) (kelvin - 273.15);
        decimal = roundDecimalNumber(decimal,1);
        return decimal;
    }

    /**
     * This one-argument overload always converts m/s to mph and ignores any preference.
     */
    public float convertWindSpeed(float speed){
        speed = (float) (speed*2.23693629205);
        return speed;
    }


    public float convertTemperature(float kelvinvValue, SharedPreferences sharedPref){

        if (sharedPref.getString("temperatureUnit","°C").equals("°C")){
            float celcius = kelvinToCelsius(kelvinvValue);
            return celcius;
        }else if (sharedPref.getString("temperatureUnit","°C").equals("°F")){
            float fahrenheit = kelvinToFahrenheit(kelvinvValue);
            return fahrenheit;
        }else{
            // Any stored unit other than °C or °F returns the Kelvin input as is.
            return kelvinvValue;
        }
    }

    public float kelvinToCelsius(float K) {
        float decimal = K - 273.15F;
        decimal = roundDecimalNumber(decimal,1);
        return decimal;
    }

    public float kelvinToFahrenheit(float K) {
        // Celsius is rounded both before and after scaling; for example, 20.0 °C gives 68.0 °F.
        float decimal = kelvinToCelsius(K) * 9 / 5 + 32;
        decimal = roundDecimalNumber(decimal,1);
        return decimal;
    }

    public float roundDecimalNumber(float a, int places) {
        // Float.toString gives the short decimal form, so 2.35f is rounded from "2.35" up to 2.4
        // with HALF_UP, rather than from its binary value just below 2.35.
        BigDecimal bd = new BigDecimal(Float.toString(a));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);

        return bd.floatValue();
    }

    public Double convertPressure(Double hPa,SharedPreferences sharedPref){
        if(sharedPref.getString("pressureUnit","hPa").equals("kPa")){
            // For example, 1013 hPa gives 101.3 kPa, while the fixed factors below turn the same
            // value into about 759.8 mmHg or 29.9 inHg.
            hPa = hPa / 10;
        }else if (sharedPref.getString("pressureUnit","hPa").equals("mmHg")){
            hPa = 0.750061561303 * hPa;
        }else if(sharedPref.getString("pressureUnit","hPa").equals("inHg")){
            hPa = 0.0295299830714 * hPa;
        }
        return hPa;
    }

    public static double convertWindSpeed(double speed, SharedPreferences sharedPref){

        if(sharedPref.getString("speedUnit","m/s").equals("kph")){
            speed = 3.6 * speed;
        }else if (sharedPref.getString("speedUnit","m/s").equals("mph")){
            speed = 2.23693629205 * speed;
        }else if(sharedPref.getString("speedUnit","m/s").equals("kn")){
            speed = 1.943844 * speed;
        }else if(sharedPref.getString("speedUnit","m/s").equals("bft")){
            // For bft, the m/s speed is compared against ascending upper limits, and the first
            // limit it falls below gives the force. For example, 4.0 m/s is not below 3.3 but is
            // below 5.5, so it gives 3, and anything from 32.6 up gives 12.
            if (speed < 0.3)
                return 0;
            if (speed < 1.5)
                return 1;
            if (speed < 3.3)
                return 2;
            if (speed < 5.5)
                return 3;
            if (speed < 7.9)
                return 4;
            if (speed < 10.7)
                return 5;
            if (speed < 13.8)
                return 6;
            if (speed < 17.1)
                return 7;
            if (speed < 20.7)
                return 8;
            if (speed < 24.4)
                return 9;
            if (speed < 28.4)
                return 10;
            if (speed < 32.6)
                return 11;
            return 12;
        }
        // kph, mph and kn reach this line with the scaled speed; m/s or any other stored text
        // returns the input unchanged.
        return speed;
    }

}
