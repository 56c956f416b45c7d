/*
 * Robolectric tests of changing the customer's mobile number. The number typed on the edit screen
 * is sent on with the country prefix, and a six-digit code is entered one digit per box. A correct
 * code saves the number on the server and under two preference keys. The continue button works
 * only while all six boxes are filled, and a wrong code leaves the stored numbers unchanged.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.google.firebase.auth.PhoneAuthProvider;
import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditMobileOTPActivityTest extends AppTestBase {

    private static final String NEW = "+919800011122";
    /**
     * Boxes in digit order; a digit typed in one box moves focus to the next.
     */
    private static final int[] BOXES = {R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4, R.id.ed5, R.id.ed6};

    @Test
    public void settingsEditMobileStoresTheVerifiedNumber() {
        PrefManager prefs = loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 1 leads to the screen that holds the edit-mobile entry.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(1);
        settle();
        main.findViewById(R.id.editMobileLL).performClick();
        EditMobileActivity edit = next(main, EditMobileActivity.class);
        ((EditText) edit.findViewById(R.id.phone_number)).setText("9800011122");
        edit.findViewById(R.id.next).performClick();
        EditMobileOTPActivity otp = next(edit, EditMobileOTPActivity.class);
        // Ten typed digits arrive on the OTP screen with "+91" in front.
        assertEquals(NEW, otp.getIntent().getStringExtra("mobile"));
        String code = code();
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.continue_button).performClick();
        next(otp, MainActivity.class);
        assertEquals(NEW, server.customerMobile(1));
        // The concatenation checks both keys at once: each must hold the new number.
        assertEquals(NEW + NEW, prefs.getString("mobile", "") + prefs.getString("customerMobileNumber", ""));
    }

    @Test
    public void continueNeedsAllBoxesAndWrongCodeIsRefused() {
        PrefManager prefs = loggedIn();
        EditMobileOTPActivity otp = Robolectric.buildActivity(EditMobileOTPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMobileOTPActivity.class).putExtra("mobile", NEW)).setup().get();
        // Adds one and wraps within six digits, so the wrong code always differs from the real
        // one; for example "999999" becomes "000000" and "012345" becomes "012346".
        String wrong = String.format("%06d", (Integer.parseInt(code()) + 1) % 1000000);
        View go = otp.findViewById(R.id.continue_button);
        EditText last = otp.findViewById(R.id.ed6), third = otp.findViewById(R.id.ed3);
        last.setText("1");
        // With only the last box filled, continue stays disabled.
        assertFalse(go.isClickable());
        for (int i = 0; i < 5; i++) {
            ((EditText) otp.findViewById(BOXES[i])).setText(wrong.substring(i, i + 1));
            assertTrue(otp.findViewById(BOXES[i + 1]).isFocused());
            // The button enables only on the fifth pass (i == 4), once boxes one to five plus the
            // already-filled sixth hold a digit.
            assertEquals(i == 4, go.isClickable());
        }
        last.setText(wrong.substring(5));
        // Emptying any one box disables continue again.
        third.setText("");
        assertFalse(go.isClickable());
        third.setText(wrong.substring(2, 3));
        assertTrue(go.isClickable());

        otp.findViewById(R.id.continue_button).performClick();
        waitForToast("Invalid code");
        settle();
        // A refused code starts no next screen, and the old number stays on the server and in
        // preferences.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("+919876543210", server.customerMobile(1));
        assertEquals("+919876543210", prefs.getString("mobile", ""));
    }

    /**
     * Blocks until a verification code has been recorded for the new number, then returns it for
     * typing into the boxes.
     */
    private static String code() {
        waitUntil(() -> PhoneAuthProvider.lastCodeFor(NEW) != null);
        settle();
        return PhoneAuthProvider.lastCodeFor(NEW);
    }
}
