// Stand-in for Fabric Crashlytics (host service not available here): the keys and the logged
// exceptions are kept in memory instead of being sent with crash reports; tests read them back.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Crashlytics {
    private static final Map<String, Object> KEYS = new LinkedHashMap<>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        synchronized (KEYS) {
            KEYS.put(key, value);
        }
    }

    public static void setBool(String key, boolean value) {
        synchronized (KEYS) {
            KEYS.put(key, value);
        }
    }

    public static void logException(Throwable throwable) {
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.add(throwable);
        }
    }

    /** Test hook: the keys set so far (String or Boolean values). */
    public static Map<String, Object> getKeys() {
        synchronized (KEYS) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(KEYS));
        }
    }

    /** Test hook: the exceptions logged so far, oldest first. */
    public static List<Throwable> getLoggedExceptions() {
        synchronized (EXCEPTIONS) {
            return Collections.unmodifiableList(new ArrayList<>(EXCEPTIONS));
        }
    }

    /** Test hook: forgets keys and exceptions. */
    public static void reset() {
        synchronized (KEYS) {
            KEYS.clear();
        }
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.clear();
        }
    }
}
