package com.solnorix.salon.Models;

/**
 * A barber of a salon (BaseRs.barbers). checked and isSambarber are screen state set by
 * SelectedTimeBarberActivity, not sent by the server.
 */
public class BarberModel {
    /** compared as a string with the barberid extra */
    private String id;
    private String name;
    private String email;
    private String mobile;
    private String profile_image;
    private String totalhours;
    private float ratings;
    private String exp_year;
    private String exp_month;
    /** shown as the chosen barber */
    private boolean checked;
    /** "Y" when this is the barber kept for a rebooking */
    private String isSambarber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public float getRatings() {
        return ratings;
    }

    public String getExp_year() {
        return exp_year;
    }

    public String getExp_month() {
        return exp_month;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIsSambarber() {
        return isSambarber;
    }

    public void setIsSambarber(String isSambarber) {
        this.isSambarber = isSambarber;
    }
}
