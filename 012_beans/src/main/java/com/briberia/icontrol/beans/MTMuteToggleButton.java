/*
 * Mirrors a remote on/off parameter in a small toggle button that shows a mute or a sound icon. A
 * click does not change the button: toggleStateChanged puts it back to the last known value, sends
 * SET with the requested value, paints it red and starts a 2000 ms count on MillisCountTimer. The
 * next value read by updateValue, or the timeout when none comes, brings the button in line again.
 * The manualChange flag tells user clicks apart from the code's own setSelected calls, and the
 * info parameter only decides whether the button is enabled.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class MTMuteToggleButton extends ProxyProcessorImplPanel implements MillisCountTimerClient {

	private JToggleButton btnAction;
	private String paramIDInfo = "TOGGLEINFO";
	private String paramID = "TOGGLEVAL";
	/**
	 * False while code changes the button and until the first updateValue, so the item listener
	 * ignores those changes.
	 */
	private boolean manualChange;
	
	private Integer lastVal = new Integer(0);
	
	private Integer ONE = new Integer(1);
	private Integer ZERO = new Integer(0);	
	
	private ImageIcon muteON;
	private ImageIcon muteOFF;
	
	private Color fore = new Color(204,204,204);


	/** Creates a new instance of MTMuteToggleButton */
	public MTMuteToggleButton() {
		Class cl = this.getClass();
		muteON = new ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/general/mute.png"));
		muteOFF = new ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/general/sound.png"));
		
		MillisCountTimer.register(this,1);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		btnAction = new JToggleButton();
		add(btnAction);
		btnAction.setPreferredSize(new Dimension(25,25));
		btnAction.setMaximumSize(new Dimension(25,25));
		btnAction.setMinimumSize(new Dimension(25,25));

		btnAction.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent evt){
					toggleStateChanged();
				}
			}
		);
	}

	private void toggleStateChanged(){
		try{
			if(!manualChange) return;
			// The requested state is read before the button is reset to lastVal.
			boolean b = btnAction.isSelected();

			//restore the last known state without triggering this listener again
			manualChange = false;
			btnAction.setSelected(lastVal.intValue()==1);
			btnAction.setIcon(lastVal.intValue()==1?muteON:muteOFF);
			manualChange = true;

			// Red marks a SET that has not been answered yet; updateValue restores the normal
			// colour.
			btnAction.setBackground(Color.red);
			btnAction.setForeground(Color.red);
			setParameter(paramID, "SET", b?ONE:ZERO);

			// If no update arrives within the count, timeout re-reads the value.
			MillisCountTimer.startCount(this, 0, 2000);
		}catch(Exception ex){
			ex.printStackTrace();
			// The button already shows the last known value, so a failed SET only needs reporting.
			processProxySetException(ex);
		}
	}
	
	public String getParamIDInfo() {
		return paramIDInfo;
	}

	public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo; 
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID; 
        fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
	}

	private void updateValue() {
		// Cancels the pending timeout, since the value is being read now.
		MillisCountTimer.stopCount(this, 0);
		manualChange = false;
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramID);
			if(param != null && param.getType() == 1){
				// Only type 1 parameters are applied; lastVal is what a later click restores.
				lastVal = (Integer) param.getValue();
				btnAction.setSelected(lastVal.intValue()==1);
				btnAction.setIcon(lastVal.intValue()==1?muteON:muteOFF);
				btnAction.setBackground(fore);
			}
		} catch (RemoteException ex) {
		}
		// Set again even after a RemoteException, so clicks are handled again.
		manualChange = true;
	}

	private void updateAllData() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramIDInfo);
			if (param == null)return;

			if(param.getType() == 22)
				//enables the button according to the parameter and the bean state
				btnAction.setEnabled(param.isEnabled() && beanEnabled);
				
		} catch (RemoteException ex) {
		}
	}


	public boolean isProxyRequired() {
		return true;
	}
	
	public void processAllData() {
		updateAllData();
		updateValue();
	}
	
	public void processUpdate(String id) {
		updateValue();
	}

	/**
	 * Stops the timer callbacks and makes isActive report false.
	 */
	public void killIt(){
		MillisCountTimer.unregister(this);
		activated = false;
	}

	@Override
	public void getInitialVal(){
		updateValue();
	}

	public void timeout(int idx){
		//forces the interface to sync with the status of the parameter
		getInitialVal();
	}

	boolean activated = true;
	
	public boolean isActive() {
		return activated;
	}
	
	private boolean beanEnabled = true;
	
    /**
     * Disabling only disables the button; enabling re-reads both parameters so the enabled state
     * follows the info parameter again.
     */
    public void setBeanEnabled(boolean t){
        beanEnabled = t;
        if(beanEnabled){
            processAllData();
        }else{
            btnAction.setEnabled(false);
        }
    }
}
