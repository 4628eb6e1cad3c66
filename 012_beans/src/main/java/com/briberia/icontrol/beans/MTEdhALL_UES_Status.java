/*
 * Shows the error-detected status grid alone, a read-only indicator panel fed by one boolean-array
 * parameter through the inherited proxy. Every update notice, whatever its ID, calls updateErrDet,
 * which recolours the indicators and caches the array in actualImages so later calls only touch
 * changed cells. The layout matches the detected half of the editable panel, with one more
 * indicator cell.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTEdhALL_UES_Status extends ProxyProcessorImplPanel {

	//CENTRAL PANEL
	JPanel pnlErrDet = new JPanel();
	InsetPanel topInset = new InsetPanel(15,10,5,5);

	String[] lblDetTop = {"EDH","EDA","IDH","IDA","UES","CKS"};
	String[] lblLeft = {"Active Picture","Full Field","Ancillary"};

	/**
	 * Indices 0 to 14 form the five-by-three grid; 15 sits in row 1 and 16 in row 2 of column 8,
	 * under the sixth heading.
	 */
	JLabel[] images = new JLabel[17];
	JLabel[] errDetTopTitle = new JLabel[6];
	JLabel[] errDetLeftTitle = new JLabel[3];

	boolean initialized;

	private ImageIcon gray,yellow,red;
	private boolean[] actualImages;

	/**
	 * paramID names the status parameter read by updateErrDet; both defaults can be replaced
	 * through the vetoable setters.
	 */
	private String paramID = "paramIDErrDet",
				paramIDInfo = "paramIDErrDetInfo";

	private boolean beanEnabled = true;
	

    public MTEdhALL_UES_Status() {
        gray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
		red = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
		yellow = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
		initComponents();
    }
	
	private void initComponents() {
		this.setLayout(new MTGridLayout(4,10));
		
		this.add(topInset,new MTGridLayoutConstraint(0,0,4,10));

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
        // Index i goes to row (14-i)/5+1 and column i%5+3, e.g. i=0 to row 3, column 3 and i=14 to
        // row 1, column 7; the last two indices are placed by hand below.
        for ( i = 0; i < images.length - 2; i++ ) {                //Images
            line = (14-i)/5+1;
            col = i%5+3;
            pnlErrDet.add(images[i] = new JLabel(),new MTGridLayoutConstraint(line, col, h, w));
            images[i].setMaximumSize(d);
			images[i].setIcon(gray);
        }

		pnlErrDet.add(images[images.length-2] = new JLabel(),new MTGridLayoutConstraint(1, 8, 1, 1));
		images[images.length-2].setIcon(gray);

		pnlErrDet.add(images[images.length-1] = new JLabel(),new MTGridLayoutConstraint(2, 8, 1, 1));
		images[images.length-1].setIcon(gray);

	}

	public void itemStateChanged(ItemEvent ie) {
	}	
	public void updateValue() {
	}

	public String getParamID() {
		return paramID;
	}

	/**
	 * Vetoable listeners may reject the new ID before it is stored; property listeners are told
	 * afterwards, and the new ID is read from the next update on.
	 */
	public void setParamID(String paramID) throws PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);           
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public String getParamIDInfo(){
		return paramIDInfo;
	}
	public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);           
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}	


	public boolean isProxyRequired() {
		return true;
	}
	
    public void processAllData() {
		updateErrDet();
    }

    /**
     * The ID is not checked, so any notice refreshes from paramID.
     */
    public void processUpdate(String id) {
		updateErrDet();
    }

	/**
	 * Set entries turn yellow at indices 4, 9 and 14, the last grid column, and red elsewhere,
	 * including 15 and 16; clear entries turn gray. The first call paints all cells, later calls
	 * only changed ones. The array may hold at most 17 entries; a null value, a type other than 9
	 * or a RemoteException leaves the icons unchanged.
	 */
	private void updateErrDet() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramID);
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

	public void killIt(){
	}

	/**
	 * Turning the bean on reloads the status array through processAllData before setEnable is
	 * called.
	 */
	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		if (beanEnabled)
			processAllData();
		setEnable(beanEnabled);
	}

	private void setEnable(boolean t) {
	}
		
}// MTEdhALL_UES_Status
