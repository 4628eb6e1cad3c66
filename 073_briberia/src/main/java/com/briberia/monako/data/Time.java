package com.briberia.monako.data;

/**
 * A time of day.
 */
public interface Time extends Data {

    int getHour();

    int getMinute();

    int getSecond();
}
