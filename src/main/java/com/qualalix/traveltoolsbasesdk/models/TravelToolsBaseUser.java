/*
 * Adds only a type to the request user; the user name and room go straight to its constructor.
 */
package com.qualalix.traveltoolsbasesdk.models;

import com.qualalix.requestsdk.models.RequestUser;

/**
 * The guest using the app.
 */
public class TravelToolsBaseUser extends RequestUser {
    public TravelToolsBaseUser(String requestUserName, String room) {
        super(requestUserName, room);
    }
}
