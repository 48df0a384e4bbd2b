// Stand-in for the Firebase Realtime Database client (not served here): one location's data as
// it stood when the snapshot was taken.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            ((Map<String, Object>) value).forEach((childKey, child) -> children.add(new DataSnapshot(childKey, child)));
        }
        return children;
    }

    /** Builds the class through its no-argument constructor and fills its public fields by name. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T result = valueType.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Field field = valueType.getField(entry.getKey());
                field.set(result, entry.getValue());
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert to " + valueType.getName(), e);
        }
    }
}
