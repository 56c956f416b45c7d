/*
 * Collects a four-digit login PIN from four single-character boxes and sends it, with the customer
 * id from the launching intent, to the PIN-generation endpoint. If the status is "success", it
 * stores the returned profile, the PIN, the mobile number and the device token in PrefManager and
 * opens MainActivity. onCreate gives each box a GenericTextWatcher that moves focus forward when
 * the box gets a character and back when it is emptied. The continue button runs validattePin,
 * which calls generatePin only when all four boxes are non-blank. The device token is fetched
 * asynchronously, so it is still the empty string if that fetch has not succeeded by the time the
 * server answers.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

public class GeneratePinActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Comes from the "number" intent extra; after a successful response it is saved as "mobile",
     * which IntroActivity.generatePin later reads for automatic login.
     */
    String mobileNumber;
    /**
     * Comes from the "customerid" extra and defaults to 0 when the extra is absent; that value is
     * sent unchanged as customer_id.
     */
    int customerid;
    /**
     * The four PIN boxes in order; generatePin concatenates their text in exactly this order.
     */
    EditText ed1,ed2,ed3,ed4;
    Button continue_button;
    ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    CardView resendOtpBtn;
    TextView termsText;
    /**
     * Stays "" until the instance-id success listener replaces it; whatever value it holds when
     * the server responds is stored as "devicetoken".
     */
    String deviceToken = "";

    private String mVerificationId;
    PhoneAuthProvider.ForceResendingToken resendingToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_generate_pin);
        // Non-cancellable, so the user cannot dismiss it while the request in generatePin is
        // running; it is dismissed only in that request's response callback.
        progressDialog = new ProgressDialog(GeneratePinActivity.this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        // Runs asynchronously and has only a success listener, so if the fetch fails deviceToken
        // keeps its initial empty value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        deviceToken = instanceIdResult.getToken();

                    }
                });
        termsText = findViewById(R.id.termsText);

        // The anchors carry the short hrefs "tc" and "pp" rather than web addresses;
        // makeLinkClickable maps these to in-app screens.
        CharSequence text = Html.fromHtml("By clicking 'CONTINUE', you are accepting to our <a href='tc'><font color='#FF8C00'>Terms & Conditions</font> </a> and <a href='pp'><font color=\"#FF8C00\"> Privacy Policy </font></a>");
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);

        // Each URLSpan that Html.fromHtml produced is replaced by a ClickableSpan. getSpans
        // returns a new array, so changing spans inside the loop does not disturb the iteration.
        for (final URLSpan span : strBuilder.getSpans(0, text.length(), URLSpan.class)) {
            makeLinkClickable(strBuilder, span);
            System.out.println("test1234 strBuilder"+strBuilder);
            System.out.println("test1234 span"+span);
        }
        termsText.setText(strBuilder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        //getInfo
        Intent intent=getIntent();
        mobileNumber=intent.getStringExtra("number");
        customerid=intent.getIntExtra("customerid",0);
        System.out.println("test123 mobile number="+mobileNumber);
        System.out.println("test123 customerid="+customerid);
        mAuth = FirebaseAuth.getInstance();
        ed1=findViewById(R.id.ed1);
        ed2=findViewById(R.id.ed2);
        ed3=findViewById(R.id.ed3);
        ed4=findViewById(R.id.ed4);

        continue_button=findViewById(R.id.continue_button);
        ImageView back_button=findViewById(R.id.back_button);
        continue_button.setOnClickListener(this);
        back_button.setOnClickListener(this);
        // Each watcher is given its own box so afterTextChanged can tell which box changed.
        ed1.addTextChangedListener(new GenericTextWatcher(ed1));
        ed2.addTextChangedListener(new GenericTextWatcher(ed2));
        ed3.addTextChangedListener(new GenericTextWatcher(ed3));
        ed4.addTextChangedListener(new GenericTextWatcher(ed4));

    }
    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags, so
     * the linked text keeps its position but a tap opens an activity instead of a browser. Start,
     * end and flags are read before removeSpan, because once a span is removed its start and end
     * are reported as -1.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        System.out.println("test123"+span.getURL());
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Do something with span.getURL() to handle the link click...
                System.out.println("test123"+span.getURL());
                // "tc" opens TermsConditionActivity and "pp" opens PrivacyPolicyActivity; any
                // other href does nothing on tap.
                if (span.getURL().equals("tc")){
                    Intent intent=new Intent(GeneratePinActivity.this,TermsConditionActivity.class);
                    startActivity(intent);
                }else if (span.getURL().equals("pp")){
                    Intent intent=new Intent(GeneratePinActivity.this,PrivacyPolicyActivity.class);
                    startActivity(intent);
                }            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.back_button){
            onBackPressed();
        }
        if (view.getId()==R.id.continue_button){
            // The bounce animation does not hold up validation; validattePin and any request it
            // starts run immediately.
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.bounce);
            continue_button.startAnimation(animation);
            validattePin();

        }
    }
    /**
     * Chooses the focus move from the length of the edited box. A length of 1 moves focus to the
     * next box and a length of 0 moves it to the previous box. ed1 never moves back and ed4 never
     * moves forward. Any other length, for example 2, leaves focus where it is.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()){
                case R.id.ed1:
                    if (text.length()==1)
                        ed2.requestFocus();
                    break;
                case R.id.ed2:
                    if (text.length()==1)
                        ed3.requestFocus();
                    else if (text.length()==0)
                        ed1.requestFocus();
                    break;
                case R.id.ed3:
                    if (text.length()==1)
                        ed4.requestFocus();
                    else if (text.length()==0)
                        ed2.requestFocus();
                    break;
                case R.id.ed4:
                    if (text.length()==0)
                        ed3.requestFocus();
                    break;
            }
        }
    }

    /**
     * Checks ed1 to ed4 in order and stops at the first blank box with an "Enter Pin" toast. Text
     * is trimmed first, so a box holding only a space counts as blank. Only when all four boxes
     * pass is generatePin called; this check does not test for digits.
     */
    public void validattePin(){
        if (ed1.getText().toString().trim().equals("")){
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        }
        else if (ed2.getText().toString().trim().equals("")){
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        }
        else if (ed3.getText().toString().trim().equals("")){
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        }
        else if (ed4.getText().toString().trim().equals("")){
            Toast.makeText(this, "Enter Pin", Toast.LENGTH_SHORT).show();
        }
        else {
            generatePin();
        }

    }
    /**
     * Posts {login_pin, customer_id} to Const.generate_pin through RequestResponseManager and
     * handles the reply in the callback. If JSONObject.put throws, the exception is printed and no
     * request is sent.
     */
    public void generatePin() {
        try
        {
            progressDialog.show();
            // Joins the untrimmed text of the four boxes, so "1", "2", "3", "4" gives "1234"; the
            // trim in validattePin affects only the blank check.
            String pin=ed1.getText().toString()+ed2.getText().toString()+ed3.getText().toString()+ed4.getText().toString();
            JSONObject JO = new JSONObject();
            JO.put("login_pin", pin);
            JO.put("customer_id", customerid);
            RequestResponseManager.add_customerloginpin(JO, Const.generate_pin, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    // The response is cast to BaseRs, and only an exact "success" status logs the
                    // user in.
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.getStatus().equals("success")) {
                        // Copies the user model returned by the server into preferences, so later
                        // screens read the profile from there rather than from this response.
                        PrefManager prefManager;
                        prefManager = new PrefManager(GeneratePinActivity.this);
                        //adding customer data in SessionManager
                        prefManager.setString("customerEmail", baseRs.getUserModel().getEmail());
                        prefManager.setString("customerName", baseRs.getUserModel().getName());
                        prefManager.setString("customerMobileNumber", baseRs.getUserModel().getMobile());
                        prefManager.setInteger("customerId", baseRs.getUserModel().getId());
                        prefManager.setString("profilepic", baseRs.getUserModel().getProfileimage());
                        prefManager.setString("countryid", baseRs.getUserModel().getCountryid());
                        prefManager.setString("stateid", baseRs.getUserModel().getStateid());
                        prefManager.setString("cityid", baseRs.getUserModel().getCityid());
                        prefManager.setString("countryname", baseRs.getUserModel().getCountryname());
                        prefManager.setString("statename", baseRs.getUserModel().getStatename());
                        prefManager.setString("cityname", baseRs.getUserModel().getCityname());
                        // The PIN and mobile stored here, together with "usertype" set to "M", are
                        // what IntroActivity reads on its next start to log in automatically.
                        prefManager.setString("login_pin",pin);
                        prefManager.setString("mobile",mobileNumber);
                        prefManager.setString("devicetoken",deviceToken);
                        prefManager.setString("usertype", "M");
                        prefManager.setLoggedIn(true);
                        Intent goToHome = new Intent(GeneratePinActivity.this, MainActivity.class);
                        startActivity(goToHome);
                        // Finishing this screen means pressing back in MainActivity does not
                        // return to PIN entry.
                        finish();

                    } else {
                        // For any other status the server message is shown and the boxes keep
                        // their contents, so the user can edit them and retry.
                        Toast.makeText(GeneratePinActivity.this, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
