package com.briberia.icontrol.gsm.common;

public final class OpMode {
    static final long serialVersionUID = 300;

    /**
     * Static constant <code>ACTION_SET_MODE</code> is used as an action
     * for a new mode
     */
    public static final int ACTION_SET_MODE	= 0xff000000;
    
    /** <code>MODE_NONE</code> is a representation for no mode   */
    public static final byte MODE_NONE		= 0x00;
    /** <code>MODE_OFFLINE</code> is a representation for offline mode  */
    public static final byte MODE_OFFLINE	= 0x01;
    /** <code>MODE_MAINTENANCE</code> is a representation for maintenance mode  */
    public static final byte MODE_MAINTENANCE	= 0x02;

    /** <code>MODE_SNOOZING</code> is a representation for snoozing mode  */
    public static final byte MODE_SNOOZING	= 0x04;
    
    /** <code>MODE_CLEAR</code> is a special code for clearing the value */
    public static final byte MODE_CLEAR		= (byte)0x81;
    
    //----------------------------------------------------------------------
    // STATIC METHODS
    //----------------------------------------------------------------------

    private OpMode() {}

    /**
     * Puts the mode into the top byte: MODE_MAINTENANCE 0x02 gives 0x02000000. For MODE_CLEAR the
     * sign-extended bits are shifted out, giving 0x81000000.
     */
    public static final int encodeModeStatus(byte mode) {
	return mode << 24;
    }

    public static final byte modePart(int fullStatus) {
	// The cast keeps only the top byte whatever the shift fills in: 0x04123456 gives 0x04.
	return (byte) ((fullStatus & 0xff000000) >> 24);
    }

    /**
     * Utility method <code>getMaskedStatus</code> computes the masked alarm state. </br>
     * When an alarm has any mode/behavioral modifier other than `none` it's 
     * original state value (the originating source (or more emphatically the original input) 
     * should be distorted (changed) in order to reflect the current mode.
     *
     * @param status alarm state to be masked - `current` state 
     * @param mode mode which will map `status` to the new status value
     *
     * @return the masked status byte (`unknown` only if `mode` is not `none`) 
     */
    public static final byte getMaskedStatus(byte status, byte mode) {
	// Any mode other than MODE_NONE yields -1; the original status survives only in MODE_NONE.
	return (mode != OpMode.MODE_NONE) ? (byte) -1 : status;
    }

    public static final byte getMaskedOperationalMode(byte alarmMode, 
						      byte clientMode)
    {
	// Clears from the alarm's mode the bits set in clientMode: 0x06 with client 0x02 gives 0x04.
	return (byte) (alarmMode & ~clientMode);
    }

    /* Operational mode helper functions */
    public static final boolean hasMode(int fullStatus, byte mode) {
	return hasMode(modePart(fullStatus), mode);
    }

    public static final boolean hasMode(byte currentMode, byte mode) {
	return (currentMode & mode) != 0;
    }

    /**
     * Method <code>computeNewMode<code> computes the new operational mode for an alarm 
     * based on the current mode value and the action to take
     *
     */
    public static byte computeNewMode(byte currentMode, byte delta) {
	// compute new mode
	byte mode;
	if(delta < 0) {	// fully clear a mode
	    // A negative delta clears the bits of its absolute value: delta -2 gives mask 0xFD, so
	    // 0x06 becomes 0x04. MODE_CLEAR (-127) gives mask 0x80, clearing all the lower mode bits.
	    // A positive delta sets its bits.
	    mode = (byte) (currentMode & (delta*-1^0xff));
	} else mode = (byte) (currentMode | delta);

	return mode;
    }

    /**
     * Returns `status` part of `fullStatus` with respect to `mask`
     *
     * @param fullStatus to have masked its status part
     * @param mask modes outside of which mask the part
     */
    public static byte statusPartWithMode(int fullStatus, byte mask) {
	return partWithMode(fullStatus, 
			    AlarmImpl.statusPart(fullStatus),
			    mask);
    }


    /**
     * Returns `latch` part of `fullStatus` with respect to `mask`
     *
     * @param fullStatus to have masked its latch part
     * @param mask modes outside of which mask the part
     */
    public static byte latchPartWithMode(int fullStatus, byte mask) {
	return partWithMode(fullStatus, 
			    AlarmImpl.latchPart(fullStatus),
			    mask);
    }

    /**
     * Returns `ack` part of `fullStatus` with respect to `mask`
     *
     * @param fullStatus to have masked its ack part
     * @param mask modes outside of which mask the part
     */
    public static byte ackPartWithMode(int fullStatus, byte mask) {
	return partWithMode(fullStatus, 
			    AlarmImpl.ackPart(fullStatus),
			    mask);
    }

    // special case: the constants are ordered in the same way as the mask
    // "levels"
    private static byte partWithMode(int fullStatus, byte s, byte mode) {
	byte newMode = modePart(fullStatus);
	
	// Masks the part when the alarm's mode has a bit outside mask: with mask 0x03, alarm mode 0x04
	// gives 0x07 > 0x03 and is masked, while mode 0x02 gives 0x03 and the part is returned
	// unchanged.
	if ((newMode | mode) > mode) 
	    return OpMode.getMaskedStatus(s, newMode);

	return s;
    }
}
