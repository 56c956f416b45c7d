/*
 * Drives profile registration against the local SalonServer. A number the server does not know
 * opens the profile form in register mode, and the form's country, state and city spinners load
 * from the server one after another. Saving leads to PIN creation and then the main screen. The
 * second test checks the order of the form's checks by fixing one field per save and reading the
 * next toast. Both tests read the results back from the server and from PrefManager.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTestBase {

    /** Picks an entry and, when a child list loads from the server, waits until it has. */
    private static void pick(ProfileActivity form, int spinnerId, String entry, int childId) {
        Spinner spinner = form.findViewById(spinnerId);
        int pos = 0;
        // The entry must already be loaded in the adapter before this search starts.
        while (!entry.equals(spinner.getItemAtPosition(pos))) {
            pos++;
        }
        spinner.setSelection(pos);
        // A zero id means the pick starts no dependent load; otherwise the child spinner counts as
        // loaded once it holds more than one entry.
        if (childId != 0) {
            Spinner child = form.findViewById(childId);
            waitUntil(() -> child.getCount() > 1);
        }
        // Lets replies caused by the selection land, even for a spinner that has no child.
        settle();
    }

    private static void save(ProfileActivity form, String expectedToast) {
        form.findViewById(R.id.save).performClick();
        waitForToast(expectedToast);
    }

    @Test
    public void unknownNumberRegistersAndSetsAPin() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.continue_button).performClick();
        MobileNumberActivity number = next(intro, MobileNumberActivity.class);
        ((EditText) number.findViewById(R.id.phone_number)).setText("9123456789");
        number.findViewById(R.id.continue_button).performClick();
        ProfileActivity form = next(number, ProfileActivity.class);
        assertEquals("register", form.getIntent().getStringExtra("mode"));
        // The form receives the typed ten digits with +91 in front, so 9123456789 becomes
        // +919123456789.
        assertEquals("+919123456789", form.getIntent().getStringExtra("number"));

        // The country list arrives from the server after the form starts, and picking India before
        // then would find no entry.
        waitUntil(() -> ((Spinner) form.findViewById(R.id.spinCountry)).getCount() > 1);
        ((EditText) form.findViewById(R.id.name)).setText("Kiran Das");
        ((EditText) form.findViewById(R.id.email)).setText("kiran@example.com");
        pick(form, R.id.spinGender, "Female", 0);
        pick(form, R.id.spinCountry, "India", R.id.spiState);
        pick(form, R.id.spiState, "Karnataka", R.id.spincity);
        pick(form, R.id.spincity, "Mysuru", 0);
        form.findViewById(R.id.save).performClick();

        GeneratePinActivity pin = next(form, GeneratePinActivity.class);
        assertEquals("+919123456789", pin.getIntent().getStringExtra("number"));
        // The server gives the new customer id 4, and the PIN screen receives it together with the
        // number.
        assertEquals(4, pin.getIntent().getIntExtra("customerid", 0));
        int[] boxes = {R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4};
        // Box i gets digit i + 2, so the boxes read 2, 3, 4, 5 and the server must store 2345.
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(String.valueOf(i + 2));
        }
        pin.findViewById(R.id.continue_button).performClick();
        next(pin, MainActivity.class);

        assertEquals("2345", server.customerPin(4));
        assertEquals("+919123456789", server.customerMobile(4));
        // The Female choice reaches the server as F.
        assertEquals("F", server.customerGender(4));
        // The app stores the new session in prefs, including the name of the chosen city.
        PrefManager prefs = new PrefManager(pin);
        assertEquals(4, prefs.getInteger("customerId", 0));
        assertEquals("Mysuru", prefs.getString("cityname", ""));
    }

    @Test
    public void missingFieldsAreAskedForInOrderThenMaleIsSentAsM() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("mode", "register").putExtra("number", "+919111111111");
        ProfileActivity form = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        waitUntil(() -> ((Spinner) form.findViewById(R.id.spinCountry)).getCount() > 1);

        // Each save shows the toast for the first field still wrong. The email is checked twice,
        // first for presence and then for form, so a value without an at sign fails the second
        // check.
        save(form, "Please Enter Your Name");
        ((EditText) form.findViewById(R.id.name)).setText("Dev Rao");
        save(form, "Please Enter Email");
        ((EditText) form.findViewById(R.id.email)).setText("dev.example.com");
        save(form, "Please Enter Valid Email");
        ((EditText) form.findViewById(R.id.email)).setText("dev@example.com");
        save(form, "Please Choose Your Gender");
        pick(form, R.id.spinGender, "Male", 0);
        save(form, "Please Select Country");
        pick(form, R.id.spinCountry, "Sri Lanka", R.id.spiState);
        save(form, "Please Select State");
        pick(form, R.id.spiState, "Western Province", R.id.spincity);
        save(form, "Please Select City");
        // Clearing the record here lets the zero count at the end prove that the successful save
        // showed no toast at all.
        ShadowToast.reset();
        pick(form, R.id.spincity, "Colombo", 0);
        form.findViewById(R.id.save).performClick();
        next(form, GeneratePinActivity.class);
        // As in the first test, the registered customer gets id 4, and Male reaches the server as
        // M.
        assertEquals("M", server.customerGender(4));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
