package com.briberia.monako.update.device;

/**
 * Device Structure to represent a slot that will be programmed
 * by the FPGA algorithm.
 *
 */
public final class FPGAProgramData {

    /**
     * These match the IDs that FPGAHeaderData names and fit the two-bit field FPGAProgramAll
     * sends.
     */
    public static final int PACK_ID_ONE 	= 1;
    public static final int PACK_ID_FACTORY = 2;
    public static final int PACK_ID_CPLD 	= 3;
    
    public int packageID; 
    public int slotNumber;
    public boolean forceOverwrite;
    public boolean success = false;

    public FPGAProgramData(int pack, int slot, boolean overwrite) {
        this.packageID = pack;
        this.slotNumber = slot;
        this.forceOverwrite = overwrite;
    }
}
