/*
 * Runs the settings screen, which keeps three notification switches in step with the server and
 * links to the profile, mobile and contact screens. onCreateView inflates the layout once and
 * calls init, which wires the listeners and loads the saved settings through get_notification.
 * Each switch click updates its own "Y"/"N" flag and then edit_notification sends all three flags
 * together. If the update fails, get_notification reloads the server values, which resets both the
 * switches and the flags. The three string flags are the state shared by the click listeners, the
 * load callback and the update request.
 */
package com.solnorix.salon.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.solnorix.salon.Activities.EditMobileActivity;
import com.solnorix.salon.Activities.EditProfileActivity;
import com.solnorix.salon.ApiResponse.NotificationSettings;
import com.solnorix.salon.Apis.ApiClient;
import com.solnorix.salon.Apis.ApiInterface;
import com.solnorix.salon.Core.CoreFragment;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.UtilityMethods;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends CoreFragment {
    private MainActivity mactivity;
    private Activity activity;
    LinearLayout editProfileLL,editMobileLL,customerCareLL;

    ImageView homeImage;
    private TextView actbar_title, txthome;
    PrefManager prefManager;
    /**
     * Each flag holds "Y" or "N" once setToggleBtn has run. Every update request sends all three
     * flags, so none of them may still be empty when a switch is clicked.
     */
    String istenminut = "", isthirteenminut = "", ishour = "";
    /**
     * The view is kept across view recreations, so init and its listeners run only once per
     * fragment instance.
     */
    private View rootView;
    SwitchCompat toggleHourMinBtn, toggleThirteenMinBtn, toggleTenMinBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings,
                    container, false);
            init(rootView);
        } else {
            // A view can have only one parent, and returning one that is still attached to its old
            // container would make the framework throw IllegalStateException when it adds the view
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // This relies on mactivity having been set in init during the first inflate. The title is
        // in the activity's layout, so it is reset on every call.
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Settings");
        actbar_title.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void init(View rootView) {
        activity = getActivity();
        mactivity = (MainActivity) getActivity();
        prefManager = new PrefManager(activity);
        // These two views belong to the activity, not to rootView. They are kept so that onResume
        // can restyle them.
        homeImage = mactivity.findViewById(R.id.homeImage);
        txthome = mactivity.findViewById(R.id.txthome);
        editProfileLL = rootView.findViewById(R.id.editProfileLL);
        editMobileLL = rootView.findViewById(R.id.editMobileLL);
        customerCareLL = rootView.findViewById(R.id.customerCareLL);
        toggleHourMinBtn =  rootView.findViewById(R.id.toggleHourMinBtn);
        toggleThirteenMinBtn =  rootView.findViewById(R.id.toggleThirteenMinBtn);
        toggleTenMinBtn =  rootView.findViewById(R.id.toggleTenMinBtn);
        // This runs before the listeners are attached and before the server load, so the flags
        // start from the switches' states in the layout. get_notification overwrites them later.
        setToggleBtn();
        // The click is delivered after the switch has flipped, so isChecked already gives the new
        // state. For example, turning this switch on sends "Y" together with the two unchanged
        // flags.
        toggleTenMinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleTenMinBtn.isChecked()) {
                    istenminut = "Y";
                    edit_notification();
                }else {
                    istenminut = "N";
                    edit_notification();
                }
            }
        });

        toggleThirteenMinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleThirteenMinBtn.isChecked()) {
                    isthirteenminut = "Y";
                    edit_notification();
                }else {
                    isthirteenminut = "N";
                    System.out.println("test123 isthirteenminut="+isthirteenminut);
                    edit_notification();
                }
            }
        });
        toggleHourMinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleHourMinBtn.isChecked()) {
                    ishour = "Y";
                    edit_notification();
                }else {
                    ishour = "N";
                    edit_notification();
                }
            }
        });

        editProfileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, EditProfileActivity.class);
                startActivity(intent);
            }
        });
        editMobileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, EditMobileActivity.class);
                startActivity(intent);
            }
        });
        customerCareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact screen replaces this fragment in the content_frame container.
                mactivity.switchFragment(new ContactUsFragment(), R.id.content_frame);
            }
        });
     // The server load happens only on the first inflate. When there is no network, a toast is
     // shown and the switches keep their layout defaults.
     if (UtilityMethods.isInternetAvailable(activity)){
         get_notification();
     }else {
         UtilityMethods.showToastTastyFailure("No network connection",activity);
     }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so init has already set activity, homeImage and
        // txthome here.
        homeImage.setBackground(ContextCompat.getDrawable(activity,R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
    }
    /**
     * This sends the stored customer id, or "-1" when none is saved, and applies the reply
     * asynchronously. It returns true whether or not a request was sent.
     */
    public boolean get_notification() {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiInterface2 = ApiClient.getClient().create(ApiInterface.class);

            String cid = String.valueOf(prefManager.getInteger("customerId", -1));
            System.out.println("test123 cid="+cid);
            Call<Object> call = apiInterface2.get_notification(cid);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // Only a 200 reply is parsed. Other codes and network failures are only
                    // logged, so the switches keep their current state.
                    int code = response.code();
                    if (code == 200) {
                        Gson gson = new Gson();
                        // The body arrives as a generic Object. It is turned back into JSON and
                        // then parsed into NotificationSettings to get typed getters.
                        String json = gson.toJson(response.body());
                        NotificationSettings model = new Gson().fromJson(json, NotificationSettings.class);
                        if (model.getStatus().equals("success")) {
                            // Only "N" switches a setting off, and any other value counts as on.
                            // setChecked does not fire the click listeners, so loading values
                            // never sends an update back.
                            if(model.getNotificationSettingsData().getNotification_1_hour().equals("N")){
                                toggleHourMinBtn.setChecked(false);
                                ishour="N";
                            }else {
                                toggleHourMinBtn.setChecked(true);
                                ishour="Y";
                            }

                            // The getNotification_30_min value drives toggleThirteenMinBtn and
                            // isthirteenminut.
                            if(model.getNotificationSettingsData().getNotification_30_min().equals("N")){
                                toggleThirteenMinBtn.setChecked(false);
                                isthirteenminut ="N";
                            }else {
                                toggleThirteenMinBtn.setChecked(true);
                                isthirteenminut ="Y";
                            }

                            if(model.getNotificationSettingsData().getNotification_10_min().equals("N")){
                                toggleTenMinBtn.setChecked(false);
                                istenminut ="N";
                            }else {
                                toggleTenMinBtn.setChecked(true);
                                istenminut ="Y";
                            }
                        } else {
                            UtilityMethods.showToastTastyFailure(model.getMessage(), activity);
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

    /**
     * Sends the current three flags in the order ten, thirteen, hour. After a failed or non-200
     * reply, the toggles and flags are loaded again from the server.
     */
    public boolean edit_notification() {
        // Without network, nothing is sent, and the switch and its flag keep the new value the
        // user set.
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiInterface2 = ApiClient.getClient().create(ApiInterface.class);

            String cid = String.valueOf(prefManager.getInteger("customerId", -1));
            System.out.println("test123 cid="+cid);
            System.out.println("test123 istenminut="+istenminut);
            System.out.println("test123 isthirteenminut="+isthirteenminut);
            System.out.println("test123 ishour="+ishour);
            Call<Object> call = apiInterface2.edit_notification(cid,istenminut,isthirteenminut,ishour);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        NotificationSettings model = new Gson().fromJson(json, NotificationSettings.class);
                        // On success only the message is shown, because the switches already
                        // display the values that were sent.
                        if (model.getStatus().equals("success")) {

                            UtilityMethods.showToastTastySuccess(model.getMessage(), activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(model.getMessage(), activity);
                            // Reloading puts the switches and flags back to what the server holds.
                            // For example, a refused change from "N" to "Y" is undone.
                            get_notification();
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                        get_notification();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                    get_notification();
                }
            });
        }
        return true;
    }
    /**
     * Each flag is set to "Y" when its switch is checked and to "N" otherwise, so all three flags
     * hold valid values before any request is made.
     */
    public void setToggleBtn() {
        if (toggleTenMinBtn.isChecked()) {
            istenminut = "Y";
            System.out.println("test123 setistenminut="+istenminut);
        }else {
            istenminut = "N";
            System.out.println("test123 setistenminut="+istenminut);
        }
        if (toggleThirteenMinBtn.isChecked()) {
            isthirteenminut  = "Y";
            System.out.println("test123 setisthirteenminut="+isthirteenminut);
        }else {
            isthirteenminut  = "N";
            System.out.println("test123 setisthirteenminut="+isthirteenminut);
        }
        if (toggleHourMinBtn.isChecked()) {
            ishour = "Y";
        }else {
            ishour = "N";
        }
    }
}
