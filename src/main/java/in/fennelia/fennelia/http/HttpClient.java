/*
 * Static wrapper around one shared AsyncHttpClient used by the type-specific request clients. post
 * turns a request-type number into a JSON body by copying the keys that type needs out of
 * requestParams. It then installs a new TLS socket factory from createSSLSocketFactory and sends
 * the body to the URL with the caller's handler, which alone delivers the reply. Callers must
 * assign the static context before post, as the request clients do. Because client is shared, the
 * timeout, Accept header and socket factory set in post stay in place for every later get and
 * post.
 */
package in.fennelia.fennelia.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.Map;

import org.json.JSONObject;

public class HttpClient {

    /**
     * Read by post at send time and written by each request client just before it calls post.
     */
    static Context context;

    /**
     * A single instance for the whole process, so settings applied in one call carry over to all
     * later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    // get method
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, int requestType) {
        // get sends params as the query through the same shared client and changes none of its
        // settings, so it uses whatever timeout, headers and socket factory an earlier post left.
        Log.i("Get Info", (url + params));
        client.get(url, params, responseHandler);
    }

    // post method
    public static void post(String url, Map<String, String> requestParams, AsyncHttpResponseHandler responseHandler, String contentType, int requestType) {
        Log.i("Get Info", url);
        // 120000 milliseconds is 120 seconds, set on the shared client and kept for later
        // requests.
        client.setTimeout(120000);
        client.addHeader("Accept","application/json");

        // Map.get returns null for an absent key, and org.json's put with a null value removes the
        // key, so a missing parameter is left out of the body rather than sent as null.
        JSONObject jsonObj = new JSONObject();

        try {

            // The JSON body fields depend on the request type
            switch (requestType) {

                // Type 0 is the only type that sends schedule_date, alongside user_id and api_key.
                case 0:
                    jsonObj.put("schedule_date", requestParams.get("schedule_date"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                // Types 1, 3, 5, 8, 14, 15 and 17 all build the same two-field body of api_key and
                // user_id; key order in the object does not matter.
                case 1:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 2:
                    jsonObj.put("first_name", requestParams.get("first_name"));
                    jsonObj.put("email", requestParams.get("email"));
                    jsonObj.put("mobile", requestParams.get("mobile"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 3:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 5:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 6:
                    jsonObj.put("pk_id", requestParams.get("pk_id"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                // Types 7, 10, 12 and 16 all send video_id, pageToken, user_id and api_key; only
                // the order of the puts differs.
                case 7:
                    jsonObj.put("video_id", requestParams.get("video_id"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("pageToken", requestParams.get("pageToken"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                case 8:
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                case 9:
                    jsonObj.put("god_id", requestParams.get("god_id"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                case 10:
                    jsonObj.put("video_id", requestParams.get("video_id"));
                    jsonObj.put("pageToken", requestParams.get("pageToken"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

                // Types 11 and 13 take only video_category from requestParams; api_key and user_id
                // are fixed literals written here, so values the caller supplies for them are not
                // sent.
                case 11:
                    jsonObj.put("video_category", requestParams.get("video_category"));
                    jsonObj.put("api_key", "YOUR_API_KEY");
                    jsonObj.put("user_id", "1");
                    break;

                case 12:
                    jsonObj.put("video_id", requestParams.get("video_id"));
                    jsonObj.put("pageToken", requestParams.get("pageToken"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 13:
                    jsonObj.put("video_category", requestParams.get("video_category"));
                    jsonObj.put("api_key", "YOUR_API_KEY");
                    jsonObj.put("user_id", "1");
                    break;

                case 14:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 15:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 16:
                    jsonObj.put("video_id", requestParams.get("video_id"));
                    jsonObj.put("pageToken", requestParams.get("pageToken"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 17:
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 18:
                    jsonObj.put("gallery_id", requestParams.get("gallery_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                // Type 19 adds date to api_key and user_id, for example date "2" with user "12"
                // gives a three-field body.
                case 19:
                    jsonObj.put("date", requestParams.get("date"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                case 20:
                    jsonObj.put("device_id", requestParams.get("device_id"));
                    jsonObj.put("device_name", requestParams.get("device_name"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    break;

                // Type 21 sends device_id and status with user_id and api_key, unlike type 20,
                // which sends device_name instead of status.
                case 21:
                    jsonObj.put("device_id", requestParams.get("device_id"));
                    jsonObj.put("status", requestParams.get("status"));
                    jsonObj.put("user_id", requestParams.get("user_id"));
                    jsonObj.put("api_key", requestParams.get("api_key"));
                    break;

            }

            // A requestType with no matching case, such as 4 or any value above 21, leaves jsonObj
            // empty, so the body is {}. If building the entity throws, entity stays null and the
            // post still goes out without a body.
            StringEntity entity = null;

            try {
                entity = new StringEntity(jsonObj.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A new factory is built on every post and replaces the earlier one on the shared
            // client; when building fails, null is returned and the previously installed factory
            // stays in use.
            CustomSSLSocketFactory sslFactory = createSSLSocketFactory();
            if (sslFactory != null) {
                client.setSSLSocketFactory(sslFactory);
            }

            // An empty contentType passes null to the library; the request clients here all pass
            // application/json and take the other branch.
            if (contentType.equalsIgnoreCase("")) {
                client.post(context, url, entity, null, responseHandler);
            } else {
                client.post(context, url, entity, contentType, responseHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an empty keystore of the platform's default type, since load(null, null) initialises
     * it with no entries, and wraps it in CustomSSLSocketFactory. Any failure is logged and null
     * is returned, which post treats as keeping the current factory.
     */
    private static CustomSSLSocketFactory createSSLSocketFactory() {
        KeyStore trustStore;
        CustomSSLSocketFactory ret = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            ret = new CustomSSLSocketFactory(trustStore);
        } catch (Exception exception) {
            Log.d("exception", exception.getMessage());
        }
        return ret;
    }

}
