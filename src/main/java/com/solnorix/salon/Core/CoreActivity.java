package com.solnorix.salon.Core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solnorix.salon.Activities.BookingsActivity;
import com.solnorix.salon.Activities.FavouriteActivity;
import com.solnorix.salon.Activities.IntroActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.MainActivity;
import com.solnorix.salon.R;

/**
 * Base of the logged-in screens. Their layouts include the bottom bar (home, bookings, cart),
 * whose tabs are wired here as soon as the content view is set; a screen without the bar is left
 * alone. The bar is the only way to BookingsActivity and FavouriteActivity.
 */
public class CoreActivity extends AppCompatActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setBottomBar();
    }

    /** Looks up the three tabs of bottom_bar.xml; each one that is present gets its click. */
    private void setBottomBar() {
        View homeLL = findViewById(R.id.homeLL);
        View bookingLL = findViewById(R.id.bookingLL);
        View cartLL = findViewById(R.id.cartLL);
        if (homeLL != null) {
            homeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goHome();
                }
            });
        }
        if (bookingLL != null) {
            bookingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTab(BookingsActivity.class);
                }
            });
        }
        if (cartLL != null) {
            cartLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTab(FavouriteActivity.class);
                }
            });
        }
    }

    /**
     * On MainActivity the home tab only pops the drawer screens back to HomeFragment (nothing
     * happens when Home is already showing); elsewhere it returns to the running MainActivity
     * instead of stacking a new one.
     */
    private void goHome() {
        if (this instanceof MainActivity) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** Opens the tab's screen unless it is the one already showing. */
    private void openTab(Class<? extends Activity> screen) {
        if (screen.isInstance(this)) {
            return;
        }
        System.out.println("test123 bottom bar -> " + screen.getSimpleName());
        startActivity(new Intent(this, screen));
    }

    /**
     * Asks before logging out. Yes forgets the whole stored session (profile, PIN, usertype) and
     * starts IntroActivity as a fresh task, so back cannot return to a logged-in screen.
     */
    public void showLogoutAlert(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to log out?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PrefManager prefManager = new PrefManager(activity);
                prefManager.clear();
                System.out.println("test123 logged out");
                Intent intent = new Intent(activity, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
