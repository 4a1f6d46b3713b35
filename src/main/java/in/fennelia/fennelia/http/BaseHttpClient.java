package in.fennelia.fennelia.http;

import android.content.Context;

/**
 * This is a common class for all request forms
 *
 */
public class BaseHttpClient {

    /*
     * Context of application component
     */
    Context context;
}
