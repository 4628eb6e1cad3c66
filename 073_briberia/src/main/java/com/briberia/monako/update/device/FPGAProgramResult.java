/*
 * Decodes two 16-bit status registers read back from a card. register1 holds the active flag (bit
 * 15), the ready flag (bit 14) and the page number in its low 14 bits. register2 holds the package
 * ID in its top two bits, flash error (bit 13), page mismatch (bit 12) and a flash retry count in
 * bits 8 to 11.
 */
package com.briberia.monako.update.device;

/**
 * Class for storing the result of a FPGA operation
 *
 */
public final class FPGAProgramResult {

    public static final int ACTIVE_BIT    = 0x8000;
    public static final int READY_BIT     = 0x4000;
    public static final int PAGE_MASK     = 0x3FFF;
    public static final int PACKID_MASK	  = 0xC000;
    public static final int FLASH_ERR_BIT = 0x2000;
    public static final int MISMATCH_BIT  = 0x1000;
    public static final int RETRY_MASK    = 0x0F00;
    public static final int PACK_ID_1	  = 0x01;
    public static final int PACK_ID_2	  = 0x02;
    public static final int PACK_ID_DEFAULT = 0x03;

	private	int register1;
	private	int register2;

    public boolean isActive() {
        return (register1 & 0x8000) == ACTIVE_BIT;
    }

    public boolean isReady() {
        return (register1 & 0x4000) == READY_BIT;
    }

    /**
     * Example: register1 0xC005 is active and ready and reports page 5.
     */
    public int getPage() {
        return register1 & PAGE_MASK;
    }

    public int getPackID() {
        return (register2 & PACKID_MASK) >> 14;
    }

	public boolean isPageMismatched() {
        return (register2 & 0x1000) == MISMATCH_BIT;
	}
	
    public boolean isFlashInError() {
        return (register2 & 0x2000) == FLASH_ERR_BIT;
    }

    public int getFlashRetries() {
        return (register2 & 0x0F00) >> 8;
    }

	public String toString(){
		return "REG1=0x" + Integer.toHexString(register1 & 0xFFFF)+ "  REG2=0x" + Integer.toHexString(register2 & 0xFFFF);
	}

    /**
     * Shorts are masked, so a negative short such as 0x8000 is stored as 32768; the int overload
     * stores its arguments unmasked.
     */
    public void setRegisters (short[] regs) {
        this.register1 = regs[0] & 0xFFFF;
        this.register2 = regs[1] & 0xFFFF;
    }

    public void setRegisters (int reg1, int reg2) {
        this.register1 = reg1;
        this.register2 = reg2;
    }
}
