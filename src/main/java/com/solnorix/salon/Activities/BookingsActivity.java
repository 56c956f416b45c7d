/*
 * Loads the signed-in customer's bookings into a RecyclerView and offers popups for cancelling,
 * rebooking or refunding a booking and for editing a review. getbookings runs in onCreate and
 * again in each onResume, and most successful server actions call it again to refresh the list.
 * All popups share the dialog and finalDialog fields, so their close handlers act on whichever
 * popup was assigned last. update_bookingaction reads isType, so the caller must set it first.
 * updateRating reads the rating and txtcomment fields, which only reviewPopup binds, so
 * reviewPopup must run before updateRating.
 */
package com.solnorix.salon.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Adapters.BookingAdapter;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.CustomerReviewData;
import com.solnorix.salon.ApiResponse.SalonServices;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.Models.BookingModel;
import com.solnorix.salon.Models.BookingServices;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingsActivity extends CoreActivity {

    private BookingsActivity activity;
    ImageView bookingIcon, homeImage, cartIcon, actBar_imgDrawer;
    TextView txtbooking, actBar_title,txtNoRecord;
    RecyclerView booking_view;
    /**
     * Bound only when reviewPopup runs; until then it is null, and updateRating reads its value.
     */
    RatingBar rating;
    /**
     * Bound only in reviewPopup, which fills it with the existing comment; updateRating sends its
     * trimmed text.
     */
    EditText txtcomment;
    PrefManager prefManager;
    /**
     * Holds the popup most recently built; each popup method replaces it with a new Dialog.
     */
    Dialog dialog = null;
    /**
     * Action code that update_bookingaction sends as action_type. The emergency popup buttons set
     * it to "R", "B" or "S" just before that call; until one of them runs it stays empty.
     */
    String isType ="";
    /**
     * Every close and button handler dismisses through this field, and reads it only at click
     * time. It therefore dismisses whichever popup was assigned last, not necessarily the one
     * whose button was tapped.
     */
    Dialog finalDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons, because the next line makes the bar transparent over the
        // light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_bookings);
        activity = this;
        bookingIcon = findViewById(R.id.bookingIcon);
        booking_view = findViewById(R.id.booking_recycler);
        txtbooking = findViewById(R.id.txtbooking);
        homeImage = findViewById(R.id.homeImage);
        cartIcon = findViewById(R.id.cartIcon);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        actBar_title = findViewById(R.id.actBar_title);
        txtNoRecord = findViewById(R.id.txtNoRecord);

        // Marks the bookings tab as selected in the bottom bar with the orange icon and text, and
        // draws the other tabs in their plain look.
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cal_orange));
        txtbooking.setTextColor(activity.getResources().getColor(R.color.light_oragne));
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText("Your Bookings");

        // Must be created before getbookings runs, because the request reads the stored customerId
        // from it.
        prefManager = new PrefManager(this);
        getbookings();
    }

    /**
     * Posts the customer id to the bookings endpoint. Each response replaces the adapter and
     * layout manager with new ones rather than updating the old adapter, then switches between the
     * list and the no-record text.
     */
    public void getbookings() {
        JSONObject params = new JSONObject();
        try {
            // Sends -1 when no customerId is stored.
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            System.out.println("test123 parames=" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("=====","====="+params);
        RequestResponseManager.getBookings(params, Const.getBookings, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseRs baseRs = (BaseRs) response;
                BookingAdapter adapter = new BookingAdapter(BookingsActivity.this, baseRs.getBookings());
                booking_view.setLayoutManager(new LinearLayoutManager(BookingsActivity.this));
                booking_view.setAdapter(adapter);
                // For example, an empty bookings list hides the RecyclerView and shows
                // txtNoRecord; one or more bookings do the reverse.
                if (baseRs.getBookings().size() > 0) {
                    booking_view.setVisibility(View.VISIBLE);
                    txtNoRecord.setVisibility(View.GONE);
                } else {
                    booking_view.setVisibility(View.GONE);
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only shows a short toast; it sends no request.
     */
    public void Rate() {

        Toast.makeText(this, "Hello", Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows the booking's cancel date in a full-screen popup. The dialog stays non-cancelable
     * while it is built and shown; the last lines then let back and outside taps close it.
     */
    public void cancelPopUp(BookingModel items) {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_pop_up);
        // Makes the dialog's own background transparent, so only the layout's drawn shape is
        // visible over the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Point mScreenSize = new Point();
        mDisplay.getSize(mScreenSize);

        Window window = dialog.getWindow();
        // Stretches the dialog window to the full screen; the layout itself positions the card
        // inside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        TextView txtcancel = dialog.findViewById(R.id.txtcancel);

        txtcancel.setText("Cancel On : "+items.getCancel_date());
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        // Assigned after the listeners are set. This works because the listeners only read the
        // field when tapped.
        finalDialog = dialog;
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Offers three choices for a booking: refund, rebook with the same barber, or rebook with a
     * different barber. Each choice first records the action through update_bookingaction with its
     * own isType.
     */
    public void emergancyPopUp(BookingModel orderInfo) {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergancy_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Point mScreenSize = new Point();
        mDisplay.getSize(mScreenSize);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        Button refundBtn = dialog.findViewById(R.id.refundBtn);
        Button cancelSameBarberBtn = dialog.findViewById(R.id.cancelSameBarberBtn);
        Button diifBarberBtn = dialog.findViewById(R.id.diifBarberBtn);
        // Copies only main_service_id and service_id from each booked service into SalonServices
        // objects. SelectedTimeBarberActivity receives this list under the "list" key.
        ArrayList<SalonServices>barberServices = new ArrayList<>();
        ArrayList<BookingServices> bookingServices = orderInfo.getBookingServices();
        System.out.println("test123 bookingServices="+bookingServices.size());
        // For example, a booking with two services yields two SalonServices entries, each carrying
        // only those two ids; an empty booking service list yields an empty list.
        for (int i = 0; i < bookingServices.size(); i++) {
            SalonServices ser = new SalonServices();
            ser.setMain_service_id(bookingServices.get(i).getMain_service_id());
            ser.setService_id(bookingServices.get(i).getService_id());
            barberServices.add(ser);
        }
        System.out.println("test123 salonServices="+barberServices.size());
        refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                refundBtn.startAnimation(myAnim);
                // Must be set before update_bookingaction runs, because that method copies the
                // field into its request.
                isType = "R";
                update_bookingaction(orderInfo);
                // The refund request is started right after the action update. A successful refund
                // finishes this activity, while the action update's success handler refreshes the
                // list.
                refund(orderInfo);
                finalDialog.dismiss();
            }
        });
        cancelSameBarberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                cancelSameBarberBtn.startAnimation(myAnim);
                isType = "B";
                update_bookingaction(orderInfo);

                Intent i = new Intent(activity, SelectedTimeBarberActivity.class);
                Bundle b = new Bundle();
                // Ids are passed as strings; salon_id and the total price already come as strings
                // from the model.
                b.putString("barberid", String.valueOf(orderInfo.getBarber_id()));
                b.putString("salon_id", orderInfo.getSalon_id());
                b.putString("booking_id", String.valueOf(orderInfo.getId()));
                b.putString("amount", orderInfo.getTotal_price());
                b.putSerializable("list",barberServices);
                // "Y" here and "N" in the other button are the only extras that differ between the
                // two rebooking paths, apart from isType.
                b.putString("isSameBarber","Y");
                i.putExtras(b);
                startActivity(i);
                finalDialog.dismiss();
            }
        });
        diifBarberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                diifBarberBtn.startAnimation(myAnim);
                isType = "S";
                update_bookingaction(orderInfo);
                Intent i = new Intent(activity, SelectedTimeBarberActivity.class);
                Bundle b = new Bundle();
                b.putString("barberid", String.valueOf(orderInfo.getBarber_id()));
                b.putString("salon_id", orderInfo.getSalon_id());
                b.putString("booking_id", String.valueOf(orderInfo.getId()));
                b.putString("amount", orderInfo.getTotal_price());
                b.putSerializable("list",barberServices);
                b.putString("isSameBarber","N");
                i.putExtras(b);
                startActivity(i);
                finalDialog.dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog = dialog;
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Posts the booking id to the refund endpoint. A "success" status closes this screen; any
     * other status shows the server's message and keeps the screen open.
     */
    public void refund(BookingModel orderInfo) {
        JSONObject params = new JSONObject();
        try {
            params.put("booking_id", orderInfo.getId());
            System.out.println("test123 paras=" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestResponseManager.request_refund(params, Const.request_refund, response -> {
            BaseRs baseRs = (BaseRs) response;
            if (baseRs.status.equals("success")) {
                Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the customer to confirm a cancellation. Yes sends the cancel request and closes the
     * popup; No only closes it.
     */
    public void cancelBookingPopUp(BookingModel orderInfo) {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.booking_cancel_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Point mScreenSize = new Point();
        mDisplay.getSize(mScreenSize);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        Button yesBtn = dialog.findViewById(R.id.yesBtn);
        Button noBtn = dialog.findViewById(R.id.noBtn);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                yesBtn.startAnimation(myAnim);
                cencelBooking(orderInfo);
                finalDialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog = dialog;
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Reads the raw response by turning it into a JSON object. Any status other than "error"
     * counts as success and refreshes the list; both branches toast the server message.
     */
    public void cencelBooking(BookingModel orderDetail) {
        JSONObject params = new JSONObject();
        try {
            params.put("booking_id", orderDetail.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestResponseManager.CancelBooking(params, Const.Cancel, response -> {

            try {
                JSONObject msgrs = new JSONObject(response.toString());
                if (msgrs.getString("status").equals("error")) {
                    Toast.makeText(activity, "" + msgrs.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "" + msgrs.getString("message"), Toast.LENGTH_SHORT).show();
                    getbookings();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getbookings();
    }

    /**
     * Informational popup only: it shows the not_cancel_booking string and an OK button that
     * closes it.
     */
    public void notCancelBookingPopUp() {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_booking_cancel_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Point mScreenSize = new Point();
        mDisplay.getSize(mScreenSize);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        Button okBtn = dialog.findViewById(R.id.okBtn);
        TextView settext = dialog.findViewById(R.id.settext);
        String message = activity.getString(R.string.not_cancel_booking);
        settext.setText(message);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        finalDialog = dialog;
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Records the chosen emergency action for a booking, using the stored customer id (-1 if none)
     * and the current isType. On success it shows the message and reloads the bookings.
     */
    public void update_bookingaction(BookingModel orderInfo) {
        JSONObject params = new JSONObject();
        try {
            params.put("booking_id", orderInfo.getId());
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            params.put("action_type", isType);
            System.out.println("test123 paras=" + params.toString());
        } catch (JSONException e) {
            System.out.println("test123 execption ="+e.toString());
            e.printStackTrace();
        }
        RequestResponseManager.update_bookingaction(params,
                Const.update_bookingaction, response -> {
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.status.equals("success")) {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                        getbookings();
                    } else {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the existing review for editing. Only element 0 of the list is read, so an empty list
     * throws IndexOutOfBoundsException before the popup is filled.
     */
    public void reviewPopup(ArrayList<CustomerReviewData> customerReviewData) {
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customer_review_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Point mScreenSize = new Point();
        mDisplay.getSize(mScreenSize);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
         ImageView barberimage = dialog.findViewById(R.id.customrImage);
        TextView txtSaloName = dialog.findViewById(R.id.txtSaloName);
        TextView txtbarbername = dialog.findViewById(R.id.txtbarberName);
        TextView ratingTxt = dialog.findViewById(R.id.rating_text);
         // Stored in fields rather than locals, so that updateRating can later read the text and
         // stars the customer edited.
         txtcomment = dialog.findViewById(R.id.txtcomment);
        rating = dialog.findViewById(R.id.rating);
        Button updateBtn = dialog.findViewById(R.id.updateBtn);

        txtbarbername.setText(customerReviewData.get(0).getBarbername());
        txtSaloName.setText(customerReviewData.get(0).getSaloonname());
        txtcomment.setText(customerReviewData.get(0).getComment());
        // Rounded to one decimal for both the stars and the label; for example, a stored 4.25
        // shows as 4.3 and "(4.3)".
        rating.setRating(round(customerReviewData.get(0).getRating(), 1));
        ratingTxt.setText("(" + round(customerReviewData.get(0).getRating(), 1) + ")");

        // TextUtils.isEmpty treats both null and "" as empty. Only a real URL is loaded with a
        // circle crop; otherwise the default profile image is shown.
        if (!TextUtils.isEmpty(customerReviewData.get(0).getBarberprofileimage())) {
            Glide.with(activity)
                    .load(customerReviewData.get(0).getBarberprofileimage())
                    .placeholder(R.drawable.profilepic).error(R.drawable.profilepic).apply(new RequestOptions().circleCrop()).into(barberimage);
        } else {
            Glide.with(activity)
                    .load(R.drawable.profilepic)
                    .placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(barberimage);
        }

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the update before the popup is dismissed, while the rating and comment
                // views still hold the edited values.
                updateRating(customerReviewData);
                finalDialog.dismiss();
            }
        });

                closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog = dialog;
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the BigDecimal from the float's printed decimal string, so the digits as printed are
     * rounded half-up rather than the float's binary expansion. For example, 3.75f with decimal 1
     * becomes 3.8 and 3.74f becomes 3.7.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Posts the edited review for the barber and booking taken from element 0. Math.round sends
     * the stars as a whole number, so 3.5 becomes 4 and 3.4 becomes 3. On success it reloads the
     * bookings.
     */
    public void updateRating(ArrayList<CustomerReviewData> customerReviewData) {
        JSONObject params = new JSONObject();
        try {
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            params.put("barber_id", customerReviewData.get(0).getBarberid());
            params.put("rating", Math.round(rating.getRating()));
            params.put("booking_id", customerReviewData.get(0).getBookingid());
            params.put("comment", txtcomment.getText().toString().trim());
            System.out.println("test123 paras=" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestResponseManager.Rate(params,
                Const.Rate, response -> {
                    BaseRs baseRs = (BaseRs) response;
                    if (baseRs.status.equals("success")) {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                        getbookings();
                    } else {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
