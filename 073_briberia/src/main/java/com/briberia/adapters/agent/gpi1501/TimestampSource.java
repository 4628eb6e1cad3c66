/*
 * Choices for where timestamps come from, including no source.
 */
package com.briberia.adapters.agent.gpi1501;

public enum TimestampSource {
    None,
    CPU,
    LTC,
    URS

};
