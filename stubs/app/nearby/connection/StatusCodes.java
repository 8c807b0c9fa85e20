// Stand-in for Play services Nearby's status factory (ConnectionsStatusCodes names as messages).
package app.nearby.connection;

import com.google.android.gms.common.api.Status;

public final class StatusCodes {
    public static Status toStatus(int code) {
        return new Status(code, switch (code) {
            case 13 -> "STATUS_ERROR";
            case 8001 -> "STATUS_ALREADY_ADVERTISING";
            case 8002 -> "STATUS_ALREADY_DISCOVERING";
            case 8003 -> "STATUS_ALREADY_CONNECTED_TO_ENDPOINT";
            case 8004 -> "STATUS_CONNECTION_REJECTED";
            case 8005 -> "STATUS_NOT_CONNECTED_TO_ENDPOINT";
            case 8011 -> "STATUS_ENDPOINT_UNKNOWN";
            case 8013 -> "STATUS_PAYLOAD_IO_ERROR";
            // Unlisted codes get a null message here, unlike Play services' common-code fallback.
            default -> null;
        });
    }
}
