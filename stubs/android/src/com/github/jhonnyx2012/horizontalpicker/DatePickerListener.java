// Stand-in for com.github.jhonnyx2012.horizontalpicker.DatePickerListener (HorizontalPicker
// library). Written for this app; not the library's code.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

/** Told the day picked in a HorizontalPicker, at the start of that day. */
public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
