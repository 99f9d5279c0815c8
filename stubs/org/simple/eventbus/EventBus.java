/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.EventBus (the library is not served): register/unregister
 * objects, post an event to each registered @Subscriber method whose parameter type accepts it, on the main thread
 * (a post with a tag reaches them only under the default tag: no subscriber here names one).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    /**
     * The tag of a @Subscriber method that names none (every subscriber here).
     */
    public static final String DEFAULT_TAG = "default_tag";

    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(event));
            return;
        }
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet())) {
            for (Method m : entry.getValue()) {
                if (m.getParameterTypes()[0].isInstance(event) && subscribers.containsKey(entry.getKey())) {
                    try {
                        m.invoke(entry.getKey(), event);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }

    /**
     * Posts to the subscribers of the given tag: here only methods without a tag (DEFAULT_TAG) exist.
     */
    public void post(Object event, String tag) {
        if (DEFAULT_TAG.equals(tag)) {
            post(event);
        }
    }
}
