/*
 * Read-only holder that Gson fills from one review entry of an answer. Gson matches JSON keys to
 * these field names exactly, so renaming a field, even to another spelling such as saloonname,
 * leaves it unset. Keys the answer omits stay 0, 0.0 or null.
 */
package com.solnorix.salon.ApiResponse;

/**
 * A review (BaseRs.customerReviewData, BookingModel.customerReviewData). created is
 * dd-MM-yyyy HH:mm:ss.
 */
public class CustomerReviewData {
    /**
     * Ties the review to its booking; reads 0 when the answer has no bookingid.
     */
    private int bookingid;
    private int barberid;
    private String customername;
    /** the reviewing customer's picture */
    private String profileimage;
    private String barbername;
    private String barberprofileimage;
    private String saloonname;
    /**
     * Parsed as a float, so a half-star value such as 4.5 keeps its fraction.
     */
    private float rating;
    private String comment;
    /** dd-MM-yyyy HH:mm:ss */
    private String created;

    public int getBookingid() {
        return bookingid;
    }

    public int getBarberid() {
        return barberid;
    }

    public String getCustomername() {
        return customername;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getBarbername() {
        return barbername;
    }

    public String getBarberprofileimage() {
        return barberprofileimage;
    }

    public String getSaloonname() {
        return saloonname;
    }

    public float getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }
}
