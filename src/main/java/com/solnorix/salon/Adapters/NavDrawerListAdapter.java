/*
 * Feeds a navigation drawer list from NavDrawerItem entries, reusing convertView when one is
 * given. A single index, mSelectedItem, marks the highlighted entry. getView draws that entry with
 * white text and icon on the sign-up button background, and every other entry in grey on a
 * transparent background. setSelectedItem only stores the index, so the change shows when rows are
 * next drawn.
 */
package com.solnorix.salon.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnorix.salon.R;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Starts at 0, so the first entry is highlighted until setSelectedItem is called.
     */
    private int mSelectedItem = 0;

    public NavDrawerListAdapter(Activity activity, ArrayList<NavDrawerItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed
        // ahead of an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the inflater applies no parent layout params to the
            // row's root.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }
        ImageView imgIcon = convertView.findViewById(R.id.icon);
        TextView txtTitle = convertView.findViewById(R.id.title);
        LinearLayout menuLayout = convertView.findViewById(R.id.menuLL);
        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        // An icon id of 0 hides the ImageView so the title stands alone. Both branches set
        // visibility because a reused convertView may have been hidden earlier.
        if (navDrawerItems.get(position).getIcon() == 0) {
            imgIcon.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
        }
        if (position == mSelectedItem) {
            txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            // Multiplying by white leaves the icon's colours as they are, while the other branch
            // multiplies by iconcolor to tint it.
            imgIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
            menuLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_signup_bg));
        } else {
            txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.grayColor));
            imgIcon.setColorFilter(ContextCompat.getColor(activity, R.color.iconcolor), PorterDuff.Mode.MULTIPLY);
            menuLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.flag_transparent));
        }


        return convertView;
    }

    public void setSelectedItem(int position) {
        mSelectedItem = position;
    }
}
