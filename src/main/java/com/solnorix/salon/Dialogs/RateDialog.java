package com.solnorix.salon.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solnorix.salon.Activities.BookingsActivity;
import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating of a completed booking that has no rating yet, opened by BookingAdapter with
 * show(fm, "rate"). Stars and a comment go to the server with the same fields as
 * BookingsActivity.updateRating; on success the bookings list is reloaded, so the row turns into
 * "change rating".
 */
public class RateDialog extends DialogFragment {

    private BookingsActivity activity;
    int barberId;
    int bookingId;
    RatingBar rating;
    EditText txtcomment;
    Button submitBtn;
    ImageView closeIcon;
    PrefManager prefManager;

    /** Used by the fragment manager when it recreates the dialog; the ids come from the arguments. */
    public RateDialog() {
    }

    public RateDialog(BookingsActivity activity, int barberId, int bookingId) {
        this.activity = activity;
        this.barberId = barberId;
        this.bookingId = bookingId;
        // Kept in the arguments as well, so a recreated dialog still knows its booking.
        Bundle args = new Bundle();
        args.putInt("barberId", barberId);
        args.putInt("bookingId", bookingId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            barberId = getArguments().getInt("barberId", barberId);
            bookingId = getArguments().getInt("bookingId", bookingId);
        }
        if (activity == null) {
            activity = (BookingsActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rate_dialog, container, false);
        prefManager = new PrefManager(activity);
        rating = rootView.findViewById(R.id.rating);
        txtcomment = rootView.findViewById(R.id.txtcomment);
        submitBtn = rootView.findViewById(R.id.submitBtn);
        closeIcon = rootView.findViewById(R.id.closeIcon);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                // Nothing is sent without at least some stars.
                if (rating.getRating() == 0) {
                    Toast.makeText(activity, "Please give rating", Toast.LENGTH_SHORT).show();
                    return;
                }
                rate();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The card is nearly as wide as the screen instead of wrapping its content.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the rating. The button stays disabled while the request is out, so a double tap does
     * not rate twice.
     */
    private void rate() {
        JSONObject params = new JSONObject();
        try {
            params.put("customer_id", prefManager.getInteger("customerId", -1));
            params.put("barber_id", barberId);
            // The server receives a whole-number rating; a bar value of 3.5 is sent as 4.
            params.put("rating", Math.round(rating.getRating()));
            params.put("booking_id", bookingId);
            params.put("comment", txtcomment.getText().toString().trim());
            System.out.println("test123 paras=" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        submitBtn.setEnabled(false);
        RequestResponseManager.Rate(params, Const.Rate, new RequestResponseManager.OnResponseListener() {
            @Override
            public void onResponse(Object response) {
                submitBtn.setEnabled(true);
                if (response == null) {
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseRs baseRs = (BaseRs) response;
                if ("success".equals(baseRs.getStatus())) {
                    Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                    if (!activity.isFinishing()) {
                        activity.getbookings();
                    }
                } else {
                    Toast.makeText(activity, baseRs.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
