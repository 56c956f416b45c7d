package com.solnorix.salon.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.solnorix.salon.R;

/**
 * The privacy policy for the screens before login (GeneratePinActivity's link); the same text
 * PrivacyPolicyFragment shows inside MainActivity, on the text page of TermsConditionActivity.
 */
public class PrivacyPolicyActivity extends TermsConditionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actBar_title.setText(getString(R.string.privacy_title));
        // Read as HTML, as PrivacyPolicyFragment does, so any links in it can be tapped.
        page_text.setMovementMethod(LinkMovementMethod.getInstance());
        page_text.setText(Html.fromHtml(getString(R.string.privacy)));
    }
}
