/*
 * Edits an MTGridLayoutConstraint as a bean property. It converts between the text form
 * "[line,col,nbLines,nbCols]" and a constraint object, and produces Java source that rebuilds the
 * constraint. setAsText parses text into a new constraint stored in constr, and setValue replaces
 * constr directly. getAsText, getValue and getJavaInitializationString all read back from constr.
 * Only one listener is held at a time, and only setValue notifies it.
 */
package com.briberia.icontrol.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

public class MTGridPropertyEditor extends PropertyEditorSupport {

  /**
   * Starts at cell 0,0 spanning one line and one column, so getAsText yields "[0,0,1,1]" before
   * any value is set.
   */
  MTGridLayoutConstraint constr = new MTGridLayoutConstraint( 0, 0, 1, 1 );
  /**
   * Scratch values for setAsText, reset on every parse so that missing trailing fields fall back
   * to 0, 0, 1, 1.
   */
  int line, col, nbLines, nbCols;

  public MTGridPropertyEditor( Object o ) {
  }

  public MTGridPropertyEditor() {
  }

  // Parses "[line,col,nbLines,nbCols]"; brackets and trailing values are optional.
  public void setAsText( String x )
  throws IllegalArgumentException {

    // Adds a missing bracket so the substring below always strips exactly one character at each
    // end; an empty string makes charAt throw here, outside the try.
    if( x.charAt( 0 )!='[' ) {
      x = "["+x;
    }
    if( x.charAt( x.length()-1 )!=']' ) {
      x = x + "]";
    }
    String val = x.substring( 1, x.length()-1 );

    StringTokenizer st = new StringTokenizer( val, "," );

    line = 0;
    col  = 0;
    nbLines = nbCols = 1;

    // Any parse failure, including from spaces as in "1, 2", is rethrown as
    // IllegalArgumentException and leaves constr unchanged.
    try {
      if( st.hasMoreElements() ) line = Integer.parseInt( (String)st.nextElement() );
      if( st.hasMoreElements() ) col = Integer.parseInt( (String)st.nextElement() );
      if( st.hasMoreElements() ) nbLines = Integer.parseInt( (String)st.nextElement() );
      if( st.hasMoreElements() ) nbCols = Integer.parseInt( (String)st.nextElement() );
      constr = new MTGridLayoutConstraint( line, col, nbLines, nbCols );
    } catch( Exception ex ) {
      throw new IllegalArgumentException( "Illegal argument "+x );
    }

  }

  public String getAsText() {
    return "["+constr.line   +","+
                constr.col    +","+
                constr.nbLines+","+
                constr.nbCols+
                "]";
  }

  /**
   * A null argument keeps the current constraint but still notifies the listener; any other type
   * fails the cast.
   */
  public void setValue( Object val ) {
    if( val!= null ) constr = (MTGridLayoutConstraint)val;

    fireChange();
  }

  public Object getValue() {
    return constr;
  }

  /**
   * Produces source such as "new MTGridLayoutConstraint(0,4,1,3)" from the current constraint.
   */
  public String getJavaInitializationString() {
    if( constr==null ) {
      System.out.println( "NULL Returned-- Called" );
      return null;
    } else {
      return "new MTGridLayoutConstraint("+constr.line   +","+
                                           constr.col    +","+
                                           constr.nbLines+","+
                                           constr.nbCols +")";
    }
  }

  public boolean supportsCustomEditor() { return false; }

  public Component getCustomEditor() { return null; }

  public String[] getTags() { return null; }

  public void paintValue( Graphics g, Rectangle r ) {}

  public boolean isPaintable() { return false; }

  /**
   * Ignores its argument and clears the single stored listener.
   */
  public void removePropertyChangeListener( PropertyChangeListener l ) {
    listener=null;
  }

  private java.beans.PropertyChangeListener listener;

  /**
   * Overwrites any earlier listener instead of adding to a list.
   */
  public void addPropertyChangeListener( java.beans.PropertyChangeListener l ) {
    listener=l;
  }

  /**
   * The event carries a null old value and the current constraint as the new value.
   */
  private void fireChange() {
    if( listener!=null ) {
      listener.propertyChange( new java.beans.PropertyChangeEvent( this,
                                                                   "???",
                                                                   null,
                                                                   getValue() ) );
    }
  }
  
  
}
