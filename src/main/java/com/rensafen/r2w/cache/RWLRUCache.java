package com.rensafen.r2w.cache;

import com.rensafen.r2w.infrastructure.collections.LRUCache;

/**
 * A typed, thread-safe LRUCache: it holds at most maxSize entries and drops the least recently used
 * one to make room.
 */
public class RWLRUCache<K, V>
{
    /**
     * The cache underneath is untyped, so the unchecked casts hold only while every entry goes in
     * through put here. All methods synchronize on this wrapper, so calls made through it never
     * overlap.
     */
    private final LRUCache cache;

    public RWLRUCache(int maxSize)
    {
        cache = new LRUCache(maxSize);
    }

    @SuppressWarnings("unchecked")
    public synchronized V get(K key)
    {
        return (V) cache.get(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized V put(K key, V value)
    {
        return (V) cache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized V remove(K key)
    {
        return (V) cache.remove(key);
    }

    public synchronized boolean containsKey(K key)
    {
        return cache.containsKey(key);
    }

    public synchronized int size()
    {
        return cache.size();
    }
}
