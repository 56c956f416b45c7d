package com.solnorix.salon.ApiResponse;

/**
 * One notification of the customer. isread is "N" while unread.
 */
public class NotificationListData {
    private int id;
    private String message;
    /** shown as sent */
    private String created;
    /** "Y" or "N" */
    private String isread;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated() {
        return created;
    }

    public String getIsread() {
        return isread;
    }
}
