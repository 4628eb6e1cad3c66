/*
 * Declares the SET_WINDOW_PRIORITY command, with opcode class 0x14 and id 0x01. Its four arguments
 * are the destination slot, head number, window id and priority. The signature array feeds
 * PCodeHelper, which builds the Argument array and byte size, and byte accessors get and set each
 * field.
 */
package com.briberia.monako.command.dictionary;

public interface SetWindowPriority extends HeadPcode, LayoutPCode {
	byte OPCODE_CLASS = 0x14;
	byte OPCODE_ID = 0X01;

	static final String OPCODE_LITERAL = "SET_WINDOW_PRIORITY";
	static final String OPCODE_DESCRIPTION = "Set a window priority";
	static final short OPCODE = PCodeHelper.encodeOpcode( OPCODE_CLASS, OPCODE_ID );
	static final String WIN_ID_LITERAL = "win_id";
	static final String WIN_PRIORITY_LITERAL = "win_priority";
	
	public static final String WIN_ID_DESCRIPTION = "id of the window";
	public static final String WIN_PRIORITY_DESCRIPTION = "priority of the window";

	static final ArgumentSignature WIN_ID_ARGUMENT = new ArgumentSignature( WIN_ID_LITERAL, ArgumentType.BYTE, WIN_ID_DESCRIPTION );
	static final ArgumentSignature WIN_PRIORITY_ARGUMENT = new ArgumentSignature( WIN_PRIORITY_LITERAL, ArgumentType.BYTE, WIN_PRIORITY_DESCRIPTION );
	
	/**
	 * The first two entries are inherited. The window id and priority are BYTE, and this order is
	 * the one buildArguments receives.
	 */
	static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, WIN_ID_ARGUMENT, WIN_PRIORITY_ARGUMENT };
	static final Argument[] ARGUMENTS = PCodeHelper.buildArguments( ARGS_SIGNATURES );
	static final short ARGS_SIZE = ( short )PCodeHelper.computeArgsByteSize( ARGUMENTS );
	
	byte getHead_no();

	void setHead_no( final byte head_no );
	
	byte getWin_id();

	void setWin_id( final byte win_id );
	
	byte getWin_priority();

	void setWin_priority( final byte win_priority );
}
