package com.briberia.icontrol.service;

import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Leaf alarms that a feature creates at run time.
 */
public class FeatureAlarmsHandlerTest {

    @Test
    public void createsAnOverallStatusLeafAlarm() {
        Map<String, ServiceAlarm2> alarms = new HashMap<String, ServiceAlarm2>();
        FeatureAlarmsHandler handler = new FeatureAlarmsHandler("card");
        handler.init(new ServiceAlarmGroup("root", "Root"), "feature", "Feature", new ServiceAlarmHandler(null),
                alarms, new ArrayList<ServiceAlarmCommand>());
        handler.createLeafAlarm("leaf", "Leaf", FeatureAlarmsHandler.AlarmType.OVERALLSTATUS, true);
        assertTrue(alarms.get("leaf") instanceof OverallStatusSupportedAlarm);
    }
}
