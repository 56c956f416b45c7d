/*
 * Collects a new mobile number with a country-code picker, validates it, and opens
 * EditMobileOTPActivity with the full international number. The picker is linked to the phone
 * field, so the number passed on combines the chosen code with the typed digits. Validation and a
 * network check both run on the Next tap, and the screen is left only when both pass.
 */
package com.solnorix.salon.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.UtilityMethods;
import com.hbb20.CountryCodePicker;

public class EditMobileActivity extends CoreActivity {

    private EditMobileActivity activity;
    CountryCodePicker countryCodePicker;
    EditText phoneNumber;
    Button next;
    ImageView bacarrow, homeImage, bookingIcon, cartIcon, back_button;
    TextView actBar_title;
    ImageView actBar_imgDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_edit_mobile_number);
        activity = this;

        actBar_title = findViewById(R.id.actBar_title);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        back_button = findViewById(R.id.back_button);
        homeImage = findViewById(R.id.homeImage);
        bookingIcon = findViewById(R.id.bookingIcon);
        cartIcon = findViewById(R.id.cartIcon);

        back_button.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText("Edit Mobile Number");

        // Sets every bottom-bar icon to its plain drawable, so no tab appears selected on this
        // screen.
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));

        countryCodePicker = findViewById(R.id.cpp);
        phoneNumber = findViewById(R.id.phone_number);
        next = findViewById(R.id.next);
        bacarrow = findViewById(R.id.bacarrow);

        System.out.println("test123 num"+phoneNumber);
        // Links the field to the picker; getFullNumberWithPlus below depends on this link to join
        // the country code and the typed number.
        countryCodePicker.registerCarrierNumberEditText(phoneNumber);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                next.startAnimation(myAnim);
                System.out.println("test123 phoneNumber"+phoneNumber.getText().toString().trim().length());
                // Checks run in order: empty text first, then length. Only the ends are trimmed,
                // so the length counts every character inside the text; exactly 11 passes, and 10
                // or 12 fails.
                if (phoneNumber.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Mobile Number", activity);
                } else if (phoneNumber.getText().toString().trim().length() != 11) {
                    UtilityMethods.showToastTastyWarning("Please Enter 10 Digit Mobile Number", activity);
                } else {
                    // Opens the OTP screen only when a connection is available; otherwise it shows
                    // a failure toast and stays on this screen.
                    if (UtilityMethods.isInternetAvailable(activity)) {
                        Intent i = new Intent(EditMobileActivity.this, EditMobileOTPActivity.class);
                        i.putExtra("mobile", countryCodePicker.getFullNumberWithPlus());
                        startActivity(i);
                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection", activity);
                    }
                }
            }
        });

        // Behaves the same as the system back action.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
