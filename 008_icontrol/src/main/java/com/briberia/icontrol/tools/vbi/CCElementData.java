/*
 * Serializable holder pairing an int kind code, meant to be one of the constants below, with an
 * untyped value; nothing here checks that the value's class fits the kind.
 */
package com.briberia.icontrol.tools.vbi;

import java.io.Serializable;

public class CCElementData implements Serializable {
	
	public static final int UNKNOWN            = 0;
    public static final int STYLE			= 1;
	public static final int CATEGORY		= 2;
    public static final int CURSOR_ROW	         = 3;
    public static final int NUMBER_OF_LINES	= 4;
    public static final int STRING			= 5;
    public static final int BACKGROUNG		= 6;
    public static final int FOREGROUND		= 7;
    public static final int UNDERLINE			= 8;
    public static final int ITALIC				= 9;
    public static final int SPACE				= 10;
    public static final int SPACE_UNDERLINE	= 11;
    public static final int ERASE				= 12;
    public static final int RATING			= 13;
    
	
	/**
	 * Stored as given; the constructor accepts any int, not only the constants above.
	 */
	public int type;
	public Object value;

	public CCElementData(int type, Object value){
		this.type = type;
		this.value = value;
	}
	
}
