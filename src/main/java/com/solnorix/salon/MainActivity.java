/*
 * Runs the app's main screen: a left navigation drawer beside a fragment container that starts on
 * the home fragment. onCreate binds the views, builds the four drawer entries, fills the header
 * from the stored customer name and picture, and commits HomeFragment without a back-stack entry.
 * Drawer taps turn positions 0–2 into fragments added through switchFragment, so each lands on the
 * back stack, while position 3 calls showLogoutAlert. onBackPressed pops that stack first and,
 * once it is empty, needs two presses within three seconds, with the appexit flag shared between
 * it and a delayed reset.
 */
package com.solnorix.salon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.solnorix.salon.Activities.EditProfileActivity;
import com.solnorix.salon.Adapters.NavDrawerItem;
import com.solnorix.salon.Adapters.NavDrawerListAdapter;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Core.CoreFragment;
import com.solnorix.salon.Fragment.HomeFragment;
import com.solnorix.salon.Fragment.NotificationFragment;
import com.solnorix.salon.Fragment.PrivacyPolicyFragment;
import com.solnorix.salon.Fragment.SettingsFragment;
import com.solnorix.salon.Helpers.PrefManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MainActivity extends CoreActivity {
    private MainActivity activity;
    private NavDrawerListAdapter adapterDrawer;
    ImageView bookingIcon;
    ImageView cartIcon;
    ImageView close_menu;
    ImageView homeImage;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    PrefManager prefManager;
    LinearLayout profileLL;
    ImageView profilepic;
    ProgressDialog progressDialog;
    private Toolbar toolbar;
    TextView txtcart;
    TextView txthome;
    TextView txtname;
    ImageView userpic;
    /**
     * Backs the drawer adapter; its order fixes the positions that DrawerItemClickListener
     * switches on, so reordering entries changes what each tap opens.
     */
    private ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();
    /**
     * True only during the three seconds after a back press on an empty back stack; a second press
     * in that window finishes the activity.
     */
    private Boolean appexit = false;
    /**
     * Filled from the launching intent's "pagename" extra and stays empty when the extra is
     * absent.
     */
    String pagename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Light status bar flag gives dark status icons, matching the transparent status bar
        // colour set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        this.activity = this;
        // Built once and kept as a field; it cannot be cancelled by the user, so whatever shows it
        // must also dismiss it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait......");
        this.progressDialog.setCancelable(false);
        this.prefManager = new PrefManager(this);
        ImageView imgDrawer = findViewById(R.id.actBar_imgDrawer);
        this.mDrawerLayout = findViewById(R.id.drawer_layout);
        this.mDrawerList = findViewById(R.id.left_drawer);
        this.close_menu = findViewById(R.id.close_menu);
        this.profileLL = findViewById(R.id.profileLL);
        this.homeImage = findViewById(R.id.homeImage);
        this.userpic = findViewById(R.id.userpic);
        this.profilepic = findViewById(R.id.profilepic);
        this.cartIcon = findViewById(R.id.cartIcon);
        this.bookingIcon = findViewById(R.id.bookingIcon);
        this.txthome = findViewById(R.id.txthome);
        this.txtcart = findViewById(R.id.txtcart);
        this.txtname = findViewById(R.id.txtname);
        // Starts the bottom bar with home highlighted (orange text) and cart in gray, matching the
        // HomeFragment shown at the end of onCreate.
        this.homeImage.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.home_icon));
        this.txthome.setTextColor(this.activity.getResources().getColor(R.color.light_oragne));
        this.bookingIcon.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.booking_icon));
        this.cartIcon.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.cart_icon));
        this.txtcart.setTextColor(this.activity.getResources().getColor(R.color.grayColor));
        // Must run before the adapter is built, since the adapter receives this same list.
        addSlideMenuDrawerItem();
        this.adapterDrawer = new NavDrawerListAdapter(this.activity, this.navDrawerItems);
        this.mDrawerList.setAdapter(this.adapterDrawer);
        this.mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the drawer icon while the drawer is already visible does nothing, so
                // only a closed drawer gets opened.
                if (MainActivity.this.mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    return;
                }
                MainActivity.this.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        this.close_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        // The profile row and the user picture both open EditProfileActivity with mode "view".
        this.profileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("test123 main");
                Intent intent = new Intent(MainActivity.this.activity, EditProfileActivity.class);
                intent.putExtra("mode", "view");
                MainActivity.this.startActivity(intent);
            }
        });
        this.userpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("test123 main");
                Intent intent = new Intent(MainActivity.this.activity, EditProfileActivity.class);
                intent.putExtra("mode", "view");
                MainActivity.this.startActivity(intent);
            }
        });
        System.out.println("test123 profileimage=" + this.prefManager.getString("profilepic", ""));
        // The picture is loaded only when a non-empty URL is stored; otherwise the view keeps its
        // layout image, and Glide falls back to the profilepic drawable on load errors.
        if (!TextUtils.isEmpty(this.prefManager.getString("profilepic", ""))) {
            Glide.with(this.activity).load(this.prefManager.getString("profilepic", "")).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(this.userpic);
        }
        // With the "User" default, a missing name still shows "User"; only a name stored as an
        // empty string leaves the text unchanged.
        if (!TextUtils.isEmpty(this.prefManager.getString("customerName", "User"))) {
            this.txtname.setText(this.prefManager.getString("customerName", "User"));
        }
        // Overriding onDrawerOpened re-reads the name and picture on every open, so edits saved
        // while this activity was alive appear without restarting it.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!TextUtils.isEmpty(MainActivity.this.prefManager.getString("customerName", "User"))) {
                    MainActivity.this.txtname.setText(MainActivity.this.prefManager.getString("customerName", "User"));
                }
                if (!TextUtils.isEmpty(MainActivity.this.prefManager.getString("profilepic", ""))) {
                    Glide.with(MainActivity.this.activity).load(MainActivity.this.prefManager.getString("profilepic", "")).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(MainActivity.this.profilepic);
                }
            }
        };
        this.mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state
        // after the listener is added.
        mDrawerToggle.syncState();
        // Both a null extras bundle and a missing key end up here; the exception is swallowed and
        // pagename keeps its previous value.
        try {
            this.pagename = getIntent().getExtras().getString("pagename");
        } catch (Exception e) {
        }
        // Without a back-stack entry, the home fragment stays as the base, and a back press from
        // it reaches the exit prompt rather than an empty container.
        switchFragmentWithoutBackStack(new HomeFragment(), R.id.content_frame);
    }

    private void addSlideMenuDrawerItem() {
        // Clearing first means repeat calls rebuild exactly four entries instead of appending
        // duplicates.
        this.navDrawerItems.clear();
        NavDrawerItem item = new NavDrawerItem();
        item.setIcon(R.drawable.lock);
        item.setTitle("Privacy Policy");
        this.navDrawerItems.add(item);
        NavDrawerItem item2 = new NavDrawerItem();
        item2.setIcon(R.drawable.setting_white);
        item2.setTitle("Settings");
        this.navDrawerItems.add(item2);
        NavDrawerItem item3 = new NavDrawerItem();
        item3.setIcon(R.drawable.notification_icon);
        item3.setTitle("Notifications");
        this.navDrawerItems.add(item3);
        NavDrawerItem item4 = new NavDrawerItem();
        item4.setIcon(R.drawable.logout_white);
        item4.setTitle("Log Out");
        this.navDrawerItems.add(item4);
    }

    /**
     * Replaces whatever is in the container and records the transaction, so a back press restores
     * the previous fragment; failures are only printed.
     */
    public void switchFragment(CoreFragment fragment, int containerId) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // The back-stack entry is what makes getBackStackEntryCount nonzero in onBackPressed,
            // e.g. after opening Settings the count is 1 and back pops to home.
            ft.addToBackStack(null);
            ft.replace(containerId, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace as switchFragment but unrecorded, so back cannot return to whatever it
     * replaced.
     */
    public void switchFragmentWithoutBackStack(CoreFragment fragment, int containerId) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(containerId, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Counts only entries added by switchFragment, since the initial home fragment adds none.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        System.out.println("count>>" + count);
        // Example: on home, the first press shows the toast and sets appexit; a second press
        // within 3000 ms finishes, and after that the flag is false again.
        if (count == 0) {
            if (this.appexit) {
                finish();
                return;
            }
            Toast.makeText(this.activity, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            this.appexit = true;
            // a second back press within 3 seconds exits the app
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, the same thread as onBackPressed, so the flag needs
                    // no locking.
                    MainActivity.this.appexit = false;
                }
            }, 3000L);
            return;
        }
        // Pops one entry, returning to the fragment shown before the last switchFragment call.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Maps drawer positions to actions: 0 Privacy Policy, 1 Settings, 2 Notifications, 3 logout
     * alert, matching the order in addSlideMenuDrawerItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CoreFragment fragment = null;
            // The adapter is told the selected position and refreshed before any fragment switch,
            // so the highlight updates even for the logout entry.
            MainActivity.this.adapterDrawer.setSelectedItem(position);
            MainActivity.this.adapterDrawer.notifyDataSetChanged();
            // Only positions 0, 1 and 2 create a fragment; any other position leaves fragment
            // null.
            if (position == 0) {
                fragment = new PrivacyPolicyFragment();
            } else if (position != 1) {
                if (position != 2) {
                    if (position == 3) {
                        MainActivity.this.showLogoutAlert(MainActivity.this.activity);
                        MainActivity.this.mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                } else {
                    fragment = new NotificationFragment();
                }
            } else {
                fragment = new SettingsFragment();
            }
            if (fragment != null) {
                MainActivity.this.switchFragment(fragment, R.id.content_frame);
                // Marks the tapped row as checked and scrolls to it before closing the drawer.
                MainActivity.this.mDrawerList.setItemChecked(position, true);
                MainActivity.this.mDrawerList.setSelection(position);
                MainActivity.this.mDrawerLayout.closeDrawer(Gravity.LEFT);
                return;
            }
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
}
