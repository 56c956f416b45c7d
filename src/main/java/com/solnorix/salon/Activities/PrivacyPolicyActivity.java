package com.solnorix.salon.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnorix.salon.R;

/**
 * The privacy policy for the screens before login (GeneratePinActivity's link); the same text
 * PrivacyPolicyFragment shows inside MainActivity.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    private PrivacyPolicyActivity activity;
    TextView actBar_title, page_text;
    ImageView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        setContentView(R.layout.activity_text_page);
        activity = this;

        actBar_title = findViewById(R.id.actBar_title);
        page_text = findViewById(R.id.page_text);
        back_button = findViewById(R.id.back_button);

        actBar_title.setText(getString(R.string.privacy_title));
        // Read as HTML, as PrivacyPolicyFragment does, so any links in it can be tapped.
        page_text.setMovementMethod(LinkMovementMethod.getInstance());
        page_text.setText(Html.fromHtml(getString(R.string.privacy)));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
