package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.UtilityMethods;
import com.hbb20.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of the mobile login. Asks the server whether the typed number belongs to a customer:
 * a known number goes on to the PIN check (or, with "isForgot"="Y", to setting a new PIN), an
 * unknown one to registration. The number travels in the picker's international form
 * ("+919876543210"), the form the login stores and sends.
 */
public class MobileNumberActivity extends AppCompatActivity implements View.OnClickListener {

    private MobileNumberActivity activity;
    CountryCodePicker countryCodePicker;
    EditText phoneNumber;
    Button continue_button;
    ImageView back_button;
    ProgressDialog progressDialog;
    /** "Y" when opened from VerifyPinActivity's forgot-PIN link. */
    String isForgot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_mobile_number);
        activity = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);

        if (getIntent().getStringExtra("isForgot") != null) {
            isForgot = getIntent().getStringExtra("isForgot");
        }
        System.out.println("test123 isForgot=" + isForgot);

        countryCodePicker = findViewById(R.id.cpp);
        phoneNumber = findViewById(R.id.phone_number);
        continue_button = findViewById(R.id.continue_button);
        back_button = findViewById(R.id.back_button);

        // Lets getFullNumberWithPlus join the chosen country code with the typed digits.
        countryCodePicker.registerCarrierNumberEditText(phoneNumber);

        continue_button.setOnClickListener(this);
        back_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        } else if (view.getId() == R.id.continue_button) {
            final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
            continue_button.startAnimation(myAnim);
            // Same checks as EditMobileActivity: 11 characters is 10 digits as the picker formats
            // them ("98765 43210").
            if (phoneNumber.getText().toString().trim().equals("")) {
                UtilityMethods.showToastTastyWarning("Please Enter Mobile Number", activity);
            } else if (phoneNumber.getText().toString().trim().length() != 11) {
                UtilityMethods.showToastTastyWarning("Please Enter 10 Digit Mobile Number", activity);
            } else if (!UtilityMethods.isInternetAvailable(activity)) {
                UtilityMethods.showToastTastyFailure("No network connection", activity);
            } else {
                checkMobile(countryCodePicker.getFullNumberWithPlus());
            }
        }
    }

    /** Asks the server whether the number is registered and routes on the answer. */
    private void checkMobile(final String mobile) {
        progressDialog.show();
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            System.out.println("test123 parms=" + params.toString());

            RequestResponseManager.checkMobile(params, Const.check_mobile, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response == null) {
                        Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BaseRs baseRs = (BaseRs) response;
                    System.out.println("test123 check_mobile status=" + baseRs.getStatus());
                    if ("success".equals(baseRs.getStatus()) && baseRs.getUserModel() != null) {
                        if ("Y".equals(isForgot)) {
                            // Forgot PIN: set a new PIN for this customer.
                            Intent intent = new Intent(activity, GeneratePinActivity.class);
                            intent.putExtra("number", mobile);
                            intent.putExtra("customerid", baseRs.getUserModel().getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, VerifyPinActivity.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                        }
                    } else {
                        // Not a customer yet: register with this number.
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        intent.putExtra("mode", "register");
                        intent.putExtra("number", mobile);
                        startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
