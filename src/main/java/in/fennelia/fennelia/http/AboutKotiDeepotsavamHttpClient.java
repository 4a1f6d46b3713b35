/*
 * Sends the request of type 14 through the shared HttpClient.post and passes the reply to
 * callBack, tagged with the same type 14. A caller builds it with a Context, assigns callBack,
 * then calls getJsonForType. The reply arrives later through the anonymous handler. Success and
 * failure go to the same listener method, so the status code is the only thing that tells them
 * apart.
 */
package in.fennelia.fennelia.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.util.Map;

/**
 * AboutKotiDeepotsavamHttpClient class to get the json data of About Koti Deepotsavam
 */
public class AboutKotiDeepotsavamHttpClient extends BaseHttpClient {

    /**
     * Must be assigned before a reply comes back, because both handler methods call it without a
     * null check.
     */
    public HttpReqResCallBack callBack;


    public AboutKotiDeepotsavamHttpClient(Context context) {
        this.context = context;
    }

    /**
     * This method hits the request of About Koti Deepotsavam passing the required arguments
     * @param requestParams input request details
     */
    public void getJsonForType(Map<String, String> requestParams) {
        // HttpClient keeps a single static context that every request client writes, so it is set
        // again right before each post.
        HttpClient.context = context;

        // The number 14 picks the URL in UrlBuilder and picks the JSON body in HttpClient.post,
        // which for this type holds api_key and user_id taken from requestParams.
        HttpClient.post(UrlBuilder.formatRequestURLByRequestType(14, requestParams), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 14);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode,14);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The failure path forwards the server's body as text when one exists, and
                        // otherwise forwards null; the Throwable is not passed on.
                        if (responseBody != null) {
                            callBack.jsonResponseReceived(new String(responseBody), statusCode, 14);
                        } else {
                            callBack.jsonResponseReceived(null, statusCode,14);
                        }
                    }
                }, "application/json", 14);

    }
}
