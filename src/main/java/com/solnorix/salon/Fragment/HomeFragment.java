package com.solnorix.salon.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Activities.SelectLocationActivity;
import com.solnorix.salon.Activities.SingleSalonActivity;
import com.solnorix.salon.Adapters.MyFavouriteSalonListAdapter;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.MyFavouriteListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Core.CoreFragment;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the salons of the chosen city. The city is the one picked in
 * SelectLocationActivity (iscitySelected "Y"), otherwise the city of the customer's profile. The
 * list is fetched again on every resume, so a city chosen in SelectLocationActivity shows on return.
 */
public class HomeFragment extends CoreFragment {
    private TextView actbar_title, txthome, txtcity, txtNoRecord;
    private MainActivity mactivity;
    private Activity activity;
    ImageView homeImage;
    LinearLayout cityLL;
    RecyclerView salonRecycler;
    PrefManager prefManager;
    private View rootView;
    ArrayList<MyFavouriteListData> salonList = new ArrayList<>();
    SalonListAdapter salonListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached like the other fragments' views; a reused one is detached from its
        // old parent first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Home");
        actbar_title.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void init(View rootView) {
        activity = getActivity();
        mactivity = (MainActivity) getActivity();
        prefManager = new PrefManager(activity);
        homeImage = mactivity.findViewById(R.id.homeImage);
        txthome = mactivity.findViewById(R.id.txthome);

        cityLL = rootView.findViewById(R.id.cityLL);
        txtcity = rootView.findViewById(R.id.txtcity);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        salonRecycler = rootView.findViewById(R.id.salonRecycler);

        salonRecycler.setLayoutManager(new LinearLayoutManager(activity));
        salonRecycler.setItemAnimator(new DefaultItemAnimator());
        salonListAdapter = new SalonListAdapter(activity, salonList);
        salonRecycler.setAdapter(salonListAdapter);

        cityLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                Intent intent = new Intent(activity, SelectLocationActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer screens grey the home tab out; coming back here makes it the active tab again.
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.home_icon));
        txthome.setTextColor(activity.getResources().getColor(R.color.light_oragne));
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Home");
        getSalons();
    }

    /**
     * Shows the chosen city and asks the server for its salons. With no city at all nothing is
     * sent: the row shows its "Select City" hint and the list is empty.
     */
    public void getSalons() {
        String cityid;
        String cityname;
        if ("Y".equals(prefManager.getString("iscitySelected", ""))) {
            cityid = prefManager.getString("user_selected_cityid", "");
            cityname = prefManager.getString("user_selected_cityname", "");
        } else {
            cityid = prefManager.getString("cityid", "");
            cityname = prefManager.getString("cityname", "");
        }
        System.out.println("test123 home cityid=" + cityid + " cityname=" + cityname);
        txtcity.setText(cityname);

        if (TextUtils.isEmpty(cityid)) {
            showSalons(new ArrayList<MyFavouriteListData>());
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("city_id", cityid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("test123 params=" + params.toString());

        RequestResponseManager.getSalons(params, Const.get_salons, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The answer may arrive after the user has left this screen.
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseRs baseRs = (BaseRs) response;
                if ("success".equals(baseRs.getStatus()) && baseRs.getSalons() != null) {
                    showSalons(baseRs.getSalons());
                } else {
                    showSalons(new ArrayList<MyFavouriteListData>());
                    if (!TextUtils.isEmpty(baseRs.getMessage())) {
                        Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /** Replaces the shown salons; an empty list hides the recycler and shows txtNoRecord. */
    private void showSalons(ArrayList<MyFavouriteListData> salons) {
        salonList.clear();
        salonList.addAll(salons);
        salonListAdapter.notifyDataSetChanged();
        if (salonList.size() > 0) {
            salonRecycler.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
        } else {
            salonRecycler.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a salon row or page (ids salon_image, salon_name, address, type, rating, rating_text,
     * time) as the favourites list shows a salon: rating rounded to one decimal, "HH:mm" times in
     * 12-hour form. Also used by SingleSalonActivity.
     */
    public static void showSalon(View view, MyFavouriteListData salon) {
        Glide.with(view)
                .load(salon.getImage())
                .placeholder(R.drawable.salon_placeholder)
                .error(R.drawable.salon_placeholder)
                .centerCrop()
                .into((ImageView) view.findViewById(R.id.salon_image));
        ((TextView) view.findViewById(R.id.salon_name)).setText(salon.getSalon_name());
        ((TextView) view.findViewById(R.id.address)).setText(salon.getStreet_address());
        ((TextView) view.findViewById(R.id.type)).setText(salon.getSalon_type());
        float stars = MyFavouriteSalonListAdapter.round(salon.getRatings(), 1);
        ((RatingBar) view.findViewById(R.id.rating)).setRating(stars);
        ((TextView) view.findViewById(R.id.rating_text)).setText("(" + stars + ")");
        TextView time = view.findViewById(R.id.time);
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date open = inputFormat.parse(salon.getOpen_time());
            Date close = inputFormat.parse(salon.getClose_time());
            time.setText(outputFormat.format(open) + " - " + outputFormat.format(close));
        } catch (Exception e) {
            // A missing or malformed time leaves the timing text empty.
            time.setText("");
            System.out.println("test123 Exception=" + e);
        }
    }

    /**
     * One row per salon of the city; a tap opens SingleSalonActivity with the salon id as the
     * String extra "salonId".
     */
    static class SalonListAdapter extends RecyclerView.Adapter<SalonListAdapter.MyViewHolder> {
        ArrayList<MyFavouriteListData> salons;
        Activity activity;

        SalonListAdapter(Activity activity, ArrayList<MyFavouriteListData> salons) {
            this.activity = activity;
            this.salons = salons;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.salon_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MyFavouriteListData salon = salons.get(holder.getAdapterPosition());

            showSalon(holder.itemView, salon);

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, SingleSalonActivity.class);
                    bundle.putString("salonId", String.valueOf(salon.getSalon_id()));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return salons.size();
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout view;

            MyViewHolder(View view) {
                super(view);
                this.view = view.findViewById(R.id.view);
            }
        }
    }
}
