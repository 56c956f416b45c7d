/*
 * Data holder for one service within a booking: ids, name, price, the booked day and the from/to
 * times, all kept as strings and exposed only through getters, so instances are filled from parsed
 * data rather than set by callers.
 */
package com.solnorix.salon.Models;

/**
 * One booked service of a booking (BookingModel.bookingServices).
 */
public class BookingServices {
    private String main_service_id;
    private String service_id;
    private String service_name;
    /**
     * The price stays a String, so any arithmetic needs parsing first.
     */
    private String service_price;
    /** dd-MM-yyyy */
    private String book_date;
    /** HH:mm:ss */
    private String from_time;
    /** HH:mm:ss */
    private String to_time;

    public String getMain_service_id() {
        return main_service_id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public String getBook_date() {
        return book_date;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }
}
