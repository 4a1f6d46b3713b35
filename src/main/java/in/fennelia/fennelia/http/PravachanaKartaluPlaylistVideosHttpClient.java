package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * PravachanaKartaluPlaylistVideosHttpClient class to get the json data of Pravachana Kartalu Playlist Videos
 */
public class PravachanaKartaluPlaylistVideosHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a response arrives, because both handlers call it without a null
     * check.
     */
    public HttpReqResCallBack callBack;


    public PravachanaKartaluPlaylistVideosHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Pravachana Kartalu Playlist Videos passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        HttpClient.context = context;

        // Type 7 selects the URL and a body of video_id, user_id, pageToken and api_key; the same 7
        // is echoed to the callback.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(7, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 7);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 7);
                        }
                    }

                    // Failures report through the same callback, with the error dropped; the
                    // caller must tell them apart by the status code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 7);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 7);
                        }
                    }
                }, "application/json", 7);

    }
}
