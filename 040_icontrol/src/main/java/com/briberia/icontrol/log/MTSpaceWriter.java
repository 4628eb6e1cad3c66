package com.briberia.icontrol.log;

/**
 * Where a service writes what it publishes: alarms, lists of alarm descriptors and commands.
 * Log sources register under a key so that their alarms can be read and withdrawn.
 */
public interface MTSpaceWriter {

    /** Publishes an alarm, a list of alarm descriptors, or a command string. */
    public void write(Object o);

    /** Adds a log source under the key, replacing any source of that key. */
    public void register(String key, MTLogSource src);

    /** Removes the log source of the key and withdraws its descriptors. */
    public void unregister(String key);
}
