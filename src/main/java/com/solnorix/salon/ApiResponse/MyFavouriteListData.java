package com.solnorix.salon.ApiResponse;

/**
 * A salon as listed (BaseRs.salons) or shown on its page (BaseRs.salon). Times are HH:mm.
 */
public class MyFavouriteListData {
    private int salon_id;
    private String salon_name;
    /** URL of the salon picture */
    private String image;
    private String street_address;
    private String salon_type;
    private float ratings;
    /** HH:mm */
    private String open_time;
    /** HH:mm */
    private String close_time;

    public int getSalon_id() {
        return salon_id;
    }

    public String getSalon_name() {
        return salon_name;
    }

    public String getImage() {
        return image;
    }

    public String getStreet_address() {
        return street_address;
    }

    public String getSalon_type() {
        return salon_type;
    }

    public float getRatings() {
        return ratings;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }
}
