/*
 * Shows per-line Vproc and VBlank flags read through the proxy, with up/down buttons to step the
 * selected line and two check boxes to toggle the flags. processAllData loads the descriptors
 * first (active flag, state labels, correspondence table, line choices), then the flag arrays,
 * then the selected line, and each step feeds updateStateLabel. User actions never change the
 * display directly: they send a SET through setParameter, and the panel redraws only when the
 * device's next update comes back through processUpdate. The manualChange flag separates user
 * clicks from the panel's own setSelected calls.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTVprocVblankInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;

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

public class MTVprocVblank2 extends ProxyProcessorImplPanel 
                           implements MultipleProxyProcessor, ActionListener {
                           
  private JLabel lblLineNumber;
  private JButton btnDown;
  private JButton btnUp;
  private JLabel lblSep;
  private JLabel lblState;
  private JCheckBox chkVproc;
  private JCheckBox chkVBlan;
  private InsetPanel insetPanel;
  
  /**
   * The four IDs name the flag-values parameter, its descriptor, the selected-line parameter and
   * the line-choice descriptor. They are stored before initComponents, and fonts are applied after
   * it because the components exist only once it returns.
   */
  public MTVprocVblank2(String pID, String pID_I, String plineID, String plineID_I) {
    paramID = pID;
    paramIDInfo = pID_I;  
    paramIDLine = plineID;
    paramIDLineInfo = plineID_I;
    initComponents();
    lblLineNumber.setFont(MTBeanConstants.fnt10);
    chkVproc.setFont(MTBeanConstants.fnt10);
    chkVBlan.setFont(MTBeanConstants.fnt10);
    lblState.setFont(MTBeanConstants.fnt10);
  }
  
  /**
   * Builds the controls and wires the listeners. The border title uses description, which keeps
   * its default until the descriptor arrives in updateInfo.
   */
  private void initComponents() {
    lblLineNumber= new JLabel();
    btnDown=new JButton();
    btnUp= new JButton();
    btnUp.setIcon(MTBeanConstants.spinUp);
    btnDown.setIcon(MTBeanConstants.spinDown);
    lblSep= new JLabel();
    lblState= new JLabel();
    chkVproc= new JCheckBox();
    chkVBlan= new JCheckBox();
    
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    insetPanel = new InsetPanel(20, 10, 5, 5);
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
								" " + description + " ",
								TitledBorder.LEADING, 
								TitledBorder.TOP, 
								MTBeanConstants.fnt10, 
								MetalLookAndFeel.getControlTextColor())); 
      
    add(insetPanel);  
    JPanel contents = new JPanel();
    contents.setLayout(new MTGridLayout(1, 10));
    insetPanel.add(contents);      
    
    
    lblLineNumber.setText("N/A");
    lblLineNumber.setHorizontalAlignment(SwingConstants.CENTER);
    lblLineNumber.setPreferredSize(new java.awt.Dimension(50, 24));
    lblLineNumber.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lblLineNumber.setMinimumSize(new java.awt.Dimension(50, 24));
    lblLineNumber.setMaximumSize(new java.awt.Dimension(1000, 24));
    contents.add(lblLineNumber,new MTGridLayoutConstraint(0, 0, 1, 2));
    
    btnDown.setPreferredSize(new java.awt.Dimension(20, 12));
    btnDown.setMaximumSize(new java.awt.Dimension(1000, 12));
    btnDown.setMinimumSize(new java.awt.Dimension(20, 12));
    
    btnUp.setPreferredSize(new java.awt.Dimension(20, 12));
    btnUp.setMaximumSize(new java.awt.Dimension(1000, 12));
    btnUp.setMinimumSize(new java.awt.Dimension(20, 12));
    
    
		JPanel pnlBtns=new JPanel();
    pnlBtns.setLayout(new MTGridLayout(2, 1));
    pnlBtns.add(btnUp, new MTGridLayoutConstraint(0, 0, 1, 1));
    pnlBtns.add(btnDown, new MTGridLayoutConstraint(1, 0, 1, 1));
    pnlBtns.setPreferredSize(new java.awt.Dimension(50, 24));
    pnlBtns.setMinimumSize(new java.awt.Dimension(50, 24));
    pnlBtns.setMaximumSize(new java.awt.Dimension(1000, 24));
    contents.add(pnlBtns, new MTGridLayoutConstraint(0, 2, 1, 1));

    
    lblState.setText("Passed");
    lblState.setPreferredSize(new java.awt.Dimension(50, 24));
    lblState.setBorder(new BevelBorder(BevelBorder.LOWERED));
    lblState.setMinimumSize(new java.awt.Dimension(50, 24));
    lblState.setMaximumSize(new java.awt.Dimension(1000, 24));
    contents.add(lblState,new MTGridLayoutConstraint(0, 4, 1, 3));
   
		JPanel pnlV=new JPanel();
    pnlV.setLayout(new MTGridLayout(2, 5));
    pnlV.setPreferredSize(new java.awt.Dimension(50, 24));
    pnlV.setMinimumSize(new java.awt.Dimension(50, 24));
    pnlV.setMaximumSize(new java.awt.Dimension(1000, 24));
    contents.add(pnlV, new MTGridLayoutConstraint(0, 7, 1, 3));
    
		chkVproc.setText("Vproc");
    chkVproc.setPreferredSize(new java.awt.Dimension(80, 12));
    chkVproc.setMaximumSize(new java.awt.Dimension(1000, 12));
    chkVproc.setMinimumSize(new java.awt.Dimension(80, 12));
    pnlV.add(chkVproc, new MTGridLayoutConstraint(0, 1, 1, 4));
		
		chkVBlan.setText("VBlank");
    chkVBlan.setPreferredSize(new java.awt.Dimension(80, 12));
    chkVBlan.setMaximumSize(new java.awt.Dimension(1000, 12));
    chkVBlan.setMinimumSize(new java.awt.Dimension(80, 12));
    pnlV.add(chkVBlan, new MTGridLayoutConstraint(1, 1, 1, 4));
    
    // Fires for user clicks and also for programmatic setSelected. manualChange is false while the
    // panel sets the box itself, so only user clicks reach the send.
    chkVBlan.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				try {
					if(!manualChange) return;
					// The user's choice is read before the revert below, because the revert
					// overwrites isSelected.
					boolean b = chkVBlan.isSelected();
					// Revert to the last known value until the device confirms the change
					manualChange = false; 
					chkVBlan.setSelected(lastValBlank);
					manualChange = true; 
          // Red marks a change that has been sent but not confirmed; updateStateLabel restores the
          // normal colour when the next value update arrives.
          chkVBlan.setForeground(Color.red);
          // The request carries which flag, the current line and the new state as 0 or 1. The
          // result reaches the panel only as a later update.
          setParameter(paramID, "SET", 
                               new int[] { com.briberia.icontrol.service.MTVprocVblank.VBLANK, lineIndex, b ? 1: 0 } );
          
				} catch(Exception ex) {
          ex.printStackTrace();
					processProxySetException(ex);
        }
			}
		});
    
    chkVproc.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
        // While setVprocEnabled has switched Vproc off, clicks on this box are ignored entirely.
        if(!chkVprocEnabled) return;
				try {
					if(!manualChange) return;
					boolean b = chkVproc.isSelected();
					manualChange = false; 
					chkVproc.setSelected(lastValProc);
					manualChange = true; 
          chkVproc.setForeground(Color.red);
          setParameter(paramID, "SET", 
                               new int[] { com.briberia.icontrol.service.MTVprocVblank.VPROC, lineIndex, b ? 1: 0 } );

				} catch(Exception ex) {ex.printStackTrace();processProxySetException(ex);}
			}
		});
  
		
		// Both buttons share actionPerformed, which tells them apart by event source.
		btnUp.addActionListener(this);
    btnDown.addActionListener(this);
  }
  
  /**
   * Border title, replaced by the descriptor's name when the descriptor first arrives.
   */
  private String description = "Line Select";
  private String paramID = "paramID";
  private String paramIDLine = "lineID";
  private String paramIDLineInfo = "LineID_INFO";
  private String paramIDInfo = "paramIDInfo";
  
  /**
   * Line choices. The last entry is special and has no flag data, so the lines you can step
   * through run from 0 to length minus 2.
   */
  private MTChoiceInfo theInfoLine;
  private MTVprocVblankInfo theInfo;
  /**
   * Labels for the combined states, indexed through corr.
   */
  private String[] choices;
  
  /**
   * Selected line. It is set from the device, and the buttons also move it locally before the SET
   * is sent.
   */
  private int lineIndex = 0;
  
  /**
   * Per-line flags indexed by lineIndex; only 1 counts as set.
   */
  private int[] vproc;
  private int[] vblank;
  /**
   * corr[line][vproc*2+vblank] gives the index into choices of that line's state label.
   */
  private int[][] corr;
  
  /**
   * False while the panel updates the check boxes itself, so the item listeners ignore those
   * changes. It starts false, so clicks are ignored until the first full redraw.
   */
  private boolean manualChange;
  /**
   * Device-confirmed flag states that the check boxes revert to after a click.
   */
  private boolean lastValBlank;
  private boolean lastValProc;
  
  /**
   * The descriptor's enabled flag; update() does nothing while it is false.
   */
  private boolean active;
  
  private boolean beanEnabled = false;
  
  private boolean chkVprocEnabled = true;
  
  /**
   * Registers this panel under the value, descriptor and line IDs, so one object receives updates
   * for all three. The line-choice descriptor ID is not registered, so that descriptor is read
   * only during processAllData.
   */
  public Hashtable getBeans() {
    Hashtable x = new Hashtable(3);
    x.put(paramID, this); 
    x.put(paramIDInfo, this);
    x.put(paramIDLine, this);
    return x;          
  }  

  public String getParamID() {
    return null;
  }

  public String getParamIDInfo() {
    return null;
  }

  /**
   * The vetoable event fires before the assignment, so a veto leaves the old ID in place and no
   * property change is fired.
   */
  public void setParamID(String paramID) throws PropertyVetoException {
    String oldParamID = this.paramID;
    fireVetoableChange(
            "paramID", 
            oldParamID, 
            paramID);
    this.paramID = paramID;
    firePropertyChange(
            "paramID", 
            oldParamID, 
            paramID);

  }
  
  /**
   * Hides the Vproc box and also makes its listener ignore changes.
   */
  public void setVprocEnabled(boolean b) {
    chkVprocEnabled = b;
    chkVproc.setVisible(chkVprocEnabled);
  }

  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange(
            "paramIDInfo", 
            oldParamIDInfo, 
            paramIDInfo);
    this.paramIDInfo = paramIDInfo;
    firePropertyChange(
            "paramIDInfo", 
            oldParamIDInfo, 
            paramIDInfo);
  }

  public boolean isProxyRequired() {
    return true;
  }
  
  /**
   * Order matters: the descriptors come first so that theInfoLine, choices and corr exist, then
   * the flags, then the line, whose redraw reads all of them.
   */
  public void processAllData() {
    updateInfo();
    update();
    update(paramIDLine, true);
  }  

  /**
   * Updates to the line parameter move the selected line; any other ID re-reads the flag values.
   */
  public void processUpdate(String id) {
    update(id, true);
  }
  
  /**
   * Accepts only a type-1 parameter holding an Integer. Values above the choice count are ignored,
   * and remote failures leave the display unchanged. With upGui false, lineIndex is updated
   * without a redraw.
   */
  private void update(String id, boolean upGui) {
    if (id.equalsIgnoreCase(paramIDLine)) {
      try {
          MTParameter param = (MTParameter) proxy.getParameter(paramIDLine);
          if ((param == null) || (param.getType() != 1)) return;
          int t = ((Integer)param.getValue()).intValue();
          if(t <= theInfoLine.choices.length) {
              lineIndex = t;
              if(upGui) updateGui();
          }
      } catch (RemoteException ex) {
      }
    } else
          update();
  }
  
  /**
   * Reads both descriptors. The flag descriptor (type 26) sets active and enables the controls to
   * match; when active, it refreshes the labels and the correspondence table every time but
   * retitles the border only on first arrival. The line descriptor (type 22) is stored when first
   * seen, when its name changes, or when its choice count changes.
   */
  private void updateInfo() {       
    try {
      MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
      if ((param != null) && (param.getType() == 26)) {
          this.active = param.isEnabled();
          setEnable(this.active);
          
          if(this.active) {
            MTVprocVblankInfo tmp = (MTVprocVblankInfo) param.getValue();
            if (theInfo == null) {
              description = tmp.name;
              insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                        " " + description + " ",
                                        TitledBorder.LEADING, 
                                        TitledBorder.TOP, 
                                        MTBeanConstants.fnt10, 
                                        MetalLookAndFeel.getControlTextColor()));
               
              
              theInfo = tmp;  
              choices = new String[theInfo.choice.choices.length];
              for(int i=0; i<choices.length; i++) choices[i] = theInfo.choice.choices[i].label;
              corr = theInfo.correspondance;
            } else {
              boolean update = true;
              
              if(update) {
                    theInfo = tmp;
                    choices = new String[theInfo.choice.choices.length];
                    for(int i=0; i<choices.length; i++) choices[i] = theInfo.choice.choices[i].label;
                    corr = theInfo.correspondance;
              }
            }  
          }
      }
        
      param = (MTParameter) proxy.getParameter(paramIDLineInfo);
      if ((param != null) && (param.getType() == 22)) {
          boolean upLine = false;
          
          MTChoiceInfo tmp = (MTChoiceInfo) param.getValue();
          boolean equals = true;
          // A new or renamed line descriptor replaces the stored one, and its name becomes the
          // description, though the border is not retitled here.
          if((this.theInfoLine == null) || !this.theInfoLine.name.equals(tmp.name)) {
              this.description = tmp.name;
              this.theInfoLine = tmp; 
              upLine = true;
          } else {
              if(this.theInfoLine.choices.length == tmp.choices.length) 
                  for(int i=0; i<this.theInfoLine.choices.length; i++) {
                       if( !this.theInfoLine.choices[i].label.equals(tmp.choices[i].label) ||
                           !(this.theInfoLine.choices[i].active == tmp.choices[i].active)) {upLine = true; break;}
                  }
              else equals = false;
              
              if(!equals) {
                   upLine = true;
                   this.theInfoLine = tmp;                 
              }
          }
      }        
    } catch (RemoteException ex) {
       System.out.println(ex);
    }
  }
  
  
  /**
   * Type 11 carries both per-line flag arrays. They are stored whole and the display is redrawn.
   */
  private void update() {
    if(!active) return;
    try {
      MTParameter param = (MTParameter) proxy.getParameter(paramID);
      if ((param != null) && (param.getType() == 11)) {
         com.briberia.icontrol.service.MTVprocVblank vprocBlank =
                 (com.briberia.icontrol.service.MTVprocVblank) param.getValue();
         
         this.vproc = vprocBlank.vproc;
         this.vblank = vprocBlank.vblank; 
        
         updateGui();       
      } 
    } catch (RemoteException ex){
    }
  }
  
  private void updateGui() {
      // -1 is mapped to the first line before drawing.
      if(lineIndex == -1) { lineIndex = 0; }
      updateStateLabel(); 
  }
  
  /**
   * Redraws for lineIndex and needs theInfoLine from updateInfo. manualChange is cleared first so
   * the setSelected calls below send no requests.
   */
  private void updateStateLabel() {
    manualChange = false;
    
      // The last line choice has no vproc/vblank data and is shown as-is
      if(lineIndex == theInfoLine.choices.length -1) {
          lblLineNumber.setText(theInfoLine.choices[lineIndex].label);
          lblState.setText(theInfoLine.choices[lineIndex].label);
          // Stepping is disabled here and manualChange stays false, so check-box clicks are
          // ignored while this choice is shown.
          btnUp.setEnabled(false);
          btnDown.setEnabled(false);
          return;
      }
    
      lblLineNumber.setText(theInfoLine.choices[lineIndex].label);
          
      // Nothing more to draw until the flag arrays and the corr table have arrived.
      if(vproc == null || vblank == null || corr == null) { manualChange = true; return; }
      
      int[] values = corr[lineIndex];          
      
      int vpr = vproc[lineIndex];
      int vbl = vblank[lineIndex];
      
      // Packs the two flags into 0..3 for the corr row. For example, vproc 1 and vblank 0 give 2,
      // so the label is choices[corr[lineIndex][2]].
      int val = vpr*2 + vbl;
      lastValBlank = (vbl == 1 ? true: false);
      
      lastValProc = (vpr == 1? true: false);
      
      chkVproc.setSelected(lastValProc);
      chkVBlan.setSelected(lastValBlank);
      
      // Clears the red pending marker left by an earlier click.
      chkVproc.setForeground(MetalLookAndFeel.getControlTextColor());
      chkVBlan.setForeground(MetalLookAndFeel.getControlTextColor());
      
      lblState.setText(choices[values[val]]);
    
      updateButtons();
    manualChange = true;
  }
  
  /**
   * Up stops at the second-to-last choice because the last is the special entry; with 5 choices,
   * lineIndex runs from 0 to 3. Down stops at 0. lineIndex changes locally before the SET, but the
   * display redraws only when the device reports the line.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    if(actionEvent.getSource() == btnUp) {
         if(lineIndex >= theInfoLine.choices.length - 2) return;
         lineIndex++;
    } else
        if(actionEvent.getSource() == btnDown) {
           if(lineIndex == 0) return;
           lineIndex--;
        }
    
    try {
          setParameter(paramIDLine, "SET", new Integer(lineIndex));
      } catch(Exception e){ processProxySetException(e);}
  }
  
  /**
   * Uses the same limits as actionPerformed.
   */
  private void updateButtons() {
        btnUp.setEnabled(lineIndex != theInfoLine.choices.length - 2);
        btnDown.setEnabled(lineIndex != 0);
    }
  
  /**
   * When Vproc is switched off, its box is hidden instead of enabled.
   */
  private void setEnable(boolean b) {
    lblLineNumber.setEnabled(b);
    if(chkVprocEnabled) chkVproc.setEnabled(b);
    else chkVproc.setVisible(false);
    chkVBlan.setEnabled(b);
    lblState.setEnabled(b);   
    btnUp.setEnabled(b);
    btnDown.setEnabled(b);
  }


  public void killIt() {
  }

  /**
   * Enabling reloads everything first. The enabled state then set from t overrides what setEnable
   * applied from the descriptor's active flag.
   */
  public void setBeanEnabled(boolean t) {
      beanEnabled = t;
      if(beanEnabled) {
          processAllData();
      }
             
      lblLineNumber.setEnabled(t);
      btnDown.setEnabled(t);
      btnUp.setEnabled(t);
      lblSep.setEnabled(t);
      lblState.setEnabled(t);
      
      chkVproc.setEnabled(t);
      chkVBlan.setEnabled(t);
  }
}
