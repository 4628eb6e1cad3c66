/*
 * Describes the command that sets attributes of one output head: constants give its opcode, name
 * and 32 ordered argument signatures, and getter/setter pairs let an implementing object hold each
 * value. The first two signatures, destination slot and head number, come from the
 * superinterfaces. The other 30 are declared here, each a byte, covering enable flags, DVI
 * background and mouse key and fill colors as separate red, green and blue components, SDI output
 * options and layer placement. At interface initialization PCodeHelper turns the signature array
 * into Argument objects and then into a byte total, so those three constants depend on each other
 * in that order.
 */
package com.briberia.monako.command.dictionary;

/**
 * Command with PCode [14, 8]
 */
public interface SetHeadAttributes extends HeadPcode, LayoutPCode {
    byte OPCODE_CLASS = 20;
    byte OPCODE_ID = 8;
    String OPCODE_LITERAL = "SET_HEAD_ATTRIBUTES";
    String OPCODE_DESCRIPTION = "set head attributes";
    /**
     * Class 20 is 0x14 and id 8 is 0x08, the pair the Javadoc writes in hexadecimal as [14, 8]. It
     * shares class 20 with SetDvbWindowLayout, and the two commands differ by id (8 here, 16
     * there).
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    /**
     * Each literal is an argument's name and becomes the first value of its ArgumentSignature
     * below. Changing one changes the name that signature carries.
     */
    String VID_EN_LITERAL = "vid_en";
    String DVI_EN_LITERAL = "dvi_en";
    String GFX_EN_LITERAL = "gfx_en";
    String DVI_MODE_LITERAL = "dvi_mode";
    String MOUSE_EN_LITERAL = "mouse_en";
    String DVI_BKG_EN_LITERAL = "dvi_bkg_en";
    String DVI_BKG_R_KEY_COLOR_LITERAL = "dvi_bkg_r_key_color";
    String DVI_BKG_G_KEY_COLOR_LITERAL = "dvi_bkg_g_key_color";
    String DVI_BKG_B_KEY_COLOR_LITERAL = "dvi_bkg_b_key_color";
    String DVI_BKG_R_COLOR_LITERAL = "dvi_bkg_r_color";
    String DVI_BKG_G_COLOR_LITERAL = "dvi_bkg_g_color";
    String DVI_BKG_B_COLOR_LITERAL = "dvi_bkg_b_color";
    String MOUSE_R1_KEY_COLOR_LITERAL = "mouse_r1_key_color";
    String MOUSE_G1_KEY_COLOR_LITERAL = "mouse_g1_key_color";
    String MOUSE_B1_KEY_COLOR_LITERAL = "mouse_b1_key_color";
    String MOUSE_R1_COLOR_LITERAL = "mouse_r1_color";
    String MOUSE_G1_COLOR_LITERAL = "mouse_g1_color";
    String MOUSE_B1_COLOR_LITERAL = "mouse_b1_color";
    String MOUSE_R2_KEY_COLOR_LITERAL = "mouse_r2_key_color";
    String MOUSE_G2_KEY_COLOR_LITERAL = "mouse_g2_key_color";
    String MOUSE_B2_KEY_COLOR_LITERAL = "mouse_b2_key_color";
    String MOUSE_R2_COLOR_LITERAL = "mouse_r2_color";
    String MOUSE_G2_COLOR_LITERAL = "mouse_g2_color";
    String MOUSE_B2_COLOR_LITERAL = "mouse_b2_color";
    String SDI_ANTI_FLICKERING_LITERAL = "sdi_anti_flickering";
    String SDI_DETAIL_ENHANCER_LITERAL = "sdi_detail_enhancer";
    String SDI_COLOR_BARS_LITERAL = "sdi_color_bars";
    String LAYER_ID_LITERAL = "layer_id";
    String LAYER_COUNT_LITERAL = "layer_count";
    String PROCESSING_DELAY_LITERAL = "processing_delay";
    /**
     * These texts become the third, human-readable part of each signature. The 0/1 meanings they
     * state are not checked anywhere in this interface, since every field is a plain byte.
     */
    String VID_EN_DESCRIPTION = "0 = no video, 1 = video active.";
    String DVI_EN_DESCRIPTION = "0 = no dvi, 1 = dvi active.";
    String GFX_EN_DESCRIPTION = "0 = no cpu graphics, 1 = cpu graphics active.";
    String DVI_MODE_DESCRIPTION = "1 = DVI foreground (keying controlled by DVI), 0 = DVI background (keying controlled by GFX).";
    String MOUSE_EN_DESCRIPTION = "0 = no mouse overlay, 1 = DVI mouse overlay active";
    String DVI_BKG_EN_DESCRIPTION = "0 = no DVI overlay, 1 = DVI overlay active";
    String DVI_BKG_R_KEY_COLOR_DESCRIPTION = "Red GFX Key color for dvi background activation.";
    String DVI_BKG_G_KEY_COLOR_DESCRIPTION = "Green GFX Key color for dvi background activation.";
    String DVI_BKG_B_KEY_COLOR_DESCRIPTION = "Blue GFX Key color for dvi background activation.";
    String DVI_BKG_R_COLOR_DESCRIPTION = "Default Red color for dvi background (when disable).";
    String DVI_BKG_G_COLOR_DESCRIPTION = "Default Green color for dvi background (when disable).";
    String DVI_BKG_B_COLOR_DESCRIPTION = "Default Blue color for dvi background (when disable).";
    String MOUSE_R1_KEY_COLOR_DESCRIPTION = "Red Key color 1 for mouse 1 color activation.";
    String MOUSE_G1_KEY_COLOR_DESCRIPTION = "Green Key color 1 for mouse 1 color activation.";
    String MOUSE_B1_KEY_COLOR_DESCRIPTION = "Blue Key color 1 for mouse 1 color activation.";
    String MOUSE_R1_COLOR_DESCRIPTION = "Red mouse color 1.";
    String MOUSE_G1_COLOR_DESCRIPTION = "Green mouse color 1.";
    String MOUSE_B1_COLOR_DESCRIPTION = "Blue mouse color 1.";
    String MOUSE_R2_KEY_COLOR_DESCRIPTION = "Red Key color 2 for mouse 1 color activation.";
    String MOUSE_G2_KEY_COLOR_DESCRIPTION = "Green Key color 2 for mouse 1 color activation.";
    String MOUSE_B2_KEY_COLOR_DESCRIPTION = "Blue Key color 2 for mouse 1 color activation.";
    String MOUSE_R2_COLOR_DESCRIPTION = "Red mouse color 2.";
    String MOUSE_G2_COLOR_DESCRIPTION = "Green mouse color 2.";
    String MOUSE_B2_COLOR_DESCRIPTION = "Blue mouse color 2.";
    String SDI_ANTI_FLICKERING_DESCRIPTION = "Sdi out anti flickering.";
    String SDI_DETAIL_ENHANCER_DESCRIPTION = "Sdi out detail enhancer.";
    String SDI_COLOR_BARS_DESCRIPTION = "Sdi out color bars.";
    String LAYER_ID_DESCRIPTION = "Layer ID, 0 based (a smaller number means closer to the display).";
    String LAYER_COUNT_DESCRIPTION = "Layer count (total layer count).";
    String PROCESSING_DELAY_DESCRIPTION = "Processing Delay (0:Low Latency, 1:Alligned on reference).";
    /**
     * All 30 signatures declared here use ArgumentType.BYTE, so each takes whatever size
     * PCodeHelper assigns to BYTE, and every accessor below takes and returns byte.
     */
    ArgumentSignature VID_EN_ARGUMENT = new ArgumentSignature(VID_EN_LITERAL, ArgumentType.BYTE, VID_EN_DESCRIPTION);
    ArgumentSignature DVI_EN_ARGUMENT = new ArgumentSignature(DVI_EN_LITERAL, ArgumentType.BYTE, DVI_EN_DESCRIPTION);
    ArgumentSignature GFX_EN_ARGUMENT = new ArgumentSignature(GFX_EN_LITERAL, ArgumentType.BYTE, GFX_EN_DESCRIPTION);
    ArgumentSignature DVI_MODE_ARGUMENT = new ArgumentSignature(DVI_MODE_LITERAL, ArgumentType.BYTE, DVI_MODE_DESCRIPTION);
    ArgumentSignature MOUSE_EN_ARGUMENT = new ArgumentSignature(MOUSE_EN_LITERAL, ArgumentType.BYTE, MOUSE_EN_DESCRIPTION);
    ArgumentSignature DVI_BKG_EN_ARGUMENT = new ArgumentSignature(DVI_BKG_EN_LITERAL, ArgumentType.BYTE, DVI_BKG_EN_DESCRIPTION);
    /**
     * Each channel of the DVI background key and default colors is its own byte argument rather
     * than one packed value. This differs from SetDvbWindowLayout, whose background color is a
     * single INT.
     */
    ArgumentSignature DVI_BKG_R_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_R_KEY_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_R_KEY_COLOR_DESCRIPTION);
    ArgumentSignature DVI_BKG_G_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_G_KEY_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_G_KEY_COLOR_DESCRIPTION);
    ArgumentSignature DVI_BKG_B_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_B_KEY_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_B_KEY_COLOR_DESCRIPTION);
    ArgumentSignature DVI_BKG_R_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_R_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_R_COLOR_DESCRIPTION);
    ArgumentSignature DVI_BKG_G_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_G_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_G_COLOR_DESCRIPTION);
    ArgumentSignature DVI_BKG_B_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_B_COLOR_LITERAL, ArgumentType.BYTE, DVI_BKG_B_COLOR_DESCRIPTION);
    /**
     * Mouse colors repeat one pattern twice, a key triple then a color triple for set 1 and again
     * for set 2. That gives 12 byte arguments, ordered R, G, B within each triple.
     */
    ArgumentSignature MOUSE_R1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R1_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_R1_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_G1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G1_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_G1_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_B1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B1_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_B1_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_R1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R1_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_R1_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_G1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G1_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_G1_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_B1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B1_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_B1_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_R2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R2_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_R2_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_G2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G2_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_G2_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_B2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B2_KEY_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_B2_KEY_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_R2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R2_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_R2_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_G2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G2_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_G2_COLOR_DESCRIPTION);
    ArgumentSignature MOUSE_B2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B2_COLOR_LITERAL, ArgumentType.BYTE, MOUSE_B2_COLOR_DESCRIPTION);
    ArgumentSignature SDI_ANTI_FLICKERING_ARGUMENT = new ArgumentSignature(SDI_ANTI_FLICKERING_LITERAL, ArgumentType.BYTE, SDI_ANTI_FLICKERING_DESCRIPTION);
    ArgumentSignature SDI_DETAIL_ENHANCER_ARGUMENT = new ArgumentSignature(SDI_DETAIL_ENHANCER_LITERAL, ArgumentType.BYTE, SDI_DETAIL_ENHANCER_DESCRIPTION);
    ArgumentSignature SDI_COLOR_BARS_ARGUMENT = new ArgumentSignature(SDI_COLOR_BARS_LITERAL, ArgumentType.BYTE, SDI_COLOR_BARS_DESCRIPTION);
    /**
     * Layer id and layer count are independent bytes, and no relation such as id below count is
     * checked in this interface. For a count of 3, the 0-based ids the description implies are 0,
     * 1 and 2.
     */
    ArgumentSignature LAYER_ID_ARGUMENT = new ArgumentSignature(LAYER_ID_LITERAL, ArgumentType.BYTE, LAYER_ID_DESCRIPTION);
    ArgumentSignature LAYER_COUNT_ARGUMENT = new ArgumentSignature(LAYER_COUNT_LITERAL, ArgumentType.BYTE, LAYER_COUNT_DESCRIPTION);
    ArgumentSignature PROCESSING_DELAY_ARGUMENT = new ArgumentSignature(PROCESSING_DELAY_LITERAL, ArgumentType.BYTE, PROCESSING_DELAY_DESCRIPTION);
    /**
     * Entries reach PCodeHelper in this order: the two inherited entries first, then the 30 local
     * ones as declared. Moving or inserting an entry shifts every later position in ARGUMENTS.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT,
            HEAD_NO_ARGUMENT,
            VID_EN_ARGUMENT,
            DVI_EN_ARGUMENT,
            GFX_EN_ARGUMENT,
            DVI_MODE_ARGUMENT,
            MOUSE_EN_ARGUMENT,
            DVI_BKG_EN_ARGUMENT,
            DVI_BKG_R_KEY_COLOR_ARGUMENT,
            DVI_BKG_G_KEY_COLOR_ARGUMENT,
            DVI_BKG_B_KEY_COLOR_ARGUMENT,
            DVI_BKG_R_COLOR_ARGUMENT,
            DVI_BKG_G_COLOR_ARGUMENT,
            DVI_BKG_B_COLOR_ARGUMENT,
            MOUSE_R1_KEY_COLOR_ARGUMENT,
            MOUSE_G1_KEY_COLOR_ARGUMENT,
            MOUSE_B1_KEY_COLOR_ARGUMENT,
            MOUSE_R1_COLOR_ARGUMENT,
            MOUSE_G1_COLOR_ARGUMENT,
            MOUSE_B1_COLOR_ARGUMENT,
            MOUSE_R2_KEY_COLOR_ARGUMENT,
            MOUSE_G2_KEY_COLOR_ARGUMENT,
            MOUSE_B2_KEY_COLOR_ARGUMENT,
            MOUSE_R2_COLOR_ARGUMENT,
            MOUSE_G2_COLOR_ARGUMENT,
            MOUSE_B2_COLOR_ARGUMENT,
            SDI_ANTI_FLICKERING_ARGUMENT,
            SDI_DETAIL_ENHANCER_ARGUMENT,
            SDI_COLOR_BARS_ARGUMENT,
            LAYER_ID_ARGUMENT,
            LAYER_COUNT_ARGUMENT,
            PROCESSING_DELAY_ARGUMENT};
    /**
     * Must stay after ARGS_SIGNATURES and before ARGS_SIZE, because Java rejects a simple-name
     * forward reference in a field initializer.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The result of computeArgsByteSize is narrowed to short here, so only its low 16 bits are
     * kept.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize( ARGUMENTS);
    /**
     * The head number's signature is inherited, but its accessor pair is declared in this
     * interface, so implementers supply it alongside the 30 local fields.
     */
    void setHead_no(byte head_no);
    byte getHead_no();
    /**
     * The enable accessors use byte rather than boolean so each value matches its BYTE signature
     * directly; the descriptions define only 0 and 1.
     */
    void setVid_en(byte vid_en);
    byte getVid_en();
    void setDvi_en(byte dvi_en);
    byte getDvi_en();
    void setGfx_en(byte gfx_en);
    byte getGfx_en();
    void setDvi_mode(byte dvi_mode);
    byte getDvi_mode();
    void setMouse_en(byte mouse_en);
    byte getMouse_en();
    void setDvi_bkg_en(byte dvi_bkg_en);
    byte getDvi_bkg_en();
    /**
     * Java bytes are signed, so a color channel of 200 is stored as (byte) 200, which reads back
     * as -56. Callers wanting 0 to 255 mask with getDvi_bkg_r_key_color() & 0xFF, which gives 200
     * again.
     */
    void setDvi_bkg_r_key_color(byte dvi_bkg_r_key_color);
    byte getDvi_bkg_r_key_color();
    void setDvi_bkg_g_key_color(byte dvi_bkg_g_key_color);
    byte getDvi_bkg_g_key_color();
    void setDvi_bkg_b_key_color(byte dvi_bkg_b_key_color);
    byte getDvi_bkg_b_key_color();
    void setDvi_bkg_r_color(byte dvi_bkg_r_color);
    byte getDvi_bkg_r_color();
    void setDvi_bkg_g_color(byte dvi_bkg_g_color);
    byte getDvi_bkg_g_color();
    void setDvi_bkg_b_color(byte dvi_bkg_b_color);
    byte getDvi_bkg_b_color();
    /**
     * The same signed-byte rule applies to all twelve mouse color accessors, and each
     * getter/setter pair maps one-to-one onto the signature with the same name stem.
     */
    void setMouse_r1_key_color(byte mouse_r1_key_color);
    byte getMouse_r1_key_color();
    void setMouse_g1_key_color(byte mouse_g1_key_color);
    byte getMouse_g1_key_color();
    void setMouse_b1_key_color(byte mouse_b1_key_color);
    byte getMouse_b1_key_color();
    void setMouse_r1_color(byte mouse_r1_color);
    byte getMouse_r1_color();
    void setMouse_g1_color(byte mouse_g1_color);
    byte getMouse_g1_color();
    void setMouse_b1_color(byte mouse_b1_color);
    byte getMouse_b1_color();
    void setMouse_r2_key_color(byte mouse_r2_key_color);
    byte getMouse_r2_key_color();
    void setMouse_g2_key_color(byte mouse_g2_key_color);
    byte getMouse_g2_key_color();
    void setMouse_b2_key_color(byte mouse_b2_key_color);
    byte getMouse_b2_key_color();
    void setMouse_r2_color(byte mouse_r2_color);
    byte getMouse_r2_color();
    void setMouse_g2_color(byte mouse_g2_color);
    byte getMouse_g2_color();
    void setMouse_b2_color(byte mouse_b2_color);
    byte getMouse_b2_color();
    /**
     * The three SDI accessors follow the SDI signatures in ARGS_SIGNATURES order: anti flickering,
     * detail enhancer, color bars.
     */
    void setSdi_anti_flickering(byte sdi_anti_flickering);
    byte getSdi_anti_flickering();
    void setSdi_detail_enhancer(byte sdi_detail_enhancer);
    byte getSdi_detail_enhancer();
    void setSdi_color_bars(byte sdi_color_bars);
    byte getSdi_color_bars();
    void setLayer_id(byte layer_id);
    byte getLayer_id();
    void setLayer_count(byte layer_count);
    byte getLayer_count();
    /**
     * Processing delay is the last signature, so its value is the final entry PCodeHelper receives
     * from ARGS_SIGNATURES.
     */
    void setProcessing_delay(byte processing_delay);
    byte getProcessing_delay();
}
