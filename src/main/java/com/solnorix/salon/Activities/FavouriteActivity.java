/*
 * Shows the stored customer's favourite salons and lets one be removed. The list object created
 * with the field is handed once to the adapter and is then only cleared, filled or shortened in
 * place, so each change needs only a notify. onResume reloads the list from the server. salonLike,
 * called from a row, asks the server to toggle the salon and on success drops it from the list.
 * After each change showNoRecord swaps the recycler for the empty-state text when nothing is left.
 */
package com.solnorix.salon.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Adapters.MyFavouriteSalonListAdapter;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.MyFavouriteListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom bar's cart tab: the customer's favourite salons. The heart on a row calls salonLike,
 * which takes the salon off the favourites on the server and then out of the list.
 */
public class FavouriteActivity extends CoreActivity {

    /**
     * Used as the context inside the anonymous listeners, where this would mean the listener.
     */
    private FavouriteActivity activity;
    ImageView homeImage, bookingIcon, cartIcon, back_button, actBar_imgDrawer;
    TextView txthome, txtcart, actBar_title, txtNoRecord;
    RecyclerView recyclerView;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    MyFavouriteSalonListAdapter myFavouriteSalonListAdapter;
    /**
     * Never reassigned here, because the adapter holds this same object.
     */
    ArrayList<MyFavouriteListData> myFavouriteListDataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        activity = FavouriteActivity.this;

        prefManager = new PrefManager(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);

        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);
        cartIcon = findViewById(R.id.cartIcon);
        txthome = findViewById(R.id.txthome);
        txtcart = findViewById(R.id.txtcart);
        back_button = findViewById(R.id.back_button);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        actBar_title = findViewById(R.id.actBar_title);
        txtNoRecord = findViewById(R.id.txtNoRecord);
        recyclerView = findViewById(R.id.recyclerView);

        actBar_title.setText("Favourites");
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        back_button.setVisibility(View.VISIBLE);

        // The cart tab is this screen, so it is the active one.
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_orange));
        txtcart.setTextColor(activity.getResources().getColor(R.color.light_oragne));

        // The adapter keeps this list object, so removals below show after a notify.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        myFavouriteSalonListAdapter = new MyFavouriteSalonListAdapter(activity, myFavouriteListDataArrayList);
        recyclerView.setAdapter(myFavouriteSalonListAdapter);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the list is current after a visit to a salon's page.
        getFavourites();
    }

    /** Loads the stored customer's favourite salons into the list. */
    public void getFavourites() {
        JSONObject params = new JSONObject();
        try {
            // -1 is sent when no customer id is stored.
            params.put("customer_id", prefManager.getInteger("customerId", -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("test123 params=" + params.toString());
        // Shown before the request and dismissed first thing in the callback, whatever the
        // outcome.
        progressDialog.show();

        RequestResponseManager.getFavourites(params, Const.get_favourites, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Once the screen is closing, the answer is dropped, so no toast or view update
                // reaches a finished activity.
                if (isFinishing()) {
                    return;
                }
                if (response == null) {
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseRs baseRs = (BaseRs) response;
                // Cleared before the status is checked, so a failed answer leaves an empty list.
                // The empty-state text then shows along with the server's message.
                myFavouriteListDataArrayList.clear();
                if ("success".equals(baseRs.getStatus())) {
                    // A success without a salons array gives an empty list, not an error.
                    if (baseRs.getSalons() != null) {
                        myFavouriteListDataArrayList.addAll(baseRs.getSalons());
                    }
                } else {
                    Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                }
                System.out.println("test123 favourites=" + myFavouriteListDataArrayList.size());
                // The whole set may have changed, so every row is rebound.
                myFavouriteSalonListAdapter.notifyDataSetChanged();
                showNoRecord();
            }
        });
    }

    /**
     * Called by the row's heart. The server toggles the salon's favourite for this customer; on
     * success the salon leaves the list. position is the row's bind-time position, which rows
     * removed before it may have moved, so the item itself is looked up first.
     */
    public void salonLike(int position, MyFavouriteListData data) {
        // The body pairs the stored customer id with the row's salon id, and the server toggles
        // that pair.
        JSONObject params = new JSONObject();
        try {
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            params.put("salon_id", data.getSalon_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("test123 params=" + params.toString());

        RequestResponseManager.salonLike(params, Const.salon_like, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                // No dialog is shown for this call, so the list stays usable while it runs.
                if (response == null) {
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseRs baseRs = (BaseRs) response;
                if ("success".equals(baseRs.getStatus())) {
                    // The first lookup matches the row's own item through equals.
                    int index = myFavouriteListDataArrayList.indexOf(data);
                    // A reload may have replaced the item objects meanwhile; then the salon is
                    // found by its id.
                    for (int i = 0; index == -1 && i < myFavouriteListDataArrayList.size(); i++) {
                        // Ids are compared as strings, so the match holds whatever type
                        // getSalon_id returns.
                        if (String.valueOf(myFavouriteListDataArrayList.get(i).getSalon_id())
                                .equals(String.valueOf(data.getSalon_id()))) {
                            index = i;
                        }
                    }
                    System.out.println("test123 unliked position=" + position + " index=" + index);
                    // An index of -1 means the salon is no longer in the list. Nothing is removed,
                    // but the message and the empty-state check still run.
                    if (index != -1) {
                        myFavouriteListDataArrayList.remove(index);
                        myFavouriteSalonListAdapter.notifyItemRemoved(index);
                        // Rows after the removed one shift up, and rebinding them refreshes the
                        // positions they hold. For example, with five rows and index 1 removed,
                        // the size becomes 4, so rows 1 to 3 (a count of 3) are rebound.
                        myFavouriteSalonListAdapter.notifyItemRangeChanged(index, myFavouriteListDataArrayList.size() - index);
                    }
                    // On success the message is shown only when it is non-empty. On failure it is
                    // shown in every case.
                    if (!TextUtils.isEmpty(baseRs.getMessage())) {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    showNoRecord();
                } else {
                    Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** An empty list hides the recycler and shows "No Record Found". */
    private void showNoRecord() {
        // Runs after each change to the list, so the recycler and the empty-state text are never
        // both visible.
        if (myFavouriteListDataArrayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
        }
    }
}
