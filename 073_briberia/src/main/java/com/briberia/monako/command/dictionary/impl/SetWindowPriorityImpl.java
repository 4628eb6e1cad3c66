/*
 * Reads and writes the three single-byte fields of a window-priority command (opcode 1) in the
 * binary buffer inherited from AbstractLayoutPCode, each at the offset its named argument gives.
 * toString and getKey both show the window number masked to unsigned, matching the layout
 * command's form.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetWindowPriority;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of SetWindowPriority dictionary definition.
 */
public class SetWindowPriorityImpl extends AbstractLayoutPCode implements SetWindowPriority {

    public SetWindowPriorityImpl() {
        // Uses opcode 1 with the ARGUMENTS table, which must supply the head_no, win_id and
        // win_priority offsets.
        super("SET_WINDOW_PRIORITY", "Set a window priority", (byte) 1, ARGUMENTS);
    }

    /**
     * @return BYTE
     */
    public byte getHead_no() {
        return binary.get(getArgument("head_no").getOffset());
    }

    /**
     * @param head_no BYTE
     */
    public void setHead_no(byte head_no) {
        binary.put(getArgument("head_no").getOffset(), head_no);
    }

    /**
     * @return BYTE
     */
    public byte getWin_id() {
        return binary.get(getArgument("win_id").getOffset());
    }

    public int getUnsignedId_no() {
        // Masks win_id with 0xff, so a stored -1 reads as 255 instead of a negative number.
        byte id = getWin_id();
        return id & 0xff;
    }

    /**
     * @param win_id BYTE
     */
    public void setWin_id(byte win_id) {
        binary.put(getArgument("win_id").getOffset(), win_id);
    }

    /**
     * @return BYTE
     */
    public byte getWin_priority() {
        return binary.get(getArgument("win_priority").getOffset());
    }

    /**
     * @param win_priority BYTE
     */
    public void setWin_priority(byte win_priority) {
        binary.put(getArgument("win_priority").getOffset(), win_priority);
    }

    @Override
    public String toString() {
        // The window number is left-padded with spaces to two characters, while the priority
        // prints as a signed byte.
        return "SET_WINDOW_PRIORITY "+ getSlotFriendlyName() +
                        " Head " + getHead_no() +
                        " Window #" + StringUtils.leftPad("" + getUnsignedId_no(), 2) +
                        " : Priority " + getWin_priority();
    }

    @Override
    public String getKey() {
        // Keyed by head and unsigned window: for example, head 0 with a window byte of -1 gives
        // the base key plus ".0.255", the same shape as the layout command's key.
        return super.getKey() + "." + getHead_no() + "." + getUnsignedId_no();
    }
}
