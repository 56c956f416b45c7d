package com.solnorix.salon.Models;

import com.solnorix.salon.ApiResponse.CustomerReviewData;
import java.util.ArrayList;

/**
 * One booking of the customer (BaseRs.bookings). status is one of Upcoming, Active, Completed,
 * Cancelled, Emergency Cancel, Requested Refund. Dates are dd-MM-yyyy, times HH:mm:ss.
 */
public class BookingModel {
    /** booking id */
    private int id;
    private String salon_id;
    private String salon_name;
    private int barber_id;
    private String barber_name;
    /** dd-MM-yyyy */
    private String book_date;
    /** HH:mm:ss */
    private String from_time;
    /** HH:mm:ss */
    private String to_time;
    private String total_price;
    private String status;
    /** "Y" once the customer has rated this booking */
    private String is_rated;
    /** the follow-up chosen after an emergency cancel (R, B, S), or empty */
    private String action_type;
    private String cancel_date;
    private ArrayList<BookingServices> bookingServices = new ArrayList<>();
    /** the customer's review of this booking, when rated */
    private ArrayList<CustomerReviewData> customerReviewData = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getSalon_id() {
        return salon_id;
    }

    public String getSalon_name() {
        return salon_name;
    }

    public int getBarber_id() {
        return barber_id;
    }

    public String getBarber_name() {
        return barber_name;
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

    public String getTotal_price() {
        return total_price;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_rated() {
        return is_rated;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getCancel_date() {
        return cancel_date;
    }

    public ArrayList<BookingServices> getBookingServices() {
        return bookingServices;
    }

    public ArrayList<CustomerReviewData> getCustomerReviewData() {
        return customerReviewData;
    }
}
