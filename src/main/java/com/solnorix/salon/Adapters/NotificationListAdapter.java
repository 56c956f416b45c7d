/*
 * Shows notifications as numbered rows with the message and its created time, and sets the
 * message's weight by read state. onCreateViewHolder only ever creates
 * IntrestetedResultViewHolder, which is what lets onBindViewHolder cast every holder to that type.
 */
package com.solnorix.salon.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.ApiResponse.NotificationListData;
import com.solnorix.salon.R;

import java.util.List;

//Notification list
public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<NotificationListData> items;
    private Context mContext;

    @Override
    public void onClick(View view) {
    }

    /**
     * Holds the row's child views, found once when the holder is created.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView snNo;
        ImageView deleteIcon;
        TextView txtdatetime, txtname;

        public IntrestetedResultViewHolder(View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            snNo = view.findViewById(R.id.snNo);
            txtname = view.findViewById(R.id.txtname);
            txtdatetime = view.findViewById(R.id.txtdatetime);
        }
    }

    public NotificationListAdapter(Context mContext, List<NotificationListData> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_view_row, parent, false);
        return new IntrestetedResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        final IntrestetedResultViewHolder resultViewHolder = (IntrestetedResultViewHolder) viewHolder;
        final NotificationListData myvalues = items.get(position);
        // The serial number is 1-based and follows the current position, not any id from the data,
        // so the first row shows 1.
        String sn = String.valueOf(position + 1);

        resultViewHolder.snNo.setText(sn);
        resultViewHolder.txtname.setText(myvalues.getMessage());
        // The created value is shown as received, with no date formatting.
        resultViewHolder.txtdatetime.setText(myvalues.getCreated());

        // Unread messages, marked "N", get Roboto Medium, and any other value gets Roboto Regular.
        // Both branches set a typeface because a recycled row keeps its previous one. The font is
        // read from the assets folder on every bind.
        if (myvalues.getIsread().equals("N")) {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Medium.ttf");
            resultViewHolder.txtname.setTypeface(typeFace);
        } else {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Regular.ttf");
            resultViewHolder.txtname.setTypeface(typeFace);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
