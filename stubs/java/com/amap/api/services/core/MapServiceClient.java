// Stand-in plumbing for the AMap/Baidu SDK stand-ins (no counterpart in either SDK): the plain
// HTTP GET they use to ask the replacement map service (base URL from the system property
// sulutong.mapservice), the fixed position from sulutong.location, and hand-over to the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class MapServiceClient {

    public static String BASE_URL = System.getProperty("sulutong.mapservice", "http://127.0.0.1:8080/map");

    /** HTTP status and body of one answer; status is -1 when the service could not be reached. */
    public static final class Answer {
        public final int status;
        public final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public boolean ok() {
            return status == 200 && body != null;
        }
    }

    private MapServiceClient() {
    }

    /** GET BASE_URL + path with the given name/value pairs as UTF-8 query parameters. */
    public static Answer get(String path, String... namesAndValues) {
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(BASE_URL).append(path);
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = null;
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                body = out.toString("UTF-8");
            }
            return new Answer(status, body);
        } catch (Exception e) {
            return new Answer(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Runs the work on a new background thread. */
    public static void background(Runnable work) {
        new Thread(work, "map-service").start();
    }

    /** Runs the callback on the main looper. */
    public static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The position the location stand-ins report: {lat, lng} from sulutong.location, or null if unreadable. */
    public static double[] location() {
        String value = System.getProperty("sulutong.location", "32.0603,118.7969");
        try {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }
}
