package com.briberia.icontrol.virtual.data;

/**
 * A virtual DV station: the station's address and whether it runs verbose or emulated.
 */
public class MTDvStationData extends MTVirtualData {

    private static final long serialVersionUID = 1L;

    private String dvStationIp;
    private boolean verboseMode;
    private boolean emulationMode;

    public String getDvStationIp() {
        return dvStationIp;
    }

    public void setDvStationIp(String dvStationIp) {
        this.dvStationIp = dvStationIp;
    }

    public boolean isVerboseMode() {
        return verboseMode;
    }

    public void setVerboseMode(boolean verboseMode) {
        this.verboseMode = verboseMode;
    }

    public boolean isEmulationMode() {
        return emulationMode;
    }

    public void setEmulationMode(boolean emulationMode) {
        this.emulationMode = emulationMode;
    }
}
