package com.solnorix.salon.Apis;

/**
 * Server settings and endpoint names. Every endpoint is a path relative to BASE_URL.
 *
 * BASE_URL is a setting, read once from the system property "salon.base_url" (tests and the start
 * script point it at the server they run). It may also be assigned directly; ApiClient and
 * RequestResponseManager read it on every call, so a new value takes effect at once.
 */
public class Const {

    public static String BASE_URL = System.getProperty("salon.base_url", "http://localhost:8080/");

    public static final String APP_NAME = "Salon";

    // Login with mobile + PIN, and setting a PIN for a customer
    public static final String verify_pin = "customerpinlogin";
    public static final String generate_pin = "add_customerloginpin";
    // Is this mobile number registered?
    public static final String check_mobile = "checkmobile";

    // Profile
    public static final String Set_Profile_details = "customerregister";
    public static final String Edit = "editprofile";
    public static final String change_mobile = "changemobile";

    // Locations
    public static final String country = "country";
    public static final String state = "state";
    public static final String city = "city";

    // Salons
    public static final String get_salons = "getsalons";
    public static final String get_salon = "getsalon";
    public static final String get_favourites = "getfavourites";
    public static final String salon_like = "salonlike";
    public static final String getreview = "get_barberreviews";

    // Bookings
    public static final String getBookings = "getbookings";
    public static final String Rate = "rate";
    public static final String Cancel = "cancelbooking";
    public static final String update_bookingaction = "update_bookingaction";
    public static final String request_refund = "request_refund";
    public static final String Get_Barbers = "getbarbers";
    public static final String Get_Time_Slots = "gettimeslots";
    public static final String create_booking = "create_booking";
}
