package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.AlarmTableModel;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.JSFileConstants;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.VariableTableModel;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Alarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.ScalarAlarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.UserVariable;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.VectorAlarm;

/**
 * The SNMP driver creator reads back the alarm code that its alarm table writes.
 */
public class CodeReadBackManagerTest
{
    @Test
    public void readsBackAStaticAndADynamicAlarm() throws Exception
    {
        AlarmTableModel alarms = new AlarmTableModel();
        alarms.setValueAt(alarm(new ScalarAlarm(), "sysDescr", ".1.3.6.1.2.1.1.1.0", "system"), 0, 0);
        alarms.setValueAt(alarm(new VectorAlarm(), "ifOperStatus", ".1.3.6.1.2.1.2.2.1.8.XXX", "ifEntry"), 1, 0);

        // the configuration section as the creator's configuration tab writes it
        DriverConfiguration config = new DriverConfiguration();
        config.setDeviceClass("TestDriver");
        config.setPath("SNMP/TestDriver");
        String code = "/** Start of Driver Configuration Variable Declaration. */" + config
                + "\nvar _alarmmap_ = { };\nvar _trapmap_ = { };\n/** End of Driver Configuration Variable Declaration. */\n\n"
                + alarms.getCode();

        CodeReadBackManager readBack = new CodeReadBackManager();
        readBack.read(code);

        List read = readBack.getAlarms();
        assertEquals(2, read.size());
        assertEquals(ScalarAlarm.class, read.get(0).getClass());
        assertEquals(".1.3.6.1.2.1.1.1.0", ((Alarm) read.get(0)).getObjectID());
        assertEquals("system", ((Alarm) read.get(0)).getSubPath());
        assertEquals(VectorAlarm.class, read.get(1).getClass());
        assertEquals(".1.3.6.1.2.1.2.2.1.8.XXX", ((Alarm) read.get(1)).getObjectID());
        assertEquals("ifEntry", ((Alarm) read.get(1)).getSubPath());
    }

    @Test
    public void readsBackAVariableWhoseValueWasEditedInTheTable() throws Exception
    {
        UserVariable variable = new UserVariable();
        variable.setVariableName("community");
        variable.setVariableValue("public");
        VariableTableModel variables = new VariableTableModel();
        variables.setValueAt(variable, 0, VariableTableModel.NAME_COLUMN_INDEX);
        variables.setValueAt("private", 0, VariableTableModel.VALUE_COLUMN_INDEX);

        DriverConfiguration config = new DriverConfiguration();
        config.setDeviceClass("TestDriver");
        config.setPath("SNMP/TestDriver");
        String code = "/** Start of Driver Configuration Variable Declaration. */" + config
                + "\nvar _alarmmap_ = { };\nvar _trapmap_ = { };\n/** End of Driver Configuration Variable Declaration. */\n"
                + variables.getCode();

        CodeReadBackManager readBack = new CodeReadBackManager();
        readBack.read(code);

        UserVariable read = null;
        for (Object o : readBack.getVariables())
        {
            if (o instanceof UserVariable)
            {
                read = (UserVariable) o;
            }
        }
        assertEquals("community", read.getVariableName());
        assertEquals("private", read.getVariableValue());
    }

    /** The alarm as the creator's alarm tab makes it from a MIB node. */
    private static Alarm alarm(Alarm alarm, String label, String oid, String parent)
    {
        alarm.setMIBName("RFC1213-MIB");
        alarm.setMIBVariable(label);
        alarm.setObjectID(oid);
        alarm.setDescription(label);
        alarm.setAlarmType(68);
        alarm.setMode(JSFileConstants.MODE_TYPE[0]);
        alarm.setSubPath(parent);
        alarm.setPoller("Default");
        alarm.setAlarmMap("Default");
        return alarm;
    }
}
