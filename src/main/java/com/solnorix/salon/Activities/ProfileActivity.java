/*
 * Collects a customer's profile and sends it to the server, in one of two modes chosen by the
 * "mode" intent extra. In "register" mode it shows the gender and location pickers and requires
 * all of them to be filled. It then sends the full record and opens GeneratePinActivity with the
 * number and the returned customer id. In any other mode the pickers are hidden and name and email
 * are prefilled from PrefManager; an edit request is sent, and the returned user is stored before
 * MainActivity opens. Country, state and city lists load in a chain: startup loads countries,
 * picking a country loads states, and picking a state loads cities. Every spinner keeps a
 * placeholder at position 0, so each index field equals the position minus one, and -1 means
 * nothing is chosen.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.GenderData;
import com.solnorix.salon.Apis.CityListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.CountryListData;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Apis.StateListData;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.MySpinnerArrayAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends CoreActivity implements View.OnClickListener{
    /**
     * Set to this in onCreate before any adapter is built, and used as the Context inside
     * listeners and network callbacks where this would mean the anonymous class.
     */
    private ProfileActivity activity;
    ImageView cartIcon;
    TextView txtcart;
    Button save;
    EditText name,email;

    /**
     * mobileno is filled only from the "number" extra in register mode, so the edit request sends
     * it as "". deviceToken stays "" until the Firebase listener delivers the token.
     */
    String mobileno = "",deviceToken = "";
    MySpinnerArrayAdapter mySpinnerArrayAdapter;
    Spinner spinGender,spinCountry,spiState,spincity;
    ArrayList<GenderData> genderDataArrayList = new ArrayList<>();
    /**
     * Each index is the spinner position minus one. For example, choosing "Female" at spinner
     * position 2 gives genderIndex 1, which is genderDataArrayList.get(1).
     */
    int genderIndex = -1,spincountryindex=-1,spinstateindex=-1,spincityindex=-1;
    /**
     * These lists are replaced wholesale by each server response, so their positions line up with
     * the spinner rows after the placeholder.
     */
    ArrayList<CountryListData> countryListDataArrayList = new ArrayList<>();
    ArrayList<StateListData> stateListDataArrayList = new ArrayList<>();
    ArrayList<CityListData> cityListDataArrayList = new ArrayList<>();
    CardView genderLL;
    LinearLayout countryLL;

    /**
     * One dialog is shared by the country, state and city loaders, and each callback dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_profile);
        activity = this;
        GenderData genderData = new GenderData();
        ArrayList<String> myList1;
        ImageView back;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        // Not cancelable, so the user cannot close the dialog and interact while a list is still
        // loading.
        progressDialog.setCancelable(false);

        cartIcon = findViewById(R.id.cartIcon);
        txtcart = findViewById(R.id.txtcart);
        spinGender = findViewById(R.id.spinGender);
        spinCountry = findViewById(R.id.spinCountry);
        spincity = findViewById(R.id.spincity);
        spiState = findViewById(R.id.spiState);
        genderLL = findViewById(R.id.genderLL);
        countryLL = findViewById(R.id.countryLL);

        // The fixed order Male, Female means genderIndex 0 maps to "Male" and 1 maps to "Female"
        // when the request is built.
        genderData.setGender("Male");
        genderDataArrayList.add(genderData);

        genderData = new GenderData();
        genderData.setGender("Female");
        genderDataArrayList.add(genderData);

        myList1 = new ArrayList<>();
        // The "Gender" placeholder takes position 0, which is why the listener subtracts one.
        myList1.add("Gender");
        for (int i = 0; i < genderDataArrayList.size(); i++)
        {
            myList1.add(genderDataArrayList.get(i).getGender());
        }
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myList1);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinGender.setAdapter(mySpinnerArrayAdapter);
        spinGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder gives -1, which save validation treats as no gender
                // chosen.
                genderIndex = i - 1;
                System.out.println("test123 = gender index =" + genderIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Until country() replaces this adapter, the spinner holds only the placeholder, so no
        // real country can be picked yet.
        ArrayList<String> myListcountry = new ArrayList<>();
        myListcountry.add("Select Country");
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myListcountry);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCountry.setAdapter(mySpinnerArrayAdapter);
        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // When country() installs its adapter, it selects position 0; that yields -1 here
                // and skips the state load.
                spincountryindex = i - 1;
                System.out.println("test123 = spinstatusindex index =" + spincountryindex);
                if(spincountryindex != -1){
                    // The state list is about to be replaced, so the old states and index must not
                    // be kept against it. Reset them to "nothing chosen" before reloading.
                    spinstateindex = -1;
                    ArrayList<String> noStates = new ArrayList<>();
                    noStates.add("Select State");
                    spiState.setAdapter(new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, noStates));
                    // state() reads spincountryindex, so the index must be assigned before this
                    // call.
                    state();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> myListsate = new ArrayList<>();
        myListsate.add("Select State");
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myListsate);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiState.setAdapter(mySpinnerArrayAdapter);
        spiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // The placeholder row (position 0) gives -1 and leaves the city list untouched.
                spinstateindex = i - 1;
                System.out.println("test123 = spinstateindex index =" + spinstateindex);
                if(spinstateindex != -1){
                    // The old state's cities no longer apply: drop them, so a failed load leaves
                    // no city of another state to send.
                    spincityindex = -1;
                    ArrayList<String> noCities = new ArrayList<>();
                    noCities.add("Select City");
                    spincity.setAdapter(new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, noCities));
                    // cities() uses spinstateindex to pick the state id, so the index is set
                    // first.
                    cities();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> myListcity = new ArrayList<>();
        myListcity.add("Select City");
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myListcity);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincity.setAdapter(mySpinnerArrayAdapter);
        spincity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // This is the last link of the chain; no further load depends on the city choice.
                spincityindex = i - 1;
                System.out.println("test123 = spincityindex index =" + spincityindex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        back = findViewById(R.id.back_button);
        save = findViewById(R.id.save);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);


        // The token arrives asynchronously. A save made before it arrives sends the empty initial
        // value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceToken = instanceIdResult.getToken();
            }
        });
        Intent intent = getIntent();
        // The intent must carry a "mode" extra, because getStringExtra returns null when the extra
        // is absent and calling equals on it would throw. The same lookup repeats in onClick.
        if (intent.getStringExtra("mode").equals("register")) {
            genderLL.setVisibility(View.VISIBLE);
            countryLL.setVisibility(View.VISIBLE);
            name.setClickable(true);
            email.setClickable(true);
            // Only register mode reads the phone number from the intent. It is later forwarded to
            // GeneratePinActivity.
            mobileno = intent.getStringExtra("number");
        }else{
            genderLL.setVisibility(View.GONE);
            countryLL.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(this);
            // When nothing is stored, the fallbacks "User" and "Email" appear as the field text.
            // "Email" would then fail the email pattern check on save.
            name.setText(prefManager.getString("customerName","User"));
            email.setText(prefManager.getString("customerEmail","Email"));
        }
        System.out.println("test123 mobile="+mobileno);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // Only the country load starts here; state and city loads are triggered by spinner
        // selections.
        country();

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back_button)
        {
            onBackPressed();
        }
        else if (view.getId() == R.id.save){
            // The bounce animation plays on every tap, even when validation then rejects the
            // input.
            Animation scaleImage = AnimationUtils.loadAnimation(activity, R.anim.bounce);
            save.startAnimation(scaleImage);

            // Checks run in order, and only the first failing one shows its toast. For example, an
            // empty name with no gender reports only the name. The gender and location checks
            // apply only in register mode.
            if (name.getText().toString().trim().equals("")) {
                Toast.makeText(ProfileActivity.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
            }
            else if (email.getText().toString().trim().equals("")) {
                Toast.makeText(ProfileActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                Toast.makeText(ProfileActivity.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            }
            else if (genderIndex == -1 && getIntent().getStringExtra("mode").equals("register")) {
                Toast.makeText(ProfileActivity.this, "Please Choose Your Gender", Toast.LENGTH_SHORT).show();
            }
            else if (spincountryindex == -1 && getIntent().getStringExtra("mode").equals("register")) {
                Toast.makeText(ProfileActivity.this, "Please Select Country", Toast.LENGTH_SHORT).show();
            }
            else if (spinstateindex == -1 && getIntent().getStringExtra("mode").equals("register")) {
                Toast.makeText(ProfileActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
            }
            else if (spincityindex == -1 && getIntent().getStringExtra("mode").equals("register")) {
                Toast.makeText(ProfileActivity.this, "Please Select City", Toast.LENGTH_SHORT).show();
            }
            else {
                // no gender is chosen when editing an existing profile
                String gender_id = genderIndex >= 0 ? genderDataArrayList.get(genderIndex).getGender() : "";
                // Any value other than "Male" maps to "F", including the empty string used when
                // editing. The edit request does not send gender, though.
                String genderCode = "";
                if (gender_id.equals("Male")) {
                    genderCode = "M";
                } else {
                    genderCode = "F";
                }
                // Register mode builds the full record, including device data and location ids.
                // The other mode sends only id, name, email and mobile.
                if (getIntent().getStringExtra("mode").equals("register")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", name.getText().toString());
                        jsonObject.put("email", email.getText().toString());
                        jsonObject.put("mobile", mobileno);
                        // The device type is sent as the fixed code "A".
                        jsonObject.put("devicetype", "A");
                        jsonObject.put("devicetoken", deviceToken);
                        jsonObject.put("gender", genderCode);

                        // Validation has already ensured each index is at least 0. The ids come
                        // from the lists last loaded by country(), state() and cities(), whose
                        // positions match the spinner rows.
                        jsonObject.put("country_id", countryListDataArrayList.get(spincountryindex).getId());
                        jsonObject.put("state_id", stateListDataArrayList.get(spinstateindex).getId());
                        jsonObject.put("city_id", cityListDataArrayList.get(spincityindex).getId());


                        Log.d("FINAL ORDER ARRAY", jsonObject.toString());
                        // On success, the number and the new customer id are passed to
                        // GeneratePinActivity. This activity then finishes, so back navigation
                        // does not return to the form. Otherwise the server's message is shown.
                        RequestResponseManager.sendProfileDetails(jsonObject, Const.Set_Profile_details, new RequestResponseManager.OnResponseListener() {
                            @Override
                            public void onResponse(Object response) {
                                BaseRs baseRs = (BaseRs) response;
                                if (baseRs.getStatus().equals("success")) {
                                    Intent mainIntent = new Intent(activity, GeneratePinActivity.class);
                                    mainIntent.putExtra("number", mobileno);
                                    mainIntent.putExtra("customerid", baseRs.getUserModel().getId());
                                    startActivity(mainIntent);
                                    finish();
                                } else {
                                    Toast.makeText(ProfileActivity.this, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        PrefManager prefManager = new PrefManager(this);
                        JSONObject jsonObject = new JSONObject();
                        // The stored customer id is sent, with 0 used when none has been saved.
                        jsonObject.put("customer_id", prefManager.getInteger("customerId", 0));
                        jsonObject.put("name", name.getText().toString());
                        jsonObject.put("email", email.getText().toString());
                        jsonObject.put("mobile", mobileno);

                        RequestResponseManager.editProfile(jsonObject, Const.Edit, new RequestResponseManager.OnResponseListener() {
                            @Override
                            public void onResponse(Object response) {
                                BaseRs baseRs = (BaseRs) response;
                                if (baseRs.getStatus().equals("success")) {
                                    Toast.makeText(ProfileActivity.this, "Profile Updated", Toast.LENGTH_SHORT).show();
                                    // The returned user overwrites the stored name, email, mobile
                                    // and id, so the next edit prefills the server's values. The
                                    // logged-in flag is also set.
                                    PrefManager prefManager = new PrefManager(ProfileActivity.this);
                                    prefManager.setString("customerEmail",baseRs.getUserModel().getEmail());
                                    prefManager.setString("customerName",baseRs.getUserModel().getName());
                                    prefManager.setString("customerMobileNumber",baseRs.getUserModel().getMobile());
                                    prefManager.setInteger("customerId",baseRs.getUserModel().getId());
                                    prefManager.setLoggedIn(true);
                                    Intent mainIntent = new Intent(ProfileActivity.this, MainActivity.class);
                                    // MainActivity is started without calling finish, so this
                                    // activity stays on the back stack.
                                    startActivity(mainIntent);
                                } else {
                                    Toast.makeText(ProfileActivity.this, "Error Occurred", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Shows the dialog and requests the country list with an empty barber_id. On success it
     * rebuilds the country spinner as the placeholder followed by each country name in list order.
     * A failed status or a null response only shows a toast and keeps the previous list.
     */
    private void country() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            new PrefManager(activity);
            parms.put("barber_id", "");

            System.out.println("test123 parms=" + parms.toString());

            RequestResponseManager.country(parms, Const.country, response -> {

                // A null response is treated as a failed request: the dialog closes and a generic
                // server error toast appears.
                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.getStatus().equals("success")) {
                        // After replacement, spinner row n corresponds to list entry n - 1. For
                        // example, with two countries, row 2 selects
                        // countryListDataArrayList.get(1).
                        countryListDataArrayList = baseRs.getCountryListData();
                        ArrayList<String> myList1 = new ArrayList<>();
                        myList1.add("Select Country");
                        for (int i = 0; i < countryListDataArrayList.size(); i++) {
                            myList1.add(countryListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myList1);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinCountry.setAdapter(mySpinnerArrayAdapter);

                        // Returning to the placeholder makes the listener set spincountryindex to
                        // -1, so a stale index cannot point into the new list.
                        spinCountry.setSelection(0);
                    } else {
                        Toast.makeText(activity, "" + baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " + baseRs.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }

                // This final check covers every path, so the dialog never stays open after the
                // callback.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            });


        } catch (JSONException e) {

            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Requests the states of the country at spincountryindex, which must be at least 0 when
     * called. It rebuilds the state spinner with the placeholder first, the same way country()
     * does.
     */
    private void state() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            // The country id is read from the list at the time of the call, so the index must
            // match the currently loaded country list.
            parms.put("country_id", countryListDataArrayList.get(spincountryindex).getId());

            System.out.println("test123 parms=" + parms.toString());

            RequestResponseManager.state(parms, Const.state, response -> {

                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.getStatus().equals("success")) {
                        // The state list is replaced only on a success status. On failure the
                        // spinner keeps the lone placeholder that the country listener installed.
                        stateListDataArrayList = baseRs.getStateListData();
                        ArrayList<String> myList1 = new ArrayList<>();
                        myList1.add("Select State");
                        for (int i = 0; i < stateListDataArrayList.size(); i++) {
                            myList1.add(stateListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myList1);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spiState.setAdapter(mySpinnerArrayAdapter);

                        // Selecting the placeholder sets spinstateindex to -1, so the user must
                        // choose a state again before saving.
                        spiState.setSelection(0);

                    } else {
                        Toast.makeText(activity, "" + baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " + baseRs.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }

                // This closes the dialog if neither branch above dismissed it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            });


        } catch (JSONException e) {

            // No callback will run after this exception, so the dialog is closed here.
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Requests the cities of the state at spinstateindex, which must be at least 0. It rebuilds
     * the city spinner as the placeholder followed by each city name.
     */
    private void cities() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            // The state id comes from the state list currently loaded, matching the spinner row
            // the user chose.
            parms.put("state_id", stateListDataArrayList.get(spinstateindex).getId());

            System.out.println("test123 parms=" + parms.toString());

            RequestResponseManager.cities(parms, Const.city, response -> {

                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.getStatus().equals("success")) {
                        // The city list is replaced only on success. On failure the
                        // placeholder-only spinner set by the state listener remains, and
                        // spincityindex stays -1.
                        cityListDataArrayList = baseRs.getCityListData();
                        ArrayList<String> myList1 = new ArrayList<>();
                        myList1.add("Select City");
                        for (int i = 0; i < cityListDataArrayList.size(); i++) {
                            myList1.add(cityListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, myList1);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spincity.setAdapter(mySpinnerArrayAdapter);

                        // Resetting to the placeholder makes the listener set spincityindex to -1,
                        // so save requires a fresh city choice.
                        spincity.setSelection(0);

                    } else {
                        Toast.makeText(activity, "" + baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " + baseRs.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }

                // This closes the dialog if neither branch above dismissed it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            });


        } catch (JSONException e) {

            // The request was never sent, so nothing else would close the dialog.
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
