/*
 * Robolectric tests of the favourites screen opened from the main screen's cart tab. rows() waits
 * for a given item count, then lays out the list so its view holders exist. Salons are shown with
 * their opening hours in 12-hour time and their rating, and tapping a row opens that salon.
 * Tapping the heart removes that one salon from the server's favourites and the list until the
 * empty-state text shows.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class FavouriteActivityTest extends AppTestBase {

    private FavouriteActivity openFromCartTab() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cartLL).performClick();
        return next(main, FavouriteActivity.class);
    }

    private static RecyclerView rows(FavouriteActivity favourites, int count) {
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        // Waiting on the count lets the same helper confirm both the first load and each removal.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // Layout after the wait makes holders exist for every position before they are read.
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void cartTabListsFavouritesInTwelveHourTimeAndARowOpensItsSalon() {
        FavouriteActivity favourites = openFromCartTab();
        RecyclerView list = rows(favourites, 2);
        View urban = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(urban).containsAll(Arrays.asList(
                "Urban Cuts", "Unisex", "12 Hill Road, Bandra West", "09:00 AM - 09:00 PM", "(3.7)")));
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).containsAll(Arrays.asList(
                "Glow Studio", "09:30 AM - 07:30 PM", "(3.0)")));

        // Each of the three views opens the same salon screen, with the id passed as the String
        // "1".
        for (int id : new int[] {R.id.view, R.id.salon_name, R.id.salon_image}) {
            urban.findViewById(id).performClick();
            Intent started = shadowOf(favourites).getNextStartedActivity();
            assertEquals(SingleSalonActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra("salonId"));
        }
    }

    @Test
    public void heartRemovesExactlyThatSalonThenShowsNoRecord() {
        FavouriteActivity favourites = openFromCartTab();
        RecyclerView list = rows(favourites, 2);
        // Row 1 is Glow Studio, salon 3 for customer 1; only that favourite is removed.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.FavIcon).performClick();
        list = rows(favourites, 1);
        assertFalse(server.isFavourite(1, 3));
        assertTrue(server.isFavourite(1, 1));
        assertTrue(texts(list).contains("Urban Cuts"));
        assertFalse(texts(list).contains("Glow Studio"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.FavIcon).performClick();
        // At zero rows the list hides and the no-record text shows.
        rows(favourites, 0);
        assertFalse(server.isFavourite(1, 1));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.txtNoRecord).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
