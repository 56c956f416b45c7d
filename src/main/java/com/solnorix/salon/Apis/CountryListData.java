package com.solnorix.salon.Apis;

/**
 * A country of a location list (BaseRs.countryListData).
 */
public class CountryListData {
    /** compared as a string with the saved countryid */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
