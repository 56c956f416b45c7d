/*
 * Loads one salon by the id it is given, shows it, and opens that salon's reviews. onCreate reads
 * the id, sets the bottom-bar state and the listeners, then calls getSalonDetails, whose success
 * hands the salon to showSalon. showSalon records the salon's name before filling the page. The
 * reviews tap passes both the id and the name on, so a tap before the answer arrives passes an
 * empty name.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.MyFavouriteListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Fragment.HomeFragment;
import com.solnorix.salon.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One salon's page, opened from the home list and the favourites with the String extra "salonId".
 * Its reviews row opens ReviewListActivity for the salon.
 */
public class SingleSalonActivity extends CoreActivity {

    private SingleSalonActivity activity;
    ImageView homeImage, bookingIcon, cartIcon, back_button;
    TextView txthome, txtcart;
    LinearLayout reviewsLL;
    ProgressDialog progressDialog;
    /**
     * Stays "" when the intent carries no id. It is sent as salon_id and passed on to the reviews
     * page.
     */
    String salonId = "";
    /** Name shown on the page; ReviewListActivity gets it as its title. */
    String salonname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_salon);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        activity = SingleSalonActivity.this;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait......");
        // Not cancelable, so the dialog blocks the page until the details answer arrives.
        progressDialog.setCancelable(false);

        // Without extras salonId stays "" and the server answers with its error message.
        try {
            Bundle bundle = getIntent().getExtras();
            // The default covers a missing key, and the empty catch covers a null bundle.
            salonId = bundle.getString("salonId", "");
        } catch (Exception e) {
        }
        System.out.println("test123 salonId=" + salonId);

        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);
        cartIcon = findViewById(R.id.cartIcon);
        txthome = findViewById(R.id.txthome);
        txtcart = findViewById(R.id.txtcart);
        back_button = findViewById(R.id.back_button);
        reviewsLL = findViewById(R.id.reviewsLL);

        // Same tab state as ReviewListActivity, the page opened from here.
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_orange));
        txtcart.setTextColor(activity.getResources().getColor(R.color.light_oragne));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reviewsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounce starts, but the reviews page opens straight away without waiting for
                // it to finish.
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                Intent intent = new Intent(activity, ReviewListActivity.class);
                // Both values are read at tap time, so the name is whatever showSalon last stored.
                Bundle bundle = new Bundle();
                bundle.putString("salonId", salonId);
                bundle.putString("salonname", salonname);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        getSalonDetails();
    }

    /** Fetches the salon and fills the page. */
    public void getSalonDetails() {
        JSONObject params = new JSONObject();
        try {
            // The id goes to the server as the string read from the intent.
            params.put("salon_id", salonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("test123 params=" + params.toString());
        progressDialog.show();

        RequestResponseManager.getSalonDetails(params, Const.get_salon, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Once the screen is closing, the answer is dropped without touching any views.
                if (isFinishing()) {
                    return;
                }
                if (response == null) {
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseRs baseRs = (BaseRs) response;
                // A success without a salon object is treated like a failure and shows the
                // server's message.
                if ("success".equals(baseRs.getStatus()) && baseRs.getSalon() != null) {
                    showSalon(baseRs.getSalon());
                } else {
                    Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showSalon(MyFavouriteListData salon) {
        // Stored first, so a later tap on reviews passes this name.
        salonname = salon.getSalon_name();
        // HomeFragment's static helper fills the page, given this window's root view rather than a
        // fragment's.
        HomeFragment.showSalon(reviewsLL.getRootView(), salon);
    }
}
