package com.solnorix.salon.ApiResponse;

import com.solnorix.salon.Apis.CityListData;
import com.solnorix.salon.Apis.CountryListData;
import com.solnorix.salon.Apis.StateListData;
import com.solnorix.salon.Models.BarberModel;
import com.solnorix.salon.Models.BookingModel;
import com.solnorix.salon.Models.TimeModel;
import com.solnorix.salon.Models.UserModel;

import java.util.ArrayList;

/**
 * The answer of every RequestResponseManager call. status is "success" or "error", with message
 * telling why; each call fills the part it is about and leaves the rest out. Lists left out of the
 * answer read as empty, never null.
 */
public class BaseRs {
    public String status;
    public String message;
    /** the customer (PIN login, PIN set, register, profile edit, mobile check and change) */
    private UserModel userModel;
    private ArrayList<BookingModel> bookings = new ArrayList<>();
    private ArrayList<CountryListData> countryListData = new ArrayList<>();
    private ArrayList<StateListData> stateListData = new ArrayList<>();
    private ArrayList<CityListData> cityListData = new ArrayList<>();
    private ArrayList<CustomerReviewData> customerReviewData = new ArrayList<>();
    private ArrayList<BarberModel> barbers = new ArrayList<>();
    private ArrayList<TimeModel> timeSlots = new ArrayList<>();
    /** salons of a city, or the customer's favourite salons */
    private ArrayList<MyFavouriteListData> salons = new ArrayList<>();
    /** one salon's page */
    private MyFavouriteListData salon;
    /** the booking made by create_booking */
    private BookingData bookingData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public ArrayList<BookingModel> getBookings() {
        return bookings;
    }

    public ArrayList<CountryListData> getCountryListData() {
        return countryListData;
    }

    public ArrayList<StateListData> getStateListData() {
        return stateListData;
    }

    public ArrayList<CityListData> getCityListData() {
        return cityListData;
    }

    public ArrayList<CustomerReviewData> getCustomerReviewData() {
        return customerReviewData;
    }

    public ArrayList<BarberModel> getBarbers() {
        return barbers;
    }

    public ArrayList<TimeModel> getTimeSlots() {
        return timeSlots;
    }

    public ArrayList<MyFavouriteListData> getSalons() {
        return salons;
    }

    public MyFavouriteListData getSalon() {
        return salon;
    }

    public BookingData getBookingData() {
        return bookingData;
    }
}
