/*
 * Reads snapshots from the shared tree, keeping the last children by key.
 */
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Firebase Realtime Database query (see FirebaseDatabase): a path, and how many of
 * its last children it shows (0: all).
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final int last;

    Query(FirebaseDatabase database, List<String> path, int last) {
        this.database = database;
        this.path = path;
        this.last = last;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        listener.onDataChange(snapshot());
        return listener;
    }

    /**
     * Drops this listener from every path, not only this query's.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot());
    }

    DataSnapshot snapshot() {
        Object value = database.get(path);
        if (last > 0 && value instanceof Map) {
            @SuppressWarnings("unchecked")
            TreeMap<String, Object> window = new TreeMap<>((Map<String, Object>) value);
            while (window.size() > last) {
                window.pollFirstEntry();
            }
            value = window;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }
}
