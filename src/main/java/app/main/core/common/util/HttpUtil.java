package app.main.core.common.util;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The one token fetch and POST of the image-classify web API, shared by the four recognizers.
 * Host, key and secret come from one setting, the system properties
 * "recognize.api.host" (default the public host), "recognize.api.key" and "recognize.api.secret"
 * (default empty). URLs the code names on the public host are sent to the configured host.
 */
public class HttpUtil {
    public static final String DEFAULT_HOST = "https://aip.baidubce.com";

    public static String getHost() {
        // Read on every call, so a property set at runtime applies to the next request.
        return System.getProperty("recognize.api.host", DEFAULT_HOST);
    }

    /** OAuth client-credentials token; "" when it cannot be had. */
    public static String getAccessToken() {
        try {
            // Key and secret are URL-encoded so reserved characters survive in the query string.
            String url = getHost() + "/oauth/2.0/token?grant_type=client_credentials"
                    + "&client_id=" + URLEncoder.encode(System.getProperty("recognize.api.key", ""), "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(System.getProperty("recognize.api.secret", ""), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String body = read(connection);
            connection.disconnect();
            // A reply without access_token throws, and the throw ends in the "" below.
            return new JSONObject(body).getString("access_token");
        } catch (Exception e) {
            return "";
        }
    }

    /** POSTs params to url?access_token=accessToken and returns the reply body. */
    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        // Only URLs beginning with the default host are rewritten. Other URLs are used as given.
        if (requestUrl.startsWith(DEFAULT_HOST)) {
            requestUrl = getHost() + requestUrl.substring(DEFAULT_HOST.length());
        }
        // The token is appended unencoded after a '?'. requestUrl must therefore carry no query of
        // its own.
        URL url = new URL(requestUrl + "?access_token=" + accessToken);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        // params must already be encoded to match contentType. Only the conversion to UTF-8 bytes
        // happens here.
        out.write(params.getBytes("UTF-8"));
        out.close();
        // An HTTP error status makes getInputStream throw, so the caller gets an exception instead
        // of the error body.
        String body = read(connection);
        connection.disconnect();
        return body;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            result.append(line);
        }
        reader.close();
        return result.toString();
    }
}
