/*
 * Exercises MainActivity after a stored login. The drawer's four entries swap fragments into
 * content_frame, and the home fragment lists salons for the stored city and reloads after a
 * location change. The notification list deletes rows through a swipe and a confirm dialog, the
 * settings switches write flags to the server, and the bottom bar starts other screens. Tests
 * build the activity through start(), which keeps the controller so a test can pause and resume
 * that same instance. Helpers idle the main looper because fragment changes and server replies are
 * delivered on it.
 */
package com.solnorix.salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnorix.salon.Activities.BookingsActivity;
import com.solnorix.salon.Activities.EditMobileActivity;
import com.solnorix.salon.Activities.EditProfileActivity;
import com.solnorix.salon.Activities.FavouriteActivity;
import com.solnorix.salon.Activities.IntroActivity;
import com.solnorix.salon.Activities.SelectLocationActivity;
import com.solnorix.salon.Activities.SingleSalonActivity;
import com.solnorix.salon.ApiResponse.NotificationSettings;
import com.solnorix.salon.Apis.ApiClient;
import com.solnorix.salon.Apis.ApiInterface;
import com.solnorix.salon.Fragment.ContactUsFragment;
import com.solnorix.salon.Fragment.HomeFragment;
import com.solnorix.salon.Fragment.NotificationFragment;
import com.solnorix.salon.Fragment.PrivacyPolicyFragment;
import com.solnorix.salon.Fragment.SettingsFragment;
import com.solnorix.salon.Helpers.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class MainActivityTest extends AppTestBase {
    /**
     * Set by start() to the newest activity, so a test can drive that activity's lifecycle later.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // Prefs are written before the activity is built, so it starts with the customer's
        // session.
        loggedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Fragment shown(MainActivity main) {
        // Idling runs pending fragment transactions, so findFragmentById sees the fragment just
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void drawer(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.left_drawer);
        // Builds the row view from the adapter and passes the position as both position and id, as
        // a click on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView recycler = root.findViewById(id);
        // Waiting for the exact count keeps a list that still shows earlier data from being read.
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        recycler.measure(0, 0);
        // Layout gives each row a view holder for findViewHolderForAdapterPosition.
        recycler.layout(0, 0, 1000, 5000);
        return recycler;
    }

    @Test
    public void mainShowsHomeAndDrawerAndExitsOnSecondBackWithinThreeSeconds() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Asha Verma", ((TextView) main.findViewById(R.id.txtname)).getText().toString());
        ListView list = main.findViewById(R.id.left_drawer);
        // These four entries are the positions drawer() clicks in the other tests.
        assertEquals(4, list.getAdapter().getCount());
        String[] items = {"Privacy Policy", "Settings", "Notifications", "Log Out"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(texts(list.getAdapter().getView(i, null, list)).contains(items[i]));
        }

        // The first back press only warns; the second press, inside the time window, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // start() builds a new activity and replaces the controller.
        MainActivity late = start();
        late.onBackPressed();
        // 3100 ms passes the three-second window, so the next press counts as a first press again:
        // it warns and stays, and only the press after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        late.onBackPressed();
        assertFalse(late.isFinishing());
        late.onBackPressed();
        assertTrue(late.isFinishing());
    }

    @Test
    public void homeListsTheChosenCitysSalonsAndOpensOne() {
        MainActivity main = start();
        View home = shown(main).getView();
        // Mumbai, the city stored by loggedIn(), has two salons.
        rows(home, R.id.salonRecycler, 2);
        assertEquals("Mumbai", ((TextView) home.findViewById(R.id.txtcity)).getText().toString());
        assertTrue(texts(home).containsAll(Arrays.asList("Urban Cuts", "Royal Touch Salon")));

        home.findViewById(R.id.cityLL).performClick();
        SelectLocationActivity select = next(main, SelectLocationActivity.class);
        Spinner state = select.findViewById(R.id.spiState);
        Spinner city = select.findViewById(R.id.spincity);
        // The selector opens with the stored state and city chosen once the lists load; the city
        // list holds three entries.
        waitUntil(() -> city.getCount() == 3 && "Mumbai".equals(city.getSelectedItem()));
        settle();
        assertEquals("Maharashtra", state.getSelectedItem());
        // Position 0 counts as no choice: applying with it gives Please Select City, and a state
        // at 0 gives Please Select State.
        city.setSelection(0);
        // Idling lets the selection listener run before Apply reads the spinners.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.applyBtn).performClick();
        assertEquals("Please Select City", ShadowToast.getTextOfLatestToast());
        state.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.applyBtn).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        state.setSelection(2);
        // Choosing state 2 reloads the cities, and the wait holds until the new list has Bengaluru
        // at position 1.
        waitUntil(() -> city.getCount() == 3 && "Bengaluru".equals(city.getItemAtPosition(1)));
        settle();
        city.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.applyBtn).performClick();
        // A valid state and city make Apply close the selector.
        assertTrue(select.isFinishing());

        // Pausing and resuming the kept main activity, as when returning from the selector, makes
        // home reload for the new city, which has one salon.
        controller.pause().resume();
        RecyclerView salons = rows(home, R.id.salonRecycler, 1);
        assertEquals("Bengaluru", ((TextView) home.findViewById(R.id.txtcity)).getText().toString());
        assertTrue(texts(home).contains("Classic Barbers"));
        // The row's view button opens the salon page with salon id 4.
        salons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view).performClick();
        assertEquals("4", next(main, SingleSalonActivity.class).getIntent().getStringExtra("salonId"));
        home.findViewById(R.id.cityLL).performClick();
        SelectLocationActivity again = next(main, SelectLocationActivity.class);
        // Reopening the selector shows the new state and city already chosen, so the choice was
        // stored.
        waitUntil(() -> "Bengaluru".equals(((Spinner) again.findViewById(R.id.spincity)).getSelectedItem()));
        assertEquals("Karnataka", ((Spinner) again.findViewById(R.id.spiState)).getSelectedItem());
    }

    @Test
    public void drawerPositionsOpenTheirScreensAndLogOutClearsTheSession() {
        MainActivity main = start();
        drawer(main, 0);
        assertTrue(shown(main) instanceof PrivacyPolicyFragment);
        // The policy fragment fills its text view with content that is not empty.
        assertTrue(((TextView) shown(main).getView().findViewById(R.id.txtprivacy)).getText().length() > 0);
        drawer(main, 1);
        assertTrue(shown(main) instanceof SettingsFragment);
        drawer(main, 2);
        assertTrue(shown(main) instanceof NotificationFragment);

        drawer(main, 3);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the session, so customerId still reads
        // 1.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(1, new PrefManager(main).getInteger("customerId", -1));
        assertFalse(main.isFinishing());
        drawer(main, 3);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button removes customerId, so the read falls back to -1. It also starts the
        // intro screen with the new-task and clear-task flags and finishes main.
        assertEquals(-1, new PrefManager(main).getInteger("customerId", -1));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationSwipeAsksAndOnlyConfirmDeletes() throws Exception {
        MainActivity main = start();
        drawer(main, 2);
        View root = shown(main).getView();
        // Customer 1 has three notifications on the server.
        RecyclerView list = rows(root, R.id.recyclerView, 3);
        String first = "Your booking at Royal Touch Salon starts in 2 hours.";
        assertTrue(texts(root).contains(first));

        swipe(list, 0);
        // Cancel leaves the row in place, and the reloaded list still holds three.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        settle();
        list = rows(root, R.id.recyclerView, 3);
        assertTrue(texts(root).contains(first));

        // offline, a confirmed delete sends nothing and rebinds the swiped row
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored; a null active network makes the app
        // act offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        int[] rebound = {0};
        // Counts full data-change notices, to check that the swiped row is put back exactly once.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebound[0]++;
            }
        });
        shadowOf(cm).setActiveNetworkInfo(null);
        swipe(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The assert runs right after the click without idling, so the rebind happens inside the
        // confirm click.
        assertEquals(1, rebound[0]);
        shadowOf(cm).setActiveNetworkInfo(online);

        // Back online, a confirm deletes on the server and the list reloads with two rows.
        list = rows(root, R.id.recyclerView, 3);
        swipe(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        list = rows(root, R.id.recyclerView, 2);
        assertFalse(texts(root).contains(first));
        assertEquals(1, list.getItemDecorationCount());   // one swipe handler after the reload
        // Deletes the last two rows, expecting counts of 1 and then 0.
        for (int left = 1; left >= 0; left--) {
            swipe(list, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            list = rows(root, R.id.recyclerView, left);
        }
        // An empty list shows the no-data view.
        assertEquals(View.VISIBLE, root.findViewById(R.id.relnodata).getVisibility());
    }

    /** Hands the row to the swipe callback the fragment attached. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper adds itself as an item decoration, so the last decoration is the helper
        // attached most recently.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
        // mCallback is private in androidx ItemTouchHelper; reflection reaches it so onSwiped can
        // be called without a simulated drag.
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    @Test
    public void settingsLoadTogglesSaveEachFlagInItsPlaceAndOpenTheirScreens() throws Exception {
        MainActivity main = start();
        drawer(main, 1);
        View root = shown(main).getView();
        // By the flag changes checked below, these switches map in order to the 10 min, 30 min and
        // 1 hour flags.
        SwitchCompat ten = root.findViewById(R.id.toggleTenMinBtn);
        SwitchCompat thirty = root.findViewById(R.id.toggleThirteenMinBtn);
        SwitchCompat hour = root.findViewById(R.id.toggleHourMinBtn);
        // The switches take their states from the server after the fragment opens: 10 min and 1
        // hour on, 30 min off, stored as YNY.
        waitUntil(() -> ten.isChecked() && hour.isChecked());
        assertFalse(thirty.isChecked());

        thirty.performClick();
        // Each click changes only its own flag: YNY becomes YYY, then YYN, then NYN.
        waitUntil(() -> stored().equals("YYY"));
        hour.performClick();
        waitUntil(() -> stored().equals("YYN"));
        ten.performClick();
        waitUntil(() -> stored().equals("NYN"));

        root.findViewById(R.id.editProfileLL).performClick();
        // Edit profile and edit mobile are checked only by the intent they start.
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.editMobileLL).performClick();
        assertEquals(EditMobileActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.customerCareLL).performClick();
        // Customer care replaces the fragment inside main and sets the toolbar title.
        assertTrue(shown(main) instanceof ContactUsFragment);
        assertEquals("Customer Care", ((TextView) main.findViewById(R.id.actBar_title)).getText().toString());
    }

    /** The server's stored flags of customer 1, in the order 10 min, 30 min, 1 hour. */
    private static String stored() {
        // On failure the exception text is returned; it never equals a flag string, so waitUntil
        // keeps polling.
        try {
            // A blocking call on the test thread through the app's own client, for customer 1, the
            // one loggedIn() stores.
            Object body = ApiClient.getClient().create(ApiInterface.class).get_notification("1").execute().body();
            // The body is written back to JSON and parsed as NotificationSettings, so its declared
            // type does not matter here.
            NotificationSettings.NotificationSettingsData d = new Gson()
                    .fromJson(new Gson().toJson(body), NotificationSettings.class).getNotificationSettingsData();
            // Joins the three flags in a fixed order, for example Y, N and Y give YNY.
            return d.getNotification_10_min() + d.getNotification_30_min() + d.getNotification_1_hour();
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Test
    public void bottomBarOpensBookingsFavouritesAndHome() {
        MainActivity main = start();
        // Bookings is checked only by the intent it starts.
        main.findViewById(R.id.bookingLL).performClick();
        assertEquals(BookingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.cartLL).performClick();
        // The favourites screen is built so its own bottom bar can be used, and its home item
        // starts MainActivity.
        FavouriteActivity favourites = next(main, FavouriteActivity.class);
        favourites.findViewById(R.id.homeLL).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }
}
