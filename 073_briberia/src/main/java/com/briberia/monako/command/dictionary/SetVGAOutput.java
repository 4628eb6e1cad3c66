/*
 * Declares the SET_VGA_OUTPUT command as an interface of constants plus accessors. A class byte
 * and an ID byte are packed into OPCODE, and each argument is described by an ArgumentSignature.
 * The ordered signature array is handed to PCodeHelper to build the Argument list and its byte
 * size. Getter and setter pairs cover the head number and each argument declared here, with Java
 * types matching the declared BYTE or SHORT types. All fields are implicit static finals
 * initialised in textual order when the interface is first initialised, so each constant must sit
 * below every constant it reads.
 */
package com.briberia.monako.command.dictionary;

/**
 * Monako Command Set Interface
 *
 *
 */
public interface SetVGAOutput extends HeadPcode, LayoutPCode {
 
	/**----------------------------------------------------------------------------------------------------------------
	 * 							PCODE CONSTANTS
	 *----------------------------------------------------------------------------------------------------------------*/
	
	 byte OPCODE_CLASS = (byte)0x14;   
	 /**
	  * Class 0x14 is shared with SET_WINDOW_ATTRIBUTES, so this ID, 0x0A, is what tells the two
	  * encoded opcodes apart.
	  */
	 byte OPCODE_ID = (byte)0x0A;
	 
	 /**
	  * Computed once at interface initialisation from the two bytes above, which are already set
	  * because they appear earlier in the text.
	  */
	 short OPCODE = PCodeHelper.encodeOpcode( OPCODE_CLASS, OPCODE_ID );

	 String OPCODE_LITERAL 		= "SET_VGA_OUTPUT";
	 String OPCODE_DESCRIPTION 	= "set VGA output";

	/**----------------------------------------------------------------------------------------------------------------
	 * 							ARGUMENT CONSTANTS
	 *----------------------------------------------------------------------------------------------------------------*/
     
	 String SYNC_ON_GREEN_LITERAL   = "sync_on _green";
	 String VGA_TRI_LEVEL_LITERAL   = "vga_tri_level";
	 String VGA_SERRATION_START_LITERAL   = "vga_serration_start";
	 String VGA_SERRATION_WIDTH_LITERAL   = "vga_serration_width";
	 String VGA_EQUALIZER_LITERAL   = "vga_equalizer";
	 String VGA_AMPL_LEVEL_LITERAL   = "vga_ampl_level";
	 String VGA_BLANK_LITERAL   = "vga_blank";
	 
	 String SYNC_ON_GREEN_DESCRIPTION   = "1 = sync on green, 0 = no sync";
	 String VGA_TRI_LEVEL_DESCRIPTION   = "1 = tri_level sync, 0 = bi_level sync";
	 String VGA_SERRATION_START_DESCRIPTION   = "beginning of serration pulse";
	 String VGA_SERRATION_WIDTH_DESCRIPTION   = "width of serration pulse";
	 String VGA_EQUALIZER_DESCRIPTION   = "Equalizer control: 1=min, 2=med, 4=max";
	 String VGA_AMPL_LEVEL_DESCRIPTION   = "Amplitude level: 0-255 (x = 1V, y = 0.7V)";
	 String VGA_BLANK_DESCRIPTION   = "0 = normal, 1 = Blank VGA Output";
	
	/**
	 * Each signature pairs a literal name with a wire type and a description; the type chosen here
	 * matches the Java type of the corresponding getter and setter below.
	 */
	ArgumentSignature SYNC_ON_GREEN_ARGUMENT =  
		new ArgumentSignature( SYNC_ON_GREEN_LITERAL,   ArgumentType.BYTE, SYNC_ON_GREEN_DESCRIPTION );                                                                         
	 
	ArgumentSignature VGA_TRI_LEVEL_ARGUMENT =  
		new ArgumentSignature( VGA_TRI_LEVEL_LITERAL,   ArgumentType.BYTE, VGA_TRI_LEVEL_DESCRIPTION );                                                                         
	
	/**
	 * Serration start and width are the only SHORT arguments in this command; the other five
	 * declared here are BYTE.
	 */
	ArgumentSignature VGA_SERRATION_START_ARGUMENT =  
		new ArgumentSignature( VGA_SERRATION_START_LITERAL,   ArgumentType.SHORT, VGA_SERRATION_START_DESCRIPTION );                                                                         
  
	ArgumentSignature VGA_SERRATION_WIDTH_ARGUMENT =  
		new ArgumentSignature( VGA_SERRATION_WIDTH_LITERAL,   ArgumentType.SHORT, VGA_SERRATION_WIDTH_DESCRIPTION );                                                                         
	
	ArgumentSignature VGA_EQUALIZER_ARGUMENT =  
		new ArgumentSignature( VGA_EQUALIZER_LITERAL,   ArgumentType.BYTE, VGA_EQUALIZER_DESCRIPTION );                                                                         
		
	ArgumentSignature VGA_AMPL_LEVEL_ARGUMENT =  
		new ArgumentSignature( VGA_AMPL_LEVEL_LITERAL,   ArgumentType.BYTE, VGA_AMPL_LEVEL_DESCRIPTION );                                                                         
	  
	ArgumentSignature VGA_BLANK_ARGUMENT =  
		new ArgumentSignature( VGA_BLANK_LITERAL,   ArgumentType.BYTE, VGA_BLANK_DESCRIPTION );                                                                         
	                                   

	 /**
	  * Array order sets argument order: the two inherited signatures come first, then the seven
	  * VGA ones. Reordering or inserting an entry changes what buildArguments and
	  * computeArgsByteSize receive.
	  */
	 ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[]{   DESTINATION_SLOT_ARGUMENT,
																	 HEAD_NO_ARGUMENT,
			                                                         SYNC_ON_GREEN_ARGUMENT,
			                                                         VGA_TRI_LEVEL_ARGUMENT,
			                                                         VGA_SERRATION_START_ARGUMENT,
			                                                         VGA_SERRATION_WIDTH_ARGUMENT,
			                                                         VGA_EQUALIZER_ARGUMENT,
			                                                         VGA_AMPL_LEVEL_ARGUMENT,
			                                                         VGA_BLANK_ARGUMENT	                                                               
	 															    };

	 /**
	  * Must stay below ARGS_SIGNATURES, because a simple-name forward reference to a field in an
	  * initialiser does not compile, and interface fields initialise top to bottom.
	  */
	 Argument[] ARGUMENTS = PCodeHelper.buildArguments( ARGS_SIGNATURES );
	 
	 /**
	  * The int result is narrowed to short, so a total above 32767 would wrap to a negative value.
	  */
	 short ARGS_SIZE = (short)PCodeHelper.computeArgsByteSize( ARGUMENTS );
	 
	 
	/**----------------------------------------------------------------------------------------------------------------
	 * 							GETTERS / SETTERS
	 *----------------------------------------------------------------------------------------------------------------*/
	 
	 void setHead_no( byte head_no  );
	 byte getHead_no();
	 
	 void setSync_on_green( byte sync_on_green  );
	 byte getSync_on_green();

	 void setVga_tri_level( byte vga_tri_level  );
	 byte getVga_tri_level();

	 /**
	  * Unlike the byte accessors, these take a short, so values up to 32767 fit; 40000 cast to
	  * short reads back as -25536.
	  */
	 void setVga_serration_start( short vga_serration_start  );
	 short getVga_serration_start();

	 void setVga_serration_width( short vga_serration_width  );
	 short getVga_serration_width();
 
	 void setVga_equalizer( byte vga_equalizer  );
	 byte getVga_equalizer();
	 
	 /**
	  * Stored as a signed byte, so a level of 200 from the described 0-255 range, passed as
	  * (byte)200, reads back as -56.
	  */
	 void setVga_ampl_level( byte vga_ampl_level  );
	 byte getVga_ampl_level();
	 
	 void setVga_blank( byte vga_blank  );
	 byte getVga_blank();
}
