/*
 * Declares the SET_WINDOW_ATTRIBUTES command in the same shape as the VGA command. A class byte
 * and an ID byte are packed into OPCODE, and seven BYTE argument signatures are declared. These
 * follow the inherited destination-slot and head-number signatures in an ordered array, which
 * PCodeHelper turns into the Argument list and its byte size. Accessors exist for the head number
 * and each argument; the window ID also has an unsigned getter, and hide-at-lost is exposed as a
 * boolean. Field initialisers run in textual order, so every constant must sit below the ones it
 * uses.
 */
package com.briberia.monako.command.dictionary;

/**
 * Monako Command Set Interface
 *
 *
 */
public interface SetWindowAttributes extends HeadPcode, LayoutPCode {
 
	/**----------------------------------------------------------------------------------------------------------------
	 * 							PCODE CONSTANTS
	 *----------------------------------------------------------------------------------------------------------------*/
	
	 byte OPCODE_CLASS = (byte)0x14;   
	 /**
	  * ID 0x07 under class 0x14; SET_VGA_OUTPUT uses 0x0A in that class, so the ID alone separates
	  * the two encoded opcodes.
	  */
	 byte OPCODE_ID = (byte)0x07;
	 
	 short OPCODE = PCodeHelper.encodeOpcode( OPCODE_CLASS, OPCODE_ID );

	 String OPCODE_LITERAL 		= "SET_WINDOW_ATTRIBUTES";
	 String OPCODE_DESCRIPTION 	= "set window attributes";

	/**----------------------------------------------------------------------------------------------------------------
	 * 							ARGUMENT CONSTANTS
	 *----------------------------------------------------------------------------------------------------------------*/
     
	 String ID_NO_LITERAL   = "id_no";
	 String FULL_DYNAMIC_RANGE_LITERAL   = "full_dynamic_range";
	 String KILL_CHROMA_LITERAL  = "kill_chroma";
	 String DETAIL_ENHANCER_LITERAL   = "detail_enhancer";
	 String H_CUTOFF_FREQ_LITERAL   = "h_cutoff_freq";
	 String V_CUTOFF_FREQ_LITERAL   = "v_cutoff_freq";
	 String HIDE_AT_LOST_LITERAL   = "hide_at_lost";
	 
	 String ID_NO_DESCRIPTION   = "ID of the current window layout";
	 String FULL_DYNAMIC_RANGE_DESCRIPTION   = "0 = normal range (0x004 to 0x3FB), 1 = full range (0x000 to 0x3FF)";
	 String KILL_CHROMA_DESCRIPTION   = "0 = normal, 1 = no chroma.                                                                    ";
	 /**
	  * The ranges in these descriptions (0 to 15, 0 to 7) are text only; the BYTE signatures carry
	  * no bound, so nothing in this interface rejects a detail_enhancer of 20.
	  */
	 String DETAIL_ENHANCER_DESCRIPTION   = "Value 0 to 15 where 0 is no effect and 15 is maximal effect..                                                                                       ";
	 String H_CUTOFF_FREQ_DESCRIPTION   = "Value 0 to 7 where 4 is nominal, 0 is sharpest and 7 smoothest.                                            ";
	 String V_CUTOFF_FREQ_DESCRIPTION   = "Value 0 to 7 where 4 is nominal, 0 is sharpest and 7 smoothest.                                            ";
	 String HIDE_AT_LOST_DESCRIPTION   = "1 = Black window if the Carrier detect is lost";
	
	
	/**
	 * All seven arguments declared here use ArgumentType.BYTE; changing one to SHORT also means
	 * changing its accessor types to short.
	 */
	ArgumentSignature ID_NO_ARGUMENT =  
		new ArgumentSignature( ID_NO_LITERAL,   ArgumentType.BYTE, ID_NO_DESCRIPTION );                                                                         
	 
	ArgumentSignature FULL_DYNAMIC_RANGE_ARGUMENT =  
		new ArgumentSignature( FULL_DYNAMIC_RANGE_LITERAL,   ArgumentType.BYTE, FULL_DYNAMIC_RANGE_DESCRIPTION );                                                                         
	
	ArgumentSignature KILL_CHROMA_ARGUMENT =  
		new ArgumentSignature( KILL_CHROMA_LITERAL,   ArgumentType.BYTE, KILL_CHROMA_DESCRIPTION );                                                                         
  
	ArgumentSignature DETAIL_ENHANCER_ARGUMENT =  
		new ArgumentSignature( DETAIL_ENHANCER_LITERAL,   ArgumentType.BYTE, DETAIL_ENHANCER_DESCRIPTION );                                                                         
	
	ArgumentSignature H_CUTOFF_FREQ_ARGUMENT =  
		new ArgumentSignature( H_CUTOFF_FREQ_LITERAL,   ArgumentType.BYTE, H_CUTOFF_FREQ_DESCRIPTION );                                                                         
		
	ArgumentSignature V_CUTOFF_FREQ_ARGUMENT =  
		new ArgumentSignature( V_CUTOFF_FREQ_LITERAL,   ArgumentType.BYTE, V_CUTOFF_FREQ_DESCRIPTION );                                                                         
	  
	ArgumentSignature HIDE_AT_LOST_ARGUMENT =  
		new ArgumentSignature( HIDE_AT_LOST_LITERAL,   ArgumentType.BYTE, HIDE_AT_LOST_DESCRIPTION );                                                                         
	                                   
	 /**
	  * Order fixes argument positions: destination slot and head number first, then id_no through
	  * hide_at_lost. The trailing comma after the last entry is legal Java and adds no element, so
	  * the array holds nine entries.
	  */
	 ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[]{   DESTINATION_SLOT_ARGUMENT,
																	 HEAD_NO_ARGUMENT,
			                                                         ID_NO_ARGUMENT,
			                                                         FULL_DYNAMIC_RANGE_ARGUMENT,
			                                                         KILL_CHROMA_ARGUMENT,
			                                                         DETAIL_ENHANCER_ARGUMENT,
			                                                         H_CUTOFF_FREQ_ARGUMENT,
			                                                         V_CUTOFF_FREQ_ARGUMENT,
			                                                         HIDE_AT_LOST_ARGUMENT,                                                                              
	 															    };

	 /**
	  * Must stay below ARGS_SIGNATURES, since interface fields initialise top to bottom and a
	  * simple-name forward reference would not compile.
	  */
	 Argument[] ARGUMENTS = PCodeHelper.buildArguments( ARGS_SIGNATURES );
	 
	 /**
	  * The int byte count is narrowed to short; a total above 32767 would wrap negative.
	  */
	 short ARGS_SIZE = (short)PCodeHelper.computeArgsByteSize( ARGUMENTS );
	 
	 
	/**----------------------------------------------------------------------------------------------------------------
	 * 							GETTERS / SETTERS
	 *----------------------------------------------------------------------------------------------------------------*/
	 
	 void setHead_no( byte head_no  );
	 byte getHead_no();
	 
	 void setId_no( byte id_no  );
	 /**
	  * Returns the raw signed byte, so a window number of 200 set as (byte)200 reads back here as
	  * -56; the unsigned getter below gives the 0 to 255 form.
	  */
	 byte getId_no();

	 /** The window number, 0 to 255. */
	 int getUnsignedId_no();

	 void setFull_dynamic_range( byte full_dynamic_range  );
	 byte getFull_dynamic_range();

	 void setKill_chroma( byte kill_chroma  );
	 byte getKill_chroma();

	 void setDetail_enhancer( byte detail_enhancer  );
	 byte getDetail_enhancer();
 
	 void setH_cutoff_freq( byte h_cutoff_freq  );
	 byte getH_cutoff_freq();
	 
	 void setV_cutoff_freq( byte v_cutoff_freq  );
	 byte getV_cutoff_freq();
	 
	 void setHideAtLost ( boolean hide_at_lost );
	 boolean isHideAtLost();
}
