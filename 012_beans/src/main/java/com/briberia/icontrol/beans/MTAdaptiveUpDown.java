/*
 * Up/down control bean that sends "INC" or "DEC" with value 1 to the parameter named by paramID.
 * Pressing a button sends the first command at once, and ClickTimer callbacks keep resending it
 * until the button is released. doClick records the held button in clicked and starts or stops the
 * shared timer, and timerTimedOut reads clicked to pick the command. The title label comes from
 * the MTParamInfo held in the parameter named by paramIDInfo. It is loaded when all data is
 * processed or the bean is enabled.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Up/down bean that sends "INC" and "DEC" commands to a parameter, repeating
 * them while a button is held down. The title is taken from an info parameter.
 */
public class MTAdaptiveUpDown extends ProxyProcessorImplPanel  implements CLickTimerListener,ProxyProcessor{
    /**
     * Shared logger for failures when sending commands or reading the title parameter.
     */
    private final static Logger log = 
        Logger.getLogger(MTAdaptiveUpDown.class);
    private static final long serialVersionUID = 2426503820612258849L;
    
    public MTAdaptiveUpDown() {
	initc();
    }
    
	private void updateTitle() {
	}

	/**
	 * Stacks the title, up and down vertically in txtBtns, which sits in insetPanel, itself laid
	 * out horizontally in this panel. Each button's press and release go to handlers that start
	 * and stop the repeat.
	 */
	public void initc() {
        down = new JButton();
        up = new JButton();
        up.setIcon(MTBeanConstants.spinUp);
        down.setIcon(MTBeanConstants.spinDown);

		JPanel txtBtns = new JPanel();
		// BoxLayout axis 1 is Y_AXIS, and axis 0 below is X_AXIS.
		txtBtns.setLayout(new javax.swing.BoxLayout(txtBtns, 1));

		txtBtns.add(lblTitle);
		txtBtns.add(up);
		txtBtns.add(down);

        this.setLayout(new javax.swing.BoxLayout(this, 0));
		this.updateTitle();
		this.insetPanel.setLayout(new javax.swing.BoxLayout(this.insetPanel,
				0));
		this.add(this.insetPanel);

        // add panels
		this.insetPanel.add(txtBtns);
        lblTitle.setFont(MTBeanConstants.fnt10);
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		// Press and release are caught separately rather than as one action event, so the time
		// between them can drive the repeat.
		up.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				btnUpMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				btnUpMouseReleased(evt);
			}
		});
		down.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				btnDownMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				btnDownMouseReleased(evt);
			}
		});
	}
 
	/**
	 * Release sets clicked to NONE and stops the timer, which ends the repeat for either button.
	 */
	private void btnUpMouseReleased(MouseEvent evt) {       
        this.doClick(NONE);
    }
    /**
     * Sends the first increment immediately; later ones come from timerTimedOut for as long as
     * clicked stays INC.
     */
    private void btnUpMousePressed(MouseEvent evt) {       
        this.doClick(INC);
        myBtnUpMousePressed(evt,1);
    } 
	private void btnDownMouseReleased(MouseEvent evt) {       
        this.doClick(NONE);
    }
	private void btnDownMousePressed(MouseEvent evt) {       
        this.doClick(DEC);
        myBtnDownMousePressed(evt,1);
    }

	private void myBtnDownMousePressed(MouseEvent e, int step) {
        setValue(1,"DEC");
    }
    	private void myBtnUpMousePressed(MouseEvent e, int step) {
        setValue(1,"INC");
    }  
 
    /**
     * Passes the inherited setParameter the paramID, the command string as type and val boxed as
     * an Integer, e.g. setValue(1,"INC"). Any failure is logged and handed to
     * processProxySetException instead of propagating, so mouse and timer callbacks do not throw.
     */
    public void setValue(int val,String type) {
        try {
            setParameter(paramID, type, new Integer(val));
        } catch (Exception exp) {
            log.error("setValue", exp);
            processProxySetException(exp);
        }
    }   
   
    /**
     * Getter for property paramID.
     * @return Value of property paramID.
     */
    public String getParamID() {
        return this.paramID;
    }
    
    /**
     * Setter for property paramID.
     * @param paramID New value of property paramID.
     *
     */
    public void setParamID(String paramID) throws java.beans.PropertyVetoException {
        // A listener veto throws before the field changes, and listeners hear of the change only
        // after it is stored.
        String oldParamID = this.paramID;
        fireVetoableChange ("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange ("paramID", oldParamID, paramID);
    }
    
    /**
     * Getter for property paramIDInfo.
     * @return Value of property paramIDInfo.
     *
     */
    public String getParamIDInfo() {
        // The bean property is paramIDInfo, but its value is kept in paramIDInfoRange, and change
        // events carry that field name.
        return this.paramIDInfoRange;
    }
    
    /**
     * Setter for property paramIDInfo.
     *
     * @param paramIDInfoRange New value of property paramIDInfo.
     *
     */
    public void setParamIDInfo(String paramIDInfoRange) throws java.beans.PropertyVetoException {
        String oldParamIDInfoRange = this.paramIDInfoRange;
        fireVetoableChange ("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
        this.paramIDInfoRange = paramIDInfoRange;
        firePropertyChange ("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
    }

    /**
     * Looks up the info parameter by paramIDInfoRange and shows its MTParamInfo name as the title.
     * If the proxy returns null the title keeps its previous text, and a RemoteException is only
     * logged.
     */
    private void updateAll() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(
                    this.paramIDInfoRange);
            if (param != null) {
                MTParamInfo info = (MTParamInfo) param.getValue();
                lblTitle.setText(info.name);
                
            }
        } catch (RemoteException ex) {
            log.error("updateAll", ex);
        }
    }

    /**
     * Timer callback that repeats the command for the button still held; NONE falls to default and
     * sends nothing.
     */
    public void timerTimedOut() {
	     switch (clicked) {
            case (DEC):
                myBtnDownMousePressed(null, 1);
                break;
             case (INC):
                myBtnUpMousePressed(null, 1);
                break;
            default:
                break;
        }
    }
	
    
    /**
     * Stores the held button and starts the timer with this bean as listener, or stops it for
     * NONE.
     */
    void doClick(int val) {
        clicked = val;
        if (clicked == NONE) {
            ClickTimer.getInstance().stopCount();
        } else {
            ClickTimer.getInstance().startCount(this);
        }
    }
 
    /**
     * Asks for a proxy, which updateAll reads the title parameter from.
     */
    public boolean isProxyRequired() {
        return true;
    }

    /**
     * A full refresh only reloads the title.
     */
    public void processAllData() {
        updateAll();
    }

    /**
     * Single-parameter updates are ignored, so the title changes only on a full refresh.
     */
    public void processUpdate(String paramDescriptor) {
    }
    
    /**
     * Clears the flag reported by isActive.
     */
    public void killIt() {
        activated = false;
    }
    
    public boolean isActive() {
        return activated;
    }

	// global variables
    boolean activated = true;
    private JLabel lblTitle = new JLabel("Title");
    private JButton up = new JButton();
    private JButton down = new JButton();
    /**
     * Default parameter names, used until the setters replace them.
     */
    private String paramID = "LABELVAL";
    private String paramIDInfoRange = "LABELINFO";
    InsetPanel insetPanel = new InsetPanel(0, 0, 0, 0);

    /**
     * Holds NONE, DEC or INC; it starts at 0, which is NONE.
     */
    int clicked;
    static final int NONE = 0;
    static final int DEC = 1;
    static final int INC = 2;
	
    /**
         * sets the bean enabled.
         *
         * @param t The enabled to set
         *
         */
    public void setBeanEnabled(boolean t) {
	// Enabling reloads the title before the controls are enabled; disabling leaves the data as it
	// is and only disables the label and buttons.
	if (t) {
	     processAllData();
	   }
            lblTitle.setEnabled(t);
            up.setEnabled(t);
            down.setEnabled(t);
    }
}
