/*
 * Follows a salon from the home list to its page and then to its review list, checking the details
 * and review rows the server supplies. The sort dialog's two buttons each reload the list in a new
 * order. The second test restarts the server with an empty reviews array and opens the salon page
 * directly with a salonId extra. It then checks that the review screen shows its no-record view
 * instead of the list.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import salonstub.SalonServer;

public class SingleSalonActivityTest extends AppTestBase {

    /** Waits for a list other than {@code old} and returns its comments in row order. */
    private static List<String> comments(RecyclerView list, RecyclerView.Adapter<?> old) {
        // A sort shows up as a new adapter object, so waiting for one other than old keeps the
        // read off the previous order. With null, the wait is just for the first adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != old);
        list.measure(0, 0);
        // Every row must be laid out to get a view holder, since rows outside the laid-out area
        // give null.
        list.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtcomment))
                    .getText().toString());
        }
        return out;
    }

    @Test
    public void salonPageShowsTheSalonAndItsReviewsSortPositiveOrNegative() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView salons = main.findViewById(R.id.salonRecycler);
        // The home list for the stored city holds two salons.
        waitUntil(() -> salons.getAdapter().getItemCount() == 2);
        salons.measure(0, 0);
        salons.layout(0, 0, 1000, 5000);
        salons.findViewHolderForAdapterPosition(0).itemView.performClick();
        SingleSalonActivity salon = next(main, SingleSalonActivity.class);
        // Salon details load after the page starts, so the name is awaited before anything else is
        // read.
        waitUntil(() -> texts(salon.getWindow().getDecorView()).contains("Urban Cuts"));
        // (3.7) is the rating text the page shows for the first salon.
        assertTrue(texts(salon.getWindow().getDecorView()).containsAll(Arrays.asList(
                "12 Hill Road, Bandra West", "Unisex", "09:00 AM - 09:00 PM", "(3.7)")));

        salon.findViewById(R.id.reviewsLL).performClick();
        ReviewListActivity reviews = next(salon, ReviewListActivity.class);
        assertEquals("1", reviews.getIntent().getStringExtra("salonId"));
        assertEquals("Urban Cuts", ((TextView) reviews.findViewById(R.id.actBar_title)).getText().toString());
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        String great = "Great haircut, very friendly.", nice = "Nice head massage.";
        String wait = "Had to wait 20 minutes past my slot.";
        // The unsorted order is different from both sorted orders. Positive and negative give
        // orders that are the exact reverse of each other.
        assertEquals(Arrays.asList(great, wait, nice), comments(list, null));
        // The first row shows the reviewer's name, the rating (5.0) and the review date six days
        // before today in dd-MM-yyyy form.
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).containsAll(Arrays.asList("Asha Verma",
                "(5.0)", LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))));

        reviews.findViewById(R.id.sortIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(Arrays.asList(great, nice, wait), comments(list, list.getAdapter()));
        reviews.findViewById(R.id.sortIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativieBtn).performClick();
        assertEquals(Arrays.asList(wait, nice, great), comments(list, list.getAdapter()));
    }

    @Test
    public void salonWithoutReviewsShowsNoRecord() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // (?s) lets the dot match line breaks, and the lazy .*? stops at the first closing
        // bracket, so the reviews array is replaced by an empty one.
        Files.writeString(seed, Files.readString(Paths.get(SalonServer.DEFAULT_SEED))
                .replaceAll("(?s)\"reviews\": \\[.*?\\]", "\"reviews\": []"));
        server.stop();
        server = SalonServer.start(0, seed.toString());
        // The restarted server listens on a new port, and the field assignment lets the shared
        // teardown stop it.
        Const.BASE_URL = server.baseUrl();
        loggedIn();

        Intent open = new Intent().putExtra("salonId", "2");
        // Naming the package and class gives the intent an explicit target without needing a
        // context.
        open.setClassName("com.solnorix.salon", SingleSalonActivity.class.getName());
        SingleSalonActivity salon = Robolectric.buildActivity(SingleSalonActivity.class, open).setup().get();
        waitUntil(() -> texts(salon.getWindow().getDecorView()).contains("Royal Touch Salon"));
        salon.findViewById(R.id.reviewsLL).performClick();
        ReviewListActivity reviews = next(salon, ReviewListActivity.class);
        // Called only to wait for the adapter; with no reviews it returns an empty list.
        comments(reviews.findViewById(R.id.recyclerView), null);
        // With no rows, the no-record text is visible and the list is set to GONE, so it takes up
        // no space.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.txtNoRecord).getVisibility());
        assertEquals(View.GONE, reviews.findViewById(R.id.recyclerView).getVisibility());
    }
}
