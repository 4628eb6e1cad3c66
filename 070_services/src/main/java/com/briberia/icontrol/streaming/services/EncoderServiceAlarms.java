/*
 * Lists the alarms of the encoder service: ALARMS holds one ServiceAlarm per alarm, and each
 * ALARM_ constant is the position of its alarm in that array. For example,
 * ALARMS[ALARM_HOST_CPU_LOAD] is the "hostCpuLoad" entry at index 7. Adding an alarm means
 * appending it to ALARMS and giving it the next index, 11, because inserting it earlier shifts
 * every later constant.
 */
package com.briberia.icontrol.streaming.services;

import com.briberia.icontrol.gsm.device.ServiceAlarm;

interface EncoderServiceAlarms {

    final static int[] ALARM_MAP = {10,
                                    20,
                                    30,
                                     -1};

    /**
     * The indices 0 to 10 cover all eleven entries of ALARMS, in the same order.
     */
    final static int ALARM_IS_VIDEO_PRESENT = 0;
    final static int ALARM_CC_GLOBAL_STATUS = 1;
    final static int ALARM_STATUS_CC_ODD_PRESENT = 2;
    final static int ALARM_STATUS_CC_ODD_ERROR = 3;
    final static int ALARM_STATUS_CC_EVEN_PRESENT = 4;
    final static int ALARM_STATUS_CC_EVEN_ERROR = 5;
    final static int ALARM_PROCESS_CPU_LOAD = 6;
    final static int ALARM_HOST_CPU_LOAD = 7;
    final static int ALARM_PROCESS_MEMORY_LOAD = 8;
    final static int ALARM_HOST_MEMORY_LOAD = 9;
    final static int ALARM_ENCODER_RUNNING = 10;

    /**
     * Third argument of most entries; the video-present, host CPU and host memory alarms pass
     * "Health monitoring" instead.
     */
    final static String BASIC_ALARM_NAME = "Allegro";
    /**
     * The first ten alarm names repeat, as literals, key strings of EncoderParameterKeys such as
     * IS_VIDEO_PRESENT; "encoderRunning" has no matching key there.
     */
    final static ServiceAlarm[] ALARMS = { new ServiceAlarm("isVideoPresent",            "Is video present at the video input source", "Health monitoring", 4),
                                           new ServiceAlarm("ccGlobalStatus",            "Calculated CC global status",                BASIC_ALARM_NAME,     0),
                                           new ServiceAlarm("statusCcOddPresent",        "Odd close caption is present",               BASIC_ALARM_NAME,     0),
                                           new ServiceAlarm("statusCcOddError",          "Error on odd close caption",                 BASIC_ALARM_NAME,     0),
                                           new ServiceAlarm("statusCcEvenPresent",       "Even close caption is present",              BASIC_ALARM_NAME,     0),
                                           new ServiceAlarm("statusCcEvenError",         "Error on even close caption",                BASIC_ALARM_NAME,     0),
                                           new ServiceAlarm("processCpuLoad",            "Process CPU load: Normal < 75%, Error > 90%",  BASIC_ALARM_NAME,   6),
                                           new ServiceAlarm("hostCpuLoad",               "Host CPU load: Normal < 75%, Error > 90%",     "Health monitoring", 6),
                                           new ServiceAlarm("processMemoryLoad",         "Process memory load: Normal < 75%, Error > 90%",  BASIC_ALARM_NAME, 6),
                                           new ServiceAlarm("hostMemoryLoad",            "Host menory load: Normal < 75%, Error > 90%",  "Health monitoring", 6),
                                           new ServiceAlarm("encoderRunning",            "Encoder running",                            BASIC_ALARM_NAME,     4)
                                         };
}
