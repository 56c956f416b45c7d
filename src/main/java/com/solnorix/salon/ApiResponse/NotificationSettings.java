package com.solnorix.salon.ApiResponse;

/**
 * Answer of get_notification and edit_notification: the customer's three reminder flags.
 */
public class NotificationSettings {
    /** "success" or "error" */
    private String status;
    private String message;
    private NotificationSettingsData notificationSettingsData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public NotificationSettingsData getNotificationSettingsData() {
        return notificationSettingsData;
    }

    /**
     * Each flag is "Y" (remind) or "N" (don't).
     */
    public static class NotificationSettingsData {
        private String notification_1_hour;
        private String notification_30_min;
        private String notification_10_min;

        public String getNotification_1_hour() {
            return notification_1_hour;
        }

        public String getNotification_30_min() {
            return notification_30_min;
        }

        public String getNotification_10_min() {
            return notification_10_min;
        }
    }
}
