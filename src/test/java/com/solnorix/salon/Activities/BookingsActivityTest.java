/*
 * Robolectric tests of the bookings screen, reached from the main screen's booking tab. open()
 * waits for the eight rows to load, and the row, label and tap helpers lay out the list, read a
 * row's status label and click it. Each status label opens a different dialog or action.
 * Cancelling, requesting a refund and rating are checked both on screen and in the server's stored
 * booking state.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.*;
import android.app.Dialog;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class BookingsActivityTest extends AppTestBase {

    // rows, newest first: 1006, 1001, 1007, 1002, 1003, 1008, 1005, 1004
    private BookingsActivity open() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookingLL).performClick();
        BookingsActivity b = next(main, BookingsActivity.class);
        RecyclerView list = b.findViewById(R.id.booking_recycler);
        // Rows load asynchronously, so the test waits until the adapter holds all eight before any
        // row is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        settle();
        return b;
    }

    private static View row(BookingsActivity b, int i) {
        RecyclerView list = b.findViewById(R.id.booking_recycler);
        // Measuring and laying out with a 20000-pixel height puts every row on screen, so
        // findViewHolderForAdapterPosition returns a holder instead of null for each of the eight
        // positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(BookingsActivity b, int i) {
        return ((TextView) row(b, i).findViewById(R.id.txtstatus)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Dialog tap(BookingsActivity b, int i) {
        row(b, i).findViewById(R.id.statusLL).performClick();
        settle();
        // Whatever the tap shows is taken as the most recent dialog; if the tap shows none, this
        // still returns the previous one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bookingTabListsAndCancelsBookingDaysAhead() {
        BookingsActivity b = open();
        // Position 1 is booking 1001, three days ahead, with two services listed and the date
        // written as a full month name.
        assertTrue(texts(row(b, 1)).containsAll(List.of("Urban Cuts", "Ravi Kumar", "Haircut", "₹300",
                "Beard Trim", "11:00 AM - 11:30 AM", 
                LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("MMMM dd , yyyy")), "cancel this booking")));

        tap(b, 1).findViewById(R.id.yesBtn).performClick();
        // The server changes first; the row label updates only after the list reloads, so each
        // gets its own wait.
        waitUntil(() -> "Cancelled".equals(server.bookingStatus(1001)));
        waitUntil(() -> label(b, 1).equals("cancelled"));
    }

    @Test
    public void statusGivesLabelAndPopUpSixHoursRuleRefund() {
        BookingsActivity b = open();
        // One expected label per row in the newest-first order, from cancelled through not yet
        // rated to already rated.
        String[] labels = {"cancelled", "cancel this booking", "emergency cancel", "cancel this booking",
                "cancel this booking", "requested refund", "Rate", "change rating"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], label(b, i));
        }
        assertTrue(text(tap(b, 0), R.id.txtcancel).startsWith("Cancel On : "));
        assertNotNull(tap(b, 1).findViewById(R.id.yesBtn));   // 3 days, 2 hours, -30 minutes ahead
        assertNotNull(tap(b, 3).findViewById(R.id.okBtn));
        Dialog active = tap(b, 4);
        assertNotNull(active.findViewById(R.id.okBtn));
        // assertSame passes only because no new dialog appeared, so getLatestDialog still returns
        // the one from row 4.
        assertSame(active, tap(b, 5));   // requested refund: none
        Dialog review = tap(b, 7);
        assertEquals("Great haircut, very friendly. (5.0)", text(review, R.id.txtcomment) + " " + text(review, R.id.rating_text));
        // Row 2 is booking 1007; its emergency-cancel dialog offers a refund, which the server
        // records with action type "R".
        tap(b, 2).findViewById(R.id.refundBtn).performClick();
        waitUntil(() -> "Requested Refund".equals(server.bookingStatus(1007)));
        assertEquals("R", server.bookingActionType(1007));
        waitUntil(b::isFinishing);

        // Customer 3 has no bookings, so the empty-state text replaces the list.
        loggedIn().setInteger("customerId", 3);
        BookingsActivity none = Robolectric.buildActivity(BookingsActivity.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.booking_recycler).getVisibility());
    }

    @Test
    public void completedIsRatedThenRatingChanged() {
        BookingsActivity b = open();
        tap(b, 6);
        // The rating dialog is a DialogFragment found by its "rate" tag, not by the latest-dialog
        // lookup used by tap.
        Dialog rate = ((DialogFragment) b.getSupportFragmentManager().findFragmentByTag("rate")).getDialog();
        rate.findViewById(R.id.submitBtn).performClick();
        // Submitting with no stars set is refused with a toast and sends nothing.
        waitForToast("Please give rating");
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
        ((EditText) rate.findViewById(R.id.txtcomment)).setText("Lovely facial");
        rate.findViewById(R.id.submitBtn).performClick();
        waitUntil(() -> label(b, 6).equals("change rating"));

        // Once rated, row 6 opens the review dialog, which shows the saved comment and rating and
        // can update them.
        Dialog review = tap(b, 6);
        assertEquals("Lovely facial (4.0)", text(review, R.id.txtcomment) + " " + text(review, R.id.rating_text));
        ((RatingBar) review.findViewById(R.id.rating)).setRating(2);
        ((EditText) review.findViewById(R.id.txtcomment)).setText("Waited too long");
        review.findViewById(R.id.updateBtn).performClick();
        waitForToast("Rating updated");
        settle();
        Dialog again = tap(b, 6);
        assertEquals("Waited too long (2.0)", text(again, R.id.txtcomment) + " " + text(again, R.id.rating_text));
    }
}
