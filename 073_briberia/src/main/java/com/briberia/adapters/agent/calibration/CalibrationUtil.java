package com.briberia.adapters.agent.calibration;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;

/**
 * Reads the commands of a stored calibration.
 */
public final class CalibrationUtil {

    private CalibrationUtil() {
    }

    /** The pcodes that the binary form of a calibration holds, in their order. */
    public static PCode[] getPcodesFromBinary(ByteBuffer binary) throws UnknownOpcodeException, ParsingErrorException {
        return PCodeHelper.reverseBinary(binary);
    }
}
