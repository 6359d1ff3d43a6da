/*
 * Keeps one instance per class in a shared map, created on the first request through the class's
 * no-argument constructor. The lock and second lookup make sure concurrent first calls create only
 * one instance.
 */
package app.net.download.core.base;

import java.util.concurrent.ConcurrentHashMap;

/** One instance a class, made on first use with the class's no-argument constructor. */
public class SingletonBase {
    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> cls) {
        Object instance = instances.get(cls);
        if (instance == null) {
            synchronized (instances) {
                // Read again under the lock because another thread may have stored the instance
                // between the first lookup and taking the lock.
                instance = instances.get(cls);
                if (instance == null) {
                    try {
                        instance = cls.newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A class without an accessible no-argument constructor fails here with an
                        // IllegalStateException that wraps the reflective error.
                        throw new IllegalStateException(e);
                    }
                    instances.put(cls, instance);
                }
            }
        }
        return cls.cast(instance);
    }
}
