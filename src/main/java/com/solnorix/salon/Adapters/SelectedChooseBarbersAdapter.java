package com.solnorix.salon.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.SelectedTimeBarberActivity;
import com.solnorix.salon.Models.BarberModel;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Horizontal list of the salon's barbers on the rebooking screen. The list is the activity's own
 * barberModelArrayList, not a copy: the activity sets isChecked on its models and calls
 * notifyDataSetChanged, and this adapter only draws that state. Taps are handed to the activity,
 * which ignores them while the same barber is kept (isSameBarber "Y"); the other barbers are then
 * drawn faded.
 */
public class SelectedChooseBarbersAdapter extends RecyclerView.Adapter<SelectedChooseBarbersAdapter.MyViewHolder> {
    ArrayList<BarberModel> barberModels;
    SelectedTimeBarberActivity activity;

    public SelectedChooseBarbersAdapter(SelectedTimeBarberActivity activity, ArrayList<BarberModel> barberModels) {
        this.activity = activity;
        this.barberModels = barberModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.barber_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final BarberModel barberModel = barberModels.get(holder.getAdapterPosition());

        holder.barberName.setText(barberModel.getName());

        // A missing picture still goes through Glide, so a recycled row never keeps the previous
        // barber's photo.
        if (!TextUtils.isEmpty(barberModel.getProfile_image())) {
            Glide.with(activity)
                    .load(barberModel.getProfile_image())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.barberImage);
        } else {
            Glide.with(activity)
                    .load(R.drawable.profilepic)
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.barberImage);
        }

        // The chosen barber gets the check marker and an orange name; the others are drawn plain.
        if (barberModel.isChecked()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.barberName.setTextColor(ContextCompat.getColor(activity, R.color.light_oragne));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.barberName.setTextColor(ContextCompat.getColor(activity, R.color.grayColor));
        }

        // While the booked barber is kept (his model carries isSambarber "Y") the activity ignores
        // taps on the others, so they are drawn faded.
        if (isLocked() && !"Y".equals(barberModel.getIsSambarber())) {
            holder.barberLL.setAlpha(0.5f);
        } else {
            holder.barberLL.setAlpha(1f);
        }

        holder.barberLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it still matches the activity's list.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                System.out.println("test123 barber clicked=" + pos);
                activity.selectedBarber(pos, barberModels.get(pos));
            }
        });

        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                activity.aboutBarber(pos, barberModels.get(pos));
            }
        });
    }

    /** True when one barber is kept for the rebooking and the choice cannot change. */
    private boolean isLocked() {
        for (BarberModel model : barberModels) {
            if ("Y".equals(model.getIsSambarber())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return barberModels == null ? 0 : barberModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView barberImage, infoIcon, checkIcon;
        TextView barberName;
        LinearLayout barberLL;

        public MyViewHolder(View view) {
            super(view);
            barberLL = view.findViewById(R.id.barberLL);
            barberImage = view.findViewById(R.id.barber_image);
            infoIcon = view.findViewById(R.id.infoIcon);
            checkIcon = view.findViewById(R.id.checkIcon);
            barberName = view.findViewById(R.id.barber_name);
        }
    }
}
