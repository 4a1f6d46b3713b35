/*
 * Requests the data of type 8 through HttpClient.post and reports the reply to callBack with the
 * tag 8. Construct it with a Context and set callBack before calling getJsonForType. The reply is
 * delivered asynchronously through the anonymous handler. Success and failure both end in
 * jsonResponseReceived, so listeners use the status code to tell them apart.
 */
package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * DaivaSmruthiHttpClient class to get the json data of Daiva Smruthi Videos
 */
public class DaivaSmruthiHttpClient extends BaseHttpClient {

    /**
     * Read only inside the handlers, so it must be non-null by the time the response arrives.
     */
    public HttpReqResCallBack callBack;


    public DaivaSmruthiHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Daiva Smruthi Videos passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        // Points the static context shared by all request clients at this client's context before
        // sending.
        HttpClient.context = context;

        // For type 8, HttpClient builds a body with only user_id and api_key from requestParams;
        // any other entries in the map are not sent.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(8, requestParams), requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body is passed through as a null string rather than an empty one; a
                // non-null body is decoded with the platform default charset.
                if (responseBody != null) {
                    callBack.jsonResponseReceived(new String(responseBody), statusCode, 8);
                } else {
                    callBack.jsonResponseReceived(null, statusCode, 8);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request still reaches the listener, with whatever body the server
                // returned, or null, and the error itself is dropped.
                if (responseBody != null) {
                    callBack.jsonResponseReceived(new String(responseBody), statusCode, 8);
                } else {
                    callBack.jsonResponseReceived(null, statusCode, 8);
                }
            }
        }, "application/json", 8);

    }
}
