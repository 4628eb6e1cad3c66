package com.briberia.icontrol.tools.ccparser2;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Callback interface for VBI data decoding: closed caption, XDS and V-Chip.
 */
public interface VBIClientInterface2 {
	
	//
	// Captioning modes
	//
	public final static int ROLL_UP = 0x01;
	/**
	 * PAINT_ON and POP_ON follow ROLL_UP as the mode values for setCaptionStyle. Values from
	 * ROLL_UP (0x01) to NON_US (0x42) are all distinct, so a single int names both its group and
	 * its member.
	 */
	public final static int PAINT_ON = 0x02;
	public final static int POP_ON = 0x03;
	
	//
	// Colors
	//
	public final static int BLACK = 0x04;
	/**
	 * Each colour keeps the same order in all three groups, so opaque = plain + 8 and
	 * semi-transparent = plain + 16: WHITE 0x05, WHITE_OPAQUE 0x0D, WHITE_SEMI_TRANSPARENT 0x15.
	 */
	public final static int WHITE = 0x05;
	public final static int GREEN = 0x06;
	public final static int BLUE = 0x07;
	public final static int CYAN = 0x08;
	public final static int RED = 0x09;
	public final static int YELLOW = 0x0A;
	public final static int MAGENTA = 0x0B;
	
	//
	// Opaque colors
	//
	public final static int BLACK_OPAQUE = 0x0C;
	public final static int WHITE_OPAQUE = 0x0D;
	public final static int GREEN_OPAQUE = 0x0E;
	public final static int BLUE_OPAQUE = 0x0F;
	public final static int CYAN_OPAQUE = 0x10;
	public final static int RED_OPAQUE = 0x11;
	public final static int YELLOW_OPAQUE = 0x12;
	public final static int MAGENTA_OPAQUE = 0x13;
	
	//
	// Semi-transparent colors
	//
	public final static int BLACK_SEMI_TRANSPARENT = 0x14;
	public final static int WHITE_SEMI_TRANSPARENT = 0x15;
	public final static int GREEN_SEMI_TRANSPARENT = 0x16;
	public final static int BLUE_SEMI_TRANSPARENT = 0x17;
	public final static int CYAN_SEMI_TRANSPARENT = 0x18;
	public final static int RED_SEMI_TRANSPARENT = 0x19;
	public final static int YELLOW_SEMI_TRANSPARENT = 0x1A;
	public final static int MAGENTA_SEMI_TRANSPARENT = 0x1B;
	
	//
	// Transparent background color
	//
	public final static int BLACK_TRANSPARENT = 0x1C;
	
	//
	// Closed caption service channels
	//
	public final static int CC1 = 0x1D;
	/**
	 * CC1 to CC4 and TEXT1 to TEXT4 run without gaps from 0x1D to 0x24, so CCn = CC1 + n - 1 and
	 * TEXTn = TEXT1 + n - 1.
	 */
	public final static int CC2 = 0x1E;
	public final static int CC3 = 0x1F;
	public final static int CC4 = 0x20;
	public final static int TEXT1 = 0x21;
	public final static int TEXT2 = 0x22;
	public final static int TEXT3 = 0x23;
	public final static int TEXT4 = 0x24;
	
	//
	// XDS packet class type
	//
	public final static int XDS = 0x25;

	//
	// V-Chip rating
	//
	
	// Motion picture association
	public final static int MPA_NA = 0x26;		// Not applicable
	/**
	 * MPA values run from 0x26 to 0x2D without gaps.
	 */
	public final static int MPA_G = 0x27;		// General audience   
	public final static int MPA_PG = 0x28;		// Parental guidance  
	public final static int MPA_PG13 = 0x29;	// Parental strongly cautioned
	public final static int MPA_R = 0x2A;		// Restricted
	public final static int MPA_NC17 = 0x2B;	// No one 17 and under admitted
	public final static int MPA_X = 0x2C;		// Adult
	public final static int MPA_NR = 0x2D;		// Not rated
	
	/**
	 * Sits between the MPA and US TV runs and belongs to neither.
	 */
	public final static int US_NONE = 0x2E;		// No Rating
	
	// US TV programs
	public final static int US_TVY = 0x2F;		// Suitable for all children 
	/**
	 * US TV values run from 0x2F to 0x34.
	 */
	public final static int US_TVY7 = 0x30;		// Directed to older children
	public final static int US_TVG = 0x31;		// General audience     
	public final static int US_TVPG = 0x32;		// Parental guidance suggested 
	public final static int US_TV14 = 0x33;		// Parental strongly cautioned 
	public final static int US_TVMA = 0x34;		// Mature audiences only       
	
	// Canadian English
	public final static int CANENG_E = 0x35; ;	// Exempt programming
	/**
	 * Canadian English values run from 0x35 to 0x3B.
	 */
	public final static int CANENG_C = 0x36; ;	// Programming intended for children
	public final static int CANENG_PLUSC8 = 0x37; ;// Programming suitable for children 8 and older
	public final static int CANENG_G = 0x38; ;	// Programming suitable for all audiences.
	public final static int CANENG_PG = 0x39; ;	// Parental Guidance
	public final static int CANENG_PLUS14 = 0x3A; ;// Programming contains material that may not be suitable for children under 14
	public final static int CANENG_PLUS18 = 0x3B; ;// 18+  Programming restricted to adults.
	
	// Canadian French
	public final static int CANFRE_E = 0x3C;		// Exempt programming
	/**
	 * Canadian French values run from 0x3C to 0x41. NON_US at 0x42 ends the shared run, and
	 * VBIClientInterface3 resumes at 0x44.
	 */
	public final static int CANFRE_G = 0x3D;		// General programming
	public final static int CANFRE_PLUS8ANS = 0x3E ;// Not recommended for children under eight.
	public final static int CANFRE_PLUS13ANS = 0x3F ;// Not recommended for children under thirteen.
	public final static int CANFRE_PLUS16ANS = 0x40 ;// Not recommended for children under sixteen.
	public final static int CANFRE_PLUS18ANS = 0x41 ;// Adults only.
	
	public final static int NON_US = 0x42;		// non US
	
	//
	// Error
	//
	public final static int NO_RATING = 0x00;
	
	//
	// Erase all XDS info
	//
	public final static int XDS_ERASE_ALL = -0x1;
	
	//
	// XDS package type
	//

	// No supported class
	public final static int XDS_UNSUPPORTED = 0x0;
	
	// Rating class
	public final static int XDS_VCHIP_RATING = 0x1;
 
	// Current start class
	public final static int XDS_TIME_DATE = 0x2;
	/**
	 * XDS package types restart at 0 and reuse values from above: XDS_VCHIP_RATING (1) equals
	 * ROLL_UP, and XDS_UNSUPPORTED equals NO_RATING. Read them only where a parameter is
	 * documented as an XDS package type, as in displayXdsData and eraseXdsData.
	 */
	public final static int XDS_NETWORK_NAME = 0x3;
	public final static int XDS_STATION_ID = 0x4;
	public final static int XDS_PROGRAM_ID = 0x5;
	public final static int XDS_TIMEZONE = 0x6;
	
	// Future start class
	public final static int XDS_PROGRAM_DESC = 0x7;
	public final static int XDS_PROGRAM_LENGTH = 0x8;
	
	// Current change class
	public final static int XDS_PROGRAM_TYPE = 0x9;
	public final static int XDS_PROGRAM_NAME = 0xa;
	
	// Channel class
	public final static int XDS_CHANNEL_ID = 0xb;
	/**
	 * Subinterfaces continue this numbering, from 0xd in VBIClientInterface3 and from 0x11 in
	 * VBIClientInterface4.
	 */
	public final static int XDS_TSID = 0xc;
	
    //------------------------------------------------------------------------------
	/**
	 * Displays the given V-Chip rating.
	 *
	 * @param rating V-Chip rating constant
	 */
    //------------------------------------------------------------------------------
	void displayVChipRating(int rating);

	
    //------------------------------------------------------------------------------
	/**
	 * Erases the V-Chip rating.
	 */
    //------------------------------------------------------------------------------
	void eraseVChipRating();


	//------------------------------------------------------------------------------
	/**
	 * Displays XDS data.
	 *
	 * @param data the XDS data to be displayed
	 * @param type XDS package type
	 */
	//------------------------------------------------------------------------------
	void displayXdsData(Object data, int type);
	

    //------------------------------------------------------------------------------
	/**
	 * Displays an XDS program description.
	 *
	 * @param description the program description string
	 * @param xdsType XDS package type
	 */
    //------------------------------------------------------------------------------
    void displayXdsProgramDesc(String description, int xdsType);
    
    
    //------------------------------------------------------------------------------
	/**
	 * Erases the XDS information of the given type.
	 *
	 * @param xdsType XDS type that should be erased
	 */
	//------------------------------------------------------------------------------
	void eraseXdsData(int xdsType);
	

	//------------------------------------------------------------------------------
	/**
	 * Displays a character.
	 *
	 * @param c the character that should be displayed
	 */
	//------------------------------------------------------------------------------
	void displayCharacter(char c);
	
	
	//------------------------------------------------------------------------------
	/**
	 * Displays the given text.
	 *
	 * @param text the text to be displayed
	 */
	//------------------------------------------------------------------------------
	void displayText(ArrayList text);
	
	
	//------------------------------------------------------------------------------
	/**
	 * Erases the displayed text.
	 */
	//------------------------------------------------------------------------------
	void eraseDisplayText();
	
	//------------------------------------------------------------------------------
	/**
	 * Starts a new line.
	 */
	//------------------------------------------------------------------------------
	void newLine();
	
	
	//------------------------------------------------------------------------------
	/**
	 * Backspaces one character.
	 */
	//------------------------------------------------------------------------------	
	void backspace();
	

	//------------------------------------------------------------------------------	
	/**
	 * Sets the current caption background color.
	 *
	 * @param color background color
	 */
	//------------------------------------------------------------------------------	
	void setBColor(Color color);
	

    //------------------------------------------------------------------------------
	/**
	 * Sets the current program category.
	 *
	 * @param category the new category
	 */
    //------------------------------------------------------------------------------
	void setCategory(int category);

	
	//------------------------------------------------------------------------------	
	/**
	 * Sets the foreground attributes for the current caption.
	 *
	 * @param color foreground color
	 * @param underline true if the underline attribute is set
	 * @param italic true if the italic attribute is set
	 */
	//------------------------------------------------------------------------------	
    void setForeground(Color color, boolean underline, boolean italic);
    
    
    //------------------------------------------------------------------------------
	/**
	 * Sets the cursor row.
	 *
	 * @param row the row the cursor should be set to
	 */
    //------------------------------------------------------------------------------    
    void setCursorRow(int row);
    

    //------------------------------------------------------------------------------
	/**
	 * Sets the indentation of the text being inserted into the caption.
	 *
	 * @param indent text insertion indentation
	 * @param tabbingNeeded whether tabbing is needed
	 */
	//------------------------------------------------------------------------------
	void setCursorIndent(int indent, boolean tabbingNeeded);
	
	
    //------------------------------------------------------------------------------
	/**
	 * Moves the cursor forward by a tab offset.
	 *
	 * @param moveOffset the number of columns the cursor should move forward
	 */
    //------------------------------------------------------------------------------
	void setCursorTab(int moveOffset);
	
    
    //------------------------------------------------------------------------------
	/**
	 * Sets the captioning mode for a service.
	 *
	 * @param service the service channel the mode applies to
	 * @param mode the captioning mode
	 */
    //------------------------------------------------------------------------------
    void setCaptionStyle(int service, int mode);
    
    
	//------------------------------------------------------------------------------
	/**
	 * Indicates that an empty packet was received.
	 *
	 * @param service the service channel the packet belongs to
	 */
    //------------------------------------------------------------------------------
    void emptyPacket(int service);
    
}
