/*
 * Holds one piece of text with a row, a column and a map of java.awt.font.TextAttribute values,
 * and turns them into an AttributedString that styles the whole text. Constructors chain from the
 * richest to the plainest. The colour setters always put a value, so every object built by a
 * constructor carries both a foreground and a background colour.
 */
package com.briberia.icontrol.tools.ccparser2;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class ccData {
 public static final int TAB=1002;

 public int row = 0;
 public int col = -1;
 public String text = "";
 public int ccChannel = 0;
 private Map map = new HashMap();

 public ccData(int _row, int _indent, Color _fColor, Color _bColor,
  boolean _italics, boolean _underline, Float _size)
 {
  this(_row, _indent, _fColor, _bColor, _italics, _underline);
  if( _size != null )
   map.put(TextAttribute.SIZE, _size );
 }

 public ccData(int _row, int _indent, Color _fColor, Color _bColor,
  boolean _italics, boolean _underline)
 {
  this(_row, _indent, _fColor, _bColor);
  setUnderline(_underline);
  setItalics(_italics);
 }

 public ccData(int _row, int _indent, Color _fColor, Color _bColor)
 {
  // Out-of-range values are ignored rather than clamped: row 20 keeps the default 0 and indent 40
  // keeps the default -1, while negative values are stored as given.
  if( _row <16 ) row = _row;
  if( _indent <32 ) col = _indent;
  setForeColor(_fColor);
  setBackColor(_bColor);
 }

 public ccData(int _row, int _indent)
 {
  this(_row, _indent, null, null);
 }

 public ccData()
 {
  this(0, -1);
 }

 /**
  * The text must be non-empty here, because the map always holds colours and AttributedString
  * rejects attributes on an empty text.
  */
 public AttributedString getAttrStr() { return new AttributedString(text, map); }
 public Color getForeColor() { return (Color)map.get(TextAttribute.FOREGROUND); }
 public void setForeColor(Color _fc)
  {
   map.put(TextAttribute.FOREGROUND,
    (_fc!=null)?_fc: Color.WHITE );
  }

 public Color getBackColor() { return (Color)map.get(TextAttribute.BACKGROUND); }
 public void setBackColor(Color _bc)
  {
   map.put(TextAttribute.BACKGROUND,
    (_bc!=null)?_bc: Color.BLACK );
  }

 public boolean getUnderline() { return map.containsKey(TextAttribute.UNDERLINE); }
 public void setUnderline(boolean _flag)
  {
   if( _flag )
    map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON );
   else
    map.remove(TextAttribute.UNDERLINE);
  }

 public void setItalics(boolean _flag)
  {
   if( _flag )
    map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE );
   else
    map.remove(TextAttribute.POSTURE);
  }

 public boolean getItalics() { return map.containsKey(TextAttribute.POSTURE); }

 public boolean isMapEmpty() { return map.isEmpty(); }

 /**
  * A null size leaves any earlier size in place.
  */
 public void setSize(Float _size)
 {
  if( _size != null )
   map.put(TextAttribute.SIZE, _size );
 }
}
