package com.briberia.icontrol.tools.ccparser;

import java.util.Vector;

/**
 * The VBI client interface is specified here. An external client must implement
 * the below methods in order to display parsed caption data.
 */
public interface VBIClientInterface {
	/**
	 * Caption styles, 1..3, passed as the style argument of setCaptionStyle.
	 */
	public final static int ROLL_UP = 1;

	public final static int PAINT_ON = 2;

	public final static int POP_ON = 3;

	/**
	 * Colors for setForeground and setBackground. Plain colors are 4..11, opaque 12..19 and
	 * semi-transparent 20..27, each group in the same color order, so an opaque or
	 * semi-transparent value is the plain one plus 8 or 16. BLACK_TRANSPARENT is 28.
	 */
	public final static int BLACK = 4;

	public final static int WHITE = 5;

	public final static int GREEN = 6;

	public final static int BLUE = 7;

	public final static int CYAN = 8;

	public final static int RED = 9;

	public final static int YELLOW = 10;

	public final static int MAGENTA = 11;

	public final static int BLACK_OPAQUE = 12;

	public final static int WHITE_OPAQUE = 13;

	public final static int GREEN_OPAQUE = 14;

	public final static int BLUE_OPAQUE = 15;

	public final static int CYAN_OPAQUE = 16;

	public final static int RED_OPAQUE = 17;

	public final static int YELLOW_OPAQUE = 18;

	public final static int MAGENTA_OPAQUE = 19;

	public final static int BLACK_SEMI_TRANSPARENT = 20;

	public final static int WHITE_SEMI_TRANSPARENT = 21;

	public final static int GREEN_SEMI_TRANSPARENT = 22;

	public final static int BLUE_SEMI_TRANSPARENT = 23;

	public final static int CYAN_SEMI_TRANSPARENT = 24;

	public final static int RED_SEMI_TRANSPARENT = 25;

	public final static int YELLOW_SEMI_TRANSPARENT = 26;

	public final static int MAGENTA_SEMI_TRANSPARENT = 27;

	public final static int BLACK_TRANSPARENT = 28;

	/**
	 * Channel identifiers 29..36 and XDS at 37 continue after the colors, so none of them share a
	 * value with a style or a color.
	 */
	public final static int CC1 = 29;

	public final static int CC2 = 30;

	public final static int CC3 = 31;

	public final static int CC4 = 32;

	public final static int TEXT1 = 33;

	public final static int TEXT2 = 34;

	public final static int TEXT3 = 35;

	public final static int TEXT4 = 36;

	public final static int XDS = 37;

	/**
	 * V-chip ratings passed to displayVChipRating use the continuous range 38..66.
	 */
	public final static int MPA_NA = 38;

	public final static int MPA_G = 39;

	public final static int MPA_PG = 40;

	public final static int MPA_PG13 = 41;

	public final static int MPA_R = 42;

	public final static int MPA_NC17 = 43;

	public final static int MPA_X = 44;

	public final static int MPA_NR = 45;

	public final static int US_NONE = 46;

	public final static int US_TVY = 47;

	public final static int US_TVY7 = 48;

	public final static int US_TVG = 49;

	public final static int US_TVPG = 50;

	public final static int US_TV14 = 51;

	public final static int US_TVMA = 52;

	public final static int CANENG_E = 53;

	public final static int CANENG_C = 54;

	public final static int CANENG_PLUSC8 = 55;

	public final static int CANENG_G = 56;

	public final static int CANENG_PG = 57;

	public final static int CANENG_PLUS14 = 58;

	public final static int CANENG_PLUS18 = 59;

	public final static int CANFRE_E = 60;

	public final static int CANFRE_G = 61;

	public final static int CANFRE_PLUS8ANS = 62;

	public final static int CANFRE_PLUS13ANS = 63;

	public final static int CANFRE_PLUS16ANS = 64;

	public final static int CANFRE_PLUS18ANS = 65;

	public final static int NON_US = 66;

	/**
	 * Shares the value 0 with XDS_UNSUPPORTED. The two belong to different parameters, so one
	 * switch cannot test both.
	 */
	public final static int NO_RATING = 0;

	/**
	 * XDS data types for displayXdsData and eraseXdsData use their own numbering from -1 to 10.
	 * These values overlap the styles and colors above, so the method called decides their
	 * meaning. -1 is only meaningful to eraseXdsData, where it clears every type.
	 */
	public final static int XDS_ERASE_ALL = -1;

	public final static int XDS_UNSUPPORTED = 0;

	public final static int XDS_VCHIP_RATING = 1;

	public final static int XDS_TIME_DATE = 2;

	public final static int XDS_NETWORK_NAME = 3;

	public final static int XDS_STATION_ID = 4;

	public final static int XDS_PROGRAM_ID = 5;

	public final static int XDS_TIMEZONE = 6;

	public final static int XDS_PROGRAM_DESC = 7;

	public final static int XDS_PROGRAM_LENGTH = 8;

	public final static int XDS_PROGRAM_TYPE = 9;

	public final static int XDS_PROGRAM_NAME = 10;

	/**
	 * Display the V-Chip's rating This function tells the VBIClient to decipher
	 * the input rating and display its associated string on the screen. The
	 * client decides how and where the rating should be displayed. The rating
	 * can be one of the followings:
	 * <p>
	 * <ol>
	 * <li>MPA_NA
	 * <li>MPA_G
	 * <li>MPA_PG
	 * <li>MPA_PG13
	 * <li>MPA_R
	 * <li>MPA_NC17
	 * <li>MPA_X
	 * <li>MPA_NR
	 * <li>US_NONE
	 * <li>US_TVY
	 * <li>US_TVY7
	 * <li>US_TVG
	 * <li>US_TVPG
	 * <li>US_TV14
	 * <li>US_TVMA
	 * <li>CANENG_E
	 * <li>CANENG_C
	 * <li>CANENG_PLUSC8
	 * <li>CANENG_G
	 * <li>CANENG_PG
	 * <li>CANENG_PLUS14
	 * <li>CANENG_PLUS18
	 * <li>CANFRE_E
	 * <li>CANFRE_G
	 * <li>CANFRE_PLUS8ANS
	 * <li>CANFRE_PLUS13ANS
	 * <li>CANFRE_PLUS16ANS
	 * <li>CANFRE_PLUS18ANS
	 * <li>NON_US
	 * <li>NO_RATING
	 * </ol>
	 * <p>
	 * rating must be one of the above ratings.
	 * 
	 * @param rating
	 *            the V-Cip's rating
	 */
	public void displayVChipRating(int rating);

	/**
	 * Erase the V-Chip's rating from the screen This function tells the
	 * VBIClient to erase the rating string from the screen.
	 */
	public void eraseVChipRating();

	/**
	 * Display XDS Data on the screen This function passes the content of any
	 * XDS data string to the client for display on the screen. The client
	 * decides where and how the XDS data should be shown to the user.
	 * 
	 * @param o
	 *            the XDS data string
	 * @param type
	 *            the XDS data type
	 */
	public void displayXdsData(Object o, int type);

	/**
	 * Display one line of XDS program description This function passes the
	 * content of the program description string one line at a time to the
	 * client. The client decides where and how the program description line
	 * should be shown on the screen.
	 * 
	 * @param text
	 *            the program description string
	 * @param line
	 *            the program description line
	 */
	public void displayXdsProgramDesc(String text, int line);

	/**
	 * Erase XDS Data from the screen This functions tells the VBIClient to
	 * erase the specified XDS Data content. The type is defined as one of the
	 * followings:
	 * <p>
	 * <ol>
	 * <li>XDS_ERASE_ALL</li>
	 * <li>XDS_UNSUPPORTED</li>
	 * <li>XDS_VCHIP_RATING</li>
	 * <li>XDS_TIME_DATE</li>
	 * <li>XDS_NETWORK_NAME</li>
	 * <li>XDS_STATION_ID</li>
	 * <li>XDS_PROGRAM_ID</li>
	 * <li>XDS_TIMEZONE</li>
	 * <li>XDS_PROGRAM_DESC</li>
	 * <li>XDS_PROGRAM_LENGTH</li>
	 * <li>XDS_PROGRAM_TYPE</li>
	 * <li>XDS_PROGRAM_NAME</li>
	 * </ol>
	 * <p>
	 * type must be one of the above types.
	 * 
	 * @param type
	 */
	public void eraseXdsData(int type);

	/**
	 * Display a closed caption character This function tells the VBIClient to
	 * append the received character to its current text buffer.
	 * 
	 * @param character
	 */
	public void displayCharacter(char character);

	/**
	 * Display the input closed caption string This function tells the VBIClient
	 * to write the input text to the screen.
	 * 
	 * @param text
	 */
	public void displayText(Vector text);

	/**
	 * Erase the input closed caption text from the screen This function tells
	 * the VBIClient to erase its current text buffer.
	 */
	public void eraseDisplayText();

	/**
	 * Advance to a new line This function resets the internal x cursor to 0 and
	 * increase the internal y cursor by 1 row. It is just the same as sending a
	 * CR control data to the client.
	 * 
	 */
	public void newLine();

	/**
	 * Move the cursor back by one position moves the cursor back by one
	 * position to erase a character. It is just the same as sending a BS
	 * control data to the client.
	 * 
	 */
	public void backspace();

	/**
	 * Set the background color for the next text display This function tells the
	 * VBIClient to use the input color as the background for its next text
	 * display.
	 * 
	 * @param color
	 */
	public void setBackground(int color);

	/**
	 * Set the background category for the next text display This function tells
	 * the VBIClient to use the input category as the background for its next
	 * text display.
	 * 
	 * @param category
	 */
	public void setCategory(int category);

	/**
	 * Set the text color for the next text display This function tells the
	 * VBIClient to display the next text in the input color and its style could
	 * be specified as italic or underlined. You need to make sure that the
	 * background color is appropriate for this text to be seen. For example, if
	 * you turn both background and text colors to no-transparent green, the
	 * text will be invisible.
	 * 
	 * @param color
	 * @param underline
	 * @param italics
	 */
	public void setForeground(int color, boolean underline, boolean italics);

	/**
	 * Reset the cursor's row mapping internally. To set the smallest row
	 * internally, set rMin2Map=1. To set 2 rows in the window, set rMin2Map
	 * beween 1 and 14. To set 3 rows in the window, set rMin2Map between 2 and
	 * 14. To set 4 rows in the window, set rMin2Map between 3 and 14. In
	 * principle, the bigger rMin2Map is, the further the caption is away from
	 * the top of the screen. Therefore, typically, as the service changes from
	 * 1 row to 2 rows, set rMin2Map=14. There is no specific client action for
	 * this function. The purpose is to reset the client's internal cursor row
	 * mapping value which will be used in later setCursorRow() function passes.
	 * 
	 * @param rMin2Map
	 */
	public void setCursorRow(int rMin2Map);

	/**
	 * Give a number of spaces to simulate moving the cursor to the input column
	 * position Not only the text but also optionally the underline should be
	 * displayed. The concept of column position does not really exist when it
	 * comes to closed caption. The column information is simply ignored in the
	 * parser. So this function only pass how many spaces and if the first space
	 * should be underlined. There is no fixed column size and therefore, we do
	 * not know where the column number is actually corresponding to on the
	 * screen. There is no specific client action for this function. Only the
	 * requirement is that the client must print the right number of spaces with
	 * or without the first character underlined.
	 * 
	 * @param indent
	 * @param underline
	 */
	public void setCursorIndent(int indent, boolean underline);

	/**
	 * Give a number of spaces to simulate a tab action. Not only the text but
	 * also optionally the underline should be displayed. The concept of tab
	 * does not really exist when it comes to closed caption. You can think
	 * tabbing simply consists of sequentially incrementing the internal column
	 * position counter until a tabstop is reached. There is no fixed column
	 * positions of tabbing in closed caption and we are not aware of this
	 * counter. So this function only pass how many spaces for the tab. There is
	 * no specific client action for this function. Only the requirement is that
	 * the client must print the right number of spaces and the last space not
	 * underlined.
	 * 
	 * @param tab
	 */
	public void setCursorTab(int tab);

	/**
	 * Set the VBIClient with the style and maximum range of the caption to be
	 * displyed on the screen This function defines how and where the closed
	 * caption rows to be displayed. The VBIClient can then decide where on the
	 * screen to display the caption. The smallest cursor row number is defined
	 * by increasing the lowest cursor row number (setup in setCursorRow()
	 * function) by the maxRow. To minimize flickering, for pop-on and paint-on
	 * captions, it is suggested that you keep the caption row numbers the same
	 * on the screen. For roll-up captions, the caption position changes
	 * slightly from 2 rows to 3 rows and then to 4 rows. The style is defined
	 * in client interface as: PAINT_ON, ROLL_UP, POP_ON
	 * 
	 * @param style
	 * @param maxRow
	 */
	public void setCaptionStyle(int style, int maxRow);

	/**
	 * Called when an empty packet arrives for a field. An implementation can use it to restart a
	 * timer that blanks the display once it runs out.
	 */
	public void emptyPacket(int field);
}
