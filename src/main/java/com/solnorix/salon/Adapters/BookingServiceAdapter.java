/*
 * Binds the services of one booking, each row showing the service name, its price with a rupee
 * sign, a start–end time range and the booking date. Times are parsed with "KK:mm:ss" and shown in
 * 12-hour form with an AM/PM marker. The date is read as "dd-MM-yyyy" and shown with the month
 * spelled out. When either value fails to parse, only that field is blanked and the rest of the
 * row is still shown. BookingAdapter creates one of these adapters for each booking card.
 */
package com.solnorix.salon.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.BookingsActivity;
import com.solnorix.salon.Models.BookingServices;
import com.solnorix.salon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BookingServiceAdapter extends RecyclerView.Adapter<BookingServiceAdapter.MyViewHolder> {
    ArrayList<BookingServices> bookingModels;
    BookingsActivity activity;


    public BookingServiceAdapter(BookingsActivity activity, ArrayList<BookingServices> bookingModels) {
        this.bookingModels = bookingModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_service_list_view_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        BookingServices bookingModel = bookingModels.get(holder.getAdapterPosition());

        holder.servicename.setText(bookingModel.getService_name());
        // The rupee sign is put directly before the price text, with no number formatting.
        holder.txtprice.setText("₹"+bookingModel.getService_price());


         // Both parsers are built on each bind. For example, a from_time of "09:30:00" parses and
         // comes out as "09:30 AM".
         SimpleDateFormat format = new SimpleDateFormat("KK:mm:ss");
         SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");

         try {
             System.out.println("test123 timefrom=="+bookingModel.getFrom_time());
             Date date1 = format.parse(bookingModel.getFrom_time());
             Date date2 = format.parse(bookingModel.getTo_time());

             String start = format2.format(date1);
             String end = format2.format(date2);

             holder.time.setText(start+" - "+end);
         } catch (ParseException e) {
             e.printStackTrace();
             System.out.println("test123 Exception="+e);
             holder.time.setText("");
         }

        // Wrapped in a broad catch, so a missing date string also leads to a blank date instead of
        // a crash.
        try {

            String dateString = bookingModel.getBook_date();
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = originalFormat.parse(dateString);
            // Spells out the full month name and keeps the day as two digits, with a spaced comma
            // before the year.
            SimpleDateFormat targetFormat = new SimpleDateFormat("MMMM dd , yyyy");
            String formattedDate = targetFormat.format(date);
            System.out.println(formattedDate);
            holder.date.setText(formattedDate);

        }catch (Exception e){
            holder.date.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return bookingModels.size();
    }

    /**
     * Only the date, time, service name and price views are looked up in the row layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, servicename, RateCancel,barberName,txtprice;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            servicename = view.findViewById(R.id.servicename);
            txtprice = view.findViewById(R.id.txtprice);

        }
    }
}
