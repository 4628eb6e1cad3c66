package com.briberia.icontrol.widget;

/**
 * A widget or model that can let go of its assignment (its channel, its destination) and later
 * take back the one it was loaded with.
 */
public interface Releasable {

    void release();

    void restore();
}
