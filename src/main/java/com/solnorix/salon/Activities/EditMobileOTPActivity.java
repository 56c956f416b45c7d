/*
 * Verifies a new mobile number with a phone-auth code and then saves it for the customer. onCreate
 * reads the number, wires six one-digit boxes and asks for the first code. onCodeSent keeps the
 * verification id and resend token that the continue and resend taps depend on. A typed code and
 * an automatic verification both end in signInWithPhoneAuthCredential, and only its success calls
 * changeMobile. changeMobile posts the number with the stored customer id; on a success status it
 * writes the number to two preference keys and returns to MainActivity.
 */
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.CustomTextWatcher;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.UtilityMethods;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Second step of changing the mobile number: a 6-digit code is sent to the new number (extra
 * "mobile", international form from EditMobileActivity); once the typed code is accepted the
 * server stores the number for the customer and the stored session follows it.
 */
public class EditMobileOTPActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Kept as the context for toasts, dialogs and intents inside the anonymous callbacks, where
     * this would mean the callback object.
     */
    private EditMobileOTPActivity activity;
    EditText ed1, ed2, ed3, ed4, ed5, ed6;
    Button continue_button;
    TextView resend_text, otp_info, actBar_title;
    ImageView back_button, actBar_imgDrawer, homeImage, bookingIcon, cartIcon;
    ProgressDialog progressDialog;
    PrefManager prefManager;
    private FirebaseAuth mAuth;
    /**
     * The international-form number is sent to the phone-auth service, shown in the hint and
     * toasts, and saved unchanged once the server accepts it.
     */
    String mobileNumber;
    /**
     * Stays null until onCodeSent runs, and until then the continue tap only warns. Each send
     * replaces it, so a typed code is checked against the id of the latest send.
     */
    private String mVerificationId;
    /**
     * Stays null until the first onCodeSent, and while it is null a resend tap makes a plain send
     * rather than a forced resend.
     */
    PhoneAuthProvider.ForceResendingToken resendingToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_edit_mobile_otp);
        activity = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        prefManager = new PrefManager(activity);
        mAuth = FirebaseAuth.getInstance();

        // Read before the hint text and the first send, because both of them use it.
        mobileNumber = getIntent().getStringExtra("mobile");
        System.out.println("test123 new mobile number=" + mobileNumber);

        actBar_title = findViewById(R.id.actBar_title);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        back_button = findViewById(R.id.back_button);
        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);
        cartIcon = findViewById(R.id.cartIcon);

        back_button.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText("Verify Mobile Number");

        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));

        otp_info = findViewById(R.id.otp_info);
        resend_text = findViewById(R.id.resend_text);
        continue_button = findViewById(R.id.continue_button);
        ed1 = findViewById(R.id.ed1);
        ed2 = findViewById(R.id.ed2);
        ed3 = findViewById(R.id.ed3);
        ed4 = findViewById(R.id.ed4);
        ed5 = findViewById(R.id.ed5);
        ed6 = findViewById(R.id.ed6);

        otp_info.setText("Enter the 6 digit code sent to " + mobileNumber);

        continue_button.setOnClickListener(this);
        resend_text.setOnClickListener(this);
        back_button.setOnClickListener(this);
        // setOnClickListener makes the button clickable; it stays dimmed and unclickable until
        // CustomTextWatcher sees every box filled.
        continue_button.setClickable(false);
        continue_button.setAlpha(0.5f);

        // One watcher instance is added to all six boxes and is given the button it enables.
        EditText[] edList = {ed1, ed2, ed3, ed4, ed5, ed6};
        CustomTextWatcher textWatcher = new CustomTextWatcher(edList, continue_button);
        for (EditText editText : edList) {
            editText.addTextChangedListener(textWatcher);
        }

        // The first send passes no token, and its outcome arrives through mCallbacks.
        sendVerificationCode(null);
    }

    /** Asks the phone-auth service for a code; a resend passes the token of the last send. */
    private void sendVerificationCode(PhoneAuthProvider.ForceResendingToken token) {
        if (token == null) {
            // The 60 seconds is the window the service gets to read the SMS by itself. Passing the
            // activity ties the callbacks to this screen.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(mobileNumber, 60, TimeUnit.SECONDS, this, mCallbacks);
        } else {
            // With the token from the previous send, the service sends a fresh code even inside
            // that window.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(mobileNumber, 60, TimeUnit.SECONDS, this, mCallbacks, token);
        }
    }

    /**
     * Built as a field initializer, so it already exists when onCreate calls sendVerificationCode.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // The number was verified without typing; the code it carries is shown and used.
            System.out.println("test123 verification completed");
            String code = credential.getSmsCode();
            // Instant verification can complete without an SMS, which leaves getSmsCode null. The
            // boxes are filled only when the code has exactly six characters, one per box.
            if (code != null && code.length() == 6) {
                EditText[] edList = {ed1, ed2, ed3, ed4, ed5, ed6};
                for (int i = 0; i < 6; i++) {
                    edList[i].setText(String.valueOf(code.charAt(i)));
                }
            }
            // Runs whether or not the boxes were filled, so this path needs no tap on continue.
            signInWithPhoneAuthCredential(credential);
        }

        @Override
        public void onVerificationFailed(Exception e) {
            System.out.println("test123 verification failed " + e.getMessage());
            UtilityMethods.showToastTastyFailure("Verification failed: " + e.getMessage(), activity);
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            System.out.println("test123 code sent, verificationId=" + verificationId);
            mVerificationId = verificationId;
            resendingToken = token;
            UtilityMethods.showToastTastySuccess("Code sent to " + mobileNumber, activity);
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        } else if (view.getId() == R.id.resend_text) {
            sendVerificationCode(resendingToken);
        } else if (view.getId() == R.id.continue_button) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
            continue_button.startAnimation(animation);
            // Each box is trimmed and joined, so an empty box shortens the result. For example, 1,
            // 2, empty, 4, 5, 6 gives "12456", whose length of 5 leads to the warning.
            String code = ed1.getText().toString().trim() + ed2.getText().toString().trim()
                    + ed3.getText().toString().trim() + ed4.getText().toString().trim()
                    + ed5.getText().toString().trim() + ed6.getText().toString().trim();
            if (code.length() != 6) {
                UtilityMethods.showToastTastyWarning("Please Enter The 6 Digit Code", activity);
            } else if (mVerificationId == null) {
                UtilityMethods.showToastTastyWarning("Please wait for the code", activity);
            } else {
                // The typed code is paired with the id of the latest send. Sign-in then decides
                // whether the code is right.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                signInWithPhoneAuthCredential(credential);
            }
        }
    }

    /** A right code goes on to the server; a wrong one changes nothing. */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        progressDialog.show();
        // The listener is registered with the activity, so its result is tied to this screen's
        // lifecycle.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The dialog stays up into changeMobile, which dismisses it when the server
                    // answers.
                    changeMobile();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    UtilityMethods.showToastTastyFailure("Invalid code", activity);
                }
            }
        });
    }

    /** Stores the verified number for the logged-in customer, on the server and in the session. */
    private void changeMobile() {
        // The dialog is normally still showing from signInWithPhoneAuthCredential, so this check
        // keeps one dialog up across both calls.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        try {
            JSONObject params = new JSONObject();
            // -1 is sent when no customer id is stored. An example body is
            // {"customer_id":42,"mobile":"+919876543210"}.
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            params.put("mobile", mobileNumber);
            System.out.println("test123 parms=" + params.toString());

            RequestResponseManager.changeMobile(params, Const.change_mobile, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A null response stands for a failed request; the dialog is already gone and
                    // only a toast is shown.
                    if (response == null) {
                        UtilityMethods.showToastTastyFailure("Server error Try again", activity);
                        return;
                    }
                    BaseRs baseRs = (BaseRs) response;
                    if ("success".equals(baseRs.getStatus())) {
                        // Both keys get the new number, so code reading either key sees the
                        // change.
                        prefManager.setString("mobile", mobileNumber);
                        prefManager.setString("customerMobileNumber", mobileNumber);
                        UtilityMethods.showToastTastySuccess("Mobile Number Updated Successfully", activity);
                        Intent intent = new Intent(activity, MainActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is
                        // brought forward and the screens above it are closed. It receives this
                        // intent through onNewIntent instead of being recreated.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        UtilityMethods.showToastTastyFailure(baseRs.getMessage(), activity);
                    }
                }
            });
        } catch (JSONException e) {
            // Only the put calls can throw here. The dialog is dropped and no request goes out.
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
