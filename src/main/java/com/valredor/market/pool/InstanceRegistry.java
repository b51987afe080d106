/*
 * Keeps one instance per class, created on the first request through the class's no-argument
 * constructor and returned on every later call. The registry itself is a single private instance
 * whose lock serialises lookup and creation, so two threads asking at once get the same object.
 */
package com.valredor.market.pool;

import android.support.v4.util.SimpleArrayMap;

public class InstanceRegistry {
    private static final String TAG = InstanceRegistry.class.getSimpleName();
    private static final InstanceRegistry INSTANCE = new InstanceRegistry();
    private SimpleArrayMap<Class, Object> instances;
    private InstanceRegistry() {
        instances = new SimpleArrayMap<Class, Object>();
    }

    public static <T> T getInstance(Class<T> clazz) {
        synchronized (INSTANCE) {
            @SuppressWarnings("unchecked")
            T instance = (T) INSTANCE.instances.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.newInstance();
                } catch (Exception e) {
                    // A class that cannot be instantiated fails here, with its cause.
                    throw new RuntimeException(e);
                }
            }
            INSTANCE.instances.put(clazz, instance);
            return instance;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
