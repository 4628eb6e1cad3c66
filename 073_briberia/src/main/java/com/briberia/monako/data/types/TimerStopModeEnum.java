package com.briberia.monako.data.types;

/**
 * What a timer does when it reaches its end: stop, run over, or loop.
 */
public enum TimerStopModeEnum {

    stop, overrun, loop;
}
