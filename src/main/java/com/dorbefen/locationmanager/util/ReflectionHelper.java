/*
 * Caches reflective field and constructor access behind small functional interfaces, so repeated
 * lookups by class and member name hit a ConcurrentHashMap instead of resolving the member again.
 * Name-based field lookups walk the superclass chain through findField, wrap the hit in
 * ReflectiveFieldAccessor and store it in accessorCache under "ClassName.fieldName"; getFieldValue
 * and setFieldValue go through that path with the instance's runtime class. Constructors are
 * cached by class name plus parameter types, and each invoker request wraps the cached Constructor
 * in a new ReflectiveConstructorInvoker. Chained accessors compose two reads and yield null
 * whenever the intermediate object is null. The locks map hands out one shared monitor object per
 * key.
 */
package com.dorbefen.locationmanager.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection helper that caches field accessors, constructors and per-key lock objects.
 */
public class ReflectionHelper {
    /**
     * Filled by getOrCreateLock; because computeIfAbsent keeps the first stored value, every
     * caller asking for the same key receives the identical object to synchronize on.
     */
    public static final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    // ================================
    // Cache Storage
    // ================================
    public static final ConcurrentHashMap<String, Field> fieldCache = new ConcurrentHashMap<>();
    /**
     * Keyed by class name plus Arrays.toString of the parameter types; the StringBuilder(int)
     * constructor, for example, is stored under "java.lang.StringBuilder.[int]".
     */
    public static final ConcurrentHashMap<String, Constructor<?>> constructorCache = new ConcurrentHashMap<>();
    /**
     * Shared by both createFieldAccessor overloads, whose keys can differ for the same Field: one
     * uses the declaring class, the other the class passed in.
     */
    public static final ConcurrentHashMap<String, FieldAccessor> accessorCache = new ConcurrentHashMap<>();

    // ================================
    // Accessor Interfaces
    // ================================

    /**
     * Functional interface for field access
     */
    @FunctionalInterface
    public interface FieldAccessor {
        Object get(Object instance);

        /**
         * Read-only by default; ReflectiveFieldAccessor overrides this, so accessors from the
         * factories below support writes.
         */
        default void set(Object instance, Object value) {
            throw new UnsupportedOperationException("set not supported");
        }
    }

    /**
     * Functional interface for constructor invocation
     */
    @FunctionalInterface
    public interface ConstructorInvoker {
        Object invoke(final Object... args);
    }

    // ================================
    // Cached Accessor Factories
    // ================================

    /**
     * Wraps a field in an accessor.
     *
     * @param fieldHint unused
     */
    public static FieldAccessor wrapField(final Field field, final String fieldHint) {
        // Returns a new accessor on every call and never touches accessorCache.
        return new ReflectiveFieldAccessor(field);
    }

    public static FieldAccessor createFieldAccessor(Field field) {
        // Keyed by the declaring class, so the same Field always maps to one cache entry whichever
        // subclass it was obtained through.
        final String cacheKey = field.getDeclaringClass().getName() + "." + field.getName();
        return getOrCompute(accessorCache, cacheKey, (final String key) -> {
            return new ReflectiveFieldAccessor(field);
        });
    }

    public static FieldAccessor createFieldAccessor(final Class<?> clazz, final String fieldName) {
        // Keyed by the class given, so an inherited field looked up through two subclasses gets
        // two entries wrapping the same Field.
        final String cacheKey = clazz.getName() + "." + fieldName;
        return getOrCompute(accessorCache, cacheKey, (final String key) -> {
            // If the field is missing, the RuntimeException escapes computeIfAbsent and no mapping
            // is recorded, so a later call repeats the search.
            return createFieldAccessorOrThrow(clazz, fieldName, key);
        });
    }

    /**
     * Create cached constructor invoker
     */
    public static ConstructorInvoker createConstructorInvoker(final Class<?> clazz, final Class<?>... paramTypes) {
        String key = clazz.getName() + "." + Arrays.toString(paramTypes);
        // A missing constructor throws from inside computeIfAbsent, so nothing is cached for that
        // key.
        final Constructor<?> ctor = getOrCompute(constructorCache, key, (final String k) -> {
            return findConstructor(clazz, paramTypes, clazz.getName());
        });
        // Only the Constructor is cached; each call builds a new invoker and calls setAccessible
        // again.
        return createConstructorInvoker(ctor);
    }

    /**
     * Create constructor invoker for a Constructor object
     */
    public static ConstructorInvoker createConstructorInvoker(Constructor<?> ctor) {
        return new ReflectiveConstructorInvoker(ctor);
    }

    /**
     * Returns the shared lock object for the given key, creating it on first use.
     */
    public static Object getOrCreateLock(String key) {
        // computeIfAbsent is atomic, so concurrent first callers for a key still share one object;
        // a null key throws NullPointerException because ConcurrentHashMap rejects null keys.
        return locks.computeIfAbsent(key, ReflectionHelper::newObject);
    }

    public static ChainedAccessor lift(final FieldAccessor accessor) {
        // Adapts a plain field read so it can be the first link passed to
        // createChainedAccessor(ChainedAccessor, FieldAccessor).
        return (final Object obj) -> accessor.get(obj);
    }

    // ================================
    // Cache Utilities
    // ================================

    public static <K, V> V getOrCompute(ConcurrentHashMap<K, V> cache, K key, Mapper<K, V> supplier) {
        // The mapper runs at most once per absent key while other callers for that key wait; it
        // must not modify the same map, and a null result stores nothing and returns null.
        return cache.computeIfAbsent(key, k -> supplier.apply(k));
    }

    /**
     * Maps a cache key to the value to be cached
     */
    public interface Mapper<T, R> {
        R apply(T input);
    }

    /**
     * Functional interface for chained field access
     */
    @FunctionalInterface
    public interface ChainedAccessor {
        Object invoke(Object obj);
    }

    // ================================
    // Utility Methods
    // ================================

    public static class Replacements {
    }

    public static ChainedAccessor nullChainedAccessor() {
        // Starting link for a chain: any accessor built on it yields null for every input.
        return (Object obj) -> null;
    }

    public static ChainedAccessor createChainedAccessor(ChainedAccessor chainedAccessor, FieldAccessor valueAccessor) {
        return (Object obj) -> {
            Object source = chainedAccessor.invoke(obj);
            // A null intermediate short-circuits to null instead of calling the value accessor on
            // null.
            return source != null ? valueAccessor.get(source) : null;
        };
    }

    public static ChainedAccessor createChainedAccessor(FieldAccessor sourceAccessor, FieldAccessor valueAccessor) {
        return new ChainedFieldAccessor(sourceAccessor, valueAccessor);
    }


    public static Object getFieldValue(Object instance, String fieldName) {
        // Uses the runtime class, so fields declared in superclasses are found by findField; a
        // null instance throws NullPointerException here.
        FieldAccessor accessor = createFieldAccessor(instance.getClass(), fieldName);
        return accessor.get(instance);
    }

    public static <T> T getFieldValue(Object instance, String fieldName, Class<T> type) {
        Object value = getFieldValue(instance, fieldName);
        if (value == null) {
            return null;
        }
        // Primitive fields come back boxed, so type must be the wrapper: reading an int field with
        // Integer.class succeeds, while int.class rejects the Integer and throws.
        if (!type.isInstance(value)) {
            throw new ClassCastException(
                    "Field " + fieldName + " value is not of type " + type.getName()
            );
        }
        return type.cast(value);
    }

    public static void setFieldValue(Object instance, String fieldName, Object value) {
        FieldAccessor accessor = createFieldAccessor(instance.getClass(), fieldName);
        // Field.set applies the reflection rules for unboxing and widening, so for example an
        // Integer can be written into a long field.
        accessor.set(instance, value);
    }

    // ================================
    // Low-level Reflection Methods
    // ================================

    public static class ReflectiveFieldAccessor implements FieldAccessor {
        public final Field field;

        public ReflectiveFieldAccessor(final Field field) {
            this.field = field;
            // Access checks are lifted once here so get and set can run without further setup.
            field.setAccessible(true);
        }

        @Override
        public Object get(final Object instance) {
            try {
                // Field.get ignores the instance for static fields.
                return field.get(instance);
            } catch (IllegalAccessException e) {
                // The checked IllegalAccessException is rethrown unchecked so FieldAccessor.get
                // needs no throws clause.
                throw new RuntimeException("Field get failed: " + field.getName(), e);
            }
        }

        @Override
        public void set(final Object instance, final Object value) {
            try {
                field.set(instance, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Field set failed: " + field.getName(), e);
            }
        }
    }

    public static class ReflectiveConstructorInvoker implements ConstructorInvoker {
        public final Constructor<?> constructor;

        public ReflectiveConstructorInvoker(final Constructor<?> constructor) {
            this.constructor = constructor;
            constructor.setAccessible(true);
        }

        @Override
        public Object invoke(Object... args) {
            try {
                // Exceptions from the constructor body arrive wrapped in InvocationTargetException
                // and are rewrapped with the others; the message counts a null argument array as
                // zero arguments.
                return constructor.newInstance(args);
            } catch (Exception e) {
                throw new RuntimeException(
                        "Constructor invocation failed: " + constructor +
                                " with " + (args != null ? args.length : 0) + " args", e
                );
            }
        }
    }

    @FunctionalInterface
    public interface ConstantProvider {
        Object invoke(Object... args);
    }

    public static class ConstantValueProvider implements ConstantProvider {
        public final Object value;

        public ConstantValueProvider(final Object value) {
            this.value = value;
        }

        @Override
        public Object invoke(Object... args) {
            // The arguments are ignored; every call returns the value given at construction.
            return value;
        }
    }

    public static ConstantProvider createConstantProvider(final Class<?> clazz, final Object value) {
        return new ConstantValueProvider(value);
    }

    public static Object readField(final FieldAccessor accessor, Object instance) {
        return accessor.get(instance);
    }

    public static class ChainedFieldAccessor implements ChainedAccessor {
        public final FieldAccessor sourceAccessor;

        public final FieldAccessor valueAccessor;

        public ChainedFieldAccessor(final FieldAccessor sourceAccessor, final FieldAccessor valueAccessor) {
            this.sourceAccessor = sourceAccessor;
            this.valueAccessor = valueAccessor;
        }

        @Override
        public Object invoke(Object instance) {
            Object source = sourceAccessor.get(instance);
            // Same null rule as the lambda chain: a null source yields null rather than reading
            // from it.
            return source != null ? valueAccessor.get(source) : null;
        }
    }

    public static Object chainGet(ChainedAccessor chainedAccessor, FieldAccessor valueAccessor, final Object instance) {
        Object source = chainedAccessor.invoke(instance);
        // One-shot form of a chained read that needs no accessor object built first.
        return source != null ? valueAccessor.get(source) : null;
    }

    /**
     * Creates a new plain object; the key is unused.
     */
    public static Object newObject(String key) {
        // A fresh Object is returned so each lock key gets its own distinct monitor.
        return new Object();
    }

    /**
     * Find constructor for given parameter types
     */
    public static Constructor findConstructor(Class<?> clazz, Class<?>[] paramTypes, String className) {
        try {
            // getDeclaredConstructor matches only this class's own constructors, of any
            // visibility, with exactly these parameter types.
            return clazz.getDeclaredConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Constructor not found in " + clazz.getName(), e);
        }
    }

    /**
     * Find field by name throughout class hierarchy
     */
    public static Field findField(Class<?> type, String fieldName) throws NoSuchFieldException {
        Class<?> clazz = type;
        // Walks from type up towards Object; the first declaring class wins, so a subclass field
        // hides a superclass field with the same name, and interfaces are not searched.
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only after getSuperclass returns null, meaning no class in the chain declares
        // the name.
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + type.getName() + " hierarchy");
    }

    // The third parameter is unused.
    public static FieldAccessor createFieldAccessorOrThrow(Class cls, String fieldName, String cacheKey) {
        try {
            Field field = findField(cls, fieldName);
            return  new ReflectiveFieldAccessor(field);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Field not found: " + fieldName + " in " + cls.getName(), e);
        }
    }

    /**
     * Always returns null.
     */
    public static Object keepAlive(Object keepObject) {
        return null;
    }

}
