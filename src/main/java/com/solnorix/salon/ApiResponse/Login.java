package com.solnorix.salon.ApiResponse;

import com.solnorix.salon.Models.UserModel;
import java.util.ArrayList;

/**
 * Answer of socialsignup: the signed-in customer is the first entry of logindata.
 */
public class Login {
    /** "success" or "error" */
    private String status;
    private String message;
    private ArrayList<UserModel> logindata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<UserModel> getLogindata() {
        return logindata;
    }
}
