package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * PrathidinamVideosHttpClient class to get the json data of Prathidinam Videos
 */
public class PrathidinamVideosHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a response arrives, because both handlers call it without a null
     * check.
     */
    public HttpReqResCallBack callBack;


    public PrathidinamVideosHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Prathidinam Videos passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        HttpClient.context = context;

        // Type 12 selects the URL and a body of video_id, pageToken, api_key and user_id; the same
        // 12 is echoed to the callback.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(12, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 12);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 12);
                        }
                    }

                    // Failures report through the same callback, with the error dropped; the
                    // caller must tell them apart by the status code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 12);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 12);
                        }
                    }
                }, "application/json", 12);

    }
}
