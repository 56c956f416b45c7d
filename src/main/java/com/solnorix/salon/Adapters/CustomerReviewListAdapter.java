/*
 * Binds a list of customer reviews into RecyclerView rows that show the reviewer's photo, name,
 * comment, star rating and the day the review was created. ReviewListActivity is held only as the
 * Glide context. The list passed in is used directly, so getItemCount and onBindViewHolder read
 * whatever that list holds when the RecyclerView asks. Each bind rounds the rating to one decimal
 * with round and shows that one value both on the RatingBar and as text in parentheses.
 */
package com.solnorix.salon.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.ReviewListActivity;
import com.solnorix.salon.ApiResponse.CustomerReviewData;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//getting reviews
public class CustomerReviewListAdapter extends RecyclerView.Adapter<CustomerReviewListAdapter.MyViewHolder> {
    /**
     * The backing list is only read here, so any change to its contents has to come from its
     * owner, followed by a notify call on this adapter.
     */
    ArrayList<CustomerReviewData> CustomerReviewData;
    ReviewListActivity reviewListActivity;

    public CustomerReviewListAdapter(ReviewListActivity reviewListActivity, ArrayList<CustomerReviewData> CustomerReviewData) {
        this.CustomerReviewData = CustomerReviewData;
        this.reviewListActivity = reviewListActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_review_list_view_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The row's item is looked up through holder.getAdapterPosition() rather than through the
        // position argument.
        CustomerReviewData reviewData = CustomerReviewData.get(holder.getAdapterPosition());
        // Thumbnail image
        if (!TextUtils.isEmpty(reviewData.getProfileimage())) {
            // A non-empty image URL loads with the default avatar shown while loading and on
            // failure. A null or empty one loads the avatar itself, so a recycled row never keeps
            // another reviewer's photo.
            Glide.with(reviewListActivity)
                    .load(reviewData.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(holder.customrImage);
        } else {

            Glide.with(reviewListActivity)
                    .load(R.drawable.profilepic)
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(holder.customrImage);
        }

        // Title
        holder.customerName.setText(reviewData.getCustomername());
        holder.txtcomment.setText(reviewData.getComment());
        // A rating of 3.45 shows as 3.5 stars, because round works on the decimal text of the
        // float.
        holder.ratingBar.setRating(round(reviewData.getRating(), 1));

        SimpleDateFormat inputFormat;
        SimpleDateFormat outputFormat2;
        // The input pattern expects day-month-year plus a time, and the output pattern keeps only
        // the day-month-year part.
        inputFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        outputFormat2 = new SimpleDateFormat("dd-MM-yyy");
        try {
            // If getCreated does not match the input pattern, the exception is logged and
            // txttime is cleared, so a recycled row shows no other review's date.
            Date date = inputFormat.parse(reviewData.getCreated());
            holder.txttime.setText(outputFormat2.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("test123 Exception=" + e);
            holder.txttime.setText("");
        }

        // Rounding of the stars
        holder.salonRating.setText("(" + round(reviewData.getRating(), 1) + ")");

    }

    @Override
    public int getItemCount() {
        return CustomerReviewData.size();
    }

    // ViewHolder class for each list items
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView customrImage, FavIcon;
        TextView customerName, salonType, txttime, salonRating, salonRatingPerson, txtcomment;
        LinearLayout view;
        RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);

            customrImage = view.findViewById(R.id.customrImage);
            customerName = view.findViewById(R.id.customerName);
            txtcomment = view.findViewById(R.id.txtcomment);
            txttime = view.findViewById(R.id.txttime);
            ratingBar = view.findViewById(R.id.rating);
            salonRating = view.findViewById(R.id.rating_text);
        }
    }

    /**
     * Rounds half up using the float's decimal string: 3.45f becomes "3.45" and then 3.5, whereas
     * a BigDecimal built straight from the float would hold 3.4499999... and give 3.4. The result
     * goes back to float, so 4 prints as "4.0".
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
