/*
 * Describes SET_TR101290_CALIBRATION, opcode class 0x0A with ID 0x1E. It is a measurement
 * calibration whose arguments locate a probe by input video number and probe number and set an INT
 * threshold for one event type. Besides the typed accessors, it accepts a ByteBuffer through
 * setBinary.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

public interface SetTR101290Calibration extends SetMeasurementCalibration {
    String OPCODE_LITERAL = "SET_TR101290_CALIBRATION";
    byte OPCODE_ID = 0x1E;
    byte OPCODE_CLASS = (byte) 0x0A;
    String OPCODE_DESCRIPTION = "set the TR 101 290 calibration";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String ENTITY_NAME = "ts";

    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, ArgumentType.BYTE,
            "Input video number");

    String PROBE_NAME_LITERAL = "probe_name";
    ArgumentSignature PROBE_NAME_ARGUMENT = new ArgumentSignature(PROBE_NAME_LITERAL, ArgumentType.STRING,
            "Probe name");

    String PROBE_NB_LITERAL = "probe_nb";
    ArgumentSignature PROBE_NB_ARGUMENT = new ArgumentSignature(PROBE_NB_LITERAL, ArgumentType.BYTE,
            "Probe number (each input may have more then one probe)");

    String EVENT_TYPE_ID_LITERAL = "event_type_id";
    ArgumentSignature EVENT_TYPE_ID_ARGUMENT = new ArgumentSignature(EVENT_TYPE_ID_LITERAL, ArgumentType.BYTE,
            "Event type ID");

    String THRESHOLD_LITERAL = "threshold";
    ArgumentSignature THRESHOLD_ARGUMENT = new ArgumentSignature(THRESHOLD_LITERAL, ArgumentType.INT, "Threshold");

    /**
     * The probe name is declared before the probe number but is passed last, after the threshold;
     * this array, not the declaration order, decides the argument order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, PROBE_NB_ARGUMENT,
            EVENT_TYPE_ID_ARGUMENT, THRESHOLD_ARGUMENT, PROBE_NAME_ARGUMENT};

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * IllegalArgumentException is unchecked, so this throws clause tells callers what to expect
     * but does not force them to catch it.
     */
    void setBinary(ByteBuffer binary) throws IllegalArgumentException;

    byte getEventTypeId();

    void setEventTypeId(byte eventTypeID);

    int getThreshold();

    void setThreshold(int threshold);
}
