/*
 * Reads and writes the fields of a head-resolution command in place in the shared binary buffer.
 * Each accessor looks up its field's offset by argument name and does an absolute get or put of
 * the matching width: byte, short or int. Nothing is cached in Java fields, so a getter returns
 * whatever the buffer holds at that moment, whether a setter wrote it or not. toString decodes the
 * buffer into a readable line and turns the enum-like bytes into labels. getKey extends the
 * inherited key with the head number, so each head gets its own key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetHeadResolution;

public class SetHeadResolutionImpl extends AbstractLayoutPCode implements SetHeadResolution {

    public SetHeadResolutionImpl() {
        super("SET_HEAD_RESOLUTION", "set head resolution", (byte) 2, SetHeadResolution.ARGUMENTS);
    }

    /**
     * toString treats this value as hundredths of a hertz by dividing by 100.0, so a stored 5994
     * prints as 59.94hz. As a signed short it tops out at 32767, which prints as 327.67hz.
     */
    public short getFrame_rate() {
        return binary.getShort(getArgument("frame_rate").getOffset());
    }

    public void setFrame_rate(short frame_rate) {
        binary.putShort(getArgument("frame_rate").getOffset(), frame_rate);
    }

    public short getH_active_pixels() {
        return binary.getShort(getArgument("h_active_pixels").getOffset());
    }

    public void setH_active_pixels(short h_active_pixels) {
        binary.putShort(getArgument("h_active_pixels").getOffset(), h_active_pixels);
    }

    public byte getHead_no() {
        return binary.get(getArgument("head_no").getOffset());
    }

    public void setHead_no(byte head_no) {
        binary.put(getArgument("head_no").getOffset(), head_no);
    }

    /**
     * Pixel clock is the only four-byte field and is read with getInt. The frame rate, sizes,
     * maxima and offsets are two-byte shorts, and the head, rotation and SDI fields are single
     * bytes.
     */
    public int getPixel_clock() {
        return binary.getInt(getArgument("pixel_clock").getOffset());
    }

    public void setPixel_clock(int pixel_clock) {
        binary.putInt(getArgument("pixel_clock").getOffset(), pixel_clock);
    }

    public byte getRotation() {
        return binary.get(getArgument("rotation").getOffset());
    }

    public void setRotation(byte rotation) {
        binary.put(getArgument("rotation").getOffset(), rotation);
    }

    public short getV_active_pixels() {
        return binary.getShort(getArgument("v_active_pixels").getOffset());
    }

    public void setV_active_pixels(short v_active_pixels) {
        binary.putShort(getArgument("v_active_pixels").getOffset(), v_active_pixels);
    }

    public short getH_max() {
        return binary.getShort(getArgument("h_max").getOffset());
    }

    public void setH_max(short h_max) {
        binary.putShort(getArgument("h_max").getOffset(), h_max);
    }

    public short getV_max() {
        return binary.getShort(getArgument("v_max").getOffset());
    }

    public void setV_max(short v_max) {
        binary.putShort(getArgument("v_max").getOffset(), v_max);
    }

    public byte getSdi_res() {
        return binary.get(getArgument("sdi_res").getOffset());
    }

    public void setSdi_res(byte sdi_res) {
        binary.put(getArgument("sdi_res").getOffset(), sdi_res);
    }

    public byte getSdi_display_mode() {
        return binary.get(getArgument("sdi_display_mode").getOffset());
    }

    public void setSdi_display_mode(byte sdi_display_mode) {
        binary.put(getArgument("sdi_display_mode").getOffset(), sdi_display_mode);
    }

    public short getGfx_h_offset() {
        return binary.getShort(getArgument("gfx_h_offset").getOffset());
    }

    public short getGfx_v_offset() {
        return binary.getShort(getArgument("gfx_v_offset").getOffset());
    }

    public void setGfx_h_offset(short gfx_h_offset) {
        binary.putShort(getArgument("gfx_h_offset").getOffset(), gfx_h_offset);
    }

    public void setGfx_v_offset(short gfx_v_offset) {
        binary.putShort(getArgument("gfx_v_offset").getOffset(), gfx_v_offset);
    }


    @Override
    public String toString() {
        // Every value comes from a fresh buffer read. For example, head 1 at 1920x1080 with frame
        // rate 6000 and rotation 1 gives "... Head 1 1920x1080 @60.0hz Rotation 90 clockwise ...".
        return "SET_HEAD_RESOLUTION " +
                getSlotFriendlyName() + " Head " +
                getHead_no() + " " +
                getH_active_pixels() + "x" +
                getV_active_pixels() + " @" +
                getFrame_rate()/100.0 + "hz" +
                " Rotation " + getRotationFriendlyName(getRotation()) +
                " Pixel clock " + getPixel_clock() +
                " H max " + getH_max() +
                " V max " + getV_max() +
                " SDI Res " + getSdiResFriendlyName(getSdi_res()) +
                " SDI Display Mode " + getSdiDisplayModeFriendlyName(getSdi_display_mode()) +
                " GFX H Offset " + getGfx_h_offset() +
                " GFX V Offset " + getGfx_v_offset();

    }

    /**
     * Appends the head number, so two commands that differ only in head get distinct keys; for
     * example, head 2 yields the inherited key followed by ".2".
     */
    public String getKey() {
        return super.getKey() + "." + getHead_no();
    }
    
	private String getRotationFriendlyName(byte rot) {
		// Only 0, 1 and 2 are named. Any other byte, negative ones included, prints UNKNOWN
		// instead of throwing.
		switch (rot){
		case 0:
			return "NORMAL";
		case 1:
			return "90 clockwise";
		case 2:
			return "90 counterclockwise";
		default:
			return "UNKNOWN";
		}
	}
	
	private String getSdiResFriendlyName(byte sdiRes) {
		// SDI resolution codes 0 to 2 map to labels, and every other value falls through to
		// UNKNOWN.
		switch (sdiRes){
		case 0:
			return "720p";
		case 1:
			return "1080i";
		case 2:
			return "1080p";
		default:
			return "UNKNOWN";
		}
	}
	
	private String getSdiDisplayModeFriendlyName(byte sdiDisplayMode) {
		// Only codes 0 and 1 have labels, so 2, any higher value or any negative value prints
		// UNKNOWN.
		switch (sdiDisplayMode){
		case 0:
			return "Keep Aspect Ratio";
		case 1:
			return "Full Screen";
		default:
			return "UNKNOWN";
		}
	}

}
