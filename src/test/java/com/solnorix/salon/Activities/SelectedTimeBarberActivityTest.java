/*
 * Tests the reschedule screen reached from a booking's status dialog. The bookings list loads from
 * the server, and row 2's status opens a dialog whose button decides whether the barber stays
 * fixed (Y) or may change (N). The screen loads three barbers and lists time slots for the chosen
 * date and barber, each as long as the booking's services. Slots that overlap the barber's
 * bookings are left out. r() does the shared navigation and returns once the barbers and the slot
 * adapter are in place.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.*;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import salonstub.SalonServer;

public class SelectedTimeBarberActivityTest extends AppTestBase {

    // booking 1007: Emergency Cancel, salon 1, barber 13, 50 minutes of services
    private SelectedTimeBarberActivity r(int button, String sameBarber) {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookingLL).performClick();
        BookingsActivity b = next(main, BookingsActivity.class);
        RecyclerView list = b.findViewById(R.id.booking_recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        row(list, 2).findViewById(R.id.statusLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        SelectedTimeBarberActivity r = next(b, SelectedTimeBarberActivity.class);
        Bundle e = r.getIntent().getExtras();
        // One string compare checks all four extras, so a mismatch shows every one of them.
        assertEquals("13 1 1007 " + sameBarber, e.getString("barberid") + " " + e.getString("salon_id") + " "
                + e.getString("booking_id") + " " + e.getString("isSameBarber"));
        RecyclerView slots = r.findViewById(R.id.time_recycler);
        // The activity's barber list is read directly, and a size of 3 shows that the barbers have
        // arrived.
        waitUntil(() -> r.barberModelArrayList.size() == 3 && slots.getAdapter() != null);
        settle();
        return r;
    }

    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        // Laying the list out on a large area gives every row a view holder;
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.layout(0, 0, 5000, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tapTomorrow(SelectedTimeBarberActivity r) {
        ArrayList<View> cells = new ArrayList<>();
        // Date cells are matched by content description against tomorrow's date as Joda's
        // LocalDate.toString writes it (yyyy-MM-dd). get(0) throws if no cell matches.
        r.findViewById(R.id.datePicker).findViewsWithText(cells, LocalDate.now().plusDays(1).toString(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cells.get(0).performClick();
    }

    private static List<String> slots(SelectedTimeBarberActivity r) {
        // Settling first lets a slot reload land before the texts are read.
        settle();
        RecyclerView list = r.findViewById(R.id.time_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 5000, 20000);
        return texts(list);
    }

    @Test
    public void sameBarberRebookingTakesAFreeSlotTomorrow() throws Exception {
        String more = "";   // barber 13: 4, 5, 4, 4
        for (int rating : new int[] {5, 4, 4}) {
            // Each id is 90 plus the current length of the built string, so the first review gets
            // 90 and the next two get larger ids that differ from each other.
            more += "{\"id\":" + (90 + more.length()) + ",\"customer_id\":3,\"salon_id\":1,\"barber_id\":13,\"rating\":" + rating + "},";
        }
        File seed = File.createTempFile("seed", ".json");
        // Puts the three reviews at the front of the seed's reviews array. Barber 13 then has
        // ratings 4, 5, 4, 4, which average 4.25 and show as (4.3).
        Files.writeString(seed.toPath(), Files.readString(Paths.get(SalonServer.DEFAULT_SEED)).replace("\"reviews\": [", "\"reviews\": [" + more));
        server.stop();
        // The new server takes a new free port, so BASE_URL must change too. Assigning the field
        // lets the shared teardown stop this instance.
        server = SalonServer.start(0, seed.getPath());
        Const.BASE_URL = server.baseUrl();

        SelectedTimeBarberActivity r = r(R.id.cancelSameBarberBtn, "Y");
        // The same-barber choice is recorded on the server as action type B; the other test sees S
        // for a different barber.
        waitUntil(() -> "B".equals(server.bookingActionType(1007)));
        RecyclerView bs = r.findViewById(R.id.barber_recycler);
        assertEquals(View.VISIBLE, row(bs, 2).findViewById(R.id.checkIcon).getVisibility());
        // While the barber is fixed, a click on another row leaves barberId at 13.
        row(bs, 0).findViewById(R.id.barberLL).performClick();   // locked: stays on barber 13
        assertEquals(13, r.barberId);
        row(bs, 2).findViewById(R.id.infoIcon).performClick();
        assertEquals("(4.3)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rating_text)).getText().toString());

        tapTomorrow(r);
        // Slots step by the 50 minutes of services from 09:00, so the first slot tomorrow is 09:00
        // AM - 09:50 AM.
        waitUntil(() -> slots(r).indexOf("09:00 AM - 09:50 AM") == 0);
        row(r.findViewById(R.id.time_recycler), 0).findViewById(R.id.timeLL).performClick();
        r.findViewById(R.id.next).performClick();
        waitUntil(r::isFinishing);
        // Next sends the chosen slot and closes the screen, and the server then lists booking 1007
        // as Upcoming.
        assertEquals("Upcoming", server.bookingStatus(1007));
    }

    @Test
    public void slotsSkipBookedTimesNextNeedsSlotAndComingDay() {
        SelectedTimeBarberActivity r = r(R.id.diifBarberBtn, "N");
        waitUntil(() -> "S".equals(server.bookingActionType(1007)));
        // Tapping Next before any slot is chosen only shows a toast.
        r.findViewById(R.id.next).performClick();
        waitForToast("Select Time Slot");

        // barber 11 is booked tomorrow 10:00-10:30
        tapTomorrow(r);
        waitUntil(() -> slots(r).contains("09:50 AM - 10:40 AM"));
        RecyclerView bs = r.findViewById(R.id.barber_recycler);
        row(bs, 0).findViewById(R.id.barberLL).performClick();
        // The slots are 09:00-09:50, 09:50-10:40 and 10:40-11:30. For the barber in row 0,
        // 09:50-10:40 overlaps his 10:00-10:30 booking and is dropped, so the first two slots
        // become 09:00-09:50 and 10:40-11:30.
        waitUntil(() -> !slots(r).contains("09:50 AM - 10:40 AM"));
        assertEquals("[09:00 AM - 09:50 AM, 10:40 AM - 11:30 AM]", slots(r).subList(0, 2).toString());
        row(bs, 1).findViewById(R.id.barberLL).performClick();
        waitUntil(() -> slots(r).contains("09:50 AM - 10:40 AM"));
        // a slot picked for one day is not sent for another
        row(r.findViewById(R.id.time_recycler), 0).findViewById(R.id.timeLL).performClick();
        ((HorizontalPicker) r.findViewById(R.id.datePicker)).setDate(new DateTime().plusDays(2));
        settle();
        // Clearing the record makes the wait below match a toast from this click, not the earlier
        // one with the same text.
        ShadowToast.reset();
        r.findViewById(R.id.next).performClick();
        waitForToast("Select Time Slot");
        // Settling gives a late finish time to show up before isFinishing is read.
        settle();
        assertFalse(r.isFinishing());

        ((HorizontalPicker) r.findViewById(R.id.datePicker)).setDate(new DateTime().minusDays(1));
        // Setting a past date shows Invalid Date.
        waitForToast("Invalid Date");
    }
}
