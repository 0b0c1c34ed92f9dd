package com.cyrorel.forecast.windmap.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the OpenWeatherMap stand-in as the README does, on the port of weather.api.url, and
 * follows what the activities do on the main looper.
 */
final class TestSupport {

    static void startWeatherStandIn() throws Exception {
        URI uri = URI.create(System.getProperty("weather.api.url"));
        if (listening(uri)) {
            return;
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/openweathermap/OpenWeatherMapStub.java", String.valueOf(uri.getPort()))
                .redirectOutput(new File("target/weather-stand-in.log")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(uri); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(URI uri) {
        try (Socket ignored = new Socket(uri.getHost(), uri.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper until the condition holds, as the weather service's answers arrive on it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
