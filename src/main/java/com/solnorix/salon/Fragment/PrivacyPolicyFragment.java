/*
 * Shows the privacy policy text inside MainActivity with clickable links, plus a contact row that
 * opens an email chooser. The view is inflated once and reused. init runs on that first inflation
 * and sets the activity fields that onCreateView and onResume use later.
 */
package com.solnorix.salon.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

public class PrivacyPolicyFragment extends CoreFragment {
    private TextView actbar_title, txtprivacy;
    private MainActivity mactivity;
    ImageView homeImage;
    private View rootView;
    LinearLayout contactLL;
    private TextView txthome;
    private Activity activity;

    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached and reused, so init runs only once. A cached view still attached to
        // an old parent is detached first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        actbar_title = mactivity.findViewById(R.id.actBar_title);
        actbar_title.setText("Privacy Policy");
        actbar_title.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void init(View rootView) {

        activity = getActivity();
        mactivity = (MainActivity) getActivity();

        homeImage = mactivity.findViewById(R.id.homeImage);
        txthome = mactivity.findViewById(R.id.txthome);

        txtprivacy = rootView.findViewById(R.id.txtprivacy);
        contactLL = rootView.findViewById(R.id.contactLL);

        // LinkMovementMethod makes links in the text respond to taps. The string resource is
        // parsed as HTML, so its markup becomes styled text with working links.
        txtprivacy.setMovementMethod(LinkMovementMethod.getInstance());
        txtprivacy.setText(Html.fromHtml(activity.getString(R.string.privacy)));

        contactLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to email apps. The recipient
                // is fixed, the subject is prefilled, and the body starts empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@salon.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send email..."));

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this screen becomes visible, the activity's home tab icon background is set to
        // white_gray and its label to gray, as on the other screens.
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
    }
}
