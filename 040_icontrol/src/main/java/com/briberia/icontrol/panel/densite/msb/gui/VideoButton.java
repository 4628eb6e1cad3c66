package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.swings.J2dBus;
import com.briberia.icontrol.common.gui.swings.J2dButton;
import com.briberia.icontrol.common.gui.swings.J2dLabel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class VideoButton extends GenericButton implements
		PropertyChangeListener, ActionListener {
	/**
	 * the wrapper panel
	 */
	MSBButton btn;

	/**
	 * the j2d Video button that sits at the top of the master button
	 */
	J2dButton btnV;

	/**
	 * the j2d Master button that sits somewhere in the middle of the panel
	 */
	J2dButton btnMaster;

	/**
	 * the j2d sid label panel at the top of the panel
	 */
	J2dLabel siD;

	/**
	 * the j2d status panel that is found at the top right of the panel
	 */
	J2dBus status;

	/**
	 * the j2d slot label panel found at the bottom of the Master button
	 */
	J2dLabel lblSlot;

	/**
	 * the j2d bottom label panel found at the bottom of the MSB Panel
	 */
	J2dLabel bottomLabel;

	// Used by the visual override on Master Buttons when theyre in preset mode
	Color btnMaster_Color ;
	Color btnV_Color ;
	
	
	/**
	 * Creates a Video Button linked to a particular MSBGenericButtonModel
	 * 
	 * @param model
	 *            the model to use to initialise this button
	 */
	public VideoButton(MSBGenericButtonModel model) {
		super(model);

		// we will always only have one component, the main btn class
		// embedded in here
		setLayout(new MTGridLayout(1, 1));

		// create out GUI the button
		initUI();

		// add the construction widgets to our layout
		add(btn, new MTGridLayoutConstraint(0, 0, 1, 1));

		// Each listener is registered under a property name, and cleanup removes the same names;
		// named registrations are not dropped by the plain removePropertyChangeListener(this).
		PropertyChangeSupport support = model.getClientPropertyHandler();
		// add our listeners so that the GUI updates when certain
		// properties change.
		support.addPropertyChangeListener("LABEL_EVENT", this);
		support.addPropertyChangeListener("NAME_EVENT", this);
		support.addPropertyChangeListener("TITLE_EVENT", this);
		support.addPropertyChangeListener("STATUS_EVENT", this);
		support.addPropertyChangeListener("SLOT_EVENT", this);
		support.addPropertyChangeListener("CP_VIDEO_EVENT", this);
		support.addPropertyChangeListener("CP_PRESET_VIDEO_EVENT", this);
		support.addPropertyChangeListener("CHANNELS_EVENT", this);
		support.addPropertyChangeListener("SOURCE_EVENT", this);
		support.addPropertyChangeListener("DESTINATION_EVENT", this);
	}

	/**
	 * cleans up and removes all internal references.
	 */
	public void cleanup() {

		// stop listenening to the model events
		if (model != null) {
			PropertyChangeSupport support = model.getClientPropertyHandler();
			support.removePropertyChangeListener("LABEL_EVENT", this);
			support.removePropertyChangeListener("NAME_EVENT", this);
			support.removePropertyChangeListener("TITLE_EVENT", this);
			support.removePropertyChangeListener("STATUS_EVENT", this);
			support.removePropertyChangeListener("SLOT_EVENT", this);
			support.removePropertyChangeListener("CP_VIDEO_EVENT", this);
			support.removePropertyChangeListener("CP_PRESET_VIDEO_EVENT", this);
			support.removePropertyChangeListener("CHANNELS_EVENT", this);
			support.removePropertyChangeListener("SOURCE_EVENT", this);
			support.removePropertyChangeListener("DESTINATION_EVENT", this);
			support.removePropertyChangeListener(this);
		}

		// Listeners are detached while model is still set, then the superclass cleans up, then
		// references are cleared; setBounds after cleanup fails because btn is null.
		super.cleanup();

		// cleanup on itself
		model = null;

		// eradicate

		btn.cleanup();
		btn = null;
	}

	/**
	 * Toggles the state of this button by firing the appropriate click events
	 * to the control panel Proxy.
	 * 
	 * @param aEvent
	 *            the action event from the master button
	 */
	public void actionPerformed(ActionEvent aEvent) {
		// if this button is temporarily disabled, do nothing
		if (excluded)
			return;

		// let the clickListener know about our intentions.
		if (clickListener != null) {
			// 3 is the video toggle click type
			clickListener.clickAccepted(this, 3, true);
		}
	}

	/**
	 * Overrides the usual setbounds with our own customised component resize
	 * operation.
	 */
	public void setBounds(int _x, int _y, int _w, int _h) {
		// btn is built in initUI from the constructor, so it exists for every layout pass before
		// cleanup.
		super.setBounds(_x, _y, _w, _h);

		// resize the widgets in this component
		btn.setDimensions(_w, _h);
	}

	/**
	 * Builds the representation of this button via Java 2D within a JPanel
	 * space.
	 */
	private void initUI() {
		// creates a container handler class for the widgets in their relative
		// positions
		btn = new MSBButton();

		// Override default height, font and alignment
		btnV = new J2dButton(10, 2, 9.0f, 0, 0, false);
		btnV.setText("Video");
		btnV.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
		btnV.setHorizontalAlignment(0);
		// add to our container
		btn.addStatus_V(btnV);

		// Override default height, font and alignment
		btnMaster = new J2dButton(10, 3, 11.0f, 0, 0, true);
		btnMaster.setText("----");
		btnMaster.setHorizontalAlignment(0);
		// add handler to turn this entire panel into a button.
		btn.addMasterButton(btnMaster);
		// add the event handler to the button 'parent'
		btnMaster.addActionListener(this);

		// Override default height and font size
		siD = new J2dLabel(4, 9.0f, 2, 2);
		siD.setText("----");
		siD.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
		siD.setHorizontalAlignment(0);
		// add to our container
		btn.addSID(siD);		

		// Starts in the disabled colour, the same one STATUS_EVENT uses for -1 and 0.
		status = new J2dBus(14, 15, UIConstants.COLOR_STATUS_DISABLED);
		// add to our container
		btn.addMasterStatus(status);		

		// Override default height, font and alignment
		lblSlot = new J2dLabel(4, 9.0f, 2, 1);
		lblSlot.setFillBackground(false);
		lblSlot.setText("-");
		lblSlot.addTextAttribute(TextAttribute.FOREGROUND, Color.black);
		lblSlot.setHorizontalAlignment(0);
		// add to our container
		btn.addSlot(lblSlot);
		
		// Override default height, font and alignment
		bottomLabel = new J2dLabel(4, 9.0f, 2, 2);
		bottomLabel.setText("Video Card");
		bottomLabel.setFillBackground(false);
		bottomLabel.addTextAttribute(TextAttribute.FOREGROUND, Color.black);
		bottomLabel.setHorizontalAlignment(0);
		// add to our container
		btn.addBottomLabel(bottomLabel);
	}

	/**
	 * An event handler for any PropertyChangeEvents for this button instance.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		String name = pce.getPropertyName();

		if (name.equals("LABEL_EVENT")) {
			// The new value is converted with toString, so a null value throws a
			// NullPointerException.
			bottomLabel.setText(pce.getNewValue().toString());
		} else if (name.equals("NAME_EVENT")) {
			btnMaster.setText(pce.getNewValue().toString());
		} else if (name.equals("TITLE_EVENT")) {
			siD.setText(pce.getNewValue().toString());
		} else if (name.equals("SLOT_EVENT")) {
			lblSlot.setText(pce.getNewValue().toString());
		} else if (name.equals("STATUS_EVENT")) {

			// Status values outside -1..3 keep this fallback, the slot label's background; for
			// example 2 gives the warning colour and 7 the fallback.
			Color c = lblSlot.getBackground();
			int x = ((Integer) pce.getNewValue()).intValue();
			switch (x) {
			case -1: // makes this run a unknown UI
			case 0:
				c = UIConstants.COLOR_STATUS_DISABLED;
				break;
			case 1:
				c = UIConstants.COLOR_STATUS_OK;
				break;
			case 2:
				c = UIConstants.COLOR_STATUS_WARNING;
				break;
			case 3:
				c = UIConstants.COLOR_STATUS_ERROR;
				break;
			}

			status.updateBtnUI(c);

		} else if (name.equals("CP_VIDEO_EVENT")) {
			// A new live state clears preset mode, so the next preset event saves these borders as
			// the ones to restore.
			presetState_V = false;
			boolean b = ((Boolean) pce.getNewValue()).booleanValue();

			btnV
					.updateBtnUI(b ? UIConstants.COLOR_VIDEO_SELECTED
							: UIConstants.COLOR_VIDEO_UNSELECTED);
			btnMaster
					.updateBtnUI(b ? UIConstants.COLOR_MASTER_SELECTED
							: UIConstants.COLOR_MASTER_UNSELECTED);
			
			btnV
			.updateBorderBtnUI(b ? UIConstants.COLOR_VIDEO_PRESET_SELECTED
					: UIConstants.COLOR_VIDEO_PRESET_UNSELECTED);
			btnMaster
					.updateBorderBtnUI(b ? UIConstants.COLOR_MASTER_PRESET_SELECTED
							: UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
	        
		} else if (name.equals("CP_PRESET_VIDEO_EVENT")) {
			boolean b = ((Boolean) pce.getNewValue()).booleanValue();
			
			// Repeated preset values must be ignored: a second true would save the preset colours
			// over the real ones and lose the way back. Because presetState_V starts false, a
			// false is only acted on after a true has saved colours.
			if (presetState_V == b) return ; // ignore if no state change.
			
			// Borders are saved before being overridden; a later false restores exactly these.
			if (b) { // save current colours
				btnV_Color = btnV.getBorderColor();
				btnMaster_Color = btnMaster.getBorderColor();
				}
			btnV
					.updateBorderBtnUI((b ? UIConstants.COLOR_VIDEO_PRESET_SELECTED : btnV_Color));
			// need to revert to actual states (so we can't use InnerBtn colours
			// here.
			if (b)
				btnMaster.updateBorderBtnUI(UIConstants.COLOR_MASTER_PRESET_SELECTED);
			else
				btnMaster.updateBorderBtnUI(btnMaster_Color);
			
			presetState_V = b;
		} else {
			// Any other property name is handled by the superclass.
			super.propertyChange(pce);
		}
	}
}
