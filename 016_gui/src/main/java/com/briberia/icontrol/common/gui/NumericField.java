package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only integer input, limited in length by m_len and checked against m_min
 * and m_max when read.
 */
public class NumericField extends JTextField
{
/**
 * Constructor
 */
  public NumericField (int min, int max, int val, int cols) {
    this();

    // Bounds are set before setVal, which ignores a value outside them and leaves the text empty.
    setMin (min);
    setMax (max);
    setVal (val);

    // The length limit is the digit count of max. For example, max 255 gives len 3 and, with cols
    // below 1, floor(3 * 0.75) = 2 columns.
    int len = String.valueOf (max).length ();
    setLen (len);

    if (cols < 1)
     cols = (int) Math.max (1, Math.floor (len*0.75));
    setColumns (cols);
  }

/**
 * Constructor
 */
  public NumericField (int min, int max, int val) {
    this (min, max, val, 0);
  }

/**
 * Constructor
 */
  public NumericField (int cols) {
    super (cols);
  }

/**
 * Constructor
 */
  public NumericField () {
  }

/**
 * @see javax.swing.text.JTextComponent#createDefaultModel ()
 */
  protected Document createDefaultModel () {
    return new NumericDocument ();
  }

/**
 * Setter for the max property 
 */
  public void setMax (int val) {
    m_max = val;
  }

/**
 * Getter for the max property 
 */  
  public int getMax () {
    return m_max;
  }

  protected int m_max = 999;
  
/**
 * Setter for the min property 
 */
  public void setMin (int val) {
    m_min = val;
  }
  
/**
 * Getter for the min property 
 */  
  public int getMin () {
    return m_min;
  }
  
  protected int m_min = 0;

/**
 * Setter for the len property 
 */    
  public void setLen (int val) {
    m_len = val;
  }
  
/**
 * Getter for the len property 
 */  
  public int getLen () {
    return m_len;
  }

  protected int m_len = 3;

/**
 * Setter for the val property 
 */
  public void setVal (int val) {
    if (val < m_min || val > m_max)
      return;

    setText (Integer.toString (val));
  }

/**
 * Getter for the val property 
 */  
  public int getVal () throws IllegalValueException {
    // Empty or non-numeric text gives "Wrong format", and a parsed value outside the bounds gives
    // "Out of range".
    try {
      int val = Integer.parseInt (getText ());
      if (val < getMin () || val > getMax ())
        throw new IllegalValueException ("Out of range");

      return Integer.parseInt (getText ());
    }
    catch (NumberFormatException e) {
      throw new IllegalValueException ("Wrong format");
    }
  }
  
/**
 * @see javax.swing.text.Document
 * 
 */  
  class NumericDocument extends PlainDocument {
  /**
   * @see javax.swing.text.PlainDocument#insertString (int, String, AttributeSet)
   */  
    public void insertString (int offs, String str, AttributeSet a)
    throws BadLocationException {
      if (str == null)
        return;

      try {
        // The whole inserted chunk must decode as an integer. Only the length before insertion is
        // compared with m_len.
        Integer.decode (str).intValue ();
        if (super.getLength () < m_len)
          super.insertString (offs, str, a);
      }
      catch (NumberFormatException e) {
        // a typed dot moves the focus to the next field
        if (str.length () == 1 && str.charAt (0) == '.')
          forwardFocus ();
      }
    }  
  }
  
/**
 * @see javax.swing.JTextField#processFocusEvent (FocusEvent)
 */
  protected void processFocusEvent (FocusEvent e) {
    // Selecting everything on focus lets the next typed digits replace the old value.
    if (e.getID () == FocusEvent.FOCUS_GAINED)
      selectAll ();
    super.processFocusEvent (e);
  }

/**
 * Moves the focus to the next field 
 */
  protected void forwardFocus () {
    Container root = getFocusCycleRootAncestor ();
    Component next = root.getFocusTraversalPolicy ().getComponentAfter (
      root, this);
    if (next != null)
      next.requestFocus ();
  }
}
