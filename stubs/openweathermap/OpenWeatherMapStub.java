// Stand-in for the OpenWeatherMap service, which these machines cannot reach: a small server of
// its own that answers the three calls of WeatherInterface (current weather, five-day forecast,
// UV index) in the service's JSON shape. Every value is worked out from the request's place and
// the time now; nothing is stored.
//
// Start: java stubs/openweathermap/OpenWeatherMapStub.java PORT   (listens on 127.0.0.1 only)
// Point the app at it with the system property weather.api.url=http://127.0.0.1:PORT/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OpenWeatherMapStub {

    // id, name, country, lat, lon, shift from UTC in seconds
    static final Object[][] CITIES = {
            {2643743, "London", "GB", 51.5085, -0.1257, 0},
            {2988507, "Paris", "FR", 48.8534, 2.3488, 3600},
            {2950159, "Berlin", "DE", 52.5244, 13.4105, 3600},
            {524901, "Moscow", "RU", 55.7522, 37.6156, 10800},
            {3413829, "Reykjavik", "IS", 64.1355, -21.8954, 0},
            {360630, "Cairo", "EG", 30.0626, 31.2497, 7200},
            {1275339, "Mumbai", "IN", 19.0144, 72.8479, 19800},
            {1880252, "Singapore", "SG", 1.2897, 103.8501, 28800},
            {1850147, "Tokyo", "JP", 35.6895, 139.6917, 32400},
            {2147714, "Sydney", "AU", -33.8679, 151.2073, 36000},
            {5128581, "New York", "US", 40.7143, -74.006, -18000},
            {3448439, "Sao Paulo", "BR", -23.5475, -46.6361, -10800},
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, "weather"));
        server.createContext("/data/2.5/forecast", exchange -> answer(exchange, "forecast"));
        server.createContext("/data/2.5/uvi", exchange -> answer(exchange, "uvi"));
        server.start();
        System.out.println("OpenWeatherMap stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    static void answer(HttpExchange exchange, String call) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        long now = Instant.now().getEpochSecond();
        int status = 200;
        String body;
        // Any non-empty APPID is accepted here, while the real service rejects keys it does not
        // know.
        if (query.getOrDefault("APPID", "").isEmpty()) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
        } else if (call.equals("forecast")) {
            // Forecasts are found only by the id parameter among the twelve listed cities, while
            // the real service also takes a city name or coordinates.
            Object[] city = null;
            for (Object[] c : CITIES) {
                if (String.valueOf(c[0]).equals(query.get("id"))) {
                    city = c;
                }
            }
            if (city == null) {
                status = 404;
                body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
            } else {
                StringBuilder list = new StringBuilder();
                long first = (now / 10800 + 1) * 10800;
                for (int i = 0; i < 40; i++) {
                    list.append(i == 0 ? "" : ",").append(entry(city, first + i * 10800L));
                }
                body = String.format(Locale.ROOT, "{\"cod\":\"200\",\"cnt\":40,\"list\":[%s],"
                                + "\"city\":{\"id\":%d,\"name\":\"%s\",\"country\":\"%s\",\"timezone\":%d}}",
                        list, city[0], city[1], city[2], city[5]);
            }
        } else {
            double lat = number(query.get("lat"));
            double lon = number(query.get("lon"));
            if (!(Math.abs(lat) <= 90) || !(Math.abs(lon) <= 180)) {
                status = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            } else if (call.equals("uvi")) {
                long noon = now / 86400 * 86400 + 43200;
                double elevation = Math.toRadians(90 - Math.abs(lat - declination(noon)));
                double uv = elevation > 0 ? 12 * Math.pow(Math.sin(elevation), 3) : 0;
                body = String.format(Locale.ROOT, "{\"lat\":%s,\"lon\":%s,\"date_iso\":\"%s\",\"date\":%d,\"value\":%.2f}",
                        lat, lon, Instant.ofEpochSecond(noon), noon, uv);
            } else {
                // Current weather here takes only lat and lon and answers with the nearest listed
                // city's name and coordinates, while the real service also takes a city id or
                // name.
                Object[] city = CITIES[0];
                for (Object[] c : CITIES) {
                    if (distance(c, lat, lon) < distance(city, lat, lon)) {
                        city = c;
                    }
                }
                long[] sun = sun(city, now);
                String e = entry(city, now);
                body = String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},%s,\"sys\":{\"country\":\"%s\","
                                + "\"sunrise\":%d,\"sunset\":%d},\"timezone\":%d,\"id\":%d,\"name\":\"%s\",\"cod\":200}",
                        city[4], city[3], e.substring(e.indexOf(',') + 1, e.length() - 1), city[2], sun[0], sun[1],
                        city[5], city[0], city[1]);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The weather of a city at a time: {"dt", "main", "wind", "weather"}, with warmer days in the
     * hemisphere's summer and in the afternoon, and rain or cloud where the air is humid.
     */
    static String entry(Object[] city, long time) {
        // Values here come from formulas of latitude, longitude and time rather than from
        // observations, and temperatures are always in kelvin because the units parameter is
        // ignored, which the real service honours.
        double lat = (Double) city[3];
        double lon = (Double) city[4];
        double localHour = Math.floorMod(time + (Integer) city[5], 86400) / 3600.0;
        double season = Math.cos(2 * Math.PI * (dayOfYear(time) - 196) / 365.0);
        double celsius = 30 - 0.35 * Math.abs(lat) + 0.2 * lat * season + 4 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
        int humidity = (int) Math.round(55 + 30 * Math.sin(lat * 0.1 + lon * 0.07 + time / 12000.0));
        int pressure = (int) Math.round(1013 + 12 * Math.cos(lon * 0.05 + time / 86400.0));
        double wind = 1 + 7 * Math.abs(Math.sin(lat * 0.13 + time / 21600.0));
        int id = humidity >= 80 ? (celsius < 0 ? 600 : 500) : humidity >= 65 ? 803 : 800;
        String main = id == 600 ? "Snow" : id == 500 ? "Rain" : id == 803 ? "Clouds" : "Clear";
        String description = id == 600 ? "light snow" : id == 500 ? "light rain" : id == 803 ? "broken clouds" : "clear sky";
        String icon = id == 600 ? "13" : id == 500 ? "10" : id == 803 ? "04" : "01";
        long[] sun = sun(city, time);
        icon += time >= sun[0] && time < sun[1] ? "d" : "n";
        return String.format(Locale.ROOT, "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"pressure\":%d,\"humidity\":%d},"
                        + "\"wind\":{\"speed\":%.1f},\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]}",
                time, celsius + 273.15, pressure, humidity, wind, id, main, description, icon);
    }

    /**
     * Sunrise and sunset, in Unix seconds, around the solar noon nearest to the given time.
     */
    static long[] sun(Object[] city, long time) {
        double lat = Math.toRadians((Double) city[3]);
        long noonOfDay = Math.round((12 - (Double) city[4] / 15) * 3600);
        long noon = time - Math.floorMod(time - noonOfDay + 43200, 86400) + 43200;
        double cosHourAngle = -Math.tan(lat) * Math.tan(Math.toRadians(declination(time)));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15 * 3600;
        return new long[]{noon - Math.round(halfDay), noon + Math.round(halfDay)};
    }

    static double declination(long time) {
        return -23.44 * Math.cos(2 * Math.PI * (dayOfYear(time) + 10) / 365.0);
    }

    static int dayOfYear(long time) {
        return Instant.ofEpochSecond(time).atOffset(ZoneOffset.UTC).getDayOfYear();
    }

    static double distance(Object[] city, double lat, double lon) {
        double dLon = ((Double) city[4] - lon) * Math.cos(Math.toRadians(lat));
        return Math.hypot((Double) city[3] - lat, dLon);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }
}
