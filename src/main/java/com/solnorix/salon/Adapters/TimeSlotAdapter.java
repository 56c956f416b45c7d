package com.solnorix.salon.Adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.SelectedTimeBarberActivity;
import com.solnorix.salon.Models.TimeModel;
import com.solnorix.salon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The free time slots of one day for the chosen barber, laid out by the activity's
 * FlexboxLayoutManager. A tap copies the slot's start and end into the activity's public startTime
 * and endTime, which create_booking sends, and marks that slot; only one slot is marked at a time.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.MyViewHolder> {
    List<TimeModel> timeModels;
    SelectedTimeBarberActivity activity;
    /** The day (yyyy-MM-dd) these slots belong to. */
    String date;

    public TimeSlotAdapter(SelectedTimeBarberActivity activity, List<TimeModel> timeModels, String date) {
        this.activity = activity;
        this.timeModels = timeModels;
        this.date = date;
        // A new adapter for the day the activity is on keeps the slot it already holds marked.
        if (date != null && date.equals(activity.date)) {
            for (TimeModel timeModel : timeModels) {
                timeModel.setChecked(activity.startTime.equals(timeModel.getStart_time())
                        && activity.endTime.equals(timeModel.getEnd_time()));
            }
        }
        System.out.println("test123 time slots for " + date + " = " + timeModels.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_slot_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final TimeModel timeModel = timeModels.get(holder.getAdapterPosition());

        holder.txttime.setText(showTime(timeModel.getStart_time()) + " - " + showTime(timeModel.getEnd_time()));

        // The marked slot is filled orange with white text; the others are white with a grey edge.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * activity.getResources().getDisplayMetrics().density);
        if (timeModel.isChecked()) {
            background.setColor(ContextCompat.getColor(activity, R.color.light_oragne));
            background.setStroke(2, ContextCompat.getColor(activity, R.color.light_oragne));
            holder.txttime.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            holder.timeLL.setSelected(true);
        } else {
            background.setColor(ContextCompat.getColor(activity, R.color.colorWhite));
            background.setStroke(2, ContextCompat.getColor(activity, R.color.grayColor));
            holder.txttime.setTextColor(ContextCompat.getColor(activity, R.color.grayColor));
            holder.timeLL.setSelected(false);
        }
        holder.timeLL.setBackground(background);

        holder.timeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                TimeModel clicked = timeModels.get(pos);
                activity.startTime = clicked.getStart_time();
                activity.endTime = clicked.getEnd_time();
                System.out.println("test123 slot " + date + " " + activity.startTime + "-" + activity.endTime);

                // Only the old and the new mark change, so just those cells are redrawn.
                for (int i = 0; i < timeModels.size(); i++) {
                    if (timeModels.get(i).isChecked() && i != pos) {
                        timeModels.get(i).setChecked(false);
                        notifyItemChanged(i);
                    }
                }
                clicked.setChecked(true);
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * Shows a 24-hour "HH:mm:ss" (or "HH:mm") time in 12-hour form, e.g. "18:30" as "06:30 PM". Any
     * other text is shown as it came.
     */
    private String showTime(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date parsed = inputFormat.parse(time);
            return outputFormat.format(parsed);
        } catch (ParseException e) {
            System.out.println("test123 Exception=" + e);
            return time;
        }
    }

    @Override
    public int getItemCount() {
        return timeModels == null ? 0 : timeModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout timeLL;
        TextView txttime;

        public MyViewHolder(View view) {
            super(view);
            timeLL = view.findViewById(R.id.timeLL);
            txttime = view.findViewById(R.id.txttime);
        }
    }
}
