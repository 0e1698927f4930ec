package com.jalnetro.market.view.show.common.helper;

/**
 * A fixed-size pool of reusable objects: get() hands out a pooled object, or null when the pool
 * is empty; put() returns one, and is ignored once the pool is full.
 */
public class SimpleObjectPool<T> {
    private final Object[] pool;
    private int size;

    public SimpleObjectPool(int capacity) {
        pool = new Object[capacity];
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (size == 0) {
            return null;
        }
        T item = (T) pool[--size];
        pool[size] = null;
        return item;
    }

    public synchronized boolean put(T item) {
        if (item == null || size == pool.length) {
            return false;
        }
        pool[size++] = item;
        return true;
    }
}
