package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

/** Card services given an alarm LED change or a card message on plain card data. */
public class CardAlarmMessagesTest {

    private static MTDensiteCommand message(int opcode, byte[] data) {
        MTDensiteCommand c = new MTDensiteCommand();
        c.upcode = opcode;
        c.message = data;
        return c;
    }

    @Test
    public void xvpSendsAnAlarmLedLevel() throws Exception {
        MTDensiteService_102 xvp = new MTDensiteService_102();
        LEDConfigSupportedAlarm alarm = ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus", "Card",
                "XVP-3901", new HashMap());
        xvp.changeAlarmLEDEnabled(alarm, false);
        MTDensiteCommand sent = ((MTDensiteCommand[]) xvp.commands.getFirst())[0];
        assertEquals(0x112A, sent.upcode);
        assertArrayEquals(new byte[] {0x11, 0x2A, 10, 0}, sent.message);
    }

    @Test
    public void dapTakesCardStatusBeforeAnyOverload() throws Exception {
        MTDensiteService_80 dap = new MTDensiteService_80();
        dap.initAlarms();
        // the output A-bus detected (bit 2)
        assertTrue(dap.messageReceived(message(0x1171, new byte[] {4, 0, 0, 0}), new HashMap()));
    }

    @Test
    public void eapTakesTheFiberAlarmSetting() throws Exception {
        MTDensiteService_125 eap = new MTDensiteService_125();
        eap.initAlarms();
        assertTrue(eap.messageReceived(message(0x112C, new byte[59]), new HashMap()));
        assertTrue(eap.messageReceived(message(0x1129, new byte[] {58, 2}), new HashMap()));
    }
}
