/*
 * Binds a list of bookings to cards showing the salon name, the barber name and a nested list of
 * booked services drawn by BookingServiceAdapter. Each card has a status button whose label,
 * background and tap action are chosen from the booking's status string. Taps are passed to
 * BookingsActivity popups: a review view or RateDialog for completed bookings, and a cancel prompt
 * for upcoming or active ones. An upcoming or active booking can be cancelled only when its start
 * is more than 360 minutes after the time the row was bound.
 */
package com.solnorix.salon.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.BookingsActivity;
import com.solnorix.salon.Dialogs.RateDialog;
import com.solnorix.salon.Models.BookingModel;
import com.solnorix.salon.Models.BookingServices;
import com.solnorix.salon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyViewHolder> {
    ArrayList<BookingModel> bookingModels;
    /**
     * The activity is held as BookingsActivity rather than a plain Context, because taps call its
     * popup methods and its fragment manager.
     */
    BookingsActivity activity;


    public BookingAdapter(BookingsActivity activity, ArrayList<BookingModel> bookingModels) {
        this.bookingModels = bookingModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reads the booking by the holder's current adapter position, and the lambdas below
        // capture this same booking object.
        BookingModel bookingModel = bookingModels.get(holder.getAdapterPosition());
        holder.name.setText(bookingModel.getSalon_name());
        holder.barberName.setText(bookingModel.getBarber_name());
        StringBuilder sdate=new StringBuilder();

        // The current time is captured when the row is bound, not when it is clicked, so the
        // cancel-window check below measures from bind time.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        System.out.println("test123 booking date="+bookingModel.getBook_date()+" "+bookingModel.getTo_time());
        System.out.println("test123 time="+formattedDate);

        // Captured as final so the click lambda can hand it to reviewPopup.
        final ArrayList customerReviewData = bookingModel.getCustomerReviewData();

        ArrayList<BookingServices> bookingServices = bookingModel.getBookingServices();
        // A new nested adapter and layout manager are created on every bind, so a recycled card
        // always shows the services of the booking it now holds.
        BookingServiceAdapter bookingServiceAdapter = new BookingServiceAdapter(activity, bookingServices);
        holder.service_recycler.setLayoutManager(new LinearLayoutManager(activity));
        holder.service_recycler.setAdapter(bookingServiceAdapter);


        holder.statusLL.setOnClickListener(v->{

            // Turned off at the start of a tap so that repeated taps are ignored, and turned back
            // on only inside the status branches below that re-enable it.
            holder.statusLL.setClickable(false);

            if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Completed")){
                Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                holder.statusLL.startAnimation(bounce);
                holder.statusLL.setClickable(true);

                // An already rated booking opens the existing review data, while an unrated one
                // opens RateDialog with the barber id and the booking id.
                if(bookingModel.getIs_rated().equals("Y")){
                    activity.reviewPopup(customerReviewData);
                }else{
                    RateDialog rateDialog=new RateDialog(activity,bookingModel.getBarber_id(),bookingModel.getId());
                    rateDialog.show(activity.getSupportFragmentManager(),"rate");
                }

            }
            else if(!TextUtils.isEmpty(bookingModel.getStatus()) && (bookingModel.getStatus().equals("Upcoming") || bookingModel.getStatus().equals("Active"))){
                Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                holder.statusLL.startAnimation(bounce);

                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    // Joins the booking date and start time into the same "dd-MM-yyyy HH:mm:ss"
                    // pattern as the formatted current time, so both values parse the same way.
                    Date bookingStartDate = sdf.parse(bookingModel.getBook_date()+" "+bookingModel.getFrom_time());
                    // Parsing the formatted string again drops the milliseconds, so both dates are
                    // whole seconds before they are subtracted.
                    Date CurrentDate = sdf.parse(formattedDate);
                    long different = bookingStartDate.getTime() - CurrentDate.getTime();
                    // minutes left until the booking starts
                    long difference = different / 1000;
                    difference = difference / 60;

                    System.out.println("test123 bookingStartDate : " + bookingStartDate);
                    System.out.println("test123 CurrentDate : " + CurrentDate);
                    System.out.println("test123 different : " + different);

                    // 360 minutes is six hours, so the 420-minute example gets the cancel prompt,
                    // while a booking bound at 13:00 (300 minutes away) gets the cannot-cancel
                    // popup instead. A start time already in the past gives a negative value,
                    // which also takes the else branch.
                    if (difference > 360) {
                        holder.statusLL.setClickable(true);
                        //give popup with yes or no
                        activity.cancelBookingPopUp(bookingModel);
                    }else{
                        // give popup with not able to cancel booking
                        holder.statusLL.setClickable(true);
                        activity.notCancelBookingPopUp();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Cancelled")) {
                Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                holder.statusLL.startAnimation(bounce);
                holder.statusLL.setClickable(true);

                activity.cancelPopUp(bookingModel);
            }
            else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Emergency Cancel")){
                Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                holder.statusLL.startAnimation(bounce);
                holder.statusLL.setClickable(true);

                activity.emergancyPopUp(bookingModel);
            }
            else if(!TextUtils.isEmpty(bookingModel.getAction_type()) && bookingModel.getAction_type().equals("")){
                holder.statusLL.setClickable(true);

            }

        });


        // Completed, Upcoming and Active use button_bg3 with white text, while Cancelled,
        // Emergency Cancel and Requested Refund use button_bg4 with orange text. A completed
        // booking is labelled "change rating" or "Rate" depending on its is_rated flag.
        if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Completed")){
            if(bookingModel.getIs_rated().equals("Y")){
                holder.RateCancel.setText("change rating");
                holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg3));
                holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colorWhite));
            }else{
                holder.RateCancel.setText("Rate");
                holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg3));
                holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colorWhite));
            }
        }
        else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Cancelled")){
            holder.RateCancel.setText("cancelled");
            holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg4));
            holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colororange2));
        }
        else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Upcoming")){
            holder.RateCancel.setText("cancel this booking");
            holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg3));
            holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colorWhite));
        }
        else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Active")){
            holder.RateCancel.setText("cancel this booking");
            holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg3));
            holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colorWhite));
        }
        else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Emergency Cancel")){
            holder.RateCancel.setText("emergency cancel");
            holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg4));
            holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colororange2));
        }
        else if(!TextUtils.isEmpty(bookingModel.getStatus()) && bookingModel.getStatus().equals("Requested Refund")){
            holder.RateCancel.setText("requested refund");
            holder.statusLL.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_bg4));
            holder.RateCancel.setTextColor(ContextCompat.getColor(activity,R.color.colororange2));
        }

    }


    @Override
    public int getItemCount() {
        return bookingModels.size();
    }

    /**
     * Looks up every view of item_booking once when the holder is created, so onBindViewHolder
     * only sets values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, service, name, RateCancel,barberName;
        RecyclerView service_recycler;
        LinearLayout statusLL;


        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            service = view.findViewById(R.id.service_name);
            name = view.findViewById(R.id.salon_name);
            RateCancel = view.findViewById(R.id.txtstatus);
            barberName = view.findViewById(R.id.barber_name);
            statusLL = view.findViewById(R.id.statusLL);
            service_recycler = view.findViewById(R.id.service_recycler);

        }
    }
}
