/*
 * Holds a player's name, picture address and active flag as strings; the empty constructor and the
 * getters let the database build it from a Users record.
 */
package com.lantanix.rubiksrace.dataModels;

/**
 * The player's record under Users/uid; is_active "1" lets the player send messages.
 */
public class User_dto {
    private String username, profilePicUrl, is_active;

    public User_dto() {
    }

    public User_dto(String username, String profilePicUrl, String is_active) {
        this.username = username;
        this.profilePicUrl = profilePicUrl;
        this.is_active = is_active;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getIs_active() {
        return is_active;
    }
}
