/*
 * Stand-in for the Boom telemetry SDK (outside code that cannot be had): keeps each event's
 * fields until the event ends, then writes the finished event to the log.
 */
package com.hardy.boom;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Boom {
    private static final Map<String, Event> events = new HashMap<>();

    public static synchronized Event put(String event, String key, Object value) {
        Event e = events.get(event);
        if (e == null) {
            e = new Event(event);
            events.put(event, e);
        }
        e.fields.put(key, value);
        return e;
    }

    public static void endEvent(String event, boolean status) {
        endEvent(event, status, null);
    }

    public static synchronized void endEvent(String event, boolean status, String message) {
        Event e = events.get(event);
        if (e == null) {
            e = new Event(event);
        }
        if (message != null) {
            e.fields.put("boom_message", message);
        }
        e.status(status).endEvent();
    }

    public static synchronized void release() {
        events.clear();
    }

    public static final class Event {
        private final String name;
        private final Map<String, Object> fields = new LinkedHashMap<>();
        private boolean status;

        private Event(String name) {
            this.name = name;
        }

        public Event status(boolean status) {
            this.status = status;
            return this;
        }

        public void endEvent() {
            synchronized (Boom.class) {
                events.remove(name);
            }
            Log.i("Boom", name + " status=" + status + " " + fields);
        }
    }
}
