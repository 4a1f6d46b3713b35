package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * PanchangamHttpClient class to get the json data of Panchangam
 */
public class PanchangamHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a response arrives, because both handlers call it without a null
     * check.
     */
    public HttpReqResCallBack callBack;


    public PanchangamHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Panchangam passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        HttpClient.context = context;

        // Type 19 selects the URL and a body of date, api_key and user_id; the same 19 is echoed to
        // the callback.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(19, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 19);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 19);
                        }
                    }

                    // Failures report through the same callback, with the error dropped; the
                    // caller must tell them apart by the status code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 19);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 19);
                        }
                    }
                }, "application/json", 19);

    }
}
