/*
 * Holds the outcome of one handled notification: its id, type name, when it was performed, whether
 * the user confirmed, and a status code. markPerformed stamps the time and updateMessage derives
 * the message text from type and status, so status must be set before updateMessage runs.
 * ReportDatabase stores these objects and ReportList turns them into JSON.
 */
package notification;

import app.util.DateUtils;

public class NotificationReport {

    /**
     * The -1 and null defaults mark unset values; ReportDatabase.addReport stores only ids above
     * 0.
     */
    public int id = -1;
    public String type = null;
    public String performedAt = null;
    public int userConfirmed = -1;
    public String message = null;
    public int status = -1;

    public NotificationReport() {
    }

    /**
     * Copies field by field; the strings are shared, which is harmless since String is immutable.
     */
    public NotificationReport(NotificationReport notificationReport) {
        this.id = notificationReport.id;
        this.type = notificationReport.type;
        this.status = notificationReport.status;
        this.message = notificationReport.message;
        this.performedAt = notificationReport.performedAt;
        this.userConfirmed = notificationReport.userConfirmed;
    }

    /**
     * For the install and message types, status 0, 1 and 2 map to ignored, performed and already
     * performed; any other status leaves null. The command and request types always give an empty
     * string.
     */
    public final String describeStatus() {
        Notification2.NotificationType type = Notification2.NotificationType.fromString(this.type);
        String status = null;

        switch (type) {
            case install:
            case message:
                switch (this.status) {
                    case 0:
                        status = "Notification ignored.";
                        break;
                    case 1:
                        status = "Notification performed.";
                        break;
                    case 2:
                        status = "Notification already performed.";
                        break;
                }
                break;
            case command:
            case request:
                status = "";
                break;
        }

        return status;
    }

    /**
     * Must run before ReportDatabase.addReport, which stores only reports with a non-empty
     * performedAt.
     */
    public String markPerformed() {
        this.performedAt = DateUtils.currentDateTimeZone();
        return this.performedAt;
    }

    public String updateMessage() {
        this.message = describeStatus();
        return this.message;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(" [id: ").append(id).append("]")
                .append(" [type: ").append(type).append("]")
                .append(" [performedAt: ").append(performedAt).append("]")
                .append(" [userConfirmed: ").append(userConfirmed).append("]")
                .append(" [message: ").append(message).append("]")
                .append(" [status: ").append(status).append("]")
                .toString();
    }

    /**
     * Only 1 and 0 count as answers, so the default -1 gives "Unknown".
     */
    public String getUserConfirmedText() {
        String response;

        switch (userConfirmed) {
            case 1:
                response = "Yes";
                break;

            case 0:
                response = "No";
                break;

            default:
                response = "Unknown";
                break;
        }

        return response;
    }
}
