package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void launcherShowsContinueAndGoogleButtons() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        assertTrue(intro.findViewById(R.id.continue_button).isShown());
        assertTrue(intro.findViewById(R.id.gmaillogin).isShown());
        intro.findViewById(R.id.continue_button).performClick();
        assertNotNull(next(intro, MobileNumberActivity.class));
    }
}
