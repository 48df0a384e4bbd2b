// Stand-in for the Firebase Realtime Database client (not served here): a path into the
// in-memory tree that FirebaseDatabase holds.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Refuses the characters that the database allows in no key. */
    public DatabaseReference child(String key) {
        if (key.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid key, it holds '.', '#', '$', '[' or ']': " + key);
        }
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** Replaces what stands at this location and tells the listeners at, above and below it. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Calls the listener with this location's data now and after every later change to it, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
