// Stand-in for com.github.jhonnyx2012.horizontalpicker.HorizontalPicker (HorizontalPicker
// library). Written for this app; not the library's code: a small working day picker.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * A month-and-year label over a scrollable row of `days` day cells (day-of-week over day number).
 * The row starts `offset` days before today (offset 0: it starts today) and is built by init().
 * A tap on a cell, or setDate(), selects that day and calls the listener with the day at the start
 * of the day. setDate() with a day outside the row still calls the listener; no cell is marked.
 * The "today" button is not drawn; showTodayButton is accepted and ignored.
 */
public class HorizontalPicker extends LinearLayout {
    private final TextView monthAndYear;
    private final LinearLayout row;

    private DatePickerListener listener;
    private int days = 7;
    private int offset = 0;
    private int dateSelectedColor = Color.DKGRAY;
    private int dateSelectedTextColor = Color.WHITE;
    private int todayDateBackgroundColor = Color.TRANSPARENT;
    private int todayDateTextColor = Color.BLACK;
    private static final int DAY_TEXT_COLOR = Color.DKGRAY;
    private LocalDate firstDay;
    private LocalDate selected;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthAndYear = new TextView(context);
        monthAndYear.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(monthAndYear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        scroll.addView(row);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** How many day cells the row has. */
    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    /** How many days before today the row starts (0: it starts today). */
    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Background of the selected cell. */
    public HorizontalPicker setDateSelectedColor(int color) {
        this.dateSelectedColor = color;
        refresh();
        return this;
    }

    /** Text colour of the selected cell. */
    public HorizontalPicker setDateSelectedTextColor(int color) {
        this.dateSelectedTextColor = color;
        refresh();
        return this;
    }

    /** Background of today's cell when it is not selected. */
    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        this.todayDateBackgroundColor = color;
        refresh();
        return this;
    }

    /** Text colour of today's cell when it is not selected. */
    public HorizontalPicker setTodayDateTextColor(int color) {
        this.todayDateTextColor = color;
        refresh();
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        monthAndYear.setTextColor(color);
        return this;
    }

    /** Accepted and ignored: the stand-in draws no today button. */
    public HorizontalPicker showTodayButton(boolean show) {
        return this;
    }

    /** Builds the row of day cells from the settings given so far. */
    public void init() {
        row.removeAllViews();
        firstDay = LocalDate.now().minusDays(offset);
        for (int i = 0; i < days; i++) {
            final LocalDate day = firstDay.plusDays(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(dp(12), dp(8), dp(12), dp(8));
            cell.setText(day.dayOfWeek().getAsShortText() + "\n" + day.getDayOfMonth());
            cell.setContentDescription(day.toString());
            cell.setTag(day);
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(day);
                }
            });
            row.addView(cell);
        }
        if (selected == null) {
            monthAndYear.setText(firstDay.toString("MMMM yyyy"));
        }
        refresh();
    }

    /** Selects the day of the given date and calls the listener. */
    public void setDate(DateTime date) {
        if (firstDay == null) {
            init();
        }
        select(date.toLocalDate());
    }

    private void select(LocalDate day) {
        selected = day;
        monthAndYear.setText(day.toString("MMMM yyyy"));
        refresh();
        if (listener != null) {
            listener.onDateSelected(day.toDateTimeAtStartOfDay());
        }
    }

    private void refresh() {
        LocalDate today = LocalDate.now();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView cell = (TextView) row.getChildAt(i);
            LocalDate day = (LocalDate) cell.getTag();
            if (day.equals(selected)) {
                cell.setBackgroundColor(dateSelectedColor);
                cell.setTextColor(dateSelectedTextColor);
            } else if (day.equals(today)) {
                cell.setBackgroundColor(todayDateBackgroundColor);
                cell.setTextColor(todayDateTextColor);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(DAY_TEXT_COLOR);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
