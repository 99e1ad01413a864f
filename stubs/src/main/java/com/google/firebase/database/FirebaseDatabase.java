/*
 * Holds the one in-process tree that references and queries read and write through get, write and
 * listen.
 */
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, which is not served here: one tree of values in
 * memory, children kept in key order, with only the members the app calls. Objects are stored
 * as maps of their fields; value listeners fire at once and again on every write that touches
 * their path, until they are removed.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** Keys sort in the order they were made. */
    String nextPushKey() {
        return String.format(Locale.US, "-%013d%06d", System.currentTimeMillis(), ++pushCount);
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                parent.put(key, child);
            }
            parent = (Map<String, Object>) child;
        }
        String key = path.get(path.size() - 1);
        Object stored = toTree(value);
        if (stored == null) {
            parent.remove(key);
        } else {
            parent.put(key, stored);
        }
        // Every listener on a path above or below the written one gets a new snapshot, even when
        // nothing changed, whereas Firebase fires only on an actual change.
        for (Map.Entry<Query, ValueEventListener> entry : new ArrayList<>(listeners)) {
            List<String> listened = entry.getKey().path;
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                entry.getValue().onDataChange(entry.getKey().snapshot());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(query, listener));
    }

    void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    tree.put(String.valueOf(entry.getKey()), child);
                }
            }
            return tree;
        }
        // Every non-static field is stored, private ones included, while Firebase maps only public
        // fields and getters.
        for (java.lang.reflect.Field field : value.getClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                try {
                    field.setAccessible(true);
                    Object child = toTree(field.get(value));
                    if (child != null) {
                        tree.put(field.getName(), child);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return tree;
    }
}
