package in.fennelia.fennelia.interfaces;

/**
 * Callback through which every http client hands its reply back to the screen that asked for it.
 */
public interface HttpReqResCallBack {

    /**
     * Called on success and on failure alike.
     * @param response    body of the reply, or null when it has none
     * @param statusCode  http status code of the reply
     * @param requestType request type the client was made for
     */
    void jsonResponseReceived(String response, int statusCode, int requestType);
}
