/*
 * Robolectric tests of the edit-profile screen, opened from the drawer header or from settings.
 * The first test checks the prefilled fields and chained country, state and city spinners. It then
 * runs a photo through the picker and cropper to a square and saves a new name, which reaches
 * preferences and the drawer. The second test checks the order of save-time validation messages
 * and that switching country reloads the state and city lists.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import androidx.drawerlayout.widget.DrawerLayout;
import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URL;
import javax.imageio.ImageIO;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class EditProfileActivityTest extends AppTestBase {

    /**
     * Set by main(), so each test must call main() before reading it.
     */
    private PrefManager prefs;

    private MainActivity main() {
        prefs = loggedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerHeaderEditsProfileWithCroppedPhoto() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.profileLL).performClick();
        EditProfileActivity ep = next(main, EditProfileActivity.class);
        EditText name = ep.findViewById(R.id.name), email = ep.findViewById(R.id.email);
        assertEquals("Asha Verma asha.verma@example.com", name.getText() + " " + email.getText());
        Spinner co = ep.findViewById(R.id.spinCountry), st = ep.findViewById(R.id.spiState), ci = ep.findViewById(R.id.spincity);
        // The city spinner fills last, after country and state have loaded, so its stored value
        // shows the chain has finished.
        waitUntil(() -> "Mumbai".equals(ci.getSelectedItem()));
        settle();
        assertEquals("India Maharashtra", co.getSelectedItem() + " " + st.getSelectedItem());

        // storage is never granted on newer Android: the camera alone opens the picker
        shadowOf(ep.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ep.findViewById(R.id.selectPhotoLL).performClick();
        // Item 1 of the photo-source dialog is the choice that starts a picker for an activity
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(ep).getNextStartedActivityForResult().intent;
        File png = new File(ep.getCacheDir(), "picked.png");
        // A 300x200 image is used so the crop's effect on the shape can be measured.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(ep).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent cropStart = shadowOf(ep).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart).create().get();
        BufferedImage sq = ImageIO.read(new File(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath()));
        // Cropping yields a square at the shorter side: 300x200 becomes 200x200.
        assertEquals("200x200", sq.getWidth() + "x" + sq.getHeight());
        shadowOf(ep).receiveResult(cropStart, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        name.setText("Asha V. Rao");
        ep.findViewById(R.id.save).performClick();
        // The save is confirmed by a SweetAlertDialog; waiting for it means the server reply has
        // been handled.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SweetAlertDialog && d.isShowing()));
        assertEquals("Asha V. Rao", prefs.getString("customerName", ""));
        // profilepic now holds the uploaded picture's URL; reading it back shows the square crop
        // was what got uploaded.
        BufferedImage up = ImageIO.read(new URL(prefs.getString("profilepic", "")));
        assertEquals(up.getWidth(), up.getHeight());

        // Robolectric draws nothing, so the drawer cannot slide: open it without the slide
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        waitUntil(() -> ((TextView) main.findViewById(R.id.txtname)).getText().toString().equals("Asha V. Rao"));
    }

    @Test
    public void settingsEditProfileValidationOrderAndSpinnerOffset() {
        MainActivity main = main();
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(1);
        settle();
        main.findViewById(R.id.editProfileLL).performClick();
        EditProfileActivity ep = next(main, EditProfileActivity.class);
        Spinner co = ep.findViewById(R.id.spinCountry), st = ep.findViewById(R.id.spiState), ci = ep.findViewById(R.id.spincity);
        waitUntil(() -> "Mumbai".equals(ci.getSelectedItem()));
        // position 2 is the second country (Sri Lanka); back on India the stored state and city return
        co.setSelection(2);
        // Two entries: the placeholder at position 0 and the one state of the second country.
        waitUntil(() -> st.getCount() == 2 && "Western Province".equals(st.getItemAtPosition(1)));
        settle();
        co.setSelection(1);
        waitUntil(() -> "Maharashtra".equals(st.getSelectedItem()) && "Mumbai".equals(ci.getSelectedItem()));
        EditText name = ep.findViewById(R.id.name), email = ep.findViewById(R.id.email);

        // A name of only a space is refused like an empty one.
        name.setText(" ");
        email.setText("");
        save(ep, "Please Enter Your Name");
        name.setText("Asha");
        save(ep, "Please Enter Your Email");
        email.setText("asha@");
        save(ep, "Please Enter Valid Email ID");
        email.setText("asha@example.com");
        // Clearing city, then state, then country, and getting each field's own message in turn,
        // shows that country is checked before state and state before city.
        ci.setSelection(0);
        save(ep, "Please Select City");
        st.setSelection(0);
        save(ep, "Please Select State");
        co.setSelection(0);
        save(ep, "Please Select Country");
        // The stored name is unchanged because every refused save stopped before any request.
        assertEquals("Asha Verma", prefs.getString("customerName", ""));   // nothing was sent
        // Each selection waits for the next list to load before choosing from it, since choosing
        // early would select from the previous list.
        co.setSelection(2);
        waitUntil(() -> st.getCount() == 2);
        settle();
        st.setSelection(1);
        waitUntil(() -> ci.getCount() > 1 && "Colombo".equals(ci.getItemAtPosition(1)));
        settle();
        ci.setSelection(1);
        settle();
        ep.findViewById(R.id.save).performClick();
        waitUntil(() -> "Colombo".equals(prefs.getString("cityname", "")));
    }

    /**
     * Resets toasts before clicking so the latest toast can only come from this save.
     */
    private static void save(EditProfileActivity ep, String message) {
        settle();
        ShadowToast.reset();
        ep.findViewById(R.id.save).performClick();
        settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
