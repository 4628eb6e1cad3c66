/*
 * Declares the SET_WINDOW_LAYOUT command, with opcode class 0x14 and id 0x03. For every field it
 * holds a name, a description and an ArgumentSignature, and these are gathered into
 * ARGS_SIGNATURES. PCodeHelper turns that array into the Argument array and its total byte size.
 * Typed get and set methods are declared for each field. Interface constants initialize in textual
 * order, so every signature must come before the array, and the array before ARGUMENTS and
 * ARGS_SIZE. The StereoMode enum maps the stereo_mode byte to three named modes and back.
 */
package com.briberia.monako.command.dictionary;

public interface SetWindowLayout extends HeadPcode, LayoutPCode {
	byte OPCODE_CLASS = 0x14;
	byte OPCODE_ID = 0X03;

	static final String OPCODE_LITERAL = "SET_WINDOW_LAYOUT";
	static final String OPCODE_DESCRIPTION = "set window layout";
	/**
	 * PCodeHelper.encodeOpcode combines class 0x14 with id 0x03 here. SET_WINDOW_PRIORITY uses the
	 * same class 0x14 with id 0x01, so the id byte alone tells the two window commands apart.
	 */
	static final short OPCODE = PCodeHelper.encodeOpcode( OPCODE_CLASS, OPCODE_ID );
	/**
	 * Argument names. Each literal is the first constructor argument of its matching signature
	 * further down, so renaming one changes the name that signature carries.
	 */
	static final String ID_NO_LITERAL = "id_no";
	static final String SOURCE_SLOT_ID_LITERAL = "source_slot_id";
	static final String INPUT_NO_LITERAL = "input_no";
	static final String OUT_H_DIMENSION_LITERAL = "out_h_dimension";
	static final String OUT_V_DIMENSION_LITERAL = "out_v_dimension";
	static final String OUT_H_POSITION_LITERAL = "out_h_position";
	static final String OUT_V_POSITION_LITERAL = "out_v_position";
	static final String DE_INTERLACE_LITERAL = "de_interlace";
	static final String DE_INTERLACE_FACTOR_LITERAL = "de_interlace_factor";
	static final String IN_H_CROP_START_LITERAL = "in_h_crop_start";
	static final String IN_H_CROP_END_LITERAL = "in_h_crop_end";
	static final String IN_V_CROP_START_LITERAL = "in_v_crop_start";
	static final String IN_V_CROP_END_LITERAL = "in_v_crop_end";
	static final String IN_H_FULL_CROP_START_LITERAL = "in_h_full_crop_start";
	static final String IN_H_FULL_CROP_END_LITERAL = "in_h_full_crop_end";
	static final String IN_V_FULL_CROP_START_LITERAL = "in_v_full_crop_start";
	static final String IN_V_FULL_CROP_END_LITERAL = "in_v_full_crop_end";
	static final String SANDBOX_H_DIMENSION_LITERAL = "sandbox_h_dimension";
	static final String SANDBOX_V_DIMENSION_LITERAL = "sandbox_v_dimension";
	static final String WIDGET_H_DIMENSION_LITERAL = "widget_h_dimension";
	static final String WIDGET_V_DIMENSION_LITERAL = "widget_v_dimension";
	static final String WIDGET_H_POSITION_LITERAL = "widget_h_position";
	static final String WIDGET_V_POSITION_LITERAL = "widget_v_position";
	static final String STEREO_MODE_LITERAL = "stereo_mode";
	static final String OUT_FULL_H_DIMENSION_LITERAL = "out_full_h_dimension";
	static final String OUT_FULL_V_DIMENSION_LITERAL = "out_full_v_dimension";
	/**
	 * Human-readable text passed as the third constructor argument of each signature. The value
	 * codes and ranges they list are text only here, and nothing in this interface enforces them.
	 */
	static final String ID_NO_DESCRIPTION = "ID of the current window layout";
	static final String SOURCE_SLOT_ID_DESCRIPTION = "Slot ID of the Card from which input comes from";
	static final String INPUT_NO_DESCRIPTION = "video input number from specific input card";
	static final String OUT_H_DIMENSION_DESCRIPTION = "horizontal active dimension (pixel per line) of displayed video signal.";
	static final String OUT_V_DIMENSION_DESCRIPTION = "vertical active dimension (line per field for interlace and line per frame for progressive) of displayed video signal.";
	static final String OUT_H_POSITION_DESCRIPTION = "horizontal position (left pixel of window in display active definition) of displayed video signal.";
	static final String OUT_V_POSITION_DESCRIPTION = "Vertical position (upper line of window in display active definition) of displayed video signal.";
	static final String DE_INTERLACE_DESCRIPTION = "de-interlace: 0 = Automatic, 1 = no de-interlace, 2 = de-interlace, 3 = field merge, 4 = adaptative";
	/**
	 * The stated range of 0 to 1024 fits the SHORT type this argument's signature uses, since a
	 * signed short reaches 32767.
	 */
	static final String DE_INTERLACE_FACTOR_DESCRIPTION = "factor between 0 and 1024 for which de-interlacing is applied on interlace sources. 0 = always de-interlace, 1024 = de-interlace when requested output is higher than source. Default should be 1024";
	static final String IN_H_CROP_START_DESCRIPTION = "% of input image to crop on left side (x1024).";
	static final String IN_H_CROP_END_DESCRIPTION = "% of input image to crop on right side (x1024).";
	static final String IN_V_CROP_START_DESCRIPTION = "% of input image to crop on top (x1024).";
	static final String IN_V_CROP_END_DESCRIPTION = "% of input image to crop on bottom (x1024).";
	static final String IN_H_FULL_CROP_START_DESCRIPTION = "% of input image to crop on left side (x1024) without considering any spanning effect.";
	static final String IN_H_FULL_CROP_END_DESCRIPTION = "% of input image to crop on right side (x1024) without considering any spanning effect.";
	static final String IN_V_FULL_CROP_START_DESCRIPTION = "% of input image to crop on top (x1024) without considering any spanning effect.";
	static final String IN_V_FULL_CROP_END_DESCRIPTION = "% of input image to crop on bottom (x1024) without considering any spanning effect.";
	static final String SANDBOX_H_DIMENSION_DESCRIPTION = "Horizontal reserved space to display a window.";
	static final String SANDBOX_V_DIMENSION_DESCRIPTION = "Vertical reserved space to display a window.";
	static final String WIDGET_H_DIMENSION_DESCRIPTION = "Horizontal size of the widget.";
	static final String WIDGET_V_DIMENSION_DESCRIPTION = "Vertical size of the widget.";
	static final String WIDGET_H_POSITION_DESCRIPTION = "H Position where the widget components starts.";
	static final String WIDGET_V_POSITION_DESCRIPTION = "V Position where the widget components starts.";
	static final String STEREO_MODE_DESCRIPTION = "This flag describes the stereoscopic intention of the window; 0:monoscopic, 1:left eye, 2:right eye.";
	static final String OUT_FULL_H_DIMENSION_DESCRIPTION = "when video is spanning 2 or more displays, this is the full horizontal active dimension (pixel per line) of displayed video signal.";
	static final String OUT_FULL_V_DIMENSION_DESCRIPTION = "when video is spanning 2 or more displays, this is the full vertical active dimension (line per field for interlace and line per frame for progressive) of displayed video signal.";
	/**
	 * Each signature pairs a name, an ArgumentType and a description. The id, source slot, input
	 * number, de-interlace mode and stereo mode are BYTE, and every size, position, crop and
	 * factor value is SHORT.
	 */
	static final ArgumentSignature ID_NO_ARGUMENT = new ArgumentSignature( ID_NO_LITERAL, ArgumentType.BYTE, ID_NO_DESCRIPTION );
	static final ArgumentSignature SOURCE_SLOT_ID_ARGUMENT = new ArgumentSignature( SOURCE_SLOT_ID_LITERAL, ArgumentType.BYTE, SOURCE_SLOT_ID_DESCRIPTION );
	static final ArgumentSignature INPUT_NO_ARGUMENT = new ArgumentSignature( INPUT_NO_LITERAL, ArgumentType.BYTE, INPUT_NO_DESCRIPTION );
	/**
	 * Output size and position are SHORT, so a value above 32767 cannot be represented in these
	 * arguments.
	 */
	static final ArgumentSignature OUT_H_DIMENSION_ARGUMENT = new ArgumentSignature( OUT_H_DIMENSION_LITERAL, ArgumentType.SHORT, OUT_H_DIMENSION_DESCRIPTION );
	static final ArgumentSignature OUT_V_DIMENSION_ARGUMENT = new ArgumentSignature( OUT_V_DIMENSION_LITERAL, ArgumentType.SHORT, OUT_V_DIMENSION_DESCRIPTION );
	static final ArgumentSignature OUT_H_POSITION_ARGUMENT = new ArgumentSignature( OUT_H_POSITION_LITERAL, ArgumentType.SHORT, OUT_H_POSITION_DESCRIPTION );
	static final ArgumentSignature OUT_V_POSITION_ARGUMENT = new ArgumentSignature( OUT_V_POSITION_LITERAL, ArgumentType.SHORT, OUT_V_POSITION_DESCRIPTION );
	static final ArgumentSignature DE_INTERLACE_ARGUMENT = new ArgumentSignature( DE_INTERLACE_LITERAL, ArgumentType.BYTE, DE_INTERLACE_DESCRIPTION );
	static final ArgumentSignature DE_INTERLACE_FACTOR_ARGUMENT = new ArgumentSignature( DE_INTERLACE_FACTOR_LITERAL, ArgumentType.SHORT, DE_INTERLACE_FACTOR_DESCRIPTION );
	static final ArgumentSignature IN_H_CROP_START_ARGUMENT = new ArgumentSignature( IN_H_CROP_START_LITERAL, ArgumentType.SHORT, IN_H_CROP_START_DESCRIPTION );
	static final ArgumentSignature IN_H_CROP_END_ARGUMENT = new ArgumentSignature( IN_H_CROP_END_LITERAL, ArgumentType.SHORT, IN_H_CROP_END_DESCRIPTION );
	static final ArgumentSignature IN_V_CROP_START_ARGUMENT = new ArgumentSignature( IN_V_CROP_START_LITERAL, ArgumentType.SHORT, IN_V_CROP_START_DESCRIPTION );
	static final ArgumentSignature IN_V_CROP_END_ARGUMENT = new ArgumentSignature( IN_V_CROP_END_LITERAL, ArgumentType.SHORT, IN_V_CROP_END_DESCRIPTION );
	/**
	 * The full-crop signatures are declared next to the plain crops, but they sit last in
	 * ARGS_SIGNATURES, after the out_full dimensions.
	 */
	static final ArgumentSignature IN_H_FULL_CROP_START_ARGUMENT = new ArgumentSignature( IN_H_FULL_CROP_START_LITERAL, ArgumentType.SHORT, IN_H_FULL_CROP_START_DESCRIPTION );
	static final ArgumentSignature IN_H_FULL_CROP_END_ARGUMENT = new ArgumentSignature( IN_H_FULL_CROP_END_LITERAL, ArgumentType.SHORT, IN_H_FULL_CROP_END_DESCRIPTION );
	static final ArgumentSignature IN_V_FULL_CROP_START_ARGUMENT = new ArgumentSignature( IN_V_FULL_CROP_START_LITERAL, ArgumentType.SHORT, IN_V_FULL_CROP_START_DESCRIPTION );
	static final ArgumentSignature IN_V_FULL_CROP_END_ARGUMENT = new ArgumentSignature( IN_V_FULL_CROP_END_LITERAL, ArgumentType.SHORT, IN_V_FULL_CROP_END_DESCRIPTION );
	static final ArgumentSignature SANDBOX_H_DIMENSION_ARGUMENT = new ArgumentSignature( SANDBOX_H_DIMENSION_LITERAL, ArgumentType.SHORT, SANDBOX_H_DIMENSION_DESCRIPTION );
	static final ArgumentSignature SANDBOX_V_DIMENSION_ARGUMENT = new ArgumentSignature( SANDBOX_V_DIMENSION_LITERAL, ArgumentType.SHORT, SANDBOX_V_DIMENSION_DESCRIPTION );
	static final ArgumentSignature WIDGET_H_DIMENSION_ARGUMENT = new ArgumentSignature( WIDGET_H_DIMENSION_LITERAL, ArgumentType.SHORT, WIDGET_H_DIMENSION_DESCRIPTION );
	static final ArgumentSignature WIDGET_V_DIMENSION_ARGUMENT = new ArgumentSignature( WIDGET_V_DIMENSION_LITERAL, ArgumentType.SHORT, WIDGET_V_DIMENSION_DESCRIPTION );
	static final ArgumentSignature WIDGET_H_POSITION_ARGUMENT = new ArgumentSignature( WIDGET_H_POSITION_LITERAL, ArgumentType.SHORT, WIDGET_H_POSITION_DESCRIPTION );
	static final ArgumentSignature WIDGET_V_POSITION_ARGUMENT = new ArgumentSignature( WIDGET_V_POSITION_LITERAL, ArgumentType.SHORT, WIDGET_V_POSITION_DESCRIPTION );
	/**
	 * stereo_mode is a single BYTE, and the StereoMode enum below names its values 0, 1 and 2.
	 */
	static final ArgumentSignature STEREO_MODE_ARGUMENT = new ArgumentSignature( STEREO_MODE_LITERAL, ArgumentType.BYTE, STEREO_MODE_DESCRIPTION );
	static final ArgumentSignature OUT_FULL_H_DIMENSION_ARGUMENT = new ArgumentSignature( OUT_FULL_H_DIMENSION_LITERAL, ArgumentType.SHORT, OUT_FULL_H_DIMENSION_DESCRIPTION );
	static final ArgumentSignature OUT_FULL_V_DIMENSION_ARGUMENT = new ArgumentSignature( OUT_FULL_V_DIMENSION_LITERAL, ArgumentType.SHORT, OUT_FULL_V_DIMENSION_DESCRIPTION );
	/**
	 * buildArguments receives the order of this array, not the declaration order. It has 28
	 * entries: it starts with the inherited destination slot and head number and ends with the
	 * out_full dimensions followed by the four full-crop values. Inserting or moving an entry
	 * shifts the index of every later entry. Each element must be declared above, because a
	 * forward reference by simple name in a static initializer does not compile.
	 */
	static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, ID_NO_ARGUMENT, SOURCE_SLOT_ID_ARGUMENT, INPUT_NO_ARGUMENT, OUT_H_DIMENSION_ARGUMENT, OUT_V_DIMENSION_ARGUMENT, OUT_H_POSITION_ARGUMENT, OUT_V_POSITION_ARGUMENT, DE_INTERLACE_ARGUMENT, DE_INTERLACE_FACTOR_ARGUMENT, IN_H_CROP_START_ARGUMENT, IN_H_CROP_END_ARGUMENT, IN_V_CROP_START_ARGUMENT, IN_V_CROP_END_ARGUMENT, SANDBOX_H_DIMENSION_ARGUMENT, SANDBOX_V_DIMENSION_ARGUMENT, WIDGET_H_DIMENSION_ARGUMENT, WIDGET_V_DIMENSION_ARGUMENT, WIDGET_H_POSITION_ARGUMENT, WIDGET_V_POSITION_ARGUMENT, STEREO_MODE_ARGUMENT, OUT_FULL_H_DIMENSION_ARGUMENT, OUT_FULL_V_DIMENSION_ARGUMENT, IN_H_FULL_CROP_START_ARGUMENT, IN_H_FULL_CROP_END_ARGUMENT, IN_V_FULL_CROP_START_ARGUMENT, IN_V_FULL_CROP_END_ARGUMENT };
	/**
	 * Built once when the interface initializes, which is why it must follow ARGS_SIGNATURES,
	 * already assigned by then.
	 */
	static final Argument[] ARGUMENTS = PCodeHelper.buildArguments( ARGS_SIGNATURES );
	/**
	 * PCodeHelper supplies the total argument byte size, and the cast narrows it to short. The
	 * cast keeps only the low 16 bits, so a total above 32767 would wrap to a negative value.
	 */
	static final short ARGS_SIZE = ( short )PCodeHelper.computeArgsByteSize( ARGUMENTS );
	
	/**
	 * The accessors follow the argument list, each typed to match its signature: byte for the BYTE
	 * fields declared here and short for the SHORT ones.
	 */
	void setHead_no( final byte head_no );

	byte getHead_no();
	
	void setId_no( final byte id_no );

	byte getId_no();
	
	/**
	 * This is the only unsigned accessor. It returns int, so the id is not confined to the signed
	 * byte range of -128 to 127 that getId_no gives.
	 */
	int getUnsignedId_no();

	void setSource_slot_id( final byte source_slot_id );

	byte getSource_slot_id();
	
	void setInput_no( final byte input_no );

	byte getInput_no();
	
	/**
	 * The position and size accessors take and return signed shorts, so a caller holding int
	 * values must narrow them before setting.
	 */
	void setOut_h_dimension( final short out_h_dimension );

	short getOut_h_dimension();
	
	void setOut_v_dimension( final short out_v_dimension );

	short getOut_v_dimension();
	
	void setOut_h_position( final short out_h_position );

	short getOut_h_position();
	
	void setOut_v_position( final short out_v_position );

	short getOut_v_position();
	
	/**
	 * Raw mode byte, whose description lists the codes 0 to 4.
	 */
	void setDe_interlace( final byte de_interlace );

	byte getDe_interlace();
	
	void setDe_interlace_factor( final short de_interlace_factor );

	short getDe_interlace_factor();
	
	/**
	 * The crop setters take the x1024-scaled crop amount given in the crop descriptions.
	 */
	void setIn_h_crop_start( final short in_h_crop_start );

	short getIn_h_crop_start();
	
	void setIn_h_crop_end( final short in_h_crop_end );

	short getIn_h_crop_end();
	
	void setIn_v_crop_start( final short in_v_crop_start );

	short getIn_v_crop_start();
	
	void setIn_v_crop_end( final short in_v_crop_end );

	short getIn_v_crop_end();

	/**
	 * The full-crop accessors are the variant described as ignoring any spanning effect.
	 */
	void setIn_h_full_crop_start( final short in_h_full_crop_start );

	short getIn_h_full_crop_start();
	
	void setIn_h_full_crop_end( final short in_h_full_crop_end );

	short getIn_h_full_crop_end();
	
	void setIn_v_full_crop_start( final short in_v_full_crop_start );

	short getIn_v_full_crop_start();
	
	void setIn_v_full_crop_end( final short in_v_full_crop_end );

	short getIn_v_full_crop_end();

	void setSandbox_h_dimension( final short sandbox_h_dimension );

	short getSandbox_h_dimension();
	
	void setSandbox_v_dimension( final short sandbox_v_dimension );

	short getSandbox_v_dimension();
	
	void setWidget_h_dimension( final short widget_h_dimension );

	short getWidget_h_dimension();
	
	void setWidget_v_dimension( final short widget_v_dimension );

	short getWidget_v_dimension();

	void setWidget_h_position( final short widget_h_position );

	short getWidget_h_position();
	
	void setWidget_v_position( final short widget_v_position );

	short getWidget_v_position();

	/**
	 * The stereo mode has two views: these raw byte accessors and the StereoMode accessors below.
	 */
	void setStereo_mode( final byte stereo_mode );

	byte getStereo_mode();

	/**
	 * Enum form of the stereo mode. StereoMode.getValue and getInstance convert between the enum
	 * and the byte, and getInstance reads any out-of-range byte as MONOSCOPIC.
	 */
	void setStereoMode( final StereoMode aStereoMode );
	
	StereoMode getStereoMode();

	/**
	 * Full output dimensions, which the descriptions say apply when the video spans two or more
	 * displays.
	 */
	void setOut_full_h_dimension( final short out_full_h_dimension );

	short getOut_full_h_dimension();
	
	void setOut_full_v_dimension( final short out_full_v_dimension );

	short getOut_full_v_dimension();

	/**
	 * Every implementing class inherits this int constant, which is half the x1024 scale that the
	 * crop descriptions mention.
	 */
	static final int CROPPING_MULTIPLY_FACTOR = 512; // 1024/2
	
	/**
	 * The order of the constants fixes their byte values. getValue returns the ordinal, so
	 * MONOSCOPIC is 0, LEFT_EYE is 1 and RIGHT_EYE is 2, matching the stereo_mode description.
	 * Reordering the constants would change every value getValue returns.
	 */
	public enum StereoMode {
		MONOSCOPIC, LEFT_EYE, RIGHT_EYE;
		
		/**
		 * Narrowing the ordinal to byte loses nothing, because there are only three constants.
		 */
		public byte getValue() {
			return ( byte )ordinal();
		}

		/**
		 * Maps a byte back to a mode by array index. For example, 2 gives RIGHT_EYE, while 3, or a
		 * negative byte such as (byte)0xFF, which is -1, falls outside values() and yields
		 * MONOSCOPIC.
		 */
		public static StereoMode getInstance( final byte stereoMode ) {
			try {
				// values() returns a fresh array on each call, and indexing with a byte promotes
				// it to int with its sign kept.
				return StereoMode.values()[ stereoMode ];
			}
			catch ( IndexOutOfBoundsException e ) {
				return StereoMode.MONOSCOPIC;
			}
		}
	}
}
