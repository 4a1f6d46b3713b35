/*
 * Presents a subscription form with name, email, mobile number and message fields, and sends it to
 * the server when the button row is tapped. onCreateView inflates the layout and wires the button.
 * onClick checks connectivity and validates the fields in a fixed order, and only a fully valid
 * form reaches serviceCallForSubmit. That method opens a progress dialog and hands the parameters
 * to SubmitHttpClient, with this fragment as the callback. jsonResponseReceived then reports the
 * outcome, clears the form and opens DashboardActivity on success, and dismisses the dialog, so
 * progressDialog is the state shared between a request and its reply.
 */
package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.http.SubmitHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.CommonMethods;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SubscribeToMagazineFragment extends Fragment implements View.OnClickListener, HttpReqResCallBack

{
    private NetworkDetection networkDetection;
    /**
     * Holds the dialog shown while a submission is in flight; showProgressBar sets it and
     * closeProgressbar dismisses it when the reply arrives.
     */
    private Dialog progressDialog;
    private LinearLayout llButtonLayout;
    private EditText etName, etEmail, etMobileNumber, etMessage;
    private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutMobileNumber, inputLayoutMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_subscribe_magazine, container, false);
        initializeUi(view);
        // Listeners are attached after initializeUi because llButtonLayout stays null until the
        // inflated layout has been searched.
        initializeListeners();
        return view;
    }

    private void initializeUi(View view)
    {
        inputLayoutName = view.findViewById(R.id.inputLayoutName);
        inputLayoutEmail = view.findViewById(R.id.inputLayoutEmail);
        inputLayoutMobileNumber = view.findViewById(R.id.inputLayoutMobileNumber);
        inputLayoutMessage = view.findViewById(R.id.inputLayoutMessage);

        etName = view.findViewById(R.id.etName);
        etEmail = view.findViewById(R.id.etEmail);
        etMobileNumber = view.findViewById(R.id.etMobileNumber);
        etMessage = view.findViewById(R.id.etMessage);

        llButtonLayout = view.findViewById(R.id.llButtonLayout);

        // networkDetection is created here, so onClick and serviceCallForSubmit depend on
        // onCreateView having run first.
        networkDetection = new NetworkDetection();
    }

    private void initializeListeners()
    {
        llButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.llButtonLayout)
        {
            if ((!networkDetection.isWifiAvailable(getActivity())) && (!networkDetection.isMobileNetworkAvailable(getActivity())))
            {
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else
            {
                String name = etName.getText().toString();
                String email = etEmail.getText().toString();
                String mobileNumber = etMobileNumber.getText().toString();
                String message = etMessage.getText().toString();

                // Fields are checked in the order name, email, mobile, message, and the first
                // failing field gets an error while the later fields are left untouched. A field
                // that passed has its error cleared with an empty string after the inner checks
                // run, so a correct email loses its old error even when the mobile number then
                // fails.
                if (!name.isEmpty())
                {
                    if ((!email.isEmpty()) && (CommonMethods.isValidEmailFormat(email)))
                    {
                        // The number must be non-empty and accepted by
                        // CommonMethods.isValidPhoneNumber, and must then be 10 to 12 characters
                        // long. For example, "98765432101" (11 characters) passes, "987654321" (9)
                        // gets the at-least-ten message and "9876543210123" (13) gets the
                        // not-more-than-thirteen message.
                        if ((!mobileNumber.isEmpty()) && (CommonMethods.isValidPhoneNumber(mobileNumber)))
                        {
                            if (mobileNumber.length() >= 10)
                            {
                                if (mobileNumber.length() < 13)
                                {
                                    if (!message.isEmpty())
                                    {
                                        // Only this branch sends a request, and the message
                                        // field's error is cleared after the request has been
                                        // started.
                                        serviceCallForSubmit(name, email, mobileNumber, message);
                                        inputLayoutMessage.setError("");
                                    } else
                                    {
                                        inputLayoutMessage.setErrorEnabled(true);
                                        inputLayoutMessage.setError(getString(R.string.please_enter_message));
                                    }
                                    inputLayoutMobileNumber.setError("");
                                } else
                                {
                                    inputLayoutMobileNumber.setErrorEnabled(true);
                                    inputLayoutMobileNumber.setError(getString(R.string.mobile_number_should_not_be_more_than_thirteen_digits));
                                }
                            } else
                            {
                                inputLayoutMobileNumber.setErrorEnabled(true);
                                inputLayoutMobileNumber.setError(getString(R.string.mobile_number_should_be_at_least_ten_digits));
                            }
                        } else
                        {
                            inputLayoutMobileNumber.setErrorEnabled(true);
                            inputLayoutMobileNumber.setError(getString(R.string.please_enter_valid_mobile_number));
                        }
                        inputLayoutEmail.setError("");
                    } else
                    {
                        inputLayoutEmail.setErrorEnabled(true);
                        inputLayoutEmail.setError(getString(R.string.please_enter_valid_email));
                    }
                    inputLayoutName.setError("");
                } else
                {
                    inputLayoutName.setErrorEnabled(true);
                    inputLayoutName.setError(getString(R.string.please_enter_valid_name));
                }
            }
        }
    }

    /**
     * Rejects an entire edit if any inserted character is not a letter: returning an empty string
     * drops the typed text and shows a toast, while returning null keeps the input as typed.
     */
    private InputFilter filter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            for (int i = start; i < end; i++)
            {
                if (!Character.isLetter(source.charAt(i)))
                {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_valid_name), Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            return null;
        }
    };

    private void serviceCallForSubmit(String name, String email, String mobileNumber, String message)
    {
        if ((!networkDetection.isWifiAvailable(getActivity())) && (!networkDetection.isMobileNetworkAvailable(getActivity())))
        {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        else
        {
            showProgressBar();
            // The request carries the name, email and mobile values under the keys first_name,
            // email and mobile, plus fixed api_key and user_id entries.
            Map<String, String> postParam = new HashMap<>();
            postParam.put("first_name", name);
            postParam.put("email", email);
            postParam.put("mobile", mobileNumber);
            postParam.put("api_key", "YOUR_API_KEY");
            postParam.put("user_id", "1");
            SubmitHttpClient http = new SubmitHttpClient(getActivity());
            // The callback is assigned before getJsonForType so that the reply is delivered to
            // jsonResponseReceived on this fragment.
            http.callBack = SubscribeToMagazineFragment.this;
            http.getJsonForType(postParam);
        }
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int jsonRequestType)
    {
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            // Only replies tagged with request type 2 are handled; an HTTP 200 reply of any other
            // type changes nothing except closing the dialog.
            if (jsonRequestType == 2)
            {
                if (response != null)
                {
                    Toast.makeText(getActivity(), getString(R.string.details_submitted_successfully), Toast.LENGTH_SHORT).show();
                    // The fields are emptied before DashboardActivity is started.
                    clearResults();
                    startActivity(new Intent(getActivity(), DashboardActivity.class));
                } else
                {
                    Toast.makeText(getActivity(), getString(R.string.status_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (isAdded())
        {
            // Only an attached fragment toasts; a reply after it left its activity shows nothing.
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed on every path: success, error status, or an unhandled request
        // type.
        closeProgressbar();
    }

    private void clearResults()
    {
        etName.setText("");
        etEmail.setText("");
        etMobileNumber.setText("");
        etMessage.setText("");
    }

    private void showProgressBar()
    {
        // Both branches leave progressDialog pointing at a newly created dialog from DialogUtils;
        // the second branch first dismisses any existing one.
        if ((progressDialog != null) && (!progressDialog.isShowing()))
        {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        } else
        {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar()
    {
        // Does nothing when no dialog has been created yet.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }
}
