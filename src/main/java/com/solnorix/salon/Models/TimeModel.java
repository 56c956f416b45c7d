package com.solnorix.salon.Models;

/**
 * A free time slot of a barber on a day (BaseRs.timeSlots). checked marks the slot picked on
 * screen; the server does not send it.
 */
public class TimeModel {
    /** HH:mm:ss */
    private String start_time;
    /** HH:mm:ss */
    private String end_time;
    private boolean checked;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
