/*
 * Lists the signed-in customer's notifications and lets the user delete one by swiping it. init
 * attaches the swipe handler and, when online, starts get_customernotification. That method
 * fetches the list by the customer id stored in PrefManager and binds it with a new adapter, or
 * shows the empty panel when no rows come back. A swipe opens a confirm dialog, and confirming
 * sends delete_customernotification with that row's id. Only a successful delete triggers a fresh
 * fetch, so the screen always shows the server's list rather than removing rows locally.
 */
package com.solnorix.salon.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solnorix.salon.Adapters.NotificationListAdapter;
import com.solnorix.salon.ApiResponse.NotificationList;
import com.solnorix.salon.ApiResponse.NotificationListData;
import com.solnorix.salon.Apis.ApiClient;
import com.solnorix.salon.Apis.ApiInterface;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Core.CoreFragment;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.SwipeToDeleteCallback;
import com.solnorix.salon.utils.UtilityMethods;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends CoreFragment {
    private TextView actbar_title;
    ImageView homeImage;
    private MainActivity mactivity;
    private View rootView;
    private TextView txthome;
    private Activity activity;
    PrefManager prefManager;
    RecyclerView recyclerView;
    /**
     * Starts empty so the swipe handler's size check works before the first load. Each successful
     * fetch replaces this list rather than adding to it.
     */
    ArrayList<NotificationListData> notificationListDataArrayList = new ArrayList<>();
    NotificationListAdapter notificationListAdapter;
    LinearLayout relnodata;

    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the view is reused, init runs only once per fragment instance, and so do the
        // first fetch and the swipe attachment. A cached view still attached elsewhere is detached
        // first, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notificaiton, container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Notification");
        actbar_title.setVisibility(View.VISIBLE);

        return rootView;
    }

    private void init(View rootView) {
        activity = getActivity();
        mactivity = (MainActivity) getActivity();
        prefManager = new PrefManager(activity);
        homeImage = mactivity.findViewById(R.id.homeImage);
        txthome = mactivity.findViewById(R.id.txthome);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        relnodata = rootView.findViewById(R.id.relnodata);
        // The handler is attached before any data arrives. It reads the adapter and list fields
        // only when a swipe happens, so it sees whatever the latest fetch installed.
        enableSwipeToDeleteAndUndo();
        // When offline at start, only a toast is shown and no fetch is made. onResume does not
        // retry the fetch.
        if (UtilityMethods.isInternetAvailable(activity)) {
            get_customernotification();
        } else {
            UtilityMethods.showToastTastyFailure(activity.getString(R.string.nonet), activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
    }

    /**
     * Returns true whether or not a request was sent. The outcome arrives later on the callback,
     * so callers cannot learn success from the return value.
     */
    public boolean get_customernotification() {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // A missing customerId falls back to -1, so the request is then sent with the id "-1"
            // rather than skipped.
            String cid = String.valueOf(prefManager.getInteger("customerId", -1));
            System.out.println("test123 cid=" + cid);
            Call<Object> responseCall = apiInterface.get_customernotification(cid);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + responseCall.request().url());
            responseCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        // The body was read as a plain Object, so it is written back to JSON and
                        // parsed again into NotificationList to get typed fields.
                        NotificationList notificationList = new Gson().fromJson(new Gson().toJson(response.body()), NotificationList.class);
                        if (notificationList.getStatus().equals("success")) {

                            // On every successful load, including each reload after a delete, the
                            // list is replaced and a new adapter is set. The swipe handler, attached
                            // once in init, reads these fields when a row is swiped.
                            notificationListDataArrayList = (ArrayList<NotificationListData>) notificationList.getNotificationListData();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            notificationListAdapter = new NotificationListAdapter(activity, notificationListDataArrayList);
                            recyclerView.setAdapter(notificationListAdapter);

                            // An empty list swaps in the no-data panel, and any rows hide it
                            // again, so after a successful load only one of the two views is
                            // visible.
                            if (notificationListDataArrayList.size() == 0) {
                                relnodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                relnodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            UtilityMethods.showToastTastyFailure(notificationList.getMessage(), activity);
                        }
                    } else {
                        // Non-200 codes, and transport failures below, are only logged, and the
                        // screen keeps whatever list it already had.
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
     * A swipe does not remove the row by itself. Both dialog buttons rebind the list, and the
     * confirm button also sends the delete request.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(activity) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The position is captured when the row is swiped, but the list may be replaced
                // before the user confirms. Example: swipe position 3 of a 4-row list, a reload
                // leaves 2 rows, and 3 is not below 2, so no delete is sent.
                final int position = viewHolder.getAdapterPosition();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(Const.APP_NAME)
                        .setContentText(activity.getString(R.string.txtdelete))
                        .setCancelText(activity.getString(R.string.txtcancel))
                        .setConfirmText(activity.getString(R.string.txtok))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Rebind the list so the swiped row comes back
                                notificationListAdapter.notifyDataSetChanged();

                                sweetAlertDialog.dismiss();


                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if (position < notificationListDataArrayList.size()) {
                                    int id = notificationListDataArrayList.get(position).getId();
                                    delete_customernotification(String.valueOf(id));
                                }

                                // The swiped row comes back at once. It disappears only after the
                                // server reports success and the list is fetched again.
                                notificationListAdapter.notifyDataSetChanged();
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();

                // This runs after show(), when the dialog's layout holding the content text view
                // has been created. It clears the padding and sets the text to size 14.
                TextView textView = sweetAlertDialog.findViewById(R.id.content_text);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextSize(14);
            }
        };
        // ItemTouchHelper passes swipe gestures on recyclerView to the callback above.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Like the fetch, this returns true in every case and reports the outcome only through the
     * callback. With no network it does nothing, and the row stays.
     */
    public boolean delete_customernotification(String id) {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            String cid = String.valueOf(prefManager.getInteger("customerId", -1));

            System.out.println("test123 cid=" + cid);
            // The request carries both the customer id from preferences and the id of the
            // notification taken from the swiped row.
            Call<Object> responseCall = apiInterface.delete_customernotification(cid, id);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + responseCall.request().url());
            responseCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        NotificationList notificationList = new Gson().fromJson(new Gson().toJson(response.body()), NotificationList.class);
                        // The delete reply is parsed with the same NotificationList type only to
                        // read its status and message. On success, the whole list is fetched again
                        // so the deleted row disappears.
                        if (notificationList.getStatus().equals("success")) {

                            get_customernotification();
                        } else {
                            UtilityMethods.showToastTastyFailure(notificationList.getMessage(), activity);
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
}
