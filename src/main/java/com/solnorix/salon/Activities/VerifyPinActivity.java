/*
 * Collects a four-digit login PIN, one digit per field, and sends it to the PIN-login endpoint
 * together with the mobile number passed in by the launching intent and a Firebase instance token.
 * On a "success" status the returned user profile is written to PrefManager and the main screen
 * opens; any other status shows the server's message. The Continue button runs validattePin, which
 * calls generatePin only when all four fields hold text. GenericTextWatcher moves focus between
 * the four fields as digits are typed or deleted. The terms text opens MobileNumberActivity in
 * forgot mode.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPinActivity extends AppCompatActivity implements View.OnClickListener {

    CardView resendOtpBtn;
    EditText ed1, ed2, ed3, ed4;
    Button continue_button;
    private FirebaseAuth mAuth;
    String mobileNumber;
    PhoneAuthProvider.ForceResendingToken resendingToken;
    private String mVerificationId;
    ProgressDialog progressDialog;
    /**
     * Starts empty and is filled by the asynchronous token request in onCreate; a PIN submitted
     * before that request succeeds sends and stores the empty string.
     */
    String deviceToken = "";
    TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_verify_pin);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        // Runs in the background and only assigns deviceToken on success; a failed request leaves
        // the default empty string in place.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceToken = instanceIdResult.getToken();
            }
        });

        termsText = findViewById(R.id.termsText);
        // Read once here and reused both in the login request and in the saved preferences; if the
        // extra is absent this stays null.
        mobileNumber = getIntent().getStringExtra("mobile");
        mAuth = FirebaseAuth.getInstance();

        System.out.println("test123 mobile number=" + mobileNumber);

        ed1 = findViewById(R.id.ed1);
        ed2 = findViewById(R.id.ed2);
        ed3 = findViewById(R.id.ed3);
        ed4 = findViewById(R.id.ed4);
        continue_button = findViewById(R.id.continue_button);
        ImageView back_button = findViewById(R.id.back_button);

        continue_button.setOnClickListener(this);
        back_button.setOnClickListener(this);

        // Each watcher is bound to its own field so afterTextChanged can tell, from the view id,
        // which neighbour should receive focus.
        ed1.addTextChangedListener(new GenericTextWatcher(ed1));
        ed2.addTextChangedListener(new GenericTextWatcher(ed2));
        ed3.addTextChangedListener(new GenericTextWatcher(ed3));
        ed4.addTextChangedListener(new GenericTextWatcher(ed4));

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot open
                Intent intent = new Intent(VerifyPinActivity.this, MobileNumberActivity.class);
                // The "Y" flag is the only thing that sets this launch apart from a normal
                // mobile-number entry.
                intent.putExtra("isForgot", "Y");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener, so the view id decides the action.
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        } else if (v.getId() == R.id.continue_button) {

            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // The animation is only visual; validation starts right away and does not wait for the
            // bounce to finish.
            continue_button.startAnimation(bounce);

            validattePin();
        }

    }

    public void validattePin() {
        // Fields are checked in order and the first empty one stops the check with the same toast;
        // trim makes a field that holds only spaces count as empty.
        if (ed1.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        } else if (ed2.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        } else if (ed3.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        } else if (ed4.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        } else {
            generatePin();
        }
    }

    public void generatePin() {
        // Shown before the request is built and dismissed only in the response callback, because
        // it is not cancelable.
        progressDialog.show();
        try {

            // Joins the untrimmed field texts, so digits 1, 2, 3 and 4 typed in order give "1234".
            String savedPin = ed1.getText().toString() + ed2.getText().toString() + ed3.getText().toString() + ed4.getText().toString();
            JSONObject object = new JSONObject();
            object.put("login_pin", savedPin);
            object.put("mobile", mobileNumber);
            // The device type is fixed to "A" for every request from this screen.
            object.put("devicetype", "A");
            object.put("devicetoken", deviceToken);

            RequestResponseManager.customerpinlogin(object, Const.verify_pin, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    // The listener receives a plain Object, which is cast to BaseRs before its
                    // status and user model are read.
                    BaseRs api = (BaseRs) response;
                    if (api.getStatus().equals("success")) {
                        PrefManager prefManager = new PrefManager(VerifyPinActivity.this);
                        prefManager.setString("customerEmail", api.getUserModel().getEmail());
                        prefManager.setString("customerName", api.getUserModel().getName());
                        prefManager.setString("customerMobileNumber", api.getUserModel().getMobile());
                        prefManager.setInteger("customerId", api.getUserModel().getId());
                        prefManager.setString("profilepic", api.getUserModel().getProfileimage());
                        prefManager.setString("countryid", api.getUserModel().getCountryid());
                        prefManager.setString("stateid", api.getUserModel().getStateid());
                        prefManager.setString("cityid", api.getUserModel().getCityid());
                        prefManager.setString("countryname", api.getUserModel().getCountryname());
                        prefManager.setString("statename", api.getUserModel().getStatename());
                        prefManager.setString("cityname", api.getUserModel().getCityname());
                        // The entered PIN, mobile number and device token are stored along with
                        // the server's profile fields, and the user type is fixed to "M".
                        prefManager.setString("login_pin", savedPin);
                        prefManager.setString("mobile", mobileNumber);
                        prefManager.setString("devicetoken", deviceToken);
                        prefManager.setString("usertype", "M");

                        // The user-selected location keys are reset to empty strings on every
                        // successful login, so no selection from an earlier session carries over.
                        prefManager.setString("user_selected_stateid", "");
                        prefManager.setString("user_selected_cityid", "");
                        prefManager.setString("user_selected_cityname", "");
                        prefManager.setString("iscitySelected", "");
                        prefManager.setLoggedIn(true);
                        Intent i = new Intent(VerifyPinActivity.this, MainActivity.class);
                        startActivity(i);
                        // Finishing removes this screen from the back stack, so Back from the main
                        // screen does not return to PIN entry.
                        finish();
                    } else {
                        Toast.makeText(VerifyPinActivity.this, api.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class GenericTextWatcher implements TextWatcher {

        private View view;

        /**
         * The watched field is kept so that afterTextChanged can switch on its id.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Moves focus forward on input and back on deletion between the pin fields
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Typing "5" into ed2 gives length 1 and moves focus to ed3, while clearing ed2 gives
            // length 0 and moves back to ed1. ed1 only moves forward and ed4 only moves back,
            // because they are the ends of the row.
            switch (view.getId()) {
                case R.id.ed1:
                    if (text.length() == 1) {
                        ed2.requestFocus();
                    }
                    break;
                case R.id.ed2:
                    if (text.length() == 1)
                        ed3.requestFocus();
                    else if (text.length() == 0)
                        ed1.requestFocus();

                    break;
                case R.id.ed3:
                    if (text.length() == 1)
                        ed4.requestFocus();
                    else if (text.length() == 0)
                        ed2.requestFocus();

                    break;
                case R.id.ed4:
                    if (text.length() == 0)
                        ed3.requestFocus();
            }
        }
    }
}
