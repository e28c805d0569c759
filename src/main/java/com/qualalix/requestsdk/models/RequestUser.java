/*
 * An immutable guest identity; its name and room are what the request-user and request calls send.
 */
package com.qualalix.requestsdk.models;

import com.qualalix.monsciergesdk.models.ContextModel;

/**
 * The guest a request is made for: a name and a room.
 */
public class RequestUser extends ContextModel {
    private final String _requestUserName;
    private final String _room;

    public RequestUser(String requestUserName, String room) {
        _requestUserName = requestUserName;
        _room = room;
    }

    public String getRequestUserName() {
        return _requestUserName;
    }

    public String getRoom() {
        return _room;
    }
}
