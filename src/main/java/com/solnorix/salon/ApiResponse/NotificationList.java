/*
 * Gson-filled holder for both notification answers; the list starts empty, so a delete answer
 * carrying only status and message reads as no notifications, not null.
 */
package com.solnorix.salon.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_customernotification and delete_customernotification.
 */
public class NotificationList {
    /** "success" or "error" */
    private String status;
    private String message;
    private List<NotificationListData> notificationListData = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationListData> getNotificationListData() {
        return notificationListData;
    }
}
