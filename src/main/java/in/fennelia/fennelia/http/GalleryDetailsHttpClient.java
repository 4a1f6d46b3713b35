/*
 * Retrieves the data of type 18 through HttpClient.post and passes the reply to callBack tagged
 * with 18. A caller constructs it with a Context, assigns callBack, and calls getJsonForType per
 * request. Before posting, the Context goes into HttpClient's shared static field. Every reply,
 * successful or failed, ends in a single jsonResponseReceived call.
 */
package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * GalleryDetailsHttpClient class to get the json data of Gallery Details
 */
public class GalleryDetailsHttpClient extends BaseHttpClient {

    /**
     * Needed by both handlers without any null check, so assign it before the request completes.
     */
    public HttpReqResCallBack callBack;


    public GalleryDetailsHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Gallery Details passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        // The static context is shared by every request client, so it is set right before this
        // post.
        HttpClient.context = context;

        // For type 18, HttpClient builds the body from gallery_id, api_key and user_id; without
        // gallery_id in the map, the body holds only api_key and user_id.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(18, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 18);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 18);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failures forward the server's body, or null, with the status code; the
                        // error object is not passed on.
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 18);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 18);
                        }
                    }
                }, "application/json", 18);

    }
}
