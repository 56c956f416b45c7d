package com.solnorix.salon.Apis;

/**
 * A city of a location list (BaseRs.cityListData).
 */
public class CityListData {
    /** compared as a string with the saved cityid */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
