/*
 * Carries a chat message's sender id, name, picture address and text; toMap returns the same four
 * values keyed by field name for writing to the database.
 */
package com.lantanix.rubiksrace.dataModels;

import java.util.HashMap;
import java.util.Map;

/**
 * One ChatRoom message; the database fills it through the empty constructor.
 */
public class MessagesModel {
    private String uid, username, profilePicUrl, message;

    /**
     * The database's class mapping needs this constructor: it creates the object empty and then
     * fills the fields.
     */
    public MessagesModel() {
    }

    public MessagesModel(String uid, String username, String profilePicUrl, String message) {
        this.uid = uid;
        this.username = username;
        this.profilePicUrl = profilePicUrl;
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The keys match the property names behind the getters, so a map written here reads back into
     * this class.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("uid", uid);
        result.put("username", username);
        result.put("profilePicUrl", profilePicUrl);
        result.put("message", message);
        return result;
    }
}
