package com.solnorix.salon.Helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Watches a row of single-character fields. It moves focus to the next field and rechecks whether
 * the continue button may be used.
 */
public class CustomTextWatcher implements TextWatcher {
EditText[] edList ;
Button continueButton;
    public CustomTextWatcher(EditText[] edList,Button continueButton) {
        this.edList=edList;
        this.continueButton=continueButton;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit scans all fields for the button check. Only the edited field, once its trimmed
        // length is exactly 1, advances focus.
        for (int i = 0; i < edList.length; i++) {
            if (edList[i].getText().toString().trim().length() == 1) {
                // The last field has no next field, so focus stays put. The checks compare
                // references, not text.
                if(edList[i]!= edList[edList.length-1] && edList[i].getText() == s)
                    edList[i+1].requestFocus();
                verifyOTP();
            }
        }
    }
    // Enables the continue button only when every field is filled
    private void verifyOTP() {
        for (EditText editText : edList) {
            if (!editText.getText().toString().equals("")) {
                continueButton.setClickable(true);
                continueButton.setAlpha(1.0f);
            } else {
                continueButton.setClickable(false);
                continueButton.setAlpha(0.5f);
                return;
            }
        }
    }
}
