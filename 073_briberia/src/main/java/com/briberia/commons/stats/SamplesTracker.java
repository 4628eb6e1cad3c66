package com.briberia.commons.stats;

/**
 * Keeps the last samples of a measure (a painting time in ms ...), up to a capacity, and gives
 * their average and maximum, and how many samples went above a threshold.
 */
public class SamplesTracker {

    private final double[] samples;

    private final String name;

    private int count;

    private int next;

    private double maxThreshold = Double.MAX_VALUE;

    private int aboveMaxCount;

    private double minThreshold = -Double.MAX_VALUE;

    private int belowMinCount;

    public SamplesTracker(int capacity) {
        this(capacity, null);
    }

    /** The name tells the statistics apart (such as an MBean name). */
    public SamplesTracker(int capacity, String name) {
        this.samples = new double[capacity];
        this.name = name;
    }

    public synchronized void addSample(double sample) {
        samples[next] = sample;
        next = (next + 1) % samples.length;
        if (count < samples.length) {
            count++;
        }
        if (sample > maxThreshold) {
            aboveMaxCount++;
        }
        if (sample < minThreshold) {
            belowMinCount++;
        }
    }

    /** The average of the samples kept, 0 when there are none. */
    public synchronized double average() {
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += samples[i];
        }
        return sum / count;
    }

    /** The largest of the samples kept, 0 when there are none. */
    public synchronized double max() {
        double max = 0;
        for (int i = 0; i < count; i++) {
            max = i == 0 ? samples[i] : Math.max(max, samples[i]);
        }
        return max;
    }

    public synchronized double getMaxThreshold() {
        return maxThreshold;
    }

    public synchronized void setMaxThreshold(double maxThreshold) {
        this.maxThreshold = maxThreshold;
    }

    /** How many samples, since the start, went above the threshold. */
    public synchronized int getAboveMaxCount() {
        return aboveMaxCount;
    }

    public synchronized void setMinThreshold(double minThreshold) {
        this.minThreshold = minThreshold;
    }

    /** How many samples, since the start, went below the minimum threshold. */
    public synchronized int getBelowMinCount() {
        return belowMinCount;
    }

    public String toString() {
        return (name == null ? "samples" : name) + ": average " + average() + ", max " + max();
    }
}
