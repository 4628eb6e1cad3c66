/*
 * Reads and writes the fields of a window-layout command (opcode 3) directly in the binary buffer
 * inherited from AbstractLayoutPCode. Each accessor finds its field by looking up the named
 * argument and using that argument's offset. Every field is either one byte, handled with get/put,
 * or two bytes, handled with getShort/putShort, so the argument table must give each name room for
 * its width. toString decodes every field into one readable line, and getKey identifies the
 * command by head and window number.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.commons.lang.UnsignedTypeUtil;
import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.SetWindowLayout;

import org.apache.commons.lang.StringUtils;

/**
 * Change Window Layout
 */
public class SetWindowLayoutImpl extends AbstractLayoutPCode implements SetWindowLayout {

    /**
     * Builds the standard command with the literal SET_WINDOW_LAYOUT, opcode 3 and the ARGUMENTS
     * table from which every accessor below resolves its offsets.
     */
    public SetWindowLayoutImpl() {
        this("SET_WINDOW_LAYOUT", "set window layout", (byte) 3, ARGUMENTS);
    }

    /**
     * Lets a subclass reuse every accessor here under its own literal, opcode and argument table.
     * That table must define each argument name the accessors look up, including the sandbox,
     * widget, stereo and full-dimension ones.
     */
    protected SetWindowLayoutImpl(
                        final String opcodeLiteral,
                        final String opcodeDesc,
                        final byte opcodeId,
                        final Argument[] arguments
    ) {
        super(opcodeLiteral, opcodeDesc, opcodeId, arguments);
    }

    public void setHead_no(byte value) {
        // The offset is looked up by name on each call rather than held in a field, so each setter
        // writes at whatever position the current argument table assigns.
        binary.put(getArgument("head_no").getOffset(), value);
    }

    public void setId_no(byte value) {
        binary.put(getArgument("id_no").getOffset(), value);
    }

    public void setSource_slot_id(byte value) {
        binary.put(getArgument("source_slot_id").getOffset(), value);
    }

    public void setInput_no(byte value) {
        binary.put(getArgument("input_no").getOffset(), value);
    }

    public void setOut_h_dimension(short value) {
        // This is a two-byte field: putShort writes the value at the offset and the byte after it,
        // so neighbouring offsets in the table must not overlap it.
        binary.putShort(getArgument("out_h_dimension").getOffset(), value);
    }

    public void setOut_v_dimension(short value) {
        binary.putShort(getArgument("out_v_dimension").getOffset(), value);
    }

    public void setOut_h_position(short value) {
        binary.putShort(getArgument("out_h_position").getOffset(), value);
    }

    public void setOut_v_position(short value) {
        binary.putShort(getArgument("out_v_position").getOffset(), value);
    }

    public void setDe_interlace(byte value) {
        // toString shows this raw byte through getDeinterlaceFriendlyName, which names only the
        // values 0 to 4.
        binary.put(getArgument("de_interlace").getOffset(), value);
    }

    public void setDe_interlace_factor(short value) {
        binary.putShort(getArgument("de_interlace_factor").getOffset(), value);
    }

    /**
     * @see #setIn_h_full_crop_start(short)
     */
    @SuppressWarnings({ "JavadocReference" })
    public void setIn_h_crop_start(short value) {
        // The value is stored raw. toString later prints it as convertUnsignedShort of it divided
        // by 512f, so a stored 1024 shows as 2.0%.
        binary.putShort(getArgument("in_h_crop_start").getOffset(), value);
    }

    /**
     * @see #setIn_h_full_crop_end(short)
     */
    @SuppressWarnings({ "JavadocReference" })
    public void setIn_h_crop_end(short value) {
        binary.putShort(getArgument("in_h_crop_end").getOffset(), value);
    }

    /**
     * @see #setIn_v_full_crop_start(short)
     */
    @SuppressWarnings({ "JavadocReference" })
    public void setIn_v_crop_start(short value) {
        binary.putShort(getArgument("in_v_crop_start").getOffset(), value);
    }

    /**
     * @see #setIn_v_full_crop_end(short)
     */
    @SuppressWarnings({ "JavadocReference" })
    public void setIn_v_crop_end(short value) {
        binary.putShort(getArgument("in_v_crop_end").getOffset(), value);
    }

    public void setIn_h_full_crop_start(short value) {
        // The full-crop fields sit at their own offsets, apart from the crop fields above.
        // toString prints them in a separate Full Cropping group.
        binary.putShort(getArgument("in_h_full_crop_start").getOffset(), value);
    }

    public void setIn_h_full_crop_end(short value) {
        binary.putShort(getArgument("in_h_full_crop_end").getOffset(), value);
    }

    public void setIn_v_full_crop_start(short value) {
        binary.putShort(getArgument("in_v_full_crop_start").getOffset(), value);
    }

    public void setIn_v_full_crop_end(short value) {
        binary.putShort(getArgument("in_v_full_crop_end").getOffset(), value);
    }

    public byte getHead_no() {
        // Returns the byte as stored, signed, so toString and getKey print head numbers of 128 or
        // more as negative.
        return binary.get(getArgument("head_no").getOffset());
    }

    public byte getId_no() {
        return binary.get(getArgument("id_no").getOffset());
    }

    public int getUnsignedId_no() {
        // Masking with 0xff reads the byte as unsigned, so a stored -1 gives 255 and -56 gives
        // 200. toString and getKey use this form rather than getId_no.
        byte id = getId_no();
        return id & 0xff;
    }

    public byte getSource_slot_id() {
        return binary.get(getArgument("source_slot_id").getOffset());
    }

    public byte getInput_no() {
        return binary.get(getArgument("input_no").getOffset());
    }

    public short getOut_h_dimension() {
        return binary.getShort(getArgument("out_h_dimension").getOffset());
    }

    public short getOut_v_dimension() {
        return binary.getShort(getArgument("out_v_dimension").getOffset());
    }

    public short getOut_h_position() {
        return binary.getShort(getArgument("out_h_position").getOffset());
    }

    public short getOut_v_position() {
        return binary.getShort(getArgument("out_v_position").getOffset());
    }

    public byte getDe_interlace() {
        return binary.get(getArgument("de_interlace").getOffset());
    }

    /**
     * @return SHORT
     */
    public short getDe_interlace_factor() {
        return binary.getShort(getArgument("de_interlace_factor").getOffset());
    }

    /**
     * @return SHORT
     * @see #getIn_h_full_crop_start()
     */
    @SuppressWarnings({ "JavadocReference" })
    public short getIn_h_crop_start() {
        return binary.getShort(getArgument("in_h_crop_start").getOffset());
    }

    /**
     * @return SHORT
     * @see #getIn_h_full_crop_end()
     */
    @SuppressWarnings({ "JavadocReference" })
    public short getIn_h_crop_end() {
        return binary.getShort(getArgument("in_h_crop_end").getOffset());
    }

    /**
     * @return SHORT
     * @see #getIn_v_full_crop_start()
     */
    @SuppressWarnings({ "JavadocReference" })
    public short getIn_v_crop_start() {
        return binary.getShort(getArgument("in_v_crop_start").getOffset());
    }

    /**
     * @return SHORT
     * @see #getIn_v_full_crop_end()
     */
    @SuppressWarnings({ "JavadocReference" })
    public short getIn_v_crop_end() {
        return binary.getShort(getArgument("in_v_crop_end").getOffset());
    }

    public short getIn_h_full_crop_start() {
        return binary.getShort(getArgument("in_h_full_crop_start").getOffset());
    }

    public short getIn_h_full_crop_end() {
        return binary.getShort(getArgument("in_h_full_crop_end").getOffset());
    }

    public short getIn_v_full_crop_start() {
        return binary.getShort(getArgument("in_v_full_crop_start").getOffset());
    }

    public short getIn_v_full_crop_end() {
        return binary.getShort(getArgument("in_v_full_crop_end").getOffset());
    }

    /**
     * The sandbox and widget fields are read the same way as the output fields: one two-byte value
     * per named offset.
     */
    public short getSandbox_h_dimension() {
        return binary.getShort(getArgument("sandbox_h_dimension").getOffset());
    }

    public short getSandbox_v_dimension() {
        return binary.getShort(getArgument("sandbox_v_dimension").getOffset());
    }

    public short getWidget_h_dimension() {
        return binary.getShort(getArgument("widget_h_dimension").getOffset());
    }

    public short getWidget_h_position() {
        return binary.getShort(getArgument("widget_h_position").getOffset());
    }

    public short getWidget_v_dimension() {
        return binary.getShort(getArgument("widget_v_dimension").getOffset());
    }

    public short getWidget_v_position() {
        return binary.getShort(getArgument("widget_v_position").getOffset());
    }

    /**
     * @return BYTE
     */
    public byte getStereo_mode() {
        // This raw byte is what getStereoMode turns into a StereoMode and what setStereoMode
        // writes.
        return binary.get(getArgument("stereo_mode").getOffset());
    }

    public StereoMode getStereoMode() {
        // Maps the raw byte through StereoMode.getInstance; callers that need the untouched value
        // use getStereo_mode instead.
        return StereoMode.getInstance(getStereo_mode());
    }

    /**
     * @return SHORT
     */
    public short getOut_full_h_dimension() {
        return binary.getShort(getArgument("out_full_h_dimension").getOffset());
    }

    /**
     * @return SHORT
     */
    public short getOut_full_v_dimension() {
        return binary.getShort(getArgument("out_full_v_dimension").getOffset());
    }

    /**
     * The sandbox, widget and full-dimension setters below mirror their getters, writing two bytes
     * at the same named offsets.
     */
    public void setSandbox_h_dimension(final short value) {
        binary.putShort(getArgument("sandbox_h_dimension").getOffset(), value);
    }

    public void setSandbox_v_dimension(final short value) {
        binary.putShort(getArgument("sandbox_v_dimension").getOffset(), value);
    }

    public void setWidget_h_dimension(final short value) {
        binary.putShort(getArgument("widget_h_dimension").getOffset(), value);
    }

    public void setWidget_h_position(final short value) {
        binary.putShort(getArgument("widget_h_position").getOffset(), value);
    }

    public void setWidget_v_dimension(final short value) {
        binary.putShort(getArgument("widget_v_dimension").getOffset(), value);
    }

    public void setWidget_v_position(final short value) {
        binary.putShort(getArgument("widget_v_position").getOffset(), value);
    }

    public void setStereo_mode(final byte value) {
        binary.put(getArgument("stereo_mode").getOffset(), value);
    }

    public void setStereoMode(StereoMode stereoMode) {
        // A null mode is stored as MONOSCOPIC rather than rejected, so callers can pass null to
        // mean that default.
        if (stereoMode == null) {
            stereoMode = StereoMode.MONOSCOPIC;
        }

        // Only the mode's byte value reaches the buffer; getStereoMode rebuilds the enum from it
        // on each read.
        setStereo_mode(stereoMode.getValue());
    }

    public void setOut_full_h_dimension(final short value) {
        binary.putShort(getArgument("out_full_h_dimension").getOffset(), value);
    }

    public void setOut_full_v_dimension(final short value) {
        binary.putShort(getArgument("out_full_v_dimension").getOffset(), value);
    }

    @Override
    public String toString() {
        // Head, source slot and input print as signed bytes, while the window number is masked to
        // unsigned and left-padded with spaces to two characters, so 5 becomes " 5" and 255 stays
        // "255". Each crop value goes through convertUnsignedShort and then division by 512f, so a
        // raw 3200 prints as 6.25%.
        return "SET_WINDOW_LAYOUT "+ getSlotFriendlyName() +
                    " Head " + getHead_no() +
                    " Window #" + StringUtils.leftPad("" + getUnsignedId_no(), 2) +
                    " : Input " + getSource_slot_id()+"."+getInput_no()+".video, "+
                    getOut_h_dimension()+"x"+getOut_v_dimension()+
                    " @ ["+getOut_h_position()+", "+getOut_v_position()+"]"+
                    ", Full "+getOut_full_h_dimension()+"x"+getOut_full_v_dimension()+
                    ", Deinterlace type (factor) "+getDeinterlaceFriendlyName(getDe_interlace())+"("+getDe_interlace_factor()+")"+
                    ", Cropping L="+ UnsignedTypeUtil.convertUnsignedShort(getIn_h_crop_start()) / 512f+"%" +
                    ", T="+UnsignedTypeUtil.convertUnsignedShort(getIn_v_crop_start()) / 512f+"%" +
                    ", R="+UnsignedTypeUtil.convertUnsignedShort(getIn_h_crop_end()) / 512f+"%" +
                    ", B="+UnsignedTypeUtil.convertUnsignedShort(getIn_v_crop_end()) / 512f+"%" +
                    ", Sandbox "+getSandbox_h_dimension()+"x"+getSandbox_v_dimension() +
                    ", Widget "+getWidget_h_dimension()+"x"+getWidget_v_dimension() +" @ ["+getWidget_h_position()+", "+getWidget_v_position()+"]"+
                    ", Stereo Mode="+getStereoMode()+", "+
                    "Full Cropping L="+ UnsignedTypeUtil.convertUnsignedShort(getIn_h_full_crop_start()) / 512f+"%" +
                    ", T="+UnsignedTypeUtil.convertUnsignedShort(getIn_v_full_crop_start()) / 512f+"%" +
                    ", R="+UnsignedTypeUtil.convertUnsignedShort(getIn_h_full_crop_end()) / 512f+"%" +
                    ", B="+UnsignedTypeUtil.convertUnsignedShort(getIn_v_full_crop_end()) / 512f+"%";
    }

    @Override
    public String getKey() {
        // Appends the head and the unsigned window number to the base key, so head 1 with a window
        // byte of -1 gives the base key plus ".1.255". Commands for different windows on a head
        // therefore get distinct keys.
        return super.getKey() + "." + getHead_no() + "." + getUnsignedId_no();
    }

    private String getDeinterlaceFriendlyName(byte type) {
        // Only the values 0 to 4 have names; every other byte, negative ones included, falls to
        // UNKNOWN.
        switch (type) {
            case 0:     return "AUTO";
            case 1:     return "OFF";
            case 2:     return "ON";
            case 3:     return "FIELD_MERGE";
            case 4:     return "ADAPTATIVE";

            default:
                return "UNKNOWN";
        }
    }
}
