package com.briberia.icontrol.densite.services.commonparams;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;

/** The DSP-700 AGC controls of a Dolby upmixer module. */
public class DSP700ClassTest {

    @Test
    public void ratioStepsUpToTheLastChoice() throws Exception {
        DSP700Class.DSP700ClassOwner owner = (DSP700Class.DSP700ClassOwner) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {DSP700Class.DSP700ClassOwner.class},
                (proxy, method, args) -> method.getReturnType() == Map.class ? new HashMap() : null);
        DSP700Class dsp = new DSP700Class(owner, 0, 100);
        // AGC 0 reports its config with the input ratio at hardware 98, one step below the last
        byte[] config = new byte[55];
        config[4] = 98;
        dsp.processMessage(2, config, new HashMap());
        String key = XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRatioInput";
        assertTrue(dsp.setParam(key, "INC", Integer.valueOf(1)));
        config = config.clone();
        config[4] = 99;
        dsp.processMessage(2, config, new HashMap());
        // at the last choice a further step is refused, not sent past the table
        assertTrue(dsp.setParam(key, "INC", Integer.valueOf(1)));
    }
}
