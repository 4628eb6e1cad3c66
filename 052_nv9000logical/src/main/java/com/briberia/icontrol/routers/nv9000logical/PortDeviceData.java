/*
 * Holds one port's device ID, its mnemonic, and a map from each destination level ID to its LPR
 * status, so callers can spot status changes level by level.
 */
package com.briberia.icontrol.routers.nv9000logical;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PortDeviceData {
    private final Map<Integer, Integer> levels = new HashMap<Integer, Integer>();
    private final int portId;
    private int deviceId;
    private String mnemonic;

    PortDeviceData(int portId, int deviceId, String mnemonic) {
        this.portId = portId;
        setDeviceId(deviceId);
        setMnemonic(mnemonic);
    }

    /**
     * @return  true if value changed
     */
    boolean setLevelStatus(int levelID, int lprStatus) {
        // put returns the previous value, so a level seen for the first time counts as changed;
        // the Integer is unboxed before != so values, not references, are compared.
        Integer currentStatus = levels.put(levelID, lprStatus);
        return (currentStatus == null || currentStatus != lprStatus);
    }

    int getDeviceId() {
        return deviceId;
    }

    void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    String getMnemonic() {
        return mnemonic;
    }

    void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    int getPortId() {
        return portId;
    }

    void clearLevelData() {
        levels.clear();
    }

    void addDestinationLevel(int levelID) {
        levels.put(levelID, NP0017.LPR_NO_STATUS);
    }

    /**
     * Returns the map's live key set, so it reflects later adds, updates and clearLevelData.
     */
    Set<Integer> getLevelIDs() {
        return levels.keySet();
    }
}
