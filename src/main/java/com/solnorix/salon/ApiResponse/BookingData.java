/*
 * Plain holder that Gson fills from the create_booking answer; it has getters only, so its values
 * come solely from parsed JSON, and any key the answer leaves out stays 0 or null.
 */
package com.solnorix.salon.ApiResponse;

/**
 * The booking made by create_booking (BaseRs.bookingData).
 */
public class BookingData {
    /** booking id */
    private int id;
    /** yyyy-MM-dd, as sent */
    private String book_date;
    private String start_time;
    private String end_time;
    private String amount;

    public int getId() {
        return id;
    }

    public String getBook_date() {
        return book_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getAmount() {
        return amount;
    }
}
