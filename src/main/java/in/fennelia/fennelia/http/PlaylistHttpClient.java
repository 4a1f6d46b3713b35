package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * PlaylistHttpClient class to get the json data of Horoscope Playlist
 */
public class PlaylistHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a response arrives, because both handlers call it without a null
     * check.
     */
    public HttpReqResCallBack callBack;


    public PlaylistHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Horoscope Playlist passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        HttpClient.context = context;

        // Type 4 selects the URL and the type echoed to the callback. HttpClient.post has no body
        // for type 4, so this is a GET with the parameters (video_id) in the query string.
        HttpClient.get(UrlBuilder.formatRequestURLByRequestType(4, requestParams), new RequestParams(requestParams),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 4);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 4);
                        }
                    }

                    // Failures report through the same callback, with the error dropped; the
                    // caller must tell them apart by the status code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 4);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 4);
                        }
                    }
                }, 4);

    }
}
