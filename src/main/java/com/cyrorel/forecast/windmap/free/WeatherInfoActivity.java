/*
 * Walks the user through three info panels with one button, then opens the map. Each tap stores
 * the string true under weatherInfoCheck in weatherPreferences and advances count. The first tap
 * swaps the temperature panel for the wind panel, and the second swaps wind for rain and relabels
 * the button. The third tap closes this screen and starts MapsActivity with the lat and lon extras
 * this activity received.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class WeatherInfoActivity extends AppCompatActivity {

    LinearLayout tempInfo;
    LinearLayout rainInfo;
    LinearLayout windInfo;
    Button next;
    /**
     * Tap counter: only the values 1 to 3 trigger a step, and later taps do nothing.
     */
    int count = 0;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_info);

        getSupportActionBar().hide();
        tempInfo = findViewById(R.id.tempInfo);
        rainInfo = findViewById(R.id.rainInfo);
        windInfo = findViewById(R.id.windInfo);
        next =  findViewById(R.id.next);
        sharedPref = this.getSharedPreferences("weatherPreferences",Context.MODE_PRIVATE);
        editor = sharedPref .edit();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("weatherInfoCheck","true");
                editor.apply();
                editor.commit();
                count++;
                if (count==1)
                {
                    tempInfo.setVisibility(View.GONE);
                    windInfo.setVisibility(View.VISIBLE);
                }else if(count == 2){
                    windInfo.setVisibility(View.GONE);
                    rainInfo.setVisibility(View.VISIBLE);
                next.setText(""+getString(R.string.done));

                }else if (count == 3){
                    // finish() removes this screen, so going back from the map does not return
                    // here. lat and lon are forwarded as received, or as null if absent.
                    finish();
                    Intent intent = new Intent(WeatherInfoActivity.this,MapsActivity.class);
                    intent.putExtra("lat",getIntent().getStringExtra("lat"));
                    intent.putExtra("lon",getIntent().getStringExtra("lon"));
                    startActivity(intent);
                }
            }
        });

    }
}
