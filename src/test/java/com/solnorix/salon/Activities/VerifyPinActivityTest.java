/*
 * Covers PIN login and PIN reset. A known number typed on the mobile screen leads to the PIN
 * screen, where four boxes are filled and continue is tapped. The right PIN stores the session in
 * PrefManager and opens the main screen. Forgot PIN goes back to the number screen in forgot mode
 * and then to PIN creation, after which the new PIN logs in. pinScreen() skips the navigation by
 * starting the PIN screen with the mobile extra.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VerifyPinActivityTest extends AppTestBase {

    private static MobileNumberActivity numberScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.continue_button).performClick();
        return next(intro, MobileNumberActivity.class);
    }

    /**
     * type is the screen expected next: the same number leads to VerifyPinActivity for a normal
     * login and to GeneratePinActivity when the number screen is in forgot mode.
     */
    private static <T extends Activity> T enterNumber(MobileNumberActivity screen, Class<T> type) {
        ((EditText) screen.findViewById(R.id.phone_number)).setText("9876543210");
        screen.findViewById(R.id.continue_button).performClick();
        return next(screen, type);
    }

    private static void enterPin(Activity screen, String pin) {
        int[] boxes = {R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4};
        // Each character fills one box and a space becomes an empty box after trim, so " 234"
        // leaves the first box blank. pin must have at least four characters.
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(pin.substring(i, i + 1).trim());
        }
        screen.findViewById(R.id.continue_button).performClick();
    }

    private static VerifyPinActivity pinScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPinActivity.class)
                .putExtra("mobile", "+919876543210");
        return Robolectric.buildActivity(VerifyPinActivity.class, intent).setup().get();
    }

    @Test
    public void registeredNumberAndRightPinLogIn() {
        VerifyPinActivity pin = enterNumber(numberScreen(), VerifyPinActivity.class);
        assertEquals("+919876543210", pin.getIntent().getStringExtra("mobile"));
        // 1234 is the seed's PIN for this number, which belongs to customer 1.
        enterPin(pin, "1234");
        next(pin, MainActivity.class);
        PrefManager prefs = new PrefManager(pin);
        assertEquals(1, prefs.getInteger("customerId", 0));
        assertEquals("Asha Verma", prefs.getString("customerName", ""));
        assertEquals("M", prefs.getString("usertype", ""));
        assertEquals("1234", prefs.getString("login_pin", ""));
        assertEquals("+919876543210", prefs.getString("mobile", ""));
    }

    @Test
    public void forgotPinSetsANewPinThatLogsIn() {
        VerifyPinActivity pin = enterNumber(numberScreen(), VerifyPinActivity.class);
        pin.findViewById(R.id.termsText).performClick();
        MobileNumberActivity forgot = next(pin, MobileNumberActivity.class);
        assertEquals("Y", forgot.getIntent().getStringExtra("isForgot"));
        GeneratePinActivity generate = enterNumber(forgot, GeneratePinActivity.class);
        assertEquals(1, generate.getIntent().getIntExtra("customerid", 0));
        enterPin(generate, "5678");
        next(generate, MainActivity.class);
        assertEquals("5678", server.customerPin(1));

        // A fresh PIN screen keeps state from the reset flow out of the final login.
        VerifyPinActivity again = pinScreen();
        enterPin(again, "5678");
        next(again, MainActivity.class);
    }

    @Test
    public void everyPinBoxMustBeFilled() {
        VerifyPinActivity pin = pinScreen();
        // Each string blanks one of the four boxes in turn.
        for (String partial : new String[] {" 234", "1 34", "12 4", "123 "}) {
            ShadowToast.reset();
            enterPin(pin, partial);
            assertEquals("Enter Pin", ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertNull(shadowOf(pin).getNextStartedActivity());
        // The count was cleared before the last try, so 1 means that try showed only its own toast
        // and settling brought no more.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongPinShowsTheServersMessageAndStays() {
        VerifyPinActivity pin = pinScreen();
        enterPin(pin, "9999");
        // The toast text comes from the server's reply.
        waitForToast("Invalid PIN");
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());
        // usertype stays empty, which shows that a failed login stores no session.
        assertEquals("", new PrefManager(pin).getString("usertype", ""));
    }
}
