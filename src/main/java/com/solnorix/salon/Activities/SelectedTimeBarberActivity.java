/*
 * Lets a customer choose a barber, a day and a time window for a booking, then sends them to the
 * server. onCreate reads the booking's salon, barber, amount and services from intent extras. It
 * then loads the salon's barbers into a horizontal list and sets up a seven-day date picker whose
 * selections arrive in onDateSelected. A date or barber change clears the chosen window and calls
 * getTimeSlots, which fills a wrapping grid of slots. The barber list adapter calls back into
 * selectedBarber and aboutBarber. The next button runs create_booking, which sends the shared
 * fields barberId, date, startTime and endTime in one request.
 */
package com.solnorix.salon.Activities;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Adapters.SelectedChooseBarbersAdapter;
import com.solnorix.salon.Adapters.TimeSlotAdapter;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.BookingData;
import com.solnorix.salon.ApiResponse.SalonServices;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.Models.BarberModel;
import com.solnorix.salon.Models.TimeModel;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the date picker's listener, so each picked day is delivered to onDateSelected.
 */
public class SelectedTimeBarberActivity extends CoreActivity implements DatePickerListener {


    /**
     * The value -1 means no barber is chosen, and onDateSelected then asks for a barber instead of
     * loading slots; onCreate overwrites it with the parsed barberid extra.
     */
    public int barberId = -1;

    private SelectedTimeBarberActivity activity;
    RecyclerView timeRecyclerView;
   SelectedChooseBarbersAdapter selectedChooseBarbersAdapter;
   TimeSlotAdapter timeSlotAdapter;
    /**
     * Replaced by the server's list when the barbers arrive; selectedBarber indexes into it with
     * the adapter position, so both must refer to the same list.
     */
    public ArrayList<BarberModel> barberModelArrayList = new ArrayList<>();
    public ArrayList<SalonServices> checkedItems = new ArrayList<>();

    ImageView homeImage,bookingIcon,cartIcon,back_button ,actBar_imgDrawer;
    public ArrayList<BarberModel> checked;

    String salonId = "";
    /**
     * Holds the picked day as a year-month-day string with dashes, in the same form as the
     * SimpleDateFormat pattern used in onDateSelected.
     */
    public String date = "";
    /**
     * An empty string means no time window is chosen; both are reset on every barber or day
     * change.
     */
    public String startTime = "",endTime = "";

   TextView actBar_title;


    PrefManager prefManager;

    Button next;
   LinearLayout calLL;
   BookingData bookingData;
   ArrayList<SalonServices> salonServices;
    Dialog dialog = null;
    /**
     * The dialog that the close icon in the barber popup dismisses; aboutBarber points it at the
     * newest dialog.
     */
    Dialog finalDialog = null;

    String TotalAmt = "";
    String RAZORPAY_KEY_ID = "";
    String appointmentID = "",razorpayorderid = "";
    String barberid = "" ,booking_id = "";
    /**
     * When this is "Y" the barber passed in the extras stays fixed: the list pre-selects that
     * barber and selectedBarber ignores taps.
     */
    String isSameBarber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_time_barber);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));

        activity = this;

        // All extras are read inside one try block; if any read throws, the later fields keep
        // their defaults ("" or null).
        try {
            Bundle bundle = getIntent().getExtras();
            barberid = bundle.getString("barberid");
            salonId = bundle.getString("salon_id");


            booking_id = bundle.getString("booking_id");
            TotalAmt = bundle.getString("amount");
            isSameBarber = bundle.getString("isSameBarber");
            salonServices = (ArrayList<SalonServices>) bundle.getSerializable("list");

        } catch (Exception e) {

        }

        System.out.println("test123 barberid="+barberid);
        System.out.println("test123 salonId="+salonId);
        System.out.println("test123 booking_id="+booking_id);
        System.out.println("test123 TotalAmt="+TotalAmt);
        System.out.println("test123 salonServices="+salonServices.size());

        // Parsing the extra lets a date pick load slots straight away for the barber already on
        // the booking.
        barberId = Integer.parseInt(barberid);


            timeRecyclerView = findViewById(R.id.time_recycler);
            RecyclerView barberRecyclerView = findViewById(R.id.barber_recycler);
            homeImage = findViewById(R.id.homeImage);
            bookingIcon = findViewById(R.id.bookingIcon);
            cartIcon = findViewById(R.id.cartIcon);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        actBar_title = findViewById(R.id.actBar_title);
        back_button = findViewById(R.id.back_button);
        next = findViewById(R.id.next);
        calLL = findViewById(R.id.calLL);

        actBar_title.setText("Book Appointment");
      actBar_imgDrawer.setVisibility(View.GONE);
      back_button.setVisibility(View.VISIBLE);

        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));

        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));

        checked = new ArrayList<>();

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

            System.out.println("test123 salonId="+salonId);
            System.out.println("test123 TotalAmt="+TotalAmt);


        prefManager = new PrefManager(activity);

        // The barber request carries only the salon id.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("salon_id",salonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestResponseManager.getBarbers(jsonObject, Const.Get_Barbers, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object object) {


                    BaseRs body = (BaseRs) object;


                        // The adapter is built only once the response arrives, so the list shows
                        // nothing until then.
                        barberModelArrayList = body.getBarbers();
                        selectedChooseBarbersAdapter = new SelectedChooseBarbersAdapter(activity, barberModelArrayList);
                        barberRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        barberRecyclerView.setAdapter(selectedChooseBarbersAdapter);

                // When the same barber is kept, pre-select him in the list
                if (isSameBarber.equals("Y"))
                {
                    // Ids are compared as strings against the barberid extra. Each matching entry
                    // is marked checked and tagged as the same barber.
                    for (int i = 0; i < barberModelArrayList.size(); i++)
                    {
                        if(barberModelArrayList.get(i).getId().equals(barberid))
                        {
                            barberModelArrayList.get(i).setChecked(true);
                            barberModelArrayList.get(i).setIsSambarber("Y");
                            System.out.println("test123 trueee");
                        }
                    }

                    // Without this refresh, the pre-selection made after the adapter was attached
                    // would not be drawn.
                    selectedChooseBarbersAdapter.notifyDataSetChanged();
                }

            }
        });


        HorizontalPicker picker = findViewById(R.id.datePicker);


        picker.setDateSelectedColor(getResources().getColor(R.color.colororange2))
                .setTodayDateBackgroundColor(0)
                .setDateSelectedTextColor(getResources().getColor(R.color.colorWhite))
                .setMonthAndYearTextColor(getResources().getColor(R.color.colorWhite))
                .setTodayDateTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // Offset 0 and 7 days make the strip run from today through the next six days.
        picker.setOffset(0);
        picker.setDays(7);
        picker.showTodayButton(false);
        picker.setListener(this).init();
        // Selects today once init has built the strip.
        picker.setDate(new DateTime());

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The bounce plays on every tap, even when no time slot has been chosen yet.
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                next.startAnimation(myAnim);

                // Proceeds when at least one of startTime or endTime is set; both are cleared
                // whenever a different barber or day is picked.
                if (!(startTime.equals("") && endTime.equals("")))
                {
                    System.out.println("test1223 cliked");
                    create_booking();
                }else
                {
                    Toast.makeText(SelectedTimeBarberActivity.this, "Select Time Slot", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }



    @Override
    public void onDateSelected(DateTime dateSelected) {

        // Without a barber there is nothing to query, so the day is not stored and the previous
        // window is kept.
        if (barberId == -1)
        {
            Toast.makeText(this, "Select Barber", Toast.LENGTH_SHORT).show();
        }else {
            date = String.valueOf(dateSelected.toLocalDate());
            // The chosen window belonged to the previous day's slots, so it is dropped.
            startTime = "";
            endTime = "";
            Calendar current = Calendar.getInstance();

            // Only today or later dates are accepted
            SimpleDateFormat sdf;
            // Formatting the current time and parsing it back drops the time of day. Today then
            // compares equal to the picked day rather than later than it.
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            String toDate = sdf.format(current.getTime());
            try {
                Date date1 = sdf.parse(toDate);
                Date date2 = sdf.parse(date);
                // compareTo gives 0 for today and a negative value for a later day, so both load
                // slots. An earlier day gives a positive value and shows "Invalid Date".
                if (date1.compareTo(date2) <= 0) {
                    getTimeSlots();
                } else {
                    Toast.makeText(SelectedTimeBarberActivity.this, "Invalid Date", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse failure shows the exception message and loads no slots.
                Toast.makeText(SelectedTimeBarberActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }


    public void getTimeSlots() {

            // The slot area is shown before the request returns, so it is visible while slots
            // load.
            calLL.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray1 = new JSONArray();


            // "services" holds each service's main_service_id in list order. "saloon_service_id",
            // built below, holds the service_id values in the same order, so the two arrays match
            // by index.
            for (SalonServices orderItemsModel : salonServices) {

                jsonArray1.put(orderItemsModel.getMain_service_id());
            }


            try {

                jsonObject.put("saloon_id", salonId);
                jsonObject.put("barber_id", barberId);
                jsonObject.put("services", jsonArray1);
                jsonObject.put("book_date", date);


                JSONArray jsonArray = new JSONArray();


                for (SalonServices orderItemsModel : salonServices) {

                    jsonArray.put(orderItemsModel.getService_id());
                }

                jsonObject.put("saloon_service_id", jsonArray);

                System.out.println("test123 json array=" + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }




            // There are three outcomes. Success with slots fills the grid. Success with no slots
            // shows an empty grid and a toast. Any other status hides the grid and shows the
            // server's message.
            RequestResponseManager.getTimeSlots(jsonObject, Const.Get_Time_Slots, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object object) {

                    BaseRs body = (BaseRs) object;

                    if (body.getStatus().equals("success")) {
                        if (body.getTimeSlots() != null && body.getTimeSlots().size() != 0) {

                            timeRecyclerView.setVisibility(View.VISIBLE);

                            // A row-wise, wrapping, start-aligned flexbox lays the slot chips out
                            // left to right and wraps them onto new lines.
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager.setFlexDirection(FlexDirection.ROW);
                            layoutManager.setFlexWrap(FlexWrap.WRAP);
                            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                            timeRecyclerView.setLayoutManager(layoutManager);
                            timeRecyclerView.setItemAnimator(new DefaultItemAnimator());


                            timeSlotAdapter = new TimeSlotAdapter(activity, body.getTimeSlots(), date);
                            timeRecyclerView.setAdapter(timeSlotAdapter);


                        } else {


                            // An empty adapter replaces the old one, so slots from the previous
                            // barber or day do not stay on screen.
                            final ArrayList<TimeModel> emptySlots = new ArrayList<>();

                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager.setFlexDirection(FlexDirection.ROW);
                            layoutManager.setFlexWrap(FlexWrap.WRAP);
                            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                            timeRecyclerView.setLayoutManager(layoutManager);
                            timeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                            timeSlotAdapter = new TimeSlotAdapter(activity, emptySlots, date);
                            timeRecyclerView.setAdapter(timeSlotAdapter);

                            timeRecyclerView.setVisibility(View.VISIBLE);

                            Toast.makeText(activity, "No Time Slots Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();

                        timeRecyclerView.setVisibility(View.GONE);
                    }

                }
            });

        }

    /**
     * Sends the booking and closes the screen when the server reports success.
     */
    private void create_booking() {


        try {
            JSONArray jsonArray = new JSONArray();


            for (SalonServices orderItemsModel : salonServices) {


                    // Unlike getTimeSlots, service ids are sent here as integers. An id that is
                    // not numeric throws, is logged by the outer catch, and no request is sent.
                    jsonArray.put(Integer.parseInt(orderItemsModel.getService_id()));

            }



            JSONObject mainObj = new JSONObject();

            mainObj.put("booking_id",booking_id);


            mainObj.put("salon_id", salonId);
                mainObj.put("barber_id", barberId);
                mainObj.put("services", jsonArray);
                mainObj.put("book_date", date);
                // The customer id comes from preferences and defaults to -1 when it is not stored.
                mainObj.put("customer_id", prefManager.getInteger("customerId", -1));


                // The chosen window is sent as a nested object under "booked_time".
                JSONObject jsonObjectValue = new JSONObject();
                jsonObjectValue.put("start_time", startTime);
                jsonObjectValue.put("end_time", endTime);
                mainObj.put("booked_time", jsonObjectValue);
                mainObj.put("amount",TotalAmt);


                System.out.println("test123 jsonarr="+mainObj.toString());
            Log.d("FINAL ORDER ARRAY", mainObj.toString());


            RequestResponseManager.create_booking(mainObj, Const.create_booking, new RequestResponseManager.OnResponseListener() {
                @Override
                public void onResponse(Object object) {

                    // A null response is treated as a failed order, and the user stays on the
                    // screen.
                    if (object != null) {
                        BaseRs body = (BaseRs) object;
                        if (body.getStatus().equals("success"))
                        {
                            Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {

                            Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(activity, "Order Failed", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        } catch (Exception err) {
            Log.e("eee", "eee" + err.getMessage());
        }

    }


    /**
     * Shows a full-screen popup with the tapped barber's photo, rating, experience, hours, email
     * and phone.
     */
    public void aboutBarber(int position, BarberModel barberModel) {
        dialog = new Dialog(activity);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_barber_pop_up);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        WindowManager wm = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        ImageView barber_imageView,close_icon;
        TextView barber_name, rating_text, experience_textView, mobile_textView,totalHours_textView,email_textView;

        barber_imageView = dialog.findViewById(R.id.barber_image);
        close_icon = dialog.findViewById(R.id.closeIcon);
        barber_name = dialog.findViewById(R.id.barber_name);
        rating_text = dialog.findViewById(R.id.rating_text);
        experience_textView = dialog.findViewById(R.id.experience);
        mobile_textView = dialog.findViewById(R.id.mobile);
        totalHours_textView = dialog.findViewById(R.id.txttotalHours);
        email_textView = dialog.findViewById(R.id.txtemail);
        RatingBar rating_bar;
        rating_bar = dialog.findViewById(R.id.rating);

        barber_name.setText(barberModel.getName());
        email_textView.setText(barberModel.getEmail());
        totalHours_textView.setText(barberModel.getTotalhours() + " hours worked");
        // The rating is shown to one decimal, both on the bar and in brackets; for example 4.25
        // becomes 4.3.
        rating_bar.setRating(round(barberModel.getRatings(), 1));
        rating_text.setText("("+"" + round(barberModel.getRatings(), 1) + ")");
        // The photo is center-cropped and its corners are rounded by 25 pixels.
        Glide.with(barber_imageView).load(barberModel.getProfile_image()).transform(new CenterCrop(), new RoundedCorners(25)).into(barber_imageView);
        experience_textView.setText(barberModel.getExp_year() + " years " + barberModel.getExp_month() + " months of experience");
        mobile_textView.setText(barberModel.getMobile());


        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // finalDialog is assigned just below, before any tap can reach this
                        // listener, so it refers to this popup.
                        finalDialog.dismiss();
            }
        });
        finalDialog = dialog;
        // These settings replace the non-cancelable ones made above, so back and outside taps
        // close the shown popup as well.
        finalDialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

    }

        /**
         * Rounds half-up through the float's shortest decimal string. For 4.35f, the string "4.35"
         * rounds to 4.4, while the float's exact binary value (just below 4.35) would round to
         * 4.3.
         */
        public static float round(float d, int decimal) {
            return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue();
        }



    /**
     * Called by the barber list when a barber is tapped. While the barber is fixed ("Y") it does
     * nothing. Otherwise it keeps exactly one barber checked and reloads slots for that barber on
     * the current date.
     */
    public void selectedBarber(int position, BarberModel barberModel) {



        if (!isSameBarber.equals("Y"))
        {
            // Clearing every entry first keeps the selection to a single barber.
            for (int i = 0; i < barberModelArrayList.size(); i++)
            {
                barberModelArrayList.get(i).setChecked(false);
            }

            System.out.println("test123 elseischecked="+barberModel.isChecked());


                barberId = Integer.parseInt(barberModel.getId());


                barberModelArrayList.get(position).setChecked(true);

            selectedChooseBarbersAdapter.notifyDataSetChanged();


            barberId = Integer.parseInt(barberModel.getId());
            // The window chosen for the old barber does not apply to the new one, so the next
            // button stays blocked until a new slot is picked.
            startTime = "";
            endTime = "";

            getTimeSlots();
        }

    }
}
