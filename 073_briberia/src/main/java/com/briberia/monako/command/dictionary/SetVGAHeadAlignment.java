/*
 * Describes SET_VGA_HEAD_ALIGNMENT, opcode class 0x14 with ID 0x05, which sets VGA timing for one
 * head. The timing consists of sync polarity, then horizontal and vertical front porch, sync width
 * and back porch, then tri sync. It combines HeadPcode and LayoutPCode: the destination slot and
 * head number signatures are inherited, while the timing literals, descriptions and signatures are
 * declared here and joined in ARGS_SIGNATURES. Each argument has a get and set pair typed to match
 * its signature.
 */
package com.briberia.monako.command.dictionary;

public interface SetVGAHeadAlignment extends HeadPcode, LayoutPCode {
    /**
     * Declaring the opcode constants here makes names such as OPCODE resolve to these values
     * through this interface, even if HeadPcode or LayoutPCode declare fields of the same name.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x05;
    String OPCODE_LITERAL = "SET_VGA_HEAD_ALIGNMENT";
    String OPCODE_DESCRIPTION = "set VGA head alignement";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String VGA_SYNC_POLARITY_LITERAL = "vga_sync_polarity";

    String VGA_H_FRONT_PORCH_LITERAL = "vga_h_front_porch";

    String VGA_H_SYNC_WIDTH_LITERAL = "vga_h_sync_width";

    String VGA_H_BACK_PORCH_LITERAL = "vga_h_back_porch";

    String VGA_V_FRONT_PORCH_LITERAL = "vga_v_front_porch";

    String VGA_V_SYNC_WIDTH_LITERAL = "vga_v_sync_width";

    String VGA_V_BACK_PORCH_LITERAL = "vga_v_back_porch";

    String VGA_TRI_SYNC_LITERAL = "vga tri sync";

    String VGA_SYNC_POLARITY_DESCRIPTION = "horizontal sync polarity (0 = sync low, 1 = sync high); vertical" +
            " sync polarity (0 = sync low, 1 = sync high)";

    String VGA_H_FRONT_PORCH_DESCRIPTION = "horizontal front porch width";

    String VGA_H_SYNC_WIDTH_DESCRIPTION = "horizontal synch width";

    String VGA_H_BACK_PORCH_DESCRIPTION = "horizontal back porch width";

    String VGA_V_FRONT_PORCH_DESCRIPTION = "vertical front porch width";

    String VGA_V_SYNC_WIDTH_DESCRIPTION = "vertical synch width";

    String VGA_V_BACK_PORCH_DESCRIPTION = "vertical back porch width";

    String VGA_TRI_SYNC_DESCRIPTION = "vga tri synch";

    /**
     * A single BYTE carries the sync polarity, and its description covers both horizontal and
     * vertical polarity.
     */
    ArgumentSignature VGA_SYNC_POLARITY_ARGUMENT = new ArgumentSignature(VGA_SYNC_POLARITY_LITERAL,
            ArgumentType.BYTE, VGA_SYNC_POLARITY_DESCRIPTION);

    /**
     * The porch and sync widths are SHORT, so each holds a signed value from -32768 to 32767.
     */
    ArgumentSignature VGA_H_FRONT_PORCH_ARGUMENT = new ArgumentSignature(VGA_H_FRONT_PORCH_LITERAL,
            ArgumentType.SHORT, VGA_H_FRONT_PORCH_DESCRIPTION);

    ArgumentSignature VGA_H_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(VGA_H_SYNC_WIDTH_LITERAL,
            ArgumentType.SHORT, VGA_H_SYNC_WIDTH_DESCRIPTION);

    ArgumentSignature VGA_H_BACK_PORCH_ARGUMENT = new ArgumentSignature(VGA_H_BACK_PORCH_LITERAL,
            ArgumentType.SHORT, VGA_H_BACK_PORCH_DESCRIPTION);

    ArgumentSignature VGA_V_FRONT_PORCH_ARGUMENT = new ArgumentSignature(VGA_V_FRONT_PORCH_LITERAL,
            ArgumentType.SHORT, VGA_V_FRONT_PORCH_DESCRIPTION);

    ArgumentSignature VGA_V_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(VGA_V_SYNC_WIDTH_LITERAL,
            ArgumentType.SHORT, VGA_V_SYNC_WIDTH_DESCRIPTION);

    ArgumentSignature VGA_V_BACK_PORCH_ARGUMENT = new ArgumentSignature(VGA_V_BACK_PORCH_LITERAL,
            ArgumentType.SHORT, VGA_V_BACK_PORCH_DESCRIPTION);

    ArgumentSignature VGA_TRI_SYNC_ARGUMENT = new ArgumentSignature(VGA_TRI_SYNC_LITERAL,
            ArgumentType.SHORT, VGA_TRI_SYNC_DESCRIPTION);

    /**
     * The order is slot, head, polarity, the three horizontal timings, the three vertical timings,
     * then tri sync. This array must precede ARGUMENTS because interface fields initialize in
     * textual order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {
            DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, VGA_SYNC_POLARITY_ARGUMENT,
            VGA_H_FRONT_PORCH_ARGUMENT, VGA_H_SYNC_WIDTH_ARGUMENT, VGA_H_BACK_PORCH_ARGUMENT,
            VGA_V_FRONT_PORCH_ARGUMENT, VGA_V_SYNC_WIDTH_ARGUMENT, VGA_V_BACK_PORCH_ARGUMENT,
            VGA_TRI_SYNC_ARGUMENT
    };
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * These accessors pair with the inherited HEAD_NO_ARGUMENT signature, which this interface
     * places second in ARGS_SIGNATURES.
     */
    void setHead_no(byte head_no);

    byte getHead_no();

    void setVga_sync_polarity(byte vga_sync_polarity);

    byte getVga_sync_polarity();

    void setVga_h_front_porch(short vga_h_front_porch);

    short getVga_h_front_porch();

    void setVga_h_sync_width(short vga_h_sync_width);

    short getVga_h_sync_width();

    void setVga_h_back_porch(short vga_h_back_porch);

    short getVga_h_back_porch();

    void setVga_v_front_porch(short vga_v_front_porch);

    short getVga_v_front_porch();

    void setVga_v_sync_width(short vga_v_sync_width);

    short getVga_v_sync_width();

    void setVga_v_back_porch(short vga_v_back_porch);

    short getVga_v_back_porch();

    /**
     * Tri sync is typed SHORT like the porch widths, so its accessors use short even though its
     * description gives no range.
     */
    void setVga_tri_sync(short vga_tri_sync);

    short getVga_tri_sync();
}
