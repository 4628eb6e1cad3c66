package com.briberia.common.util;

/**
 * A fixed-size FIFO of floats: add puts a value at the tail, get takes the oldest one.
 */
public class CircularFloatBuffer {

    private final float[] bucket;
    private int head;
    private int size;

    public CircularFloatBuffer(int capacity) {
        bucket = new float[capacity];
    }

    public synchronized void add(float value) {
        if (size == bucket.length) {
            throw new IllegalStateException("buffer full");
        }
        bucket[(head + size) % bucket.length] = value;
        size++;
    }

    /** Takes and returns the oldest value. */
    public synchronized float get() {
        if (size == 0) {
            throw new IllegalStateException("buffer empty");
        }
        float value = bucket[head];
        head = (head + 1) % bucket.length;
        size--;
        return value;
    }

    public synchronized boolean isFull() {
        return size == bucket.length;
    }

    public synchronized int size() {
        return size;
    }

    /** The storage array; its length is the capacity. */
    public float[] getBucket() {
        return bucket;
    }
}
