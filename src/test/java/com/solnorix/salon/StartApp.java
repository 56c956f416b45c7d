/*
 * Runs the app once against a local SalonServer. It starts the server and points Const.BASE_URL at
 * it, then builds the launcher activity through Robolectric. It prints a header and each text
 * AppTestBase.texts finds under the window's decor view, and stops the server in a finally block.
 */
package com.solnorix.salon;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.salon.Apis.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import salonstub.SalonServer;

/**
 * The README's start command (excluded from the test run): starts the backend stand-in on this
 * machine, opens the manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The port comes from the system property salon.port, e.g. -Dsalon.port=9090, and is 8080
        // when that property is unset.
        SalonServer server = SalonServer.start(Integer.getInteger("salon.port", 8080));
        try {
            // Set before the activity is built, so anything read from it during setup already
            // points at the local server.
            Const.BASE_URL = server.baseUrl();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            AppTestBase.settle();
            System.out.println("== " + launcher.getSimpleName() + " (backend " + server.baseUrl() + ")");
            for (String text : AppTestBase.texts(screen.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            // Runs even when launching or printing throws, so the server's port is released.
            server.stop();
        }
    }
}
