package in.fennelia.fennelia.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * DialogUtils class to open the progress dialog shown while a request is running
 */
public class DialogUtils {

    private static DialogUtils dialogUtils;

    /**
     * get the single DialogUtils instance.
     *
     * @return static DialogUtils instance.
     */
    public static synchronized DialogUtils getDialogUtilsInstance() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * This method opens a progress dialog with the given message; callers only dismiss it
     * @param context activity the dialog belongs to
     * @param message text shown in the dialog
     * @return the dialog, already showing
     */
    public Dialog progressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }
}
