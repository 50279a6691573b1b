/*
 * Stand-in for the Firebase Realtime Database, which is not served here. The default instance is
 * a JSON tree read from the file named by the system property "firebase.database.file"; setValue
 * changes the tree and writes the file back. A database asked for by a URL is not configured here:
 * its listeners get onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase defaultInstance;

    private final File file;
    private Map<String, Object> tree;
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(File file) {
        this.file = file;
    }

    /** The database of the file the setting names; a new setting gives a new instance. */
    public static synchronized FirebaseDatabase getInstance() {
        String path = System.getProperty(FILE_PROPERTY);
        if (defaultInstance == null || (path != null && !new File(path).equals(defaultInstance.file))) {
            defaultInstance = new FirebaseDatabase(path == null ? null : new File(path));
        }
        return defaultInstance;
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(null);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(String path) {
        Object node = tree();
        for (String key : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        List<String> keys = split(path);
        Map<String, Object> node = tree();
        for (int i = 0; i < keys.size() - 1; i++) {
            Object child = node.get(keys.get(i));
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(keys.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        Object old = node.put(keys.get(keys.size() - 1), toTree(value));
        if (value != null && value.equals(old)) {
            return;
        }
        try {
            Files.write(file.toPath(), ((JSONObject) toJson(tree)).toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (Object[] listener : new ArrayList<>(listeners)) {
            String listened = (String) listener[0];
            if (listened.startsWith(path) || path.startsWith(listened)) {
                deliver(listened, (ValueEventListener) listener[1]);
            }
        }
    }

    void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep && file != null) {
            synchronized (this) {
                listeners.add(new Object[]{path, listener});
            }
        }
        deliver(path, listener);
    }

    private void deliver(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    listener.onCancelled(new DatabaseError());
                } else {
                    List<String> keys = split(path);
                    listener.onDataChange(new DataSnapshot(keys.get(keys.size() - 1), read(path)));
                }
            }
        });
    }

    private Map<String, Object> tree() {
        if (tree == null) {
            try {
                tree = toTree(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException("Cannot read the database file " + file, e);
            }
        }
        return tree;
    }

    private static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static <T> T toTree(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toTree(json.opt(key)));
            }
            return (T) map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return (T) map;
        }
        return (T) value;
    }

    private static Object toJson(Object value) throws Exception {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
