package com.evnovo.xysdkhelper.api;

/**
 * A reply of the video queue service: a code and a message.
 */
public class JsonResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
