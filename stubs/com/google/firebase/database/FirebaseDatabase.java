// Stand-in for the Firebase Realtime Database client and its hosted server, neither of which is
// served here: one in-memory tree per process, holding only what this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    synchronized void set(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        // A null value is kept here as a null entry, whereas Firebase's setValue(null) deletes the
        // location.
        node.put(path.get(path.size() - 1), toTree(value));
        for (Map.Entry<List<String>, ValueEventListener> entry : listeners) {
            List<String> at = entry.getKey();
            // Every listener at, above or below the written path is notified, even when its data
            // did not change; Firebase fires a value event only when the data at the listener's
            // location changes.
            if (startsWith(path, at) || startsWith(at, path)) {
                post(at, entry.getValue());
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        post(path, listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    /**
     * Delivers a snapshot of the location as it is now, later, on the main looper, unless the
     * listener has been removed by then.
     */
    private void post(List<String> path, ValueEventListener listener) {
        Object value = root;
        for (String key : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(value));
        Map.Entry<List<String>, ValueEventListener> entry = new AbstractMap.SimpleEntry<>(path, listener);
        mainHandler.post(() -> {
            if (isListening(entry)) {
                listener.onDataChange(snapshot);
            }
        });
    }

    private synchronized boolean isListening(Map.Entry<List<String>, ValueEventListener> entry) {
        return listeners.contains(entry);
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        ((Map<String, Object>) value).forEach((key, child) -> copy.put(key, copy(child)));
        return copy;
    }

    /** Stores an object as Firebase does: plain values as they are, others as their public fields, nulls left out. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> tree = new TreeMap<>();
        try {
            // Only public fields are read; Firebase's mapper also uses public getters.
            for (Field field : value.getClass().getFields()) {
                Object fieldValue = field.get(value);
                if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null) {
                    tree.put(field.getName(), toTree(fieldValue));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return tree;
    }
}
