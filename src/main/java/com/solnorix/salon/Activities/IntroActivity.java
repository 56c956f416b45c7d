/*
 * Serves as the entry screen, with three ways in: automatic PIN login, Google sign-in, and a
 * mobile-number path. If preferences hold "usertype" equal to "M", generatePin sends the stored
 * PIN, mobile and device token to the verify-pin endpoint. On success it refreshes the stored
 * profile and opens MainActivity; on failure it clears "usertype" and restarts this activity. The
 * Google option launches the sign-in intent; onActivityResult passes the result to
 * handleSignInResult, which fills the social_* fields and calls socialregistration to post them
 * through Retrofit. The continue button only opens MobileNumberActivity.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.Login;
import com.solnorix.salon.Apis.ApiClient;
import com.solnorix.salon.Apis.ApiInterface;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.UtilityMethods;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    Button continue_button;
    private FirebaseAnalytics mFirebaseAnalytics;
    private IntroActivity activity;
    /**
     * Request code that onActivityResult uses to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 1;
    LinearLayout gmaillogin;
    private GoogleApiClient googleApiClient;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    /**
     * handleSignInResult fills these and socialregistration reads them. social_lname is set to ""
     * and social_gender is never assigned in this class, so gender is always sent as "".
     */
    String social_fname = "", social_email = "", social_id = "", social_lname = "", social_profilepic = "", social_source = "", social_gender = "", social_fullnane = "";
    /**
     * Starts as "" and is replaced only when the asynchronous instance-id fetch in onCreate
     * succeeds.
     */
    String deviceToken = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(IntroActivity.this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        prefManager=new PrefManager(IntroActivity.this);
        // The automatic login is asynchronous, so the layout and listeners below are still set up;
        // the activity finishes only when the response arrives.
        if (prefManager.getString("usertype", "").equals("M")){
            generatePin();
        }
        setContentView(R.layout.activity_intro);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        System.out.println("test123 crashlytics"+ crashlytics);
        System.out.println("test123 crash"+ mFirebaseAnalytics);
        // Has only a success listener, so if the fetch fails deviceToken stays "" and is sent that
        // way by socialregistration.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        deviceToken = instanceIdResult.getToken();

                    }
                });
        continue_button = findViewById(R.id.continue_button);
        gmaillogin =  findViewById(R.id.gmaillogin);
        // Scales the continue button's text uniformly to fit the button's bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(continue_button, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        SignInButton signInButton = findViewById(R.id.sign_in_button);
        // requestEmail adds the email scope to the default sign-in, which is what makes
        // acct.getEmail return an address in handleSignInResult.
        GoogleSignInOptions googleSignInOptions= new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and passes
        // unresolved connection errors to onConnectionFailed on this activity.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API,googleSignInOptions)
                .build();


        gmaillogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation animation = AnimationUtils.loadAnimation(activity,
                        R.anim.bounce);
                gmaillogin.startAnimation(animation);
                // The account picker's result returns through onActivityResult under RC_SIGN_IN.
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(intent,RC_SIGN_IN);

            }
        });
        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(activity,
                        R.anim.bounce);
                continue_button.startAnimation(animation);


               Intent intent=new Intent(IntroActivity.this,MobileNumberActivity.class);
               startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than RC_SIGN_IN signs the Google account out.
        if(requestCode == RC_SIGN_IN){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else{
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Acts only on a successful result; a cancelled or failed sign-in is ignored without a
     * message. The display name goes into social_fname, so with an empty last name social_fullnane
     * is the display name plus a trailing space, e.g. "Jo Doe" becomes "Jo Doe ".
     */
    private void handleSignInResult(GoogleSignInResult result) {
        System.out.println("test123gmail"+result.getStatus());
        if (result.isSuccess()) {
            System.out.println("test123Success");
            GoogleSignInAccount acct = result.getSignInAccount();
            social_fname = acct.getDisplayName();

            social_email = acct.getEmail();

            social_id = acct.getId();
            social_lname = "";
            System.out.println("userphoto "+acct.getPhotoUrl());
            // getPhotoUrl is null for an account with no photo, and in that case the empty string
            // is sent instead.
            social_profilepic = acct.getPhotoUrl() == null ? "" : String.valueOf(acct.getPhotoUrl());
            social_source = "G";
            social_fullnane = social_fname + " " + social_lname;
            System.out.println("social_fullnane"+social_fullnane);
            System.out.println("social_fname"+social_fname);
            System.out.println("social_email"+social_email);
            System.out.println("social_id"+social_id);
            System.out.println("social_profilepic"+social_profilepic);
            socialregistration();
        }
    }

    /**
     * Sends the Google profile to the social sign-up endpoint, but only when UtilityMethods
     * reports an internet connection. Without a connection nothing is sent and no message appears.
     * The method returns true in both cases, and handleSignInResult ignores the value.
     */
    public boolean socialregistration() {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            System.out.println("test123 email" + social_email);
            System.out.println("test123 username");
            System.out.println("test123 logintype" + social_source);
            System.out.println("test123 profilepicture" + social_profilepic);
            System.out.println("test123 name" + social_fullnane);
            System.out.println("test123 socialmediaid" + social_id);
            System.out.println("test123 deviceToken" + deviceToken);
            System.out.println("test123 gender" + social_gender);
            System.out.println("test123 devicetype=A");
            System.out.println("test123 devicetoken" + deviceToken);
            // The arguments are positional: full name, email, an empty third value, source "G",
            // photo, account id, gender, device type "A" and token. Their order must match the
            // declaration of ApiInterface.socialsignup.
            Call<Object> call = apiService.socialsignup(social_fullnane, social_email, "", social_source, social_profilepic, social_id, social_gender, "A", deviceToken);
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int responseCode = response.code();
                    switch (responseCode) {
                        case 200:
                            // Retrofit delivers the body as a generic Object, so Gson serialises
                            // it back to JSON and parses that into Login.
                            Login login = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                            // Only the first logindata entry is read, and "usertype" is not set on
                            // this path, so the next start does not attempt PIN login.
                            if (login.getStatus().equals("success")) {
                                PrefManager prefManager = new PrefManager(IntroActivity.this);
                                prefManager.setString("customerEmail", login.getLogindata().get(0).getEmail());
                                prefManager.setString("customerName", login.getLogindata().get(0).getName());
                                // Google sign-in supplies no phone number, so an empty mobile
                                // number is stored.
                                prefManager.setString("customerMobileNumber", "");
                                prefManager.setInteger("customerId", login.getLogindata().get(0).getId());
                                prefManager.setString("profilepic", login.getLogindata().get(0).getProfileimage());
                                prefManager.setLoggedIn(true);
                                Intent intent = new Intent(activity, MainActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the task, so
                                // MainActivity becomes its only activity and pressing back leaves
                                // the app.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                // On a non-success status, and likewise on a non-200 code or a
                                // network failure below, the Google account is signed out so no
                                // Google session remains after a failed registration.
                                UtilityMethods.showToastTastyFailure(login.getMessage(), activity);
                                if (social_source.equals("G"))
                                    Auth.GoogleSignInApi.signOut(googleApiClient);
                            }
                            break;
                        default:
                            Log.e("APICALL ELSE", "    " + String.valueOf(responseCode));
                            if (social_source.equals("G"))
                                Auth.GoogleSignInApi.signOut(googleApiClient);
                            break;
                    }
                }

                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                    if (social_source.equals("G"))
                        Auth.GoogleSignInApi.signOut(googleApiClient);
                }
            });
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one that share its affinity, so
        // pressing back here exits the app rather than returning to earlier screens.
        finishAffinity();
        finish();

    }


    /**
     * Logs in with the "login_pin", "mobile" and "devicetoken" values that GeneratePinActivity
     * stored, plus device type "A". It relies on the prefManager field, which onCreate assigns
     * before calling this method. Missing keys are sent as "".
     */
    public void generatePin() {
        progressDialog.show();
        try {
            JSONObject JO = new JSONObject();
            JO.put("login_pin", prefManager.getString("login_pin", ""));
            JO.put("mobile", prefManager.getString("mobile", ""));
            JO.put("devicetype", "A");
            JO.put("devicetoken", prefManager.getString("devicetoken", ""));

            // The dialog shown above is dismissed only in this callback, and a JSONException is
            // printed without any request being sent.
            RequestResponseManager.customerpinlogin(JO, Const.verify_pin, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.getStatus().equals("success")) {
                        PrefManager prefManager;
                        prefManager = new PrefManager(IntroActivity.this);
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
                        // Sets "usertype" to "M" again so the next start also logs in
                        // automatically. Each automatic login also resets the user_selected_*
                        // state and city values and "iscitySelected" to "".
                        prefManager.setString("usertype", "M");
                        prefManager.setString("user_selected_stateid", "");
                        prefManager.setString("user_selected_cityid", "");
                        prefManager.setString("user_selected_cityname", "");
                        prefManager.setString("iscitySelected", "");
                        prefManager.setLoggedIn(true);
                        Intent goToHome = new Intent(IntroActivity.this, MainActivity.class);
                        startActivity(goToHome);
                        finish();

                    } else {
                        // "usertype" is cleared before IntroActivity restarts so that the new
                        // instance skips automatic login and shows the sign-in options; otherwise
                        // the restart would send the same failing request again.
                        prefManager.setString("usertype", "");
                        Toast.makeText(IntroActivity.this, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent getOut=new Intent(IntroActivity.this,IntroActivity.class);
                        startActivity(getOut);
                        finish();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
