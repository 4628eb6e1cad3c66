package com.briberia.icontrol.widget.alarm;

/**
 * Enumeration of blink modes available for an alarm widget.
 *
 */
public enum BlinkMode {
    /** Do not blink at all. */
    OFF,
    /** Blink if the alarm is latched. */
    FOLLOW_LATCH,
    /** Always blink if the current alarm severity is above or equal to CRITICAL. */
    CRITICAL_OR_HIGHER,
    /** Always blink if the current alarm severity is above or equal to MAJOR. */
    MAJOR_OR_HIGHER,
    /** Always blink if the current alarm severity is above or equal to MINOR. */
    MINOR_OR_HIGHER
}
