/*
 * Robolectric tests of the launcher screen. It offers continue and Google buttons. A stored user
 * type, PIN and mobile log the customer in without input, while a refused PIN clears the stored
 * user type and restarts the screen. A Google sign-in result carrying account extras creates a
 * customer and stores its details, and a result without them keeps the screen open.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void launcherShowsContinueAndGoogleButtons() {
        // Confirms the package's launch intent points at this screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        assertTrue(intro.findViewById(R.id.continue_button).isShown());
        assertTrue(intro.findViewById(R.id.gmaillogin).isShown());
        intro.findViewById(R.id.continue_button).performClick();
        assertNotNull(next(intro, MobileNumberActivity.class));
    }

    @Test
    public void storedPinLogsInOnItsOwnAndARefusedOneIsDropped() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // With a user type, PIN and mobile stored, the screen tries to log in on its own; "0000"
        // is refused.
        prefs.setString("usertype", "M");
        prefs.setString("login_pin", "0000");
        prefs.setString("mobile", "+919812345678");
        IntroActivity refused = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitForToast("Invalid PIN");
        // The refused PIN clears usertype, so the next launch shows the buttons instead of
        // retrying.
        assertEquals("", prefs.getString("usertype", ""));
        next(refused, IntroActivity.class);

        prefs.setString("usertype", "M");
        // PIN "4321" with this mobile logs in customer 2, whose name and city are written to
        // preferences.
        prefs.setString("login_pin", "4321");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        next(intro, MainActivity.class);
        assertEquals(2, prefs.getInteger("customerId", 0));
        assertEquals("Rahul Menon", prefs.getString("customerName", ""));
        assertEquals("Pune", prefs.getString("cityname", ""));
    }

    @Test
    public void googleAccountSignsUpAndAFailedResultStays() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(intro);

        intro.findViewById(R.id.gmaillogin).performClick();
        // RESULT_OK with no account extras starts nothing and leaves the screen open.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        settle();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(intro.isFinishing());

        intro.findViewById(R.id.gmaillogin).performClick();
        // The extras a sign-in result carries: name, email, id and photo URL.
        Intent account = new Intent().putExtra("name", "Nila Raj").putExtra("email", "nila@example.com")
                .putExtra("id", "g-77").putExtra("photo", "https://example.com/nila.png");
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, account);
        next(intro, MainActivity.class);
        PrefManager prefs = new PrefManager(intro);
        // The new account becomes customer 4, with its email, name and photo URL stored.
        assertEquals(4, prefs.getInteger("customerId", 0));
        assertEquals("nila@example.com", prefs.getString("customerEmail", ""));
        assertEquals("Nila Raj", prefs.getString("customerName", ""));
        assertEquals("https://example.com/nila.png", prefs.getString("profilepic", ""));
    }
}
