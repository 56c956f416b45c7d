package com.solnorix.salon.ApiResponse;

import com.solnorix.salon.Models.UserModel;

/**
 * Answer of api_profileupdate: the customer as stored after the update.
 */
public class Profile {
    /** "success" or "error" */
    private String status;
    private String message;
    private UserModel profileData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserModel getProfileData() {
        return profileData;
    }
}
