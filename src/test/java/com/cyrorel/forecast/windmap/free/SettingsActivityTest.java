/*
 * Drives SettingsActivity. Picking units in its sheets stores them, shows their labels and changes
 * the forecast rows. A place search either hands coordinates to MainActivity or shows a toast, and
 * the share and privacy rows start their intents. Each test gets a new activity from the field
 * initializer, and nextStarted reads what it started.
 */
package com.cyrorel.forecast.windmap.free;

import static com.cyrorel.forecast.windmap.free.TestSupport.nextStarted;
import static com.cyrorel.forecast.windmap.free.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit makes a new test instance for each method, so every test starts from a fresh activity.
     */
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    @Test
    public void pickedUnitsAreStoredShownAndUsedByTheForecast() throws Exception {
        pick(R.id.tempUnitLay, R.id.radioFahrenheit);
        pick(R.id.speedUnitLay, R.id.radioMiles);
        pick(R.id.pressureUnitLay, R.id.radiommHg);

        SharedPreferences preferences = settings.getSharedPreferences("weatherPreferences", Context.MODE_PRIVATE);
        // Stored values are unit symbols while the rows show names, so °F is stored but Fahrenheit
        // is shown, and mmHg is stored but mm Hg is shown.
        assertEquals("\u00b0F", preferences.getString("temperatureUnit", null));
        assertEquals("mph", preferences.getString("speedUnit", null));
        assertEquals("mmHg", preferences.getString("pressureUnit", null));
        assertEquals("Fahrenheit", text(settings, R.id.tempSelectedUnit));
        assertEquals("mph", text(settings, R.id.speedSelectedUnit));
        assertEquals("mm Hg", text(settings, R.id.pressureSelectedUnit));

        settings.findViewById(R.id.tempUnitLay).performClick();
        // Reopening the sheet shows the stored choice checked.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioFahrenheit)).isChecked());

        TestSupport.startWeatherStandIn();
        // The forecast reads the same preferences, so its rows use the picked units without going
        // back through MainActivity.
        View row = FiveDayForecastWeatherActivityTest.firstRow(FiveDayForecastWeatherActivityTest.open("2643743"));
        assertTrue(((TextView) row.findViewById(R.id.txt_temperature)).getText().toString().endsWith(" \u00b0F"));
        assertTrue(((TextView) row.findViewById(R.id.txt_wind)).getText().toString().endsWith(" mph"));
        // The forecast writes mmHg without the space that the settings label has.
        assertTrue(((TextView) row.findViewById(R.id.txt_pressure)).getText().toString().endsWith(" mmHg"));
    }

    /**
     * Opens a unit's sheet, picks a button and closes the sheet with its own control.
     */
    private void pick(int row, int button) {
        // The sheet is the dialog shown last, and its close control is found by its text.
        settings.findViewById(row).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        ArrayList<View> close = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(close, settings.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void searchedPlaceOpensItsWeather() {
        search("Sydney");
        Intent main = nextStarted(settings);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Coordinates travel as strings of the geocoder's doubles, together with the "notmain" key
        // and CLEAR_TOP, so activities above an existing MainActivity are cleared.
        assertEquals("-33.87", main.getStringExtra("lat"));
        assertEquals("151.21", main.getStringExtra("lon"));
        assertEquals("notmain", main.getStringExtra("key"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        search("Atlantis");
        // An empty geocoder result shows the toast and starts nothing.
        assertEquals("Address not found", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(settings));

        search("");
        // The count is still one, the toast from the previous search, so an empty query shows no
        // new toast and starts nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(nextStarted(settings));
    }

    private void search(String place) {
        settings.findViewById(R.id.changeLocationLay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_search)).setText(place);
        dialog.findViewById(R.id.serchBtn).performClick();
    }

    /**
     * The device's geocoder, which knows one place.
     */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (locationName.equals("Sydney")) {
                Address address = new Address(Locale.US);
                address.setLatitude(-33.87);
                address.setLongitude(151.21);
                found.add(address);
            }
            return found;
        }
    }

    @Test
    public void shareSendsTheStoreLinkAndPrivacyOpensThePage() {
        settings.findViewById(R.id.shareAppLay).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, and its text carries the app's store
        // page under the package name.
        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.cyrorel.forecast.windmap.free"));

        settings.findViewById(R.id.privacyLay).performClick();
        // Privacy starts an intent whose data is the policy page's address.
        assertEquals(Uri.parse("https://weatherapp.example/privacy"), nextStarted(settings).getData());
    }
}
