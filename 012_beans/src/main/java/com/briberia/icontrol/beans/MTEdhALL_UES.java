/*
 * Shows a grid of error-detected indicators and a grid of sensitivity checkboxes, one row each for
 * Active Picture, Full Field and Ancillary and one column per error kind, and keeps both in step
 * with two boolean-array parameters read through the inherited proxy. processAllData or
 * processUpdate calls updateErrDet and updateErrSens, which recolour icons or tick boxes and cache
 * the arrays in actualImages and actualChks. A checkbox click or Clear All never changes the
 * display directly; it sends a new array with setParameter and the change shows only when the
 * parameter comes back. The manualChange flag, false until the first updateErrSens, separates user
 * clicks from the code's own setSelected calls. getBeans hands out six parameter IDs so label and
 * button updates reach their own child beans.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTParameter;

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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTEdhALL_UES extends ProxyProcessorImplPanel
									implements MultipleProxyProcessor {

	//CENTRAL PANEL
	JPanel pnlErrDet = new JPanel();
	JPanel pnlErrSens = new JPanel();
	InsetPanel topInset = new InsetPanel(15,10,5,5);
	InsetPanel bottomInset = new InsetPanel(15,10,5,5);

	/**
	 * Headings placed from grid column 3 onward; the detected grid has a sixth column that the
	 * sensitivity grid lacks.
	 */
	String[] lblDetTop = {"EDH","EDA","IDH","IDA","UES","CKS"};
	String[] lblSensTop = {"EDH","EDA","IDH","IDA","UES"};
	String[] lblLeft = {"Active Picture","Full Field","Ancillary"};

	/**
	 * Indices 0 to 14 form the five-by-three indicator grid and index 15 is the single cell under
	 * the sixth heading; updateErrDet indexes this array straight from the parameter array, so
	 * that array must not be longer than 16.
	 */
	JLabel[] images = new JLabel[16];
	JLabel[] errDetTopTitle = new JLabel[6];
	JLabel[] errDetLeftTitle = new JLabel[3];

	/**
	 * Same index layout as the first 15 images; entries 9 and 14 stay null because one tall box at
	 * index 4 stands for the whole last column.
	 */
	JCheckBox[] chks = new JCheckBox[15];
	JLabel[] errSensTopTitle = new JLabel[5];
	JLabel[] errSensLeftTitle = new JLabel[3];
	JButton btnSelectAll = new JButton("Select ED&ID");
	JButton btnClearAll = new JButton("Clear All");

	boolean initialized;

	private ImageIcon gray,yellow,red;
	/**
	 * False while the code itself sets checkboxes, and before the first updateErrSens, so the item
	 * listeners ignore those events and only user clicks send a parameter.
	 */
	private boolean manualChange;
	/**
	 * Last arrays received for each parameter, kept so later updates only touch cells whose value
	 * changed; they hold the array reference taken from the parameter value.
	 */
	private boolean[] actualImages;
	private boolean[] actualChks;

	MTLabel lbl = new MTLabel();
	MTButton btn = new MTButton();

	/**
	 * Default parameter IDs; the setters replace them, and getBeans and processUpdate match
	 * incoming IDs against the current values.
	 */
	private String paramIDErrDet = "paramIDErrDet",
				paramIDErrSens = "paramIDErrSens",
				paramIDLabel = "paramIDLabel",
				paramIDButton = "paramIDButton",
				paramIDLabelInfo = "paramIDLabelInfo",
				paramIDButtonInfo = "paramIDButtonInfo";

	private boolean beanEnabled = true;
	

    /**
     * Icons are loaded first because initComponents gives every indicator the gray icon.
     */
    public MTEdhALL_UES() {
        gray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
		red = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
		yellow = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
		initComponents();
    }
	
	private void initComponents() {
		// The outer grid holds the detected-status panel, the sensitivity panel, then the label
		// and button side by side in row 9.
		this.setLayout(new MTGridLayout(10,10));
		
		this.add(topInset,new MTGridLayoutConstraint(0,0,4,10));
		this.add(bottomInset,new MTGridLayoutConstraint(4,0,5,10));

		//CENTRAL PANEL
		topInset.setLayout(new BoxLayout(topInset,BoxLayout.X_AXIS));
		topInset.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder()," Error Detected Status ",
			TitledBorder.LEADING,TitledBorder.TOP,MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));
		topInset.add(pnlErrDet);

		pnlErrDet.setLayout(new MTGridLayout(4,9));
		this.setMaximumSize(new Dimension(300,300));

        int w = 1, h = 1;
		int i;
        for ( i = 0; i < errDetTopTitle.length; i++ ) {
            pnlErrDet.add(errDetTopTitle[i] = new JLabel(lblDetTop[i]),new MTGridLayoutConstraint(0, 3+i, 1, 1));
            errDetTopTitle[i].setFont(MTBeanConstants.fnt10);
			errDetTopTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
		}

        for ( i = 0; i < errDetLeftTitle.length; i++ ) {
            pnlErrDet.add(errDetLeftTitle[i] = new JLabel(lblLeft[i]),new MTGridLayoutConstraint(i+1, 0, 1, 3));
            errDetLeftTitle[i].setFont(MTBeanConstants.fnt10);
			errDetLeftTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
		}

		int line,col;
        Dimension d = new Dimension(20,20);
        // Index i maps to row (14-i)/5+1 and column i%5+3, so the bottom row fills first: i=0
        // gives row 3, column 3; i=7 gives row 2, column 5; i=14 gives row 1, column 7. Rows 1 to
        // 3 match the left titles and columns 3 to 7 the first five headings.
        for ( i = 0; i < images.length - 1; i++ ) {                //Images
            line = (14-i)/5+1;
            col = i%5+3;
            pnlErrDet.add(images[i] = new JLabel(),new MTGridLayoutConstraint(line, col, h, w));
            images[i].setMaximumSize(d);
			images[i].setIcon(gray);
        }

		// The last indicator sits alone in row 1 under the sixth heading, column 8.
		pnlErrDet.add(images[images.length-1] = new JLabel(),new MTGridLayoutConstraint(1, 8, 1, 1));
		images[images.length-1].setIcon(gray);

		//BOTTOM PANEL
		bottomInset.setLayout(new BoxLayout(bottomInset,BoxLayout.X_AXIS));
		bottomInset.add(pnlErrSens);
		bottomInset.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder()," Error sensitivity selection ",
						TitledBorder.LEADING,TitledBorder.TOP,MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));
		pnlErrSens.setLayout(new MTGridLayout(5,9));
        for ( i = 0; i < errSensTopTitle.length; i++ ) {
            pnlErrSens.add(errSensTopTitle[i] = new JLabel(lblSensTop[i]),new MTGridLayoutConstraint(0, 3+i, 1, 1));
            errSensTopTitle[i].setFont(MTBeanConstants.fnt10);
			errSensTopTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
		}

        for ( i = 0; i < errSensLeftTitle.length; i++ ) {
            pnlErrSens.add(errSensLeftTitle[i] = new JLabel(lblLeft[i]),new MTGridLayoutConstraint(i+1, 0, 1, 3));
            errSensLeftTitle[i].setFont(MTBeanConstants.fnt10);
			errSensLeftTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
		}

        for ( i = 0; i < chks.length; i++ ) {                //Checks
			// Indices 9 and 14 are the other two rows of the last column, covered by the tall box
			// built for index 4, so no checkbox exists there.
			if(i ==9|| i==14) continue;
				
			w = 1; h = 1;
            line = (14-i)/5+1;
            col = i%5+3;

			// Index 4 would sit in row 3, column 7; instead its box goes in a bordered panel
			// placed at row 1, column 7 with a height of 3, so one tick covers the last column for
			// all three rows.
			if (i==4) {//UES Check

				InsetPanel pnl = new InsetPanel(1,4,1,0);
                pnl.setMaximumSize(new Dimension(25,120));

				pnl.setBorder(new TitledBorder(""));
				pnl.setLayout(new BoxLayout(pnl,BoxLayout.X_AXIS));
				chks[i] = new JCheckBox();
				chks[i].setMaximumSize(new Dimension(20,20));
				pnl.add(chks[i]);
				pnlErrSens.add(pnl, new MTGridLayoutConstraint(1, 7, 3, 1));
			}
			else {
				pnlErrSens.add(chks[i] = new JCheckBox(),new MTGridLayoutConstraint(line, col, h, w));
			}
			// Copied to a final local so the anonymous listener can use the index.
			final int x = i;

			chks[i].addItemListener(new ItemListener() {	
					public void itemStateChanged(ItemEvent ie) {

						try {
							// Ignores events raised by updateErrSens or by the revert just below.
							if(!manualChange) return;
				    		JCheckBox chBox = (JCheckBox)ie.getSource();
							// The box is put back to the last received value with the flag off, so
							// this revert does not re-enter the listener; the new state only
							// appears once the changed parameter comes back through updateErrSens.
							manualChange = false;
							chBox.setSelected(actualChks[x]);
							manualChange = true;
				
							// Sends a copy of the cached array with only this index flipped, e.g.
							// clicking box 2 while actualChks[2] is false sends the same array
							// with entry 2 true. If no array has arrived yet the copy throws and
							// the exception goes to processProxySetException.
							boolean[] toSend = new boolean[actualChks.length];
							System.arraycopy(actualChks,0,toSend,0,actualChks.length);
										
							toSend[x] = !actualChks[x];
							MTEdhError edhObj = new MTEdhError(toSend);
							setParameter(paramIDErrSens,"SET",edhObj);
						}
						catch (Exception ex) {
							ex.printStackTrace();
							processProxySetException(ex);
						}				
					}
						
			});
		}

		
		// Clear All sits in row 4 from column 3, four cells wide; h still holds 1 from the
		// checkbox loop.
		pnlErrSens.add(btnClearAll,new MTGridLayoutConstraint(4,3, h, 4));

		btnSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				boolean update = false;

				int i=0;
				for ( i = 0; i < actualChks.length; i++) {
					if (i == 4) {
						if (actualChks[4]) {
							update = true;
							break;
						}
					}
					else {
						if (!actualChks[i]) {
							update = true;
							break;
						}
					}
				}

				if (update) {
					boolean[] toSend = new boolean[chks.length];
					for (i = 0 ; i < toSend.length ; i++) {
						toSend[i] = (i == 4?false:true);
					}

					MTEdhError edhObj = new MTEdhError(toSend);

					try {
						setParameter(paramIDErrSens,"SET",edhObj);
					}
					catch (Exception ex) {
						ex.printStackTrace();
						processProxySetException(ex);
					}
				}				
			}
		});
	
		btnClearAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				// Sends only when at least one cached entry is true, so an all-clear state causes
				// no SET; the array sent has one false per checkbox slot, 15 entries.
				boolean update = false;

				int i=0;
				for ( i = 0; i < actualChks.length; i++) {
					if (actualChks[i]) {
						update = true;
						break;
					}
				}

				if (update) {
					boolean[] toSend = new boolean[chks.length];
					for (i = 0 ; i < toSend.length ; i++) {
						toSend[i] = false;
					}

					MTEdhError edhObj = new MTEdhError(toSend);

					try {
						setParameter(paramIDErrSens,"SET",edhObj);
					}
					catch (Exception ex) {
						ex.printStackTrace();
						processProxySetException(ex);
					}
				}				
			}
		});
		
		// The child label bean fills the left half of row 9 inside an inset panel and the child
		// button bean the right half; their IDs come from the label and button setters.
		InsetPanel insetLbl = new InsetPanel(4,8,4,3);
		insetLbl.setLayout(new BoxLayout(insetLbl,BoxLayout.X_AXIS));
		insetLbl.add(lbl);
		lbl.setHPosition(0);
		lbl.setCellsForComponents(3,2);
		this.add(insetLbl,new MTGridLayoutConstraint(9,0,1,5));
		this.add(btn, new MTGridLayoutConstraint(9,5,1,5));

		btnClearAll.setFont(MTBeanConstants.fnt10);
		btnSelectAll.setFont(MTBeanConstants.fnt10);
	}

	public void itemStateChanged(ItemEvent ie) {
	}	
	public void updateValue() {
	}

	/**
	 * This bean works with several IDs, so the single-ID accessors return null and the single-ID
	 * setters further down always veto.
	 */
	public String getParamID() {
		return null;
	}

	public String getParamIDInfo(){
		return null;
	}

	public String getParamIDErrDet() {
		return paramIDErrDet;
	}

	/**
	 * Vetoable listeners may reject the new ID before it is stored, leaving the old one in place;
	 * property listeners are told afterwards.
	 */
	public void setParamIDErrDet(String paramIDErrDet) throws PropertyVetoException {
		String oldParamIDErrDet = this.paramIDErrDet;
		fireVetoableChange("paramIDErrDet", oldParamIDErrDet, paramIDErrDet);           
		this.paramIDErrDet = paramIDErrDet;
		firePropertyChange("paramIDErrDet", oldParamIDErrDet, paramIDErrDet);
	}

	public String getParamIDErrSens() {
		return paramIDErrSens;
	}	
	public void setParamIDErrSens(String paramIDErrSens) throws PropertyVetoException {
		String oldParamIDErrSens = this.paramIDErrSens;
		fireVetoableChange("paramIDErrSens", oldParamIDErrSens, paramIDErrSens);           
		this.paramIDErrSens = paramIDErrSens;
		firePropertyChange("paramIDErrSens", oldParamIDErrSens, paramIDErrSens);
	}	

	public String getParamIDLabel() {
		return paramIDLabel;
	}	
	/**
	 * Also passed to the child label bean so its own updates use the new ID.
	 */
	public void setParamIDLabel(String paramIDLabel) throws PropertyVetoException {
		String oldParamIDLabel = this.paramIDLabel;
		fireVetoableChange("paramIDLabel", oldParamIDLabel, paramIDLabel);           
		this.paramIDLabel = paramIDLabel;
		firePropertyChange("paramIDLabel", oldParamIDLabel, paramIDLabel);

		lbl.setParamID(paramIDLabel);
	}	

	public String getParamIDLabelInfo(){
		return paramIDLabelInfo;
	}
	public void setParamIDLabelInfo(String paramIDLabelInfo) throws PropertyVetoException {
		String oldParamIDLabelInfo = this.paramIDLabelInfo;
		fireVetoableChange("paramIDLabelInfo", oldParamIDLabelInfo, paramIDLabelInfo);           
		this.paramIDLabelInfo = paramIDLabelInfo;
		firePropertyChange("paramIDLabelInfo", oldParamIDLabelInfo, paramIDLabelInfo);

		lbl.setParamIDInfo(paramIDLabelInfo);
	}	

	public String getParamIDButton() {
		return paramIDButton;
	}	
	/**
	 * Forwarded to the child button bean, as the label IDs are to the label.
	 */
	public void setParamIDButton(String paramIDButton) throws PropertyVetoException {
		String oldParamIDButton = this.paramIDButton;
		fireVetoableChange("paramIDButton", oldParamIDButton, paramIDButton);           
		this.paramIDButton = paramIDButton;
		firePropertyChange("paramIDButton", oldParamIDButton, paramIDButton);

		btn.setParamID(paramIDButton);
	}	

	public String getParamIDButtonInfo(){
		return paramIDButtonInfo;
	}
	public void setParamIDButtonInfo(String paramIDButtonInfo) throws PropertyVetoException {
		String oldParamIDButtonInfo = this.paramIDButtonInfo;
		fireVetoableChange("paramIDButtonInfo", oldParamIDButtonInfo, paramIDButtonInfo);           
		this.paramIDButtonInfo = paramIDButtonInfo;
		firePropertyChange("paramIDButtonInfo", oldParamIDButtonInfo, paramIDButtonInfo);

		btn.setParamIDInfo(paramIDButtonInfo);
	}	

	/**
	 * Reports that the bean reads its data through the proxy field used by both update methods.
	 */
	public boolean isProxyRequired() {
		return true;
	}
	
    /**
     * Refreshes both panels in turn; also called by setBeanEnabled when the bean is switched on.
     */
    public void processAllData() {
		updateErrDet();
		updateErrSens();
    }

    /**
     * Routes a change notice to the panel whose ID matches; other IDs, such as the label or button
     * IDs, are ignored here.
     */
    public void processUpdate(String id) {
        if(id.equals(paramIDErrDet))
			updateErrDet();
		else if(id.equals(paramIDErrSens))
			updateErrSens();
    }

	/**
	 * Set entries turn yellow in the last grid column (indices 4, 9, 14) and red elsewhere,
	 * including index 15; clear entries turn gray. The first call paints every cell, later calls
	 * only cells that differ from actualImages. A null value, a type other than 9 or a
	 * RemoteException leaves the icons as they were.
	 */
	private void updateErrDet() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramIDErrDet);
			if (param != null && param.getType() == 9) {
				MTEdhError edhObj = (MTEdhError)param.getValue();
				boolean[] edh = edhObj.edh;

				if (actualImages == null) {
			        actualImages = edh;

					for (int i = 0; i < actualImages.length; i++) {
						if (actualImages[i])
							images[i].setIcon((i==4 || i == 9||i==14) ? yellow : red);
						else
							images[i].setIcon(gray);
					}			
				}
				else {
					for (int i = 0; i < edh.length; i++) {
						if (actualImages[i] != edh[i]) {
							if (edh[i])	//turn red or yellow
									images[i].setIcon((i==4|| i == 9||i==14) ? yellow : red);
							else			//turn gray
								images[i].setIcon(gray);
						}
					}
					actualImages = edh;
				}
			}
		}
		catch(RemoteException ex) {
		}
	}

	/**
	 * Ticks boxes to match the sensitivity array, skipping the null slots 9 and 14, so the array
	 * must hold at least 15 entries. manualChange stays false throughout so the listeners ignore
	 * these setSelected calls, and is set true at the end even after a RemoteException.
	 */
	private void updateErrSens() {
		manualChange = false;
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramIDErrSens);
			if (param != null && param.getType() == 9) {
				MTEdhError edhObj = (MTEdhError)param.getValue();
				boolean[] edh = edhObj.edh;
			
				if (actualChks == null) {
					actualChks = edh;
					for (int i = 0; i < 15; i++) 
						if(!(i==9|| i==14)) chks[i].setSelected(actualChks[i]);
				}
				else {
					for (int i = 0; i < 15; i++) {
						if (actualChks[i] != edh[i]) 
							if(!(i==9|| i==14))
								chks[i].setSelected(edh[i]);
					}
					actualChks = edh;
				}
			}
		}
		catch(RemoteException ex) {
		}	
		manualChange = true;
	}	

	/**
	 * Maps each current ID to the bean that handles it: both error IDs to this panel, the label
	 * IDs to lbl and the button IDs to btn. If two IDs are equal, the later put replaces the
	 * earlier entry.
	 */
	public Hashtable getBeans() {
		Hashtable x = new Hashtable(6);
		x.put(paramIDErrDet,this);
		x.put(paramIDErrSens,this);
		x.put(paramIDLabel,lbl);
		x.put(paramIDLabelInfo,lbl);
		x.put(paramIDButton,btn);
		x.put(paramIDButtonInfo,btn);
		return x;
	}

	public void setParamID(String paramID) throws PropertyVetoException {
		throw new PropertyVetoException(null,null);
	}

	public void setParamIDInfo(String paramID) throws PropertyVetoException {
		throw new PropertyVetoException(null,null);
	}

	public void killIt(){
	}

	/**
	 * When enabling, both panels are refreshed from the proxy before the components are turned
	 * back on.
	 */
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		if (beanEnabled)
			processAllData();
		setEnable(beanEnabled);
	}

	private void setEnable(boolean t) {

		for(int i=0;i<images.length;i++)
			images[i].setEnabled(t);

		for(int i=0;i<errDetTopTitle.length;i++)
			errDetTopTitle[i].setEnabled(t);

		for(int i=0;i<errDetLeftTitle.length;i++)
			errDetLeftTitle[i].setEnabled(t);

		// checks 9 and 14 are never created
		for(int i=0;i<chks.length;i++)
			if (chks[i] != null)
				chks[i].setEnabled(t);
		
		for(int i=0;i<errSensTopTitle.length;i++)
			errSensTopTitle[i].setEnabled(t);
		for(int i=0;i<errSensLeftTitle.length;i++)
			errSensLeftTitle[i].setEnabled(t);

		btnClearAll.setEnabled(t);
	}
		
}// MTEdhALL_UES
