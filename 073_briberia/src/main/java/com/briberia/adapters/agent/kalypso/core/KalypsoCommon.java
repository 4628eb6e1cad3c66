package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

/**
 * The internal ids of the switcher's sources: ids 0 to 128 are its sources (inputs keep their
 * number, ME sources are 93 to 116, still stores 121 to 128), and physical output n (from 1) is
 * id 128 + n.
 */
public final class KalypsoCommon {

    /** The highest source id. */
    public static final int MAX_SOURCE_ID = 128;

    private KalypsoCommon() {
    }

    /** The internal id of output n (from 1). */
    public static int convertOutputToOutputId(int iOutputNumber) {
        return MAX_SOURCE_ID + iOutputNumber;
    }

    public static int convertPhysicalOutputIdToInternalOutputId(int iOutputNumber, int iNumOfPhysicalOutputs)
            throws ParameterException {
        if (iOutputNumber < 1 || iOutputNumber > iNumOfPhysicalOutputs) {
            throw new ParameterException("invalid output number= " + iOutputNumber);
        }
        return convertOutputToOutputId(iOutputNumber);
    }

    public static int convertInputIdToInternalInputId(int iInputNumber) throws ParameterException {
        if (iInputNumber < 0 || iInputNumber > MAX_SOURCE_ID) {
            throw new ParameterException("invalid input number= " + iInputNumber);
        }
        return iInputNumber;
    }
}
