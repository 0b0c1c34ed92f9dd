/*
 * Shows and edits the user's temperature, wind speed and pressure units, and offers a place
 * search, app sharing and a privacy page. The units live in the private "weatherPreferences" store
 * as short codes such as "kph" or "hPa". setSelectedUnits turns those codes into the labels on the
 * settings rows. Each unit row opens a bottom sheet whose radio buttons are pre-checked from the
 * same codes and write a new code back when changed. Each sheet's listener updates the store and
 * the row label together, so the two stay in step without re-reading. The location search geocodes
 * the typed text and, on a hit, passes the coordinates to MainActivity.
 */
package com.cyrorel.forecast.windmap.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set by showDialog. closeKeyboard reads this field's window token, so hiding the keyboard
     * works only once the location dialog has been built.
     */
    private EditText search_editText;
    /**
     * All handlers share this store, and they reuse one editor for every write. Each write is
     * followed by apply(), which saves asynchronously.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    LinearLayout changeLocationLay;
    LinearLayout tempUnitLay, speedUnitLay, pressureUnitLay;
    TextView tempSelectedUnit, speedSelectedUnit, pressureSelectedUnit;
    LinearLayout shareAppLay, privacyLay;

    /**
     * Each field holds the sheet most recently built by its *BottomDialog method. The matching
     * *DialogDismiss method closes that instance, so the field must be non-null by then.
     */
    BottomSheetDialog tempBottomSheetDialog;
    BottomSheetDialog speedBottomSheetDialog;
    BottomSheetDialog pressureBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // MODE_PRIVATE limits the file to this app. Another screen sees these unit keys only if it
        // opens the same file name.
        sharedPref = getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // initUI fills the row labels from the store, so it must run after sharedPref is assigned.
        initUI();
    }


    /**
     * Pre-checks the radio button, inside the given sheet view, that matches the stored
     * temperature code. With no stored code, nothing is checked. Any code other than the Celsius
     * or Fahrenheit ones, including the "K" saved for Kelvin, selects Kelvin by fall-through.
     */
    public void setTempChecked(View view) {

        String tempUnit = sharedPref.getString("temperatureUnit", null);

        if (tempUnit != null) {
            if (tempUnit.equals("\u00b0C")) {
                RadioButton radioCelsius = view.findViewById(R.id.radioCelsius);
                radioCelsius.setChecked(true);
            } else if (tempUnit.equals("\u00b0F")) {
                RadioButton radioFahrenheit = view.findViewById(R.id.radioFahrenheit);
                radioFahrenheit.setChecked(true);
            } else {
                RadioButton radioKelvin = view.findViewById(R.id.radioKelvin);
                radioKelvin.setChecked(true);
            }
        }
    }


    /**
     * "m/s", "kph", "mph" and "bft" each map to their own button. Any other stored code, such as
     * the "kn" saved for knots, checks the knots button.
     */
    public void setSpeedChecked(View view) {

        String speedUnit = sharedPref.getString("speedUnit", null);

        if (speedUnit != null) {
            if (speedUnit.equals("m/s")) {
                RadioButton radioMeters = view.findViewById(R.id.radioMeters);
                radioMeters.setChecked(true);
            } else if (speedUnit.equals("kph")) {
                RadioButton radioKilometers = view.findViewById(R.id.radioKilometers);
                radioKilometers.setChecked(true);
            } else if (speedUnit.equals("mph")) {
                RadioButton radioMiles = view.findViewById(R.id.radioMiles);
                radioMiles.setChecked(true);
            } else if (speedUnit.equals("bft")) {
                RadioButton radioBeaufort = view.findViewById(R.id.radioBeaufort);
                radioBeaufort.setChecked(true);
            } else {
                RadioButton radioKnots = view.findViewById(R.id.radioKnots);
                radioKnots.setChecked(true);
            }
        }
    }


    /**
     * "hPa", "kPa" and "mmHg" match their buttons. Anything else, including the stored "inHg",
     * falls to the inches-of-mercury button.
     */
    public void setPressureChecked(View view) {
        String pressureUnit = sharedPref.getString("pressureUnit", null);

        if (pressureUnit != null) {
            if (pressureUnit.equals("hPa")) {
                RadioButton radiohPa = view.findViewById(R.id.radiohPa);
                radiohPa.setChecked(true);
            } else if (pressureUnit.equals("kPa")) {
                RadioButton radiokPa = view.findViewById(R.id.radiokPa);
                radiokPa.setChecked(true);
            } else if (pressureUnit.equals("mmHg")) {
                RadioButton radiommHg = view.findViewById(R.id.radiommHg);
                radiommHg.setChecked(true);
            } else {
                RadioButton radioinHg = view.findViewById(R.id.radioinHg);
                radioinHg.setChecked(true);
            }
        }
    }


    /**
     * Writes readable names for the three stored codes into the row labels, using the same
     * fall-through order as the set*Checked methods. A null code, meaning that unit was never
     * stored, leaves the label as the layout set it.
     */
    public void setSelectedUnits() {

        String tempUnit = sharedPref.getString("temperatureUnit", null);
        if (tempUnit != null) {
            if (tempUnit.equals("\u00b0C")) {
                // Temperature labels are literal English text, while speed and pressure use string
                // resources. The temperature sheet's listener compares button text against these
                // same literals.
                tempSelectedUnit.setText("Celsius");
            } else if (tempUnit.equals("\u00b0F")) {
                tempSelectedUnit.setText("Fahrenheit");
            } else {
                tempSelectedUnit.setText("Kelvin");
            }
        }


        String speedUnit = sharedPref.getString("speedUnit", null);
        if (speedUnit != null) {
            if (speedUnit.equals("m/s")) {
                speedSelectedUnit.setText(getString(R.string.meters));
            } else if (speedUnit.equals("kph")) {
                speedSelectedUnit.setText(getString(R.string.kilometers));
            } else if (speedUnit.equals("mph")) {
                speedSelectedUnit.setText(getString(R.string.miles));
            } else if (speedUnit.equals("bft")) {
                speedSelectedUnit.setText(getString(R.string.beaufort));
            } else {
                speedSelectedUnit.setText(getString(R.string.knots));
            }
        }


        String pressureUnit = sharedPref.getString("pressureUnit", null);
        if (pressureUnit != null) {
            if (pressureUnit.equals("hPa")) {
                pressureSelectedUnit.setText(getString(R.string.hpa));
            } else if (pressureUnit.equals("kPa")) {
                pressureSelectedUnit.setText(getString(R.string.kpa));
            } else if (pressureUnit.equals("mmHg")) {
                pressureSelectedUnit.setText(getString(R.string.mmHg));
            } else {
                pressureSelectedUnit.setText(getString(R.string.inHg));
            }
        }

    }

    /**
     * Looks up the row views, shows the current units, then wires each row's click to its dialog
     * or action. The three label views must be found before setSelectedUnits runs, because it
     * writes into them.
     */
    private void initUI() {


        tempSelectedUnit = findViewById(R.id.tempSelectedUnit);
        speedSelectedUnit = findViewById(R.id.speedSelectedUnit);
        pressureSelectedUnit = findViewById(R.id.pressureSelectedUnit);
        setSelectedUnits();


        changeLocationLay = findViewById(R.id.changeLocationLay);
        changeLocationLay.setOnClickListener(new View.OnClickListener() {
            // showDialog calls AlertDialog.Builder.setView(int), which exists only from API 21.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        tempUnitLay = findViewById(R.id.tempUnitLay);
        tempUnitLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempUnitBottomDialog();
            }
        });

        speedUnitLay = findViewById(R.id.speedUnitLay);
        speedUnitLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedUnitBottomDialog();
            }
        });

        pressureUnitLay = findViewById(R.id.pressureUnitLay);
        pressureUnitLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureUnitBottomDialog();
            }
        });

        shareAppLay = findViewById(R.id.shareAppLay);
        shareAppLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();

            }
        });

        privacyLay = findViewById(R.id.privacyLay);
        privacyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://weatherapp.example/privacy");
                // Hands the page to whatever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a new sheet on every tap rather than reusing the old one. It replaces the field, so
     * tempDialogDismiss closes the newest sheet.
     */
    public void tempUnitBottomDialog() {
        tempBottomSheetDialog = new BottomSheetDialog(this);
        final View tempView = getLayoutInflater().inflate(R.layout.temp_bottom_dialog, null);
        tempBottomSheetDialog.setContentView(tempView);

        // setContentView places the inflated view inside the sheet's container. The view's parent
        // is therefore the view that carries the BottomSheetBehavior.
        BottomSheetBehavior mBottomBehavior = BottomSheetBehavior.from((View) tempView.getParent());
        // Converts 100 millimetres to pixels using the screen's xdpi. At 400 dpi that gives 100 ×
        // 400 / 25.4 ≈ 1574 px, so the sheet opens tall.
        mBottomBehavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 100,
                getResources().getDisplayMetrics()));
        tempBottomSheetDialog.show();
        // Runs before the listener is attached, so restoring the saved choice does not trigger a
        // save.
        setTempChecked(tempView);


        RadioGroup radioGroup = tempView.findViewById(R.id.radioGroupTemperature);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton =
                        tempView.findViewById(checkedId);
                // The choice is identified by the button's text, not its id, so these strings must
                // match the labels in the sheet layout.
                String selectedTemperature = checkedRadioButton.getText().toString();
                if (selectedTemperature.equals("Celsius")) {
                    editor.putString("temperatureUnit", "\u00b0C");
                    editor.apply();
                    tempSelectedUnit.setText("Celsius");

                } else if (selectedTemperature.equals("Fahrenheit")) {
                    editor.putString("temperatureUnit", "\u00b0F");
                    editor.apply();
                    tempSelectedUnit.setText("Fahrenheit");
                } else {
                    // Any label other than Celsius or Fahrenheit stores "K". setTempChecked and
                    // setSelectedUnits read that code as Kelvin through their else branches.
                    editor.putString("temperatureUnit", "K");
                    editor.apply();
                    tempSelectedUnit.setText("Kelvin");
                }

            }
        });
    }


    /**
     * Follows the same flow as tempUnitBottomDialog, for wind speed.
     */
    public void speedUnitBottomDialog() {
        speedBottomSheetDialog = new BottomSheetDialog(this);
        final View speedView = getLayoutInflater().inflate(R.layout.speed_bottom_dialog, null);
        speedBottomSheetDialog.setContentView(speedView);

        BottomSheetBehavior mBottomBehavior = BottomSheetBehavior.from((View) speedView.getParent());
        mBottomBehavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 100,
                getResources().getDisplayMetrics()));
        speedBottomSheetDialog.show();
        setSpeedChecked(speedView);

        RadioGroup radioGroup = speedView.findViewById(R.id.radioGroupSpeed);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton =
                        speedView.findViewById(checkedId);
                String selectedSpeed = checkedRadioButton.getText().toString();

                // Labels are compared with string resources, so matching follows whatever text the
                // resources supply for the current locale.
                if (selectedSpeed.equals(getString(R.string.meters))) {
                    editor.putString("speedUnit", "m/s");
                    editor.apply();
                    speedSelectedUnit.setText(getString(R.string.meters));

                } else if (selectedSpeed.equals(getString(R.string.kilometers))) {
                    editor.putString("speedUnit", "kph");
                    editor.apply();
                    speedSelectedUnit.setText(getString(R.string.kilometers));

                } else if (selectedSpeed.equals(getString(R.string.miles))) {
                    editor.putString("speedUnit", "mph");
                    editor.apply();
                    speedSelectedUnit.setText(getString(R.string.miles));

                } else if (selectedSpeed.equals(getString(R.string.beaufort))) {
                    editor.putString("speedUnit", "bft");
                    editor.apply();
                    speedSelectedUnit.setText(getString(R.string.beaufort));

                } else if (selectedSpeed.equals(getString(R.string.knots))) {
                    // Knots are stored as "kn". This chain has no final else, so a label that
                    // matches none of the five resources saves nothing and leaves the row
                    // unchanged.
                    editor.putString("speedUnit", "kn");
                    editor.apply();
                    speedSelectedUnit.setText(getString(R.string.knots));

                }
            }
        });
    }


    /**
     * Follows the same flow for pressure, except that the button labels are compared with literal
     * text.
     */
    public void pressureUnitBottomDialog() {
        pressureBottomSheetDialog = new BottomSheetDialog(this);
        final View pressureView = getLayoutInflater().inflate(R.layout.pressure_bottom_dialog, null);
        pressureBottomSheetDialog.setContentView(pressureView);

        BottomSheetBehavior mBottomBehavior = BottomSheetBehavior.from((View) pressureView.getParent());
        mBottomBehavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 100,
                getResources().getDisplayMetrics()));
        pressureBottomSheetDialog.show();

        // The pre-check happens before the listener is set, so the restored selection is not saved
        // again.
        setPressureChecked(pressureView);

        RadioGroup radioGroup = pressureView.findViewById(R.id.radioGroupPressure);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton =
                        pressureView.findViewById(checkedId);
                String selectedPressure = checkedRadioButton.getText().toString();

                // Button labels differ from the stored keys for the mercury units
                if (selectedPressure.equals("hPa")) {
                    editor.putString("pressureUnit", "hPa");
                    editor.apply();
                    pressureSelectedUnit.setText(getString(R.string.hpa));
                } else if (selectedPressure.equals("kPa")) {
                    editor.putString("pressureUnit", "kPa");
                    editor.apply();
                    pressureSelectedUnit.setText(getString(R.string.kpa));

                } else if (selectedPressure.equals("mm Hg")) {
                    editor.putString("pressureUnit", "mmHg");
                    editor.apply();
                    pressureSelectedUnit.setText(getString(R.string.mmHg));

                } else if (selectedPressure.equals("in Hg")) {
                    // As with speed, an unmatched label changes nothing.
                    editor.putString("pressureUnit", "inHg");
                    editor.apply();
                    pressureSelectedUnit.setText(getString(R.string.inHg));
                }
            }
        });
    }


    /**
     * Geocodes the typed place name and, if it resolves, opens MainActivity with its coordinates.
     * Null or empty text only hides the keyboard.
     */
    public void searchLocation(String location) {
        closeKeyboard();
        if (location != null && !location.equals("")) {
            Geocoder geocoder = new Geocoder(SettingsActivity.this);
            List<Address> addressList = null;
            try {
                // Requests at most one match, on the calling thread. An IOException is reported as
                // no internet, and the method returns without navigating.
                addressList = geocoder.getFromLocationName(location, 1);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SettingsActivity.this, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                return;
            }

            // A null or empty list means the name did not resolve.
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                Intent mapIntent = new Intent(this, MainActivity.class);
                // Coordinates travel as strings; for example, a longitude of 2.35 is sent as
                // "2.35".
                mapIntent.putExtra("lon", String.valueOf(address.getLongitude()));
                mapIntent.putExtra("lat", String.valueOf(address.getLatitude()));
                mapIntent.putExtra("key", "notmain");
                // If MainActivity is already in the task, the activities above it, this one
                // included, are removed from the back stack.
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapIntent);

            } else {
                Toast.makeText(SettingsActivity.this, "Address not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * toggleSoftInput flips the keyboard's state, so it shows the keyboard only when it was
     * hidden.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Needs search_editText from showDialog, because the hide request is tied to that field's
     * window.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_editText.getWindowToken(), 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.change_location_dialog);
        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        // Clearing the window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(true);

        search_editText = alertDialog.findViewById(R.id.tv_search);
        Button searchControl = alertDialog.findViewById(R.id.serchBtn);
        alertDialog.setCancelable(true);
        // Opens the keyboard at once so the user can type without tapping the field first.
        showKeyboard();

        searchControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text and searches, then hides the keyboard and closes the dialog
                // whether or not a place was found.
                String location = search_editText.getText().toString();
                searchLocation(location);
                closeKeyboard();
                alertDialog.dismiss();


            }
        });
    }

    /**
     * Sends a plain-text recommendation with a store link through the system chooser. Any
     * exception while building or starting the intent is ignored, so a failed share leaves the
     * screen as it was.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String shareMessage = getString(R.string.recom) + "\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.cyrorel.forecast.windmap.free" + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, getString(R.string.chooseOne)));
        } catch (Exception e) {
        }
    }


    /**
     * Takes a View so it fits the click-handler signature. It closes only the sheet last built by
     * tempUnitBottomDialog, which must have run first.
     */
    public void tempDialogDismiss(View view) {
        tempBottomSheetDialog.dismiss();
    }

    /**
     * Closes the sheet last built by speedUnitBottomDialog, which must have run first.
     */
    public void speedDialogDismiss(View view) {
        speedBottomSheetDialog.dismiss();
    }

    /**
     * Closes the sheet last built by pressureUnitBottomDialog, which must have run first.
     */
    public void pressureDialogDismiss(View view) {
        pressureBottomSheetDialog.dismiss();
    }

}
