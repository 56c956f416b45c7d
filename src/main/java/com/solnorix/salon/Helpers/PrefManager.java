package com.solnorix.salon.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session: the logged-in customer's profile, PIN, device token and chosen city, kept in
 * the private "salon" SharedPreferences file.
 */
public class PrefManager {
    private static final String PREF_NAME = "salon";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public PrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public int getInteger(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void setInteger(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    /** Removes every stored key (log out): the next start finds no usertype and shows the intro. */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
