package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import org.junit.Test;
import org.mozilla.javascript.Context;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.TrapMapTableModel;

/**
 * The script of a trap map made in the SNMP driver creator compiles.
 */
public class TrapMapTest
{
    @Test
    public void aValueRuleAndAnAnyRuleCompile() throws Exception
    {
        TrapMap map = new TrapMap();
        map.setTrapMapName("LinkTraps");
        TrapOIDInfo trap = new TrapOIDInfo();
        trap.setTrapOID(".1.3.6.1.6.3.1.1.5.3");
        map.setTrapOIDInfo(trap);
        map.setTrapMapRule(".1.3.6.1.2.1.2.2.1.8", rule(".1.3.6.1.2.1.2.2.1.8", "1", "Link up"));
        map.setTrapMapRule(".1.3.6.1.2.1.2.2.1.8", rule(".1.3.6.1.2.1.2.2.1.8", "Any", "{value}"));

        TrapMapTableModel trapMaps = new TrapMapTableModel(null);
        trapMaps.setValueAt(map, 1, TrapMapTableModel.NAME_COLUMN_INDEX);

        // compiled as the creator checks the driver's script before it publishes it
        Context cx = Context.enter();
        try
        {
            cx.compileFunction(cx.initStandardObjects(null),
                    "function init(alarm, host, alarms, path, name, parameters, snmp, poller, log) {\n"
                    + trapMaps.getCode() + "\n}", "init", 0, null);
        }
        finally
        {
            Context.exit();
        }
    }

    /** A rule as the trap map editor makes it. */
    private static TrapMapVariableBindingRule rule(String varbind, String mibValue, String text)
    {
        TrapMapVariableBindingRule rule = new TrapMapVariableBindingRule();
        rule.setVarbind(varbind);
        rule.setOperator(SNMPMap.DEFAULT_OPERATOR);
        rule.setMibValue(mibValue);
        rule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
        rule.setText(text);
        return rule;
    }
}
