/*
 * Lets the user pick a state and then a city from server lists and stores the pair in PrefManager
 * for later use. onCreate wires the spinners and the apply button and then calls state(), which
 * loads states for the saved country id and preselects a previously chosen state. A state
 * selection reaching the spinner listener triggers cities(), which loads that state's cities and
 * preselects a saved one. spinstateindex and spincityindex are shared by the listeners, the
 * loaders and the apply handler; each holds a list index one below the spinner position, with -1
 * for the placeholder. Apply writes the chosen ids and name plus a flag that saved() checks on the
 * next visit.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.Apis.CityListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Apis.StateListData;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.MySpinnerArrayAdapter;
import com.solnorix.salon.utils.UtilityMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocationActivity extends CoreActivity {
    ImageView actBar_imgDrawer;
    ImageView cartIcon;
    TextView txtcart;
    ImageView homeImage;
    ImageView bookingIcon;
    PrefManager prefManager;
    ImageView back_button;
    TextView txthome;
    TextView actBar_title;
    /**
     * Index into stateListDataArrayList, not a spinner position: -1 means the placeholder row or
     * nothing chosen yet.
     */
    int spinstateindex = -1;
    int spincityindex = -1;
    Spinner spincity;
    Spinner spiState;
    Button applyBtn;
    ProgressDialog progressDialog;
    /**
     * Both lists are replaced by each successful response, and their order matches the spinner
     * rows that follow the placeholder.
     */
    ArrayList<StateListData> stateListDataArrayList = new ArrayList<>();
    ArrayList<CityListData> cityListDataArrayList = new ArrayList<>();

    MySpinnerArrayAdapter mySpinnerArrayAdapter;

    private SelectLocationActivity activity;
    ImageView userphoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        activity = SelectLocationActivity.this;

        progressDialog = new ProgressDialog(SelectLocationActivity.this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        prefManager = new PrefManager(activity);
        back_button = findViewById(R.id.back_button);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        cartIcon = findViewById(R.id.cartIcon);
        txtcart = findViewById(R.id.txtcart);
        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);

        txthome = findViewById(R.id.txthome);
        actBar_title = findViewById(R.id.actBar_title);
        spincity = findViewById(R.id.spincity);
        spiState = findViewById(R.id.spiState);
        applyBtn = findViewById(R.id.applyBtn);

        back_button.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText("Select City");

        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));
        txtcart.setTextColor(activity.getResources().getColor(R.color.grayColor));

        prefManager = new PrefManager(activity);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             onBackPressed();
            }
        });

        spiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // position 0 is the "Select State" placeholder
                spinstateindex = pos - 1;
                System.out.println("test123 = spinstateindex index =" + spinstateindex);
                // Example: picking the third row (pos 3) gives index 2 and loads cities for
                // stateListDataArrayList.get(2); going back to the placeholder gives -1 and leaves
                // the city list as it was.
                if (spinstateindex != -1) {
                    cities();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Until a state is chosen, the city spinner holds only its placeholder, so spincityindex
        // stays -1 and apply refuses.
        ArrayList<String> bodyList = new ArrayList<>();
        bodyList.add("Select City");

        mySpinnerArrayAdapter = new
                MySpinnerArrayAdapter(activity,
                R.layout.spinnercustomlayout, bodyList);

        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincity.setAdapter(mySpinnerArrayAdapter);


        spincity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Same offset as the state spinner: pos 0, the placeholder, becomes -1, which the
                // apply handler rejects.
                spincityindex = pos - 1;
                System.out.println("test123 = spincityindex index =" + spincityindex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                applyBtn.startAnimation(myAnim);
                // State is checked before city, so when nothing is chosen only the state prompt
                // appears.
                if (spinstateindex == -1) {
                    Toast.makeText(activity, "Please Select State", Toast.LENGTH_SHORT).show();
                    return;
                } else if (spincityindex == -1) {
                    Toast.makeText(activity, "Please Select City", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is saved without a connection; with one, the ids and name come from the
                // lists at the chosen indexes, and the Y flag makes saved() prefer these keys next
                // time.
                if (UtilityMethods.isInternetAvailable(activity)) {
                    prefManager.setString("user_selected_stateid", stateListDataArrayList.get(spinstateindex).getId());
                    prefManager.setString("user_selected_cityid", cityListDataArrayList.get(spincityindex).getId());
                    prefManager.setString("user_selected_cityname", cityListDataArrayList.get(spincityindex).getName());
                    prefManager.setString("iscitySelected","Y");
                    finish();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });

        // Runs after all listeners are attached, so the selection that state() applies reaches the
        // state listener and in turn loads the cities.
        state();

    }
    /** The state or city id chosen here before (saved under "user_selected_"), else the profile's. */
    private String saved(String key) {
        // Example: for key "cityid" this reads "user_selected_cityid" when iscitySelected is "Y",
        // otherwise "cityid"; a missing value yields an empty string.
        return prefManager.getString("Y".equals(prefManager.getString("iscitySelected", "")) ? "user_selected_" + key : key, "");
    }

    /**
     * Requests the states of the country stored under "countryid" and rebuilds the state spinner
     * with a placeholder at position 0. selectIndex starts at 0, so when no state matches
     * saved("stateid") the placeholder stays selected.
     */
    private void state() {
        progressDialog.show();
        try {
            JSONObject params = new JSONObject();
            params.put("country_id", prefManager.getString("countryid", ""));
            System.out.println("test123 parms=" + params.toString());
            RequestResponseManager.state(params, Const.state, object -> {
                if (object != null) {
                    progressDialog.dismiss();
                    BaseRs rs = (BaseRs) object;
                    String status = rs.getStatus();
                    if (status.equals("success")) {
                        stateListDataArrayList = rs.getStateListData();
                        ArrayList<String> bodyList = new ArrayList<>();
                        int selectIndex = 0;
                        bodyList.add("Select State");
                        for (int i = 0; i < stateListDataArrayList.size(); i++) {

                            // Example: if the saved state is the second entry (i = 1), selectIndex
                            // becomes 2 because of the placeholder offset. cities() is called here
                            // only when a city index is already set; otherwise the city load comes
                            // from the state listener once the selection is reported.
                            if (stateListDataArrayList.get(i).getId().equals(saved("stateid"))) {
                                selectIndex = i+1;
                                if(spincityindex!=-1)
                                {
                                    cities();
                                }
                            }
                            bodyList.add(stateListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new
                                MySpinnerArrayAdapter(activity,
                                R.layout.spinnercustomlayout, bodyList);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spiState.setAdapter(mySpinnerArrayAdapter);
                        // Setting a new adapter and selection lets the state listener run with
                        // this position and update spinstateindex.
                        spiState.setSelection(selectIndex);
                    } else {
                        Toast.makeText(activity, "" + rs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " + status);
                } else {
                    // A null object counts as a server failure: a toast is shown and the previous
                    // spinner contents stay.
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }
                // Final guard so the dialog is gone whichever branch ran.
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
     * Requests the cities of the state at spinstateindex; it reads that index while building its
     * params, so callers must set the index first.
     */
    private void cities() {
        progressDialog.show();
        try {
            JSONObject params = new JSONObject();
            params.put("state_id", stateListDataArrayList.get(spinstateindex).getId());
            System.out.println("test123 parms=" + params.toString());
            RequestResponseManager.cities(params, Const.city, object -> {
                if (object != null) {
                    progressDialog.dismiss();
                    BaseRs rs = (BaseRs) object;
                    String status = rs.getStatus();
                    if (status.equals("success")) {
                        cityListDataArrayList = rs.getCityListData();
                        ArrayList<String> bodyList = new ArrayList<>();
                        int selectIndex = 0;
                        bodyList.add("Select City");
                        for (int i = 0; i < cityListDataArrayList.size(); i++) {
                            // spincityindex is set to i + 1 here, one above the list index that
                            // apply reads; the city listener stores pos - 1 when it reports the
                            // selection applied below.
                            if (cityListDataArrayList.get(i).getId().equals(saved("cityid"))) {
                                selectIndex = i+1;
                                spincityindex = selectIndex;
                            }
                            bodyList.add(cityListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new
                                MySpinnerArrayAdapter(activity,
                                R.layout.spinnercustomlayout, bodyList);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spincity.setAdapter(mySpinnerArrayAdapter);
                        // With no saved city match, selectIndex stays 0, the placeholder, so the
                        // user must pick a city before apply accepts.
                        spincity.setSelection(selectIndex);
                    } else {
                        Toast.makeText(activity, "" + rs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " + status);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            // The dialog is hidden here as well, so a failure while building params does not leave
            // the screen blocked.
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
