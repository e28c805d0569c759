/*
 * Extends the amenity user with the environment flag and the linked place, both public fields set
 * by their users, with the request user name and room passed to the base.
 */
package com.qualalix.connect.models;

import com.qualalix.amenitysdk.models.AmenityUser;

/**
 * The guest, with the service's environment and the place the guest is tied to (0 for none).
 */
public class ConnectUser extends AmenityUser
{
    public boolean production;
    public int placeId;

    public ConnectUser(String requestUserName, String room)
    {
        super(requestUserName, room);
    }
}
