package com.briberia.icontrol.gsm.server.core;

/**
 * An alarm consumer that logs the alarms it is given (the log file and the SQL log); the server
 * hands the log viewers the handle of the first one it finds.
 */
public interface LogPlugin extends AlarmConsumerPlugin {
}
