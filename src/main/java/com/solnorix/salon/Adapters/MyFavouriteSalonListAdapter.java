/*
 * Binds the user's favourite salons into RecyclerView rows showing the image, name, address, type,
 * rating and opening hours. FavouriteActivity is shared by every row: it serves as the Context for
 * animations and intents, and as the target of the heart icon's like callback. Tapping the row,
 * the name or the image opens SingleSalonActivity with the salon's id as an extra. The rating is
 * rounded to one decimal with round and shown both on the RatingBar and as text.
 */
package com.solnorix.salon.Adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.FavouriteActivity;
import com.solnorix.salon.Activities.SingleSalonActivity;
import com.solnorix.salon.ApiResponse.MyFavouriteListData;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//for favourite list
public class MyFavouriteSalonListAdapter extends RecyclerView.Adapter<MyFavouriteSalonListAdapter.MyViewHolder> {
    ArrayList<MyFavouriteListData> myFavouriteListData;
    FavouriteActivity favouriteActivity;

    public MyFavouriteSalonListAdapter(FavouriteActivity favouriteActivity, ArrayList<MyFavouriteListData> myFavouriteListData) {
        this.myFavouriteListData = myFavouriteListData;
        this.favouriteActivity = favouriteActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_fav_list_view_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Kept final so the click listeners below capture the item that was bound to this row.
        final MyFavouriteListData myFavouriteListData = this.myFavouriteListData.get(holder.getAdapterPosition());

        // Thumbnail image
        Glide.with(holder.salonImage)
                .load(myFavouriteListData.getImage())
                .centerCrop()

                .into(holder.salonImage);


        // Title
        holder.salonName.setText(myFavouriteListData.getSalon_name());

        holder.salonAddress.setText(myFavouriteListData.getStreet_address());
        holder.salonType.setText(myFavouriteListData.getSalon_type());
        holder.ratingBar.setRating(round(myFavouriteListData.getRatings(), 1));

        SimpleDateFormat inputFormat;
        SimpleDateFormat outputFormat2;
        // Times arrive in 24-hour "HH:mm" form and are shown in 12-hour form with a marker. For
        // example, "09:00" and "21:30" become "09:00 AM - 09:30 PM" in an English locale, because
        // SimpleDateFormat uses the device's default locale.
        inputFormat = new SimpleDateFormat("HH:mm");
        outputFormat2 = new SimpleDateFormat("hh:mm a");
        try {
            Date date = inputFormat.parse(myFavouriteListData.getOpen_time());
            Date CloseTime = inputFormat.parse(myFavouriteListData.getClose_time());
            String OpeningTimeStr = outputFormat2.format(date);
            String ClosingTimeStr = outputFormat2.format(CloseTime);
            holder.salonTiming.setText(OpeningTimeStr + " - " + ClosingTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("test123 Exception=" + e);
        }
        // Like or Unlike a product
        holder.FavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands FavouriteActivity the position captured at bind time together with the
                // item; what liking or unliking does is decided there.
                favouriteActivity.salonLike(position, myFavouriteListData);
            }
        });

        // A tap on the row plays the bounce animation, then opens the single-salon screen. The id
        // is sent as a String under "salonId", so the receiver must read it with that key and
        // type.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(favouriteActivity,
                        R.anim.bounce));
                Bundle bundle = new Bundle();
                Intent intent = new Intent(favouriteActivity, SingleSalonActivity.class);
                bundle.putString("salonId", String.valueOf(myFavouriteListData.getSalon_id()));

                intent.putExtras(bundle);
                favouriteActivity.startActivity(intent);

            }
        });

        // A tap on the name opens the same screen with the same extra, without the animation.
        holder.salonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(favouriteActivity, SingleSalonActivity.class);
                bundle.putString("salonId", String.valueOf(myFavouriteListData.getSalon_id()));

                intent.putExtras(bundle);
                favouriteActivity.startActivity(intent);
            }
        });

        // A tap on the image behaves the same way as a tap on the name.
        holder.salonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(favouriteActivity, SingleSalonActivity.class);
                bundle.putString("salonId", String.valueOf(myFavouriteListData.getSalon_id()));

                intent.putExtras(bundle);
                favouriteActivity.startActivity(intent);
            }
        });
        // Rounding of the stars
        holder.salonRating.setText("(" + round(myFavouriteListData.getRatings(), 1) + ")");
    }

    @Override
    public int getItemCount() {
        return myFavouriteListData.size();
    }

    // ViewHolder class for each list items
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView salonImage, FavIcon;
        TextView salonName, salonType, salonAddress, salonTiming, salonPricing, salonRating, salonRatingPerson;
        LinearLayout view;
        RatingBar ratingBar;

        /**
         * Children are found once per holder so binds avoid repeated lookups. The element with id
         * view is the row area that gets the bounce click.
         */
        public MyViewHolder(View view) {
            super(view);

            salonImage = view.findViewById(R.id.salon_image);
            salonName = view.findViewById(R.id.salon_name);
            salonAddress = view.findViewById(R.id.address);
            salonTiming = view.findViewById(R.id.time);
            salonPricing = view.findViewById(R.id.pricing);
            salonType = view.findViewById(R.id.type);
            this.view = view.findViewById(R.id.view);
            ratingBar = view.findViewById(R.id.rating);
            salonRating = view.findViewById(R.id.rating_text);
            FavIcon = view.findViewById(R.id.FavIcon);
        }
    }

    /**
     * Uses the same rounding as the review adapter: half up on the float's decimal string, so
     * 4.25f shows as 4.3.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
