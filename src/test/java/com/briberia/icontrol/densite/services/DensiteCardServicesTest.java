package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.ServiceAlarm2;

/** Densite card services built as their starter builds them, driven as a client drives them. */
public class DensiteCardServicesTest {

    @Test
    public void tunerEsNoAndSignalStrengthAlarmsKeepTheirOwnKeys() throws Exception {
        MTDensiteService_90 ird = new MTDensiteService_90();
        ird.initAlarms("IRD-3811");
        Field f = MTGenericService.class.getDeclaredField("mapAccessAlarms");
        f.setAccessible(true);
        Map alarms = (Map) f.get(ird);
        assertEquals("DVB Es/No", ((ServiceAlarm2) alarms.get("dTunerRF_IN_SNR_DVB")).getName());
        assertEquals("DVB Signal Stength", ((ServiceAlarm2) alarms.get("dTunerSignalStrength")).getName());
    }

    @Test
    public void saveInAfterAnInputPresetPastTheListStillSends() throws Exception {
        MTDensiteService_125 card = new MTDensiteService_125();
        card.mdGenerator.setParam(XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[0], "SET", Integer.valueOf(12));
        assertTrue(card.mdGenerator.setParam(XVP1801_0073Interface.METADATA_CONFIG_SAVEIN[0], "SET", Integer.valueOf(1)));
    }
}
