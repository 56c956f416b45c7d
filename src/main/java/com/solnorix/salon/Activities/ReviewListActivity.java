/*
 * Shows the reviews of one salon, whose id and name arrive as intent extras, in a RecyclerView and
 * lets the user request them again sorted by rating. onCreate reads the extras, styles the shared
 * action and bottom bars, and makes the first request with an empty sort type. The sort icon opens
 * sortPopUp, whose two options set sortType and call get_barberreviews again. Each response
 * replaces the list and adapter as a whole and switches between the list and the no-record text. A
 * null response closes the screen.
 */
package com.solnorix.salon.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Adapters.CustomerReviewListAdapter;
import com.solnorix.salon.Adapters.MyFavouriteSalonListAdapter;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.CustomerReviewData;
import com.solnorix.salon.ApiResponse.MyFavouriteListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListActivity extends CoreActivity {

    ImageView actBar_imgDrawer;
    ImageView cartIcon;
    TextView txtcart;
    ImageView homeImage;
    ImageView bookingIcon;
    PrefManager prefManager;
    ImageView back_button;
    TextView txthome;
    TextView actBar_title;
    TextView txtNoRecord;
    RecyclerView recyclerView;
    ImageView sortIcon;
    ProgressDialog progressDialog;
    CardView userPicView;
    MyFavouriteSalonListAdapter myFavouriteSalonListAdapter;
    ArrayList<MyFavouriteListData> myFavouriteListDataArrayList = new ArrayList<>();
    private ReviewListActivity activity;
    private CustomerReviewListAdapter customerReviewListAdapter;
    /**
     * Replaced by the server's list on every successful load rather than appended to, so each load
     * shows only that response's reviews.
     */
    private ArrayList<CustomerReviewData> customerReviewDataArrayList = new ArrayList<>();
    String salonId = "";
    String salonname = "";
    /**
     * After sortPopUp runs, dialog and finalDialog point to the same popup; the click handlers
     * dismiss through finalDialog, which is assigned at the end of sortPopUp, before the main
     * thread can deliver a click.
     */
    Dialog dialog = null;
    Dialog finalDialog = null;
    /**
     * Empty until a sort option is picked, so the first request sends an empty rating_sort.
     */
    String sortType = ""; //P = positive, N = negative


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        activity = ReviewListActivity.this;

        prefManager = new PrefManager(activity);
        progressDialog = new ProgressDialog(ReviewListActivity.this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);

        // Without extras the bundle is null and the catch keeps salonId and salonname at their
        // empty defaults, so the request then goes out with an empty saloon_id.
        try {
            Bundle bundle = getIntent().getExtras();
            salonId = bundle.getString("salonId");
            salonname = bundle.getString("salonname");
        } catch (Exception e) {
        }

        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        cartIcon = findViewById(R.id.cartIcon);
        txtcart = findViewById(R.id.txtcart);
        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);
        back_button = findViewById(R.id.back_button);
        txthome = findViewById(R.id.txthome);
        actBar_title = findViewById(R.id.actBar_title);
        txtNoRecord = findViewById(R.id.txtNoRecord);
        recyclerView = findViewById(R.id.recyclerView);
        sortIcon = findViewById(R.id.sortIcon);
        userPicView = findViewById(R.id.userPicView);

        // Switches the shared action bar into back-button mode with the salon name as title and
        // the sort icon shown, and colours the cart entry orange and the home entry gray in the
        // bottom bar.
        userPicView.setVisibility(View.GONE);
        sortIcon.setVisibility(View.VISIBLE);
        back_button.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText(salonname);
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_orange));
        txtcart.setTextColor(activity.getResources().getColor(R.color.light_oragne));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Loaded once here with the default sort; later loads come only from the sort popup.
        get_barberreviews();

        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopUp();
            }
        });

    }

    /**
     * Posts saloon_id and the current sortType to the review endpoint and rebuilds the list from
     * the callback's BaseRs. The progress dialog shown here is dismissed on both the null and the
     * non-null path, but a non-success status leaves the previous list on screen and only toasts
     * the server message.
     */
    public void get_barberreviews() {
        progressDialog.show();
        JSONObject parms = new JSONObject();
        try {
            parms.put("saloon_id", salonId);
            parms.put("rating_sort", sortType);
            Log.e("test123 params", "-=-=-=-=-=-" + parms.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null object is treated as a failed request: the activity finishes instead of showing
        // an empty list.
        RequestResponseManager.get_barberreviews(parms, Const.getreview, object -> {
            if (object != null) {
                progressDialog.dismiss();
                BaseRs rs = (BaseRs) object;
                String status = rs.getStatus();
                if (status.equals("success")) {
                    customerReviewDataArrayList = rs.getCustomerReviewData();
                    // A new layout manager and adapter are created on every successful load, so
                    // calling this again after a sort swaps in the reordered list.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    customerReviewListAdapter = new CustomerReviewListAdapter(activity, customerReviewDataArrayList);
                    recyclerView.setAdapter(customerReviewListAdapter);
                    Log.e("test123 size", "-=-=-=-=-=-" + customerReviewDataArrayList.size());
                    // Example: a salon with zero reviews hides the RecyclerView and shows
                    // txtNoRecord; three reviews do the reverse.
                    if (customerReviewDataArrayList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        txtNoRecord.setVisibility(View.GONE);
                    }
                } else {
                    String failureMessage = rs.getMessage();
                    Toast.makeText(activity, failureMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                progressDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds a fresh full-screen, untitled popup on each tap, with a transparent window background
     * so only the layout's own content is visible.
     */
    public void sortPopUp() {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.review_sort_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        final LinearLayout positiveBtn = dialog.findViewById(R.id.positiveBtn);
        final LinearLayout negativieBtn = dialog.findViewById(R.id.negativieBtn);
        final ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        // The sort code is stored before reloading because get_barberreviews reads sortType when
        // it builds its params; the popup is dismissed right after the request starts, while the
        // progress dialog covers the wait.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "P";
                get_barberreviews();
                finalDialog.dismiss();
            }
        });

        negativieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "N";
                get_barberreviews();
                finalDialog.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });


        // These calls run last, so they override the false values set at the top, and the popup
        // can be closed by back or an outside tap as well as by the close icon.
        finalDialog = dialog;
        finalDialog.setCancelable(true);
        finalDialog.setCanceledOnTouchOutside(true);

    }


}
