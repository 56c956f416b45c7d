/*
 * Shows a fixed text page for the terms: the shared activity_text_page layout gets its title and
 * body from string resources, and the back arrow closes the screen as the system back key does.
 */
package com.solnorix.salon.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnorix.salon.R;

/**
 * The terms and conditions, opened from the "Terms & Conditions" link on GeneratePinActivity
 * (before login, so it stands alone rather than living in MainActivity).
 */
public class TermsConditionActivity extends AppCompatActivity {
    TextView actBar_title, page_text;
    ImageView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flag set
        // earlier on the decor view is cleared here.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        // The findViewById calls below depend on this layout being set first; called before it,
        // they return null and the setText calls fail.
        setContentView(R.layout.activity_text_page);

        actBar_title = findViewById(R.id.actBar_title);
        page_text = findViewById(R.id.page_text);
        back_button = findViewById(R.id.back_button);

        actBar_title.setText(getString(R.string.terms_title));
        page_text.setText(getString(R.string.terms));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does what the system back key does, which here finishes this screen and returns
                // to the one that opened it.
                onBackPressed();
            }
        });
    }
}
