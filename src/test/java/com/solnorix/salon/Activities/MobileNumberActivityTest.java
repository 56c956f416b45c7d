/*
 * Checks that the mobile number screen turns away blank, whitespace-only and nine-digit input,
 * each with its own toast, and never moves on. Each case clears the toast record, types the text
 * and taps continue. The final settle lets any late server reply arrive before the test asserts
 * that no activity was started.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MobileNumberActivityTest extends AppTestBase {

    @Test
    public void numberMustBeTenDigits() {
        MobileNumberActivity screen = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.phone_number);
        String[][] cases = {
                {"", "Please Enter Mobile Number"},
                {"   ", "Please Enter Mobile Number"},
                {"987654321", "Please Enter 10 Digit Mobile Number"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            number.setText(c[0]);
            screen.findViewById(R.id.continue_button).performClick();
            // The input text is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
