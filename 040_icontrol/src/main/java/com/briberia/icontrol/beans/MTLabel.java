/*
 * Shows a description label and a bevelled value label side by side in a grid row, optionally
 * inside a titled etched frame, both filled from a proxy. updateAllData reads the parameter named
 * by paramIDInfo. For type 24 it takes an MTParamInfo that supplies the description text, the
 * value's colour and its enabled state. updateValue reads the parameter named by paramID and, for
 * type 4, shows its string with non-printable characters blanked. processAllData and processUpdate
 * both run these two steps in that order. Changing the framing or the cell split rebuilds the
 * whole component tree through initComponents, carrying over the labels' text.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class MTLabel
  extends ProxyProcessorImplPanel {

  public static final int LEFT   = javax.swing.SwingConstants.LEFT;
  public static final int RIGHT  = javax.swing.SwingConstants.RIGHT;
  public static final int CENTER = javax.swing.SwingConstants.CENTER;

  /**
   * Always LEFT, RIGHT or CENTER, because setHPosition filters other values; it is reapplied to
   * each rebuilt value label.
   */
  private int position = LEFT;

  private Font fnt = MTBeanConstants.fnt10;

  private JLabel lblDescription;

  JLabel lblValue;

  public MTLabel() {
      initComponents();
  }

  public MTLabel( Font f ) {
    fnt = f;
    initComponents();
  }

  private void initComponents() {

    // Clears the earlier tree, so repeated rebuilds from setFramed and setCellsForComponents
    // replace panels instead of stacking them.
    removeAll();

    setLayout( new javax.swing.BoxLayout( this, javax.swing.BoxLayout.X_AXIS ) );
    // Framed labels get padding around their border; unframed ones get none, and updateTitle gives
    // them no border.
    if( isFramed ) {
      outInsetPanel = new InsetPanel( 15, 5, 10, 5 );
    } else {
      outInsetPanel = new InsetPanel( 0, 0, 0, 0 );
    }
    outInsetPanel.setLayout( new javax.swing.BoxLayout( outInsetPanel,
                                                        javax.swing.BoxLayout.X_AXIS ) );

    add( outInsetPanel );

    JPanel contents = new JPanel();
    outInsetPanel.add( contents );

    // Runs after outInsetPanel exists, since updateTitle sets its border.
    updateTitle();

    // Reads the text of the labels about to be replaced, or "" on the first build, so a rebuild
    // keeps the shown text; the colour set by updateAllData is not carried over.
    String oldDescriptionText = lblDescription==null ? "" : lblDescription.getText();
    String oldValueText       = lblValue==null ? "" : lblValue.getText();

    lblDescription = new JLabel( oldDescriptionText );
    lblDescription.setFont( MTBeanConstants.fnt10 );
    lblValue       = new JLabel( oldValueText );
    lblValue.setFont( fnt );

    lblValue.setBorder( new javax.swing.border.BevelBorder( BevelBorder.LOWERED ) );

    lblValue.setHorizontalAlignment( position );

    contents.setLayout( new BoxLayout( contents, BoxLayout.X_AXIS ) );


    // With the default 1 and 1 the grid has two columns: description in column 0, value in column
    // 1. After setCellsForComponents(2,3) it has five columns, with the description over columns 0
    // to 1 and the value over columns 2 to 4.
    InsetPanel x = new InsetPanel( 0, 1, 0, 1 );
    x.setLayout( new MTGridLayout( 1, cellsForLabel+cellsForRLabel ) );
    contents.add( x );
    x.add( lblDescription, new MTGridLayoutConstraint( 0, 0, 1, cellsForLabel ) );
    x.add( lblValue,       new MTGridLayoutConstraint( 0, cellsForLabel, 1, cellsForRLabel ) );

  }

  private void updateTitle() {
    // Unframed labels only store the title; it appears once setFramed(true) rebuilds.
    if( !isFramed ) return;

    String t = "";

    // A null or blank title gives an empty caption; otherwise the title is trimmed and padded, so
    // "  Power " becomes " Power ".
    if( title!=null && title.trim().length()!=0 ) {
      t = " "+title.trim()+" ";
    }

    outInsetPanel.setBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        t,
        TitledBorder.LEADING,
        TitledBorder.TOP,
        MTBeanConstants.fnt10,
        null
      )
    );
  }

  /**
   * Values other than LEFT, RIGHT or CENTER are ignored without error.
   */
  public void setHPosition( int x ) {
    if( x==LEFT || x==RIGHT || x==CENTER ) {
      position = x;
      lblValue.setHorizontalAlignment( position );
    }
  }

  public String getTitle() { return title; }
  public void setTitle( String t )
  throws PropertyVetoException {
      String oldTitle = title;

      fireVetoableChange( "title", oldTitle, t );

      title = t;
      updateTitle();

      firePropertyChange( "title", oldTitle, t );
  }

  public String getDescription() { return description; }
  /**
   * The label text changes after listeners are told; a later updateAllData overwrites it with the
   * name from the proxy.
   */
  public void setDescription( String s )
  throws PropertyVetoException {
      String oldDescription = description;

      fireVetoableChange( "description", oldDescription, s );

      description = s;
      firePropertyChange( "description", oldDescription, s );

      lblDescription.setText( s );
  }

  public String getParamID() { return paramID; }
  public void setParamID( String s )
  throws PropertyVetoException {
      String oldParamID = paramID;

      fireVetoableChange( "paramID", oldParamID, s );

      paramID = s;
      firePropertyChange( "paramID", oldParamID, s );
  }

  public String getParamIDInfo() { return paramIDInfo; }
  public void setParamIDInfo( String s )
  throws PropertyVetoException {
      String oldParamIDInfo = paramIDInfo;

      fireVetoableChange( "paramIDInfo", oldParamIDInfo, s );

      paramIDInfo = s;
      firePropertyChange( "paramIDInfo", oldParamIDInfo, s );
  }

  public boolean isFramed() { return isFramed; }
  /**
   * Listeners see the event under the name "isFramed"; the tree is rebuilt only after they are
   * notified.
   */
  public void setFramed( boolean s )
  throws PropertyVetoException {
      boolean oldIsFramed = isFramed;

      fireVetoableChange( "isFramed", oldIsFramed, s );

      isFramed = s;
      firePropertyChange( "isFramed", Boolean.valueOf( oldIsFramed ), Boolean.valueOf( s ) );

      initComponents();

  }

  /**
   * Fires no events and checks no values; the grid is rebuilt immediately with the new split.
   */
  public void setCellsForComponents( int forLabel,
                                     int forRLabel ) {
      cellsForLabel  = forLabel;
      cellsForRLabel = forRLabel;
      initComponents();
  }

  private void updateAllData() {
      try {
          // A RemoteException is swallowed, and the labels keep their previous content.
          MTParameter param = (MTParameter)proxy.getParameter( paramIDInfo );

          if( param==null ) {
              return;
          }

          if( param.getType()== 24 ) {
              MTParamInfo info = (MTParamInfo) param.getValue();

              description = info.name;
              lblDescription.setText( description );

              // Uses the first three entries of info.color as red, green and blue.
              Color color = new Color( info.color[0],
                                       info.color[1],
                                       info.color[2] );
              lblValue.setForeground( color );
              lblValue.setEnabled( param.isEnabled() );
          }

    } catch( RemoteException ex ) {
    }
  }

  // Replaces every non-printable ASCII character with a space.
  private String convert( String x ) {
    // Null and empty input both give "".
    if( x==null || x.equals( "" ) ) return "";

    StringBuffer sb = new StringBuffer();

    for( int i=0; i < x.length(); i++ ) {
      char c = x.charAt( i );

      if( c >= ' ' && c <= '~' ) {
        sb.append( c );
      } else {
        sb.append( " " );
      }
    }
    return sb.toString();
  }

  private void updateValue() {
      try {
          MTParameter param = (MTParameter)proxy.getParameter( paramID );

          if( param==null ) {
              return;
          }

          // Only type 4 values are shown, cast to String; other types leave the text unchanged.
          if( param.getType()==4 ) {
              lblValue.setText( convert( (String)param.getValue() ) );
          }

    } catch( RemoteException ex ) {
    }
  }

  public boolean isProxyRequired()   {
      return true;
  }

  public void processAllData()   {
      updateAllData();
      updateValue();
  }

  /**
   * Re-reads both the info and the value, whatever id changed.
   */
  public void processUpdate( String id )   {
      updateAllData();
      updateValue();
  }

  private String description = "Name:";
  private String paramID     = "LABELVAL";
  private String paramIDInfo = "LABELINFO";
  int     cellsForLabel  = 1;
  int     cellsForRLabel = 1;
  private boolean   isFramed    = false;
  private String  title = null;
  private InsetPanel outInsetPanel;

  private boolean beanEnabled = false;

  public void killIt() { }

  /**
   * Enabling refreshes the data first; the two lines after that then override the enabled state
   * that updateAllData gave lblValue.
   */
  public void setBeanEnabled( boolean enabled ) {
    beanEnabled = enabled;

    if( beanEnabled ) {
      processAllData();
  }

    lblDescription.setEnabled( enabled );
    lblValue.setEnabled( enabled );

  }
  
}
