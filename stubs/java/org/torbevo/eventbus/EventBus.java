// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publish/subscribe between screens. A subscriber declares public methods
 * {@code void onEventMainThread(SomeEvent e)}; {@link #post} calls, on the main thread, every such
 * method of the registered subscribers whose parameter type accepts the event.
 */
public class EventBus {

    private static final String METHOD_NAME = "onEventMainThread";

    private static EventBus defaultInstance;

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Delivers at once when called on the main thread, otherwise posts the delivery to it. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            // a subscriber that unregistered during this delivery gets nothing more
            if (!subscribers.contains(subscriber)) {
                continue;
            }
            for (Method m : handlersOf(subscriber.getClass(), event.getClass())) {
                try {
                    m.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static List<Method> handlersOf(Class<?> subscriberClass, Class<?> eventClass) {
        List<Method> res = new ArrayList<>();
        for (Method m : subscriberClass.getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (m.getName().equals(METHOD_NAME) && params.length == 1 && params[0].isAssignableFrom(eventClass)) {
                m.setAccessible(true);
                res.add(m);
            }
        }
        return res;
    }
}
