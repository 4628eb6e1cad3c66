/*
 * Timer formats; the agent parameter must name one exactly.
 */
package com.briberia.adapters.agent.alpermann.timer.configuration;

public enum TimerFormat
{
    Basic,
    Full
}
