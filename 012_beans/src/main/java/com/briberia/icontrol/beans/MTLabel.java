/*
 * Shows a description label beside a bevelled value field, optionally inside a titled frame, and
 * fills both from two proxy parameters. The info parameter (paramIDInfo) supplies the description
 * text, the value colour and the enabled state; the value parameter (paramID) supplies the value
 * text. Each layout setter rebuilds the whole child tree through initComponents, so lblDescription
 * and lblValue are replaced each time. Data is pulled on processAllData, processUpdate and
 * setBeanEnabled(true).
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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class MTLabel extends ProxyProcessorImplPanel {

  private static final Logger log = Logger.getLogger(MTLabel.class);

  /**
   * Values for labelPositioning: LABEL_FIRST puts the description before the value field,
   * LABEL_LAST after it.
   */
  public static final int LABEL_FIRST = 0;
  public static final int LABEL_LAST = 1;

  /**
   * Aliases of SwingConstants values; these are the only values setHPosition accepts.
   */
  public static final int LEFT = SwingConstants.LEFT;
  public static final int RIGHT = SwingConstants.RIGHT;
  public static final int CENTER = SwingConstants.CENTER;

  private int labelValueAlignment = SwingConstants.LEFT;
  private Font fnt = MTBeanConstants.fnt10;

  private int labelPositioning;
  private int labelFieldGap;

  private JLabel lblDescription;
  /**
   * Visible within the package, but initComponents replaces it on every rebuild, so a reference
   * held elsewhere goes stale.
   */
  JLabel lblValue;

  public MTLabel() {
    initComponents();
  }

  /**
   * Field initialisers have already run, so setLabelPositioning builds the components. No proxy is
   * set yet, so its updateAllData returns at once.
   */
  public MTLabel(int showOnLeft) {
    setLabelPositioning(showOnLeft);
  }

  public MTLabel(Font f) {
    fnt = f;
    initComponents();
  }

  /**
   * Rebuilds every child from scratch. The description and value texts shown are carried over
   * ("Label" and empty on the first build).
   */
  private void initComponents() {
    removeAll();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // The framed inset leaves room at the top for the titled border.
    if (isFramed)
      outInsetPanel = new InsetPanel(15, 5, 10, 5);
    else 
      outInsetPanel = new InsetPanel(0, 0, 0, 0);

    outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
    add(outInsetPanel);

    JPanel contents = new JPanel();
    outInsetPanel.add(contents);

    updateTitle();

    // Only the two texts are carried over a rebuild. The value colour and enabled state set by
    // updateAllData and setBeanEnabled are not; the font and alignment come back from fnt and
    // labelValueAlignment.
    String oldDescriptionText = lblDescription == null ? "Label" : lblDescription.getText();
    String oldValueText = lblValue == null ? "" : lblValue.getText();

    lblDescription = new JLabel(oldDescriptionText, SwingConstants.LEFT);
    lblDescription.setFont(MTBeanConstants.fnt10);
    // The gap is empty space on the side of the description that faces the value field.
    if (labelPositioning == LABEL_FIRST)
      lblDescription.setBorder(new EmptyBorder(0, 0, 0, labelFieldGap));
    else
      lblDescription.setBorder(new EmptyBorder(0, labelFieldGap, 0, 0));

    lblValue = new JLabel(oldValueText);
    lblValue.setFont(fnt);
    lblValue.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lblValue.setHorizontalAlignment(labelValueAlignment);

    contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
    InsetPanel insetPanel = new InsetPanel(0, 1, 0 , 1);
    // The grid width is the sum of both cell counts. With cellsForLabel 2 and cellsForField 3, the
    // grid has five cells: the first component gets 2 cells from 0 and the second gets 3 cells
    // after them. With LABEL_LAST the value field takes the first cellsForLabel cells, so the
    // counts follow position, not role.
    insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForField));
    contents.add(insetPanel);
    
    if (labelPositioning == LABEL_FIRST) {
      insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
      insetPanel.add(lblValue, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForField));
    } else {
      insetPanel.add(lblValue, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
      insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForField));
    }
  }

  /**
   * Both this setter and setLabelPositioning rebuild the children and then read the info parameter
   * again, which restores the description, colour and enabled state.
   */
  public void setLabelFieldGap(int gap) {
    labelFieldGap = gap;
    initComponents();
    updateAllData();
  }

  public void setLabelPositioning(int positioning) {
    labelPositioning = positioning;
    initComponents();
    updateAllData();
  }

  public void showLabelFirst(boolean b) {
    setLabelPositioning(b ? LABEL_FIRST : LABEL_LAST);
  }

  public void showLabelLast(boolean b) {
    setLabelPositioning(b ? LABEL_LAST : LABEL_FIRST);
  }

  private void updateTitle() {
    // An unframed label gets no border. A null or blank title gives an untitled frame; any other
    // title is trimmed and padded, so "  Speed " becomes " Speed ".
    if (!isFramed) return; 

    String t = "";
    if (title != null && title.trim().length() != 0)
      t = " " + title.trim() + " ";
    outInsetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
    t, TitledBorder.LEADING, TitledBorder.TOP,
    MTBeanConstants.fnt10,  null));
  }
   
  public void setHPosition(int x) {
    // Any other value is ignored and the current alignment kept. The stored value lets rebuilds
    // reapply it.
    if (x == LEFT || x == RIGHT || x == CENTER) {
      labelValueAlignment = x;
      lblValue.setHorizontalAlignment(labelValueAlignment);
    }
  }

  public void setFieldAlignment(int alignment) { setHPosition(alignment); }

  public String getTitle() { return title; }

  public void setTitle(String title) throws PropertyVetoException {
    String oldTitle = this.title;
    fireVetoableChange("title", oldTitle, title);
    this.title = title;
    updateTitle();
    firePropertyChange("title", oldTitle, title);
  }

  public String getDescription() { return description; }

  public void setDescription(String description) throws PropertyVetoException {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);
    this.description = description;
    firePropertyChange("description", oldDescription, description);
    // Shown at once. updateAllData later replaces it with the info parameter's name when that
    // parameter has type 24.
    lblDescription.setText(description);
  }

  public String getParamID() { return paramID; }

  public void setParamID(String paramID) throws PropertyVetoException {
    String oldParamID = this.paramID;
    fireVetoableChange("paramID", oldParamID, paramID);
    this.paramID = paramID;
    // Nothing is refreshed here; the new ID is read on the next processAllData or processUpdate.
    firePropertyChange("paramID", oldParamID, paramID);
  } 

  public String getParamIDInfo() { return paramIDInfo; }

  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    this.paramIDInfo = paramIDInfo;
    firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo); 
  }

  public boolean isFramed() { return isFramed; }

  public void setFramed(boolean isFramed) throws PropertyVetoException {
    boolean oldIsFramed = this.isFramed;
    fireVetoableChange("isFramed", oldIsFramed, isFramed);
    this.isFramed = isFramed;
    firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
    // Rebuilds because framing changes the inset and the border. Unlike the gap and positioning
    // setters, it reads no data again.
    initComponents();
  }

  /**
   * Both counts set the grid width in initComponents; see the example there.
   */
  public void setCellsForComponents(int forLabel, int forRLabel) {
    cellsForLabel = forLabel;
    cellsForField = forRLabel;
    initComponents();
  }

  private void updateAllData() {
    // Without a proxy nothing is read, and the labels keep their current texts.
    if (proxy == null) return;

    try { 
      MTParameter param = (MTParameter)proxy.getParameter(paramIDInfo);
      MTParamInfo info = null;
      int type = -1;
      if (param != null)
         info = (MTParamInfo)param.getValue(); 
      
      // type stays -1 unless both the parameter and its value exist, so a null value skips the
      // block below.
      if (info != null)
         type = param.getType();

     // type 24: parameter info (name, color)
     if (type == 24) {
       description = info.name;
       lblDescription.setText(description);
       // info.color holds red, green and blue in that order, and java.awt.Color requires each to
       // be in 0..255.
       Color color = new Color(info.color[0], info.color[1], info.color[2]); 
       lblValue.setForeground(color);
       lblValue.setEnabled(param.isEnabled());
     }
    } catch (RemoteException ex)  {
      log.error("Error: ", ex);
    }
  }


  /**
   * Replaces every character outside printable ASCII 32..126 with a space, so the length is kept;
   * a tab between A and B, for example, gives "A B". Null or empty input returns "".
   */
  private String convert(String x) {
    if (x == null || x.equals("")) return "";

    StringBuffer sb = new StringBuffer(x.length());
    for (int i = 0; i < x.length(); i++) {
      char c = x.charAt(i);
      if (c < 32 || c > 126) c = 32;
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Other types and a missing parameter leave the shown text unchanged. Unlike updateAllData this
   * method does not check for a null proxy, so a proxy must be set before it runs.
   */
  private void updateValue() {
    try { 
      MTParameter param = (MTParameter)proxy.getParameter(paramID);
  
      if (param != null) {
        int type = param.getType();
        // type 4: string, type 1: integer
        if (type == 4) {
          String x = convert((String)param.getValue());
          lblValue.setText(x);
        } else if (type == 1) {
          lblValue.setText(""+param.getIntValue());
        }
      }
    } catch (RemoteException ex) {
      log.error("Error: ", ex);
    }
  }

  public boolean isProxyRequired() {
    return true;
  }

  public void processAllData() {
    updateAllData();
    updateValue();
  }

  /**
   * The changed ID p is not used; every update refreshes both the description and the value.
   */
  public void processUpdate(String p) {
    updateAllData();
    updateValue();
  }
  private String paramIDInfo = "LABELINFO";
  private String description = "Name:";
  private String paramID = "LABELVAL";

  /**
   * Cell counts for the first and second grid slots. Both default to 1, which gives a two-cell
   * grid.
   */
  int cellsForLabel = 1;
  int cellsForField = 1;
  private boolean isFramed = false;
  private String title = null;

  private InsetPanel outInsetPanel;

  private boolean beanEnabled = false;

  public void killIt() {};

  /**
   * The refresh runs first, then both labels take t, so setEnabled(t) overrides the enabled state
   * that updateAllData read from the parameter.
   */
  public void setBeanEnabled(boolean t) {
    this.beanEnabled = t; 
    if (beanEnabled) processAllData();
    lblDescription.setEnabled(t);
    lblValue.setEnabled(t);
  }
}
