/*
 * Sends a form-encoded POST to the portal on a new thread and delivers the outcome on the main
 * thread: the body with a null status on success, otherwise a null body and a Status.
 */
package pritevo.leeds.international.school.patna.bihar.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class AsyncLoader {

    public enum Status { NO_CONNECTION, SERVER_ERROR }

    /** Gets the portal's answer, or null and why there is none. */
    public interface Listener {
        void onResult(String response, Status status);
    }

    /** Posts the form, names and values in turn, to the portal (system property portal.url) off the main thread. */
    public static void post(String path, Listener listener, String... form) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Status status = Status.NO_CONNECTION;
            try {
                StringBuilder body = new StringBuilder();
                // form alternates names and values, so its length must be even, and only values
                // are URL-encoded; for example ("userId", "a b") gives "userId=a+b&", with the
                // trailing ampersand kept.
                for (int i = 0; i < form.length; i += 2) {
                    body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
                }
                String portal = System.getProperty("portal.url", "https://parents-portal.example");
                HttpURLConnection connection = (HttpURLConnection) new URL(portal + path).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                // This is reached only once the body was sent, so earlier failures stay
                // NO_CONNECTION, while a non-200 answer or a failed read becomes SERVER_ERROR.
                status = Status.SERVER_ERROR;
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The \A delimiter makes next() return the whole stream as one token.
                    String response = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    mainHandler.post(() -> listener.onResult(response, null));
                    return;
                }
            } catch (IOException ignored) {
            }
            Status error = status;
            mainHandler.post(() -> listener.onResult(null, error));
        }).start();
    }
}
