/*
 * Holds a user's id, name, email and photo, plus a map of named boolean flags that starts empty.
 */
package com.sollalor.ShotOnPro.d;

import com.google.firebase.database.h;

import java.util.HashMap;
import java.util.Map;

@h
public final class Record {
    public Map<String, Boolean> flags = new HashMap<>();
    public String userId, userName, userEmail, userPhoto;
    public Record() { }
    /**
     * Arguments come in name, email, id, photo order, which differs from the order the fields are
     * declared in.
     */
    public Record(String name, String email, String id, String photo) {
        this.userName = name;
        userEmail = email;
        userId = id;
        userPhoto = photo;
    }
}
