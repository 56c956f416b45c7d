package com.solnorix.salon.Apis;

/**
 * A state of a location list (BaseRs.stateListData).
 */
public class StateListData {
    /** compared as a string with the saved stateid */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
