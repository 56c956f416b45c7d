package com.solnorix.salon.Models;

/**
 * The customer as the server sends it: in BaseRs (userModel), Login (logindata) and Profile
 * (profileData). Location ids are strings, as they are compared with the location lists' ids.
 */
public class UserModel {
    /** customer id, stored as customerId */
    private int id;
    private String name;
    private String email;
    private String mobile;
    /** URL of the profile picture, or empty */
    private String profileimage;
    private String countryid;
    private String stateid;
    private String cityid;
    private String countryname;
    private String statename;
    private String cityname;

    public int getId() {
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

    public String getProfileimage() {
        return profileimage;
    }

    public String getCountryid() {
        return countryid;
    }

    public String getStateid() {
        return stateid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getStatename() {
        return statename;
    }

    public String getCityname() {
        return cityname;
    }
}
