/*
 * A Swing panel that shows, for one selected line, a Vproc flag, a VBlank flag and a state label,
 * all read from a proxy. processAllData and processUpdate both run updateInfo and then update.
 * updateInfo reads an info parameter for the panel title, choice labels, lowest line number and a
 * correspondence table, and enables or disables the controls. update reads a value parameter for
 * per-line vproc and vblank arrays and redraws. Up and Down move the selected line, while a
 * checkbox click is undone locally and sent to the proxy as a SET request.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTVprocVblankInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Fields are filled in stages: initComponents builds the controls, updateInfo sets the lookup
 * data, and update sets the per-line arrays. updateStateLabel must run only after all three have
 * been filled.
 */
public class MTVprocVblank extends ProxyProcessorImplPanel
implements ActionListener {
  //
  // user Components
  //

  // Controls
  private JLabel    lblLineNumber;
  private JButton   btnDown;
  private JButton   btnUp;
  private JLabel    lblSep;
  private JLabel    lblState;
  private JCheckBox chkVproc;
  private JCheckBox chkVBlan;
  private InsetPanel insetPanel;


  /**
   * The inset panel holds a 1 by 10 grid: the line number spans columns 0 to 1, the buttons column
   * 2, the state label columns 4 to 6, and the checkbox pair columns 7 to 9. The title border uses
   * description as it is at construction, so "Line Select" until updateInfo replaces it with the
   * server's name.
   */
  private void initComponents() {
    lblLineNumber = new JLabel();
    btnDown = new JButton();
    btnUp = new JButton();
    btnUp.setIcon(MTBeanConstants.spinUp) ;
    btnDown.setIcon(MTBeanConstants.spinDown) ;
    lblSep = new JLabel();
    lblState = new JLabel();
    chkVproc = new JCheckBox();
    chkVBlan = new JCheckBox();
    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

    insetPanel = new InsetPanel( 20,10,5,5);
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
    createEtchedBorder(), " "+description+" ", TitledBorder.LEADING,
    TitledBorder.TOP,
    MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    add(insetPanel);

    // create the main MTGridLayout.
    JPanel contents = new JPanel();
    contents.setLayout(new MTGridLayout(1,10));
    insetPanel.add(contents);

    // Add the display label to the top of the display area.
    lblLineNumber.setText("6");
    lblLineNumber.setHorizontalAlignment(SwingConstants.CENTER);
    lblLineNumber.setPreferredSize(new Dimension(50,24));
    lblLineNumber.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lblLineNumber.setMinimumSize(new Dimension(50,24));
    lblLineNumber.setMaximumSize(new Dimension(1000,24));
    contents.add(lblLineNumber,new MTGridLayoutConstraint(0,0,1,2));
    //
    // Create the panel to hold the Up and Down Buttons
    btnDown.setPreferredSize(new Dimension(20,12));
    btnDown.setMaximumSize(new Dimension(1000,12));
    btnDown.setMinimumSize(new Dimension(20,12));
    btnUp.setPreferredSize(new Dimension(20,12));
    btnUp.setMaximumSize(new Dimension(1000,12));
    btnUp.setMinimumSize(new Dimension(20,12));
    JPanel pnlBtns = new JPanel();
    pnlBtns.setLayout(new MTGridLayout(2,1));
    pnlBtns.add(btnUp,new MTGridLayoutConstraint(0,0,1,1));
    pnlBtns.add(btnDown,new MTGridLayoutConstraint(1,0,1,1));
    pnlBtns.setPreferredSize(new Dimension(50,24));
    pnlBtns.setMinimumSize(new Dimension(50,24));
    pnlBtns.setMaximumSize(new Dimension(1000,24));
    contents.add(pnlBtns,new MTGridLayoutConstraint(0,2,1,1));

    lblState.setText("Passed");
    lblState.setPreferredSize(new java.awt.Dimension(50,24));
    lblState.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lblState.setMinimumSize(new java.awt.Dimension(50,24));
    lblState.setMaximumSize(new java.awt.Dimension(1000,24));
    contents.add(lblState,new MTGridLayoutConstraint(0,4,1,3));
    //
    // pnl to hold Vproc and Vblank
    JPanel pnlV = new JPanel();
    pnlV.setLayout(new MTGridLayout(2,5));
    pnlV.setPreferredSize(new java.awt.Dimension(50,24));
    pnlV.setMinimumSize(new java.awt.Dimension(50,24));
    pnlV.setMaximumSize(new java.awt.Dimension(1000,24));
    contents.add(pnlV,new MTGridLayoutConstraint(0,7,1,3));

    // add Vproc and Vblank checkboxes
    chkVproc.setText("Vproc");
    chkVproc.setPreferredSize(new java.awt.Dimension(80,12));
    chkVproc.setMaximumSize(new java.awt.Dimension(1000,12));
    chkVproc.setMinimumSize(new java.awt.Dimension(80,12));
    pnlV.add(chkVproc,new MTGridLayoutConstraint(0,1,1,4));
    //
    chkVBlan.setText("VBlank");
    chkVBlan.setPreferredSize(new java.awt.Dimension(80,12));
    chkVBlan.setMaximumSize(new java.awt.Dimension(1000,12));
    chkVBlan.setMinimumSize(new java.awt.Dimension(80,12));
    pnlV.add(chkVBlan,new MTGridLayoutConstraint(1,1,1,4));

    // The box is put back to lastValBlank with manualChange cleared, so that setSelected does not
    // re-enter this listener and send a second request. The new state is only sent. For example,
    // checking an unchecked box sends {VBLANK, lineIndex, 1}, and the box stays unchecked and red
    // until update redraws it with the proxy's value.
    chkVBlan.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        try {
        if (!manualChange) return;
        boolean b = chkVBlan.isSelected();
        // Put the check box back as it was
        manualChange = false;
        chkVBlan.setSelected(lastValBlank);
        manualChange = true;
        // Set the new state
        chkVBlan.setForeground(Color.red);
        int [] param = {com.briberia.icontrol.service.MTVprocVblank.VBLANK,lineIndex,b?1:0};
        setParameter(paramID, "SET", param);

        }
        catch (Exception ex) {
          ex.printStackTrace();
          processProxySetException(ex);
        }
      }
     });
     // Same revert-then-send flow as the VBlank box, using lastValProc and the VPROC code. Nothing
     // is sent while Vproc is switched off through setVprocEnabled.
     chkVproc.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        if (!chkVprocEnabled) return;
        try {
        if (!manualChange) return;
        boolean b = chkVproc.isSelected();
        // Put the check box back as it was
        manualChange = false;
        chkVproc.setSelected(lastValProc);
        manualChange = true;
        // Set the new state
        chkVproc.setForeground(Color.red);
        int [] param = {com.briberia.icontrol.service.MTVprocVblank.VPROC,lineIndex,b?1:0};
        setParameter(paramID, "SET", param);

        }
        catch (Exception ex) {
          ex.printStackTrace();
          processProxySetException(ex);
        }
      }
     });

    // register for the button action listeners
    btnUp.addActionListener(this);
    btnDown.addActionListener(this);
  }

  private String description = "Line Select";
  /**
   * Default name of the value parameter read in update; the info parameter name below is read in
   * updateInfo.
   */
  private String paramID     = "paramID";
  private String paramIDInfo = "paramIDInfo";
  private MTVprocVblankInfo theInfo    ;
  private String[] choices;
  private int min;
  /**
   * -1 means no line chosen yet; updateGui moves it to 0 on the first value update.
   */
  private int lineIndex = -1;
  private int [] vproc;
  private int [] vblank;
  /**
   * One row per line, indexed by vproc*2+vblank (0 to 3), giving an index into choices.
   */
  private int [][] corr;
  /**
   * Cleared while code itself calls setSelected, so the item listeners ignore those changes.
   */
  private boolean manualChange;
  private boolean lastValBlank;
  private boolean lastValProc;
  private boolean active;

  private boolean beanEnabled = false;

  private boolean chkVprocEnabled = true;

  public String getParamID() { return paramID; }


  /**
   * If a vetoable listener throws PropertyVetoException, the method exits before assignment, so
   * the old id stays and no property change is fired.
   */
  public void setParamID(String paramID) throws java.beans.PropertyVetoException {
    String oldParamID = this.paramID;
    fireVetoableChange("paramID",oldParamID,paramID);
    // If we got here, no listeners threw exceptions
    this.paramID = paramID;

    // Inform any listeners of the changes
    firePropertyChange("paramID",oldParamID,paramID);

  }

  public String getParamIDInfo() { return paramIDInfo; }

  /**
   * Hides the Vproc box and also makes its item listener ignore events. setEnable keeps it hidden
   * later.
   */
  public void setVprocEnabled(boolean b) {
      chkVprocEnabled=b;
      chkVproc.setVisible(chkVprocEnabled);
  }

  public void setParamIDInfo(String paramIDInfo) throws java.beans.PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange("paramIDInfo",oldParamIDInfo,paramIDInfo);
    // If we got here, no listeners threw exceptions
    this.paramIDInfo = paramIDInfo;

    // Inform any listeners of the changes
    firePropertyChange("paramIDInfo",oldParamIDInfo,paramIDInfo);

  }

  public MTVprocVblank() {

    // set the layout manager and Gui componenets on this panel
    initComponents();
    lblLineNumber.setFont(MTBeanConstants.fnt10);
    chkVproc.setFont(MTBeanConstants.fnt10);
    chkVBlan.setFont(MTBeanConstants.fnt10);
    lblState.setFont(MTBeanConstants.fnt10);
  }

  public boolean isProxyRequired() {
        return true;
  }

  // implement the abstract method from ProxyProcessorImplPanel
  // to process all data events.
  public void processAllData() {
    updateInfo();
    update();
  }

  // implement the abstract method from ProxyProcessorImplPanel
  // to process the update data notification.
  public void processUpdate(String id) {
    updateInfo();
    update();
  }

  /**
   * A RemoteException is swallowed, which leaves all previous info and the enabled state as they
   * were.
   */
  private void updateInfo() {
    try {
      MTParameter param  = (MTParameter)proxy.getParameter(paramIDInfo) ;
      if (param == null) return;
      // 26: Vproc/Vblank info parameter type
      if (param.getType() != 26) return;
        // Runs for any type 26 parameter, so a disabled parameter greys out the controls, and
        // update then does nothing.
        active = param.isEnabled();
        setEnable(active);
      if (active) {
        MTVprocVblankInfo tmp = (MTVprocVblankInfo) param.getValue();
        // The first info sets the title, labels, lmin and table. Later infos change nothing unless
        // the correspondence table differs.
        if (theInfo == null) {
            description = tmp.name;
            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), " "+description+" ", TitledBorder.LEADING,
            TitledBorder.TOP,
            MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
            theInfo = tmp;
            choices = new String[theInfo.choice.choices.length];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = theInfo.choice.choices[i].label;
            }
            min = theInfo.lmin;
            corr = theInfo.correspondance;
        }
        else {
            // just update the choices
            boolean update=false;
            int [][] tmpCorr = tmp.correspondance;
            // Compares element by element using the new table's dimensions against the stored
            // corr. One differing entry is enough to take the whole new info, but the title is not
            // redrawn.
            for (int i = 0; i < tmpCorr.length; i++) {
               for (int j=0;j<tmpCorr[i].length;j++) {
                 if (tmpCorr[i][j] != corr[i][j]) {
                   update = true;
                   break;
                 }
               }
            }
            if (update) {
                theInfo = tmp;
                choices = new String[theInfo.choice.choices.length];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = theInfo.choice.choices[i].label;
                }
                min = theInfo.lmin;
                corr = theInfo.correspondance;
            }

        }
      }
    }
    catch (RemoteException ex) {
    }
  }

  /**
   * Does nothing until updateInfo has seen an enabled info parameter. A RemoteException leaves the
   * old arrays in place.
   */
  private void update() {
    if (!active) return;
    try {
      MTParameter param  = (MTParameter)proxy.getParameter(paramID) ;
      if (param == null) return;
      // 11: Vproc/Vblank value parameter type
      if (param.getType() != 11) return;
        com.briberia.icontrol.service.MTVprocVblank vprocBlank =
        (com.briberia.icontrol.service.MTVprocVblank) param.getValue();
        vproc = vprocBlank.vproc;
        vblank = vprocBlank.vblank;

        updateGui();
      }
    catch (RemoteException ex) {
    }
  }

  private void updateGui() {
    if (lineIndex == -1) lineIndex = 0;
    updateStateLabel();
  }

  /**
   * The shown line number is lineIndex + min; for example, with lmin 6 and lineIndex 0 it shows
   * "6". With vproc 1 and vblank 0, val is 2, so the label is choices[corr[lineIndex][2]].
   * Resetting the foreground clears the red mark left by a pending checkbox request.
   */
  private void updateStateLabel() {
    manualChange = false;
    lblLineNumber.setText(String.valueOf(lineIndex + min));
    int [] values = corr[lineIndex];
    int vpr  = vproc[lineIndex];
    int vbl  = vblank[lineIndex];
    int val  = vpr * 2 + vbl;
    lastValBlank = vbl == 1?true:false;
    lastValProc  = vpr == 1?true:false;
    chkVproc.setSelected(lastValProc);
    chkVBlan.setSelected(lastValBlank);
    chkVproc.setForeground(MetalLookAndFeel.getControlTextColor());
    chkVBlan.setForeground(MetalLookAndFeel.getControlTextColor());
    lblState.setText(choices[values[val]]);
    updateButtons();
    // Turned back on only after all setSelected calls, so later user clicks reach the listeners.
    manualChange = true;
  }

  /**
   * The buttons are disabled at either end by updateButtons, which keeps lineIndex within 0 to
   * vproc.length-1 between clicks.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getSource() == btnUp) {
      lineIndex++;
    }
    else if (actionEvent.getSource() == btnDown) {
      lineIndex--;
    }
    updateStateLabel();
  }

  /**
   * For example, with 4 lines Up is off at index 3 and Down is off at index 0. Both are on in
   * between.
   */
  private void updateButtons() {
    btnUp.setEnabled(lineIndex != vproc.length-1);
    btnDown.setEnabled(lineIndex != 0);
  }

  // enable or disable gui components
  private void setEnable(boolean b) {
    lblLineNumber.setEnabled(b);
    if (chkVprocEnabled)
        chkVproc.setEnabled(b);
    else
        chkVproc.setVisible(false);
    chkVBlan.setEnabled(b);
    lblState.setEnabled(b);
    btnUp.setEnabled(b);
    btnDown.setEnabled(b);
  }

  // implement the abstract method from ProxyProcessorImplPanel
  // to process the shutting down
  public void killIt() {
  }

  public void setBeanEnabled(boolean t){
    beanEnabled = t;
    // Enabling first reloads all data, then sets every control to t. Up and Down then follow
    // the line bounds once values are loaded.
    if (beanEnabled) processAllData();
    lblLineNumber.setEnabled(t);
    btnDown.setEnabled(t);
    btnUp.setEnabled(t);
    lblSep.setEnabled(t);
    lblState.setEnabled(t);
    chkVproc.setEnabled(t);
    chkVBlan.setEnabled(t);
    // updateButtons reads vproc.length, so it runs only once update has loaded the arrays and a
    // line has been chosen.
    if (beanEnabled && vproc != null && lineIndex != -1) updateButtons();
  }


}
