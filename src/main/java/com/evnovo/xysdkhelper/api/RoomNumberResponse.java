package com.evnovo.xysdkhelper.api;

/**
 * The reply to a room request: code 0 no room for the area, 1 a room (roomNumber), 2 queued (message gives the place).
 */
public class RoomNumberResponse extends JsonResponse {
    private String roomNumber;

    public String getRoomNumber() {
        return roomNumber;
    }
}
