/*
 * Shows the customer care screen inside MainActivity, where each of three rows opens the phone
 * dialer with its own number filled in. onCreateView inflates the layout once and calls init only
 * on that first inflation. init must run before the title lookup because it sets the activity
 * fields that lookup uses. onResume then sets the activity's shared home tab icon and label to
 * their gray look.
 */
package com.solnorix.salon.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solnorix.salon.Core.CoreFragment;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

public class ContactUsFragment extends CoreFragment {
    private TextView actbar_title;
    LinearLayout phoneLL1, phoneLL2, phoneLL3;
    private MainActivity mactivity;
    private View rootView;
    private TextView txthome;
    ImageView homeImage;
    private Activity activity;

    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in rootView, so coming back to this fragment reuses it. A cached view
        // still attached to an old parent is detached first, because a view can have only one
        // parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contactus, container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // The title view lives in the activity layout, not in this fragment, so it is looked up
        // through mactivity and relabeled on every call, including when the cached view is reused.
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Customer Care");
        actbar_title.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void init(View rootView) {

        activity = getActivity();
        mactivity = (MainActivity) getActivity();

        homeImage = mactivity.findViewById(R.id.homeImage);
        txthome = mactivity.findViewById(R.id.txthome);


        phoneLL1 = rootView.findViewById(R.id.phoneLL1);
        phoneLL2 = rootView.findViewById(R.id.phoneLL2);
        phoneLL3 = rootView.findViewById(R.id.phoneLL3);
        phoneLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+910000000001"));
                startActivity(intent);
            }
        });

        phoneLL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+910000000002"));
                startActivity(intent);
            }
        });

        phoneLL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+910000000003"));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // activity is set in init, which runs inside the first onCreateView and so before the
        // first onResume.
        homeImage.setBackground(ContextCompat.getDrawable(activity,R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
    }

}
