package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * SubmitHttpClient class to get the json data of Subscribe To Magazine
 */
public class SubmitHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a response arrives, because both handlers call it without a null
     * check.
     */
    public HttpReqResCallBack callBack;


    public SubmitHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of Subscribe To Magazine passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        HttpClient.context = context;

        // Type 2 selects the URL and a body of first_name, email, mobile, api_key and user_id; the
        // same 2 is echoed to the callback.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(2, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 2);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 2);
                        }
                    }

                    // Failures report through the same callback, with the error dropped; the
                    // caller must tell them apart by the status code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 2);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode, 2);
                        }
                    }
                }, "application/json", 2);

    }
}
