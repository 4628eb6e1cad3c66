package com.briberia.adapters.gsm.client;

import java.net.URISyntaxException;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

/**
 * The alarm server as the wall's widgets and scripts use it: a consumer activated on an alarm URI
 * gets the alarm's state, and each change of it, through dispatchAlarms.
 */
public interface AlarmServiceInterface {

    void activateAlarm(AlarmConsumer consumer, String uri) throws ServiceException, URISyntaxException;

    void deactivateAlarm(AlarmConsumer consumer, String uri) throws ServiceException, URISyntaxException;

    /** Activates the consumer on the alarms of this machine itself. */
    void activateSystemAlarms(AlarmConsumer consumer) throws ServiceException;

    Alarm[] getCurrentState(String uri) throws ServiceException, URISyntaxException;
}
