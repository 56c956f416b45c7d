package com.solnorix.salon.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Spinner adapter for the gender / country / state / city pickers: each entry is shown in the given
 * TextView layout (and the drop-down layout the caller sets) in the app's Roboto font.
 */
public class MySpinnerArrayAdapter extends ArrayAdapter<String> {
    private Typeface typeface;

    public MySpinnerArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
        } catch (RuntimeException e) {
            // Without the font file the platform font is kept.
            System.out.println("test123 spinner font not loaded: " + e.getMessage());
            typeface = null;
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return applyFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return applyFont(super.getDropDownView(position, convertView, parent));
    }

    private View applyFont(View view) {
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        return view;
    }
}
