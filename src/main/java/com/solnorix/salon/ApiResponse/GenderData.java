package com.solnorix.salon.ApiResponse;

/**
 * A gender choice of the profile form.
 */
public class GenderData {
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
