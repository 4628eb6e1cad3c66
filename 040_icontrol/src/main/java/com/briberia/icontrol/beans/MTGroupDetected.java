/*
 * Shows four MTColorBoxStatus indicators labelled 1 to 4 in one grid row inside a titled etched
 * border, and hands them to a proxy through getBeans. Each group has an ID setter and an info
 * setter. Each one checks for a veto, stores the name, fires a bound change, then forwards the
 * name to the matching indicator. getBeans maps all eight stored names to their indicators. The
 * panel's own single paramID and paramIDInfo setters always veto, and its processing methods do
 * nothing.
 */
package com.briberia.icontrol.beans;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTGroupDetected extends ProxyProcessorImplPanel
                             implements MultipleProxyProcessor
  {

  /**
   * One indicator per group; each is placed in the grid and listed under two names by getBeans.
   */
  private MTColorBoxStatus grp1, grp2, grp3, grp4;
  /**
   * Parameter names for group 1, null until their setters run; the same holds for groups 2 to 4.
   */
  private String paramGrp1IDInfo, paramGrp1ID;
  private String paramGrp2IDInfo, paramGrp2ID;
  private String paramGrp3IDInfo, paramGrp3ID;
  private String paramGrp4IDInfo, paramGrp4ID;

  private InsetPanel insetPanel;

  /**
   * Caption of the border; updateTitle pads it with a space on each side.
   */
  private String title = "Group Detected";

  public MTGroupDetected() {
    initC();
  }

  private void initC() {
    setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );

    // Created before updateTitle runs, because updateTitle sets the border on this panel.
    insetPanel = new InsetPanel( 15, 10, 10, 10 );
    insetPanel.setLayout( new BoxLayout( insetPanel, BoxLayout.X_AXIS ) );

    JPanel pnlContents = new JPanel();
    insetPanel.add( pnlContents );
    add( insetPanel );
    
    updateTitle();
    
    // Per the constraints below, boxes start at columns 0, 4, 8 and 12 and each spans three
    // columns, leaving columns 3, 7 and 11 empty as gaps and ending at column 14.
    pnlContents.setLayout( new MTGridLayout( 1, 15 ) );
    grp1 = new MTColorBoxStatus();
    grp2 = new MTColorBoxStatus();
    grp3 = new MTColorBoxStatus();
    grp4 = new MTColorBoxStatus();

    // Any exception while labelling or recolouring is swallowed, so the boxes are still added to
    // the grid.
    try {
      grp1.setLabel( "1" );
      grp2.setLabel( "2" );
      grp3.setLabel( "3" );
      grp4.setLabel( "4" );
      grp1.replaceRedByDefault();
      grp2.replaceRedByDefault();
      grp3.replaceRedByDefault();
      grp4.replaceRedByDefault();
    } catch (Exception ex ) { }

    pnlContents.add( grp1, new MTGridLayoutConstraint( 0, 0, 1, 3 ) );
    pnlContents.add( grp2, new MTGridLayoutConstraint( 0, 4, 1, 3 ) );
    pnlContents.add( grp3, new MTGridLayoutConstraint( 0, 8, 1, 3 ) );
    pnlContents.add( grp4, new MTGridLayoutConstraint( 0, 12, 1, 3 ) );
    
  }

  private void updateTitle() {
    insetPanel.setBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        " "+title+" ",
        TitledBorder.LEADING,
        TitledBorder.TOP,
        MTBeanConstants.fnt10,
        MetalLookAndFeel.getControlTextColor()
      )
    );
  }

  /**
   * Hashtable rejects null keys, so this throws NullPointerException until all eight names are
   * set; if a group's ID and info name are equal, the two entries collapse into one for the same
   * box.
   */
  public Hashtable getBeans() {
    Hashtable x = new Hashtable( 8 );
    x.put( paramGrp1IDInfo, grp1 );
    x.put( paramGrp1ID,     grp1 );
    x.put( paramGrp2IDInfo, grp2 );
    x.put( paramGrp2ID,     grp2 );
    x.put( paramGrp3IDInfo, grp3 );
    x.put( paramGrp3ID,     grp3 );
    x.put( paramGrp4IDInfo, grp4 );
    x.put( paramGrp4ID,     grp4 );
    return x;
  }

  public void killIt() {
  }

  public boolean isProxyRequired()   {
    return true;
  }

  /**
   * Always vetoes with a null-source event, so this panel never takes a single parameter ID; the
   * per-group setters serve instead.
   */
  public void setParamID( String s )
  throws PropertyVetoException {
    throw new PropertyVetoException( null, null );
  }

  public String getParamID() { return null; }

  /**
   * Vetoes every change in the same way as setParamID.
   */
  public void setParamIDInfo( String s )
  throws PropertyVetoException {
    throw new PropertyVetoException( null, null );
  }

  public String getParamIDInfo() { return null; }

  public void processAllData()   {
  }

  public void processUpdate( String id )   {
  }

  public String getTitle() { return title; }
  /**
   * The vetoable event fires first, so a veto leaves both title and border unchanged; the bound
   * event fires only after the border is redrawn.
   */
  public void setTitle( String t )
  throws PropertyVetoException {

    String oldTitle = title;

    fireVetoableChange( "title", oldTitle, t );

    title = t;

    updateTitle();

    firePropertyChange( "title", oldTitle, t );
  }

  public String getParamGrp1ID() { return paramGrp1ID; }
  /**
   * grp1 is updated last, so if it vetoes, this panel's field and its listeners already hold the
   * new name.
   */
  public void setParamGrp1ID( String s )
  throws PropertyVetoException {
    String x = paramGrp1ID;
    fireVetoableChange( "paramGrp1ID", x, s );
    paramGrp1ID = s;
    firePropertyChange( "paramGrp1ID", x, s );
    grp1.setParamID( s );
  }

  public String getParamGrp1IDInfo() { return paramGrp1IDInfo; }
  /**
   * Same sequence as setParamGrp1ID, but for the info name, forwarded to grp1.setParamIDInfo.
   */
  public void setParamGrp1IDInfo( String s )
  throws PropertyVetoException {
    String x = paramGrp1IDInfo;
    fireVetoableChange( "paramGrp1IDInfo", x, s );
    paramGrp1IDInfo = s;
    firePropertyChange( "paramGrp1IDInfo", x, s );
    grp1.setParamIDInfo( s );
  }
  public String getParamGrp2ID() { return paramGrp2ID; }
  /**
   * Same sequence as setParamGrp1ID, applied to grp2; the remaining setters follow this pattern
   * for groups 3 and 4.
   */
  public void setParamGrp2ID( String s )
  throws PropertyVetoException {
    String x = paramGrp2ID;
    fireVetoableChange( "paramGrp2ID", x, s );
    paramGrp2ID = s;
    firePropertyChange( "paramGrp2ID", x, s );
    grp2.setParamID( s );
  }

  public String getParamGrp2IDInfo() { return paramGrp2IDInfo; }
  public void setParamGrp2IDInfo( String s )
  throws PropertyVetoException {
    String x = paramGrp2IDInfo;
    fireVetoableChange( "paramGrp2IDInfo", x, s );
    paramGrp2IDInfo = s;
    firePropertyChange( "paramGrp2IDInfo", x, s );
    grp2.setParamIDInfo( s );
  }

  public String getParamGrp3ID() { return paramGrp3ID; }
  public void setParamGrp3ID( String s )
  throws PropertyVetoException {
    String x = paramGrp3ID;
    fireVetoableChange( "paramGrp3ID", x, s );
    paramGrp3ID = s;
    firePropertyChange( "paramGrp3ID", x, s );
    grp3.setParamID( s );
  }

  public String getParamGrp3IDInfo() { return paramGrp3IDInfo; }
  public void setParamGrp3IDInfo( String s )
  throws PropertyVetoException {
    String x = paramGrp3IDInfo;
    fireVetoableChange( "paramGrp3IDInfo", x, s );
    paramGrp3IDInfo = s;
    firePropertyChange( "paramGrp3IDInfo", x, s );
    grp3.setParamIDInfo( s );
  }

  public String getParamGrp4ID() { return paramGrp4ID; }
  public void setParamGrp4ID( String s )
  throws PropertyVetoException {
    String x = paramGrp4ID;
    fireVetoableChange( "paramGrp4ID", x, s );
    paramGrp4ID = s;
    firePropertyChange( "paramGrp4ID", x, s );
    grp4.setParamID( s );
  }

  public String getParamGrp4IDInfo() { return paramGrp4IDInfo; }
  public void setParamGrp4IDInfo( String s )
  throws PropertyVetoException {
    String x = paramGrp4IDInfo;
    fireVetoableChange( "paramGrp4IDInfo", x, s );
    paramGrp4IDInfo = s;
    firePropertyChange( "paramGrp4IDInfo", x, s );
    grp4.setParamIDInfo( s );
  }

  /**
   * Ignores the flag, so enabling or disabling this panel does not reach the four indicators.
   */
  public void setBeanEnabled( boolean enabled ) {
  }
  
  
}
