package com.solnorix.salon.ApiResponse;

import java.io.Serializable;

/**
 * A service chosen for a booking, passed between screens as a Serializable extra.
 */
public class SalonServices implements Serializable {
    private static final long serialVersionUID = 1L;

    private String main_service_id;
    /** numeric, parsed to int when a booking is created */
    private String service_id;

    public String getMain_service_id() {
        return main_service_id;
    }

    public void setMain_service_id(String main_service_id) {
        this.main_service_id = main_service_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
