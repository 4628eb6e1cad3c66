/*
 * Contract each per-slot controller fulfils: slot identity, request and response filtering,
 * periodic work and a test hook.
 */
package com.briberia.icontrol.densite.services.limit;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

public interface MTTrafficControl {
    public byte getSlotNumber();
    public int getSlotType();
    public boolean analyzeRequest(MTDensiteMW mw);
    public void analyzeResponse(MTDensiteMW mw);
    public void work();
    public void test(int i);
}
