package com.briberia.monako.data.types;

/**
 * The directions a timer counts in: up, down, or the time remaining to a target.
 */
public enum TimerDirectionEnum {

    up, down, remaining;
}
