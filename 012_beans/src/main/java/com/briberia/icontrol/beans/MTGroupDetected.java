/*
 * Shows four numbered status boxes in one titled row and gives each box its own pair of parameter
 * IDs. Each of the eight group setters checks for a veto, stores the ID, fires the change and then
 * passes the ID to the matching box. getBeans then returns the boxes keyed by those IDs. The
 * panel's own single-ID properties are fixed: the getters return null, the setters always veto,
 * and its data callbacks do nothing.
 */
package com.briberia.icontrol.beans;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTGroupDetected
    extends ProxyProcessorImplPanel
    implements MultipleProxyProcessor {

  /**
   * One status box per group, labelled 1 to 4, each bound to its own pair of parameter IDs through
   * the setters below.
   */
  private MTColorBoxStatus grp1; 
  private MTColorBoxStatus grp2; 
  private MTColorBoxStatus grp3; 
  private MTColorBoxStatus grp4; 

  /**
   * These are the keys for getBeans and the values passed on to the boxes. All start null, and
   * getBeans needs every one set because Hashtable rejects null keys.
   */
  private String paramGrp1IDInfo;
  private String paramGrp1ID;
  private String paramGrp2IDInfo;
  private String paramGrp2ID;
  private String paramGrp3IDInfo;
  private String paramGrp3ID;
  private String paramGrp4IDInfo;
  private String paramGrp4ID;
  private InsetPanel insetPanel;

  /**
   * Shown in the etched border with a space on each side, e.g. " Group Detected ".
   */
  private String title = "Group Detected";



  public MTGroupDetected() {
    initC();
  }

  /**
   * Nests an inset panel that carries the titled border, then a 1x15 grid. The boxes start at
   * columns 0, 4, 8 and 12 and are three cells wide each, so columns 3, 7 and 11 are left as gaps
   * and the last box fills columns 12 to 14.
   */
  private void initC() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    insetPanel = new InsetPanel(15,10,10,10);
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    JPanel pnlContents = new JPanel();
    insetPanel.add(pnlContents);
    add(insetPanel);
    // updateTitle sets the border on insetPanel, so it must run after insetPanel is created.
    updateTitle();
    pnlContents.setLayout(new MTGridLayout(1,15));
    grp1 = new MTColorBoxStatus();
    grp2 = new MTColorBoxStatus();
    grp3 = new MTColorBoxStatus();
    grp4 = new MTColorBoxStatus();

    // Any exception from labelling or recolouring is caught here, and the boxes are still added
    // below.
    try {
      grp1.setLabel("1");
      grp2.setLabel("2");
      grp3.setLabel("3");
      grp4.setLabel("4");
      grp1.replaceRedByDefault();
      grp2.replaceRedByDefault();
      grp3.replaceRedByDefault();
      grp4.replaceRedByDefault();
    } catch(Exception ex) { }

    pnlContents.add(grp1, new MTGridLayoutConstraint(0,0,1,3));
    pnlContents.add(grp2, new MTGridLayoutConstraint(0,4,1,3));
    pnlContents.add(grp3, new MTGridLayoutConstraint(0,8,1,3));
    pnlContents.add(grp4, new MTGridLayoutConstraint(0,12,1,3));
  }

  private void updateTitle() {
    // The arguments 4 and 2 are TitledBorder.LEADING and TitledBorder.TOP.
    insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " " + title + " ", 4,
        2, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
  }

  /**
   * Maps both the info ID and the value ID of each group to that group's box, so a lookup by
   * either ID reaches the same child. If two groups share an ID, the later group's box wins. A
   * null ID makes Hashtable.put throw NullPointerException.
   */
  public Hashtable getBeans() {
    Hashtable x = new Hashtable(8);
    x.put(paramGrp1IDInfo, grp1);
    x.put(paramGrp1ID, grp1);
    x.put(paramGrp2IDInfo, grp2);
    x.put(paramGrp2ID, grp2);
    x.put(paramGrp3IDInfo, grp3);
    x.put(paramGrp3ID, grp3);
    x.put(paramGrp4IDInfo, grp4);
    x.put(paramGrp4ID, grp4);
    return x;
  }

  /**
   * The panel holds no data of its own: its callbacks are empty and its single-ID getters return
   * null, since every parameter ID is held by the four boxes.
   */
  public void killIt() {}
  public boolean isProxyRequired() { return true; }
  public String getParamID() { return null; }
  public String getParamIDInfo() { return null; }
  public void processAllData() { }
  public void processUpdate(String p) { }

  /**
   * Always vetoes, so this composite cannot be given a single parameter ID; the per-group setters
   * must be used instead.
   */
  public void setParamID(String paramID) throws PropertyVetoException {
    throw new PropertyVetoException(null, null);
  }

  public void setParamIDInfo(String paramID) throws PropertyVetoException {
    throw new PropertyVetoException(null, null);
  }

  public String getTitle() { return title; }

  /**
   * A veto stops the method here and the old title is kept. Otherwise the border is rebuilt before
   * listeners are told of the change.
   */
  public void setTitle(String title) throws PropertyVetoException {
    String oldTitle = this.title;
    fireVetoableChange("title", oldTitle, title);
    this.title = title;
    updateTitle();
    firePropertyChange("title", oldTitle, title);
  }

  public String getParamGrp1ID() {
    return paramGrp1ID;
  }

  /**
   * All eight group setters follow the same order: veto check, store, notify, then pass the ID to
   * the box. A veto from this bean's listeners stops the method before the box is touched.
   */
  public void setParamGrp1ID(String paramGrp1ID) throws PropertyVetoException {
    String x = this.paramGrp1ID;
    fireVetoableChange("paramGrp1ID", x, paramGrp1ID);
    this.paramGrp1ID = paramGrp1ID;
    firePropertyChange("paramGrp1ID", x, paramGrp1ID);
    grp1.setParamID(paramGrp1ID);
  }

  public String getParamGrp1IDInfo() {
    return paramGrp1IDInfo;
  }

  public void setParamGrp1IDInfo(String paramGrp1IDInfo) throws PropertyVetoException {
    String x = this.paramGrp1IDInfo;
    fireVetoableChange("paramGrp1IDInfo", x, paramGrp1IDInfo);
    this.paramGrp1IDInfo = paramGrp1IDInfo;
    firePropertyChange("paramGrp1IDInfo", x, paramGrp1IDInfo);
    grp1.setParamIDInfo(paramGrp1IDInfo);
  }

  public String getParamGrp2ID() {
    return paramGrp2ID;
  }

  public void setParamGrp2ID(String paramGrp2ID) throws PropertyVetoException {
    String x = this.paramGrp2ID;
    fireVetoableChange("paramGrp2ID", x, paramGrp2ID);
    this.paramGrp2ID = paramGrp2ID;
    firePropertyChange("paramGrp2ID", x, paramGrp2ID);
    grp2.setParamID(paramGrp2ID);
  }

  public String getParamGrp2IDInfo() {
    return paramGrp2IDInfo;
  }

  public void setParamGrp2IDInfo(String paramGrp2IDInfo) throws PropertyVetoException {
    String x = this.paramGrp2IDInfo;
    fireVetoableChange("paramGrp2IDInfo", x, paramGrp2IDInfo);
    this.paramGrp2IDInfo = paramGrp2IDInfo;
    firePropertyChange("paramGrp2IDInfo", x, paramGrp2IDInfo);
    grp2.setParamIDInfo(paramGrp2IDInfo);
  }

  public String getParamGrp3ID() {
    return paramGrp3ID;
  }

  public void setParamGrp3ID(String paramGrp3ID) throws PropertyVetoException {
    String x = this.paramGrp3ID;
    fireVetoableChange("paramGrp3ID", x, paramGrp3ID);
    this.paramGrp3ID = paramGrp3ID;
    firePropertyChange("paramGrp3ID", x, paramGrp3ID);
    grp3.setParamID(paramGrp3ID);
  }

  public String getParamGrp3IDInfo() {
    return paramGrp3IDInfo;
  }

  public void setParamGrp3IDInfo(String paramGrp3IDInfo) throws PropertyVetoException {
    String x = this.paramGrp3IDInfo;
    fireVetoableChange("paramGrp3IDInfo", x, paramGrp3IDInfo);
    this.paramGrp3IDInfo = paramGrp3IDInfo;
    firePropertyChange("paramGrp3IDInfo", x, paramGrp3IDInfo);
    grp3.setParamIDInfo(paramGrp3IDInfo);
  }
 
  public String getParamGrp4ID() {
    return paramGrp4ID;
  }

  public void setParamGrp4ID(String paramGrp4ID) throws PropertyVetoException {
    String x = this.paramGrp4ID;
    fireVetoableChange("paramGrp4ID", x, paramGrp4ID);
    this.paramGrp4ID = paramGrp4ID;
    firePropertyChange("paramGrp4ID", x, paramGrp4ID);
    grp4.setParamID(paramGrp4ID);
  }

  public String getParamGrp4IDInfo() {
    return paramGrp4IDInfo;
  }

  public void setParamGrp4IDInfo(String paramGrp4IDInfo) throws PropertyVetoException {
    String x = this.paramGrp4IDInfo;
    fireVetoableChange("paramGrp4IDInfo", x, paramGrp4IDInfo);
    this.paramGrp4IDInfo = paramGrp4IDInfo;
    firePropertyChange("paramGrp4IDInfo", x, paramGrp4IDInfo);
    grp4.setParamIDInfo(paramGrp4IDInfo);
  }

  /**
   * Ignored; none of the four boxes is changed.
   */
  public void setBeanEnabled(boolean t) { }

}
