package com.briberia.monako.data.types;

/**
 * The modes of a timer: a direction and what it does at its end.
 */
public enum TimerModeEnum {

    Up, UpLoop, UpOverrun, DownStop, DownLoop, DownOverrun, RemainingStop, RemainingOverrun;
}
