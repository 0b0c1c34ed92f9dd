/*
 * Shows the UV index and its severity band for a place passed in by the launching intent. onCreate
 * binds the three text views and copies lon, lat and city from the extras. Only when a connected
 * network is found does it load a banner ad and start the UV request; otherwise it shows a short
 * toast. The request runs asynchronously through the shared Retrofit client, and its callback
 * fills the views, so every screen update for the result happens inside onResponse.
 */
package com.cyrorel.forecast.windmap.free;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrorel.forecast.windmap.free.UvIndexModel.GetUvIndex;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UvIndexActivity extends AppCompatActivity {

    TextView tv_uvIndex;
    TextView densityId;
    TextView locationCity;
    public String lon;
    public String lat;
    public String city;
    private AdView mAdView;
    GetUvIndex getUvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uv_index);

        getSupportActionBar().hide();
        tv_uvIndex = findViewById(R.id.uvIndexID);
        densityId = findViewById(R.id.densityID);
        locationCity = findViewById(R.id.locationCity);

        // Extras must be read before getUvIndex runs, because the request takes lon and lat from
        // these fields.
        getIntents();

        if (this.isNetworkAvailable()){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            getUvIndex();
        }
        else{
            Toast.makeText(this,""+getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
        }


    }

    public void getIntents(){
        Intent intent = getIntent();
        // Without extras all three fields stay null, and a single missing key leaves just its own
        // field null.
        if (intent.getExtras()!=null){
            lon = intent.getStringExtra("lon");
            lat = intent.getStringExtra("lat");
            city = intent.getStringExtra("city");


        }
    }


    /**
     * Builds the call from the lon and lat fields and the key in MainActivity.AppId, then enqueues
     * it. The value returned is the field as it stands when enqueue returns; this request's body
     * is stored only later, inside onResponse.
     */
    public GetUvIndex getUvIndex(){
        WeatherInterface weatherInterface = WeatherInterface.retrofit.create(WeatherInterface.class);

        Call<GetUvIndex> getUvIndexCall = weatherInterface.getUvIndexData(lon,lat,MainActivity.AppId);

        getUvIndexCall.enqueue(new Callback<GetUvIndex>() {
            @Override
            public void onResponse(Call<GetUvIndex> call, Response<GetUvIndex> response) {
                // A non-success HTTP status or an empty body leaves the views untouched and shows
                // no message; only a transport failure reaches onFailure.
                if (response.isSuccessful() && response.body() != null){
                    getUvIndex = response.body();
                    Double uvIndex = getUvIndex.getValue();
                    // When no city extra was passed, the concatenation shows the word null.
                    locationCity.setText(""+city);

                    // Bands are chosen by the upper bounds 2.9, 5.9, 7.9 and 10.9. For example,
                    // 6.0 fails the first two tests and lands in High, while 2.95 is Moderate. A
                    // value of 0 or less matches no branch, so neither the number nor the band
                    // text is set.
                    if (uvIndex > 0 && uvIndex <= 2.9){
                        tv_uvIndex.setText(String.valueOf(uvIndex));
                        densityId.setText(getText(R.string.low));
                    }else if (uvIndex > 2.9 && uvIndex <= 5.9){
                        tv_uvIndex.setText(String.valueOf(uvIndex));
                        densityId.setText(getText(R.string.Moderate));
                    }else if (uvIndex > 5.9 && uvIndex <= 7.9){
                        tv_uvIndex.setText(String.valueOf(uvIndex));
                        densityId.setText(getText(R.string.High));
                    }else if (uvIndex > 7.9 && uvIndex <= 10.9){
                        tv_uvIndex.setText(String.valueOf(uvIndex));
                        densityId.setText(getText(R.string.very_high));
                    }else if (uvIndex > 10.9){
                        tv_uvIndex.setText(String.valueOf(uvIndex));
                        densityId.setText(getText(R.string.Extreme));
                    }



                }
            }

            @Override
            public void onFailure(Call<GetUvIndex> call, Throwable t) {
                Toast.makeText(UvIndexActivity.this,""+getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
            }
        });



        return getUvIndex;
    }



    //check the network availability
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
