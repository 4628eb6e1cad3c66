/*
 * Draws one card button for a model and keeps it in step with that model's property events. The
 * constructor builds the child widgets inside an MSBButton, then registers for ten named events on
 * the model's PropertyChangeSupport. propertyChange sends each event to a label, colour or popup
 * update and passes unknown names on to GenericButton. Channel, source and destination values feed
 * both the right-click popup and btnA's tooltip, and popup choices go back out through
 * configListener. cleanup unregisters everything and nulls model and btn, so it has to be the last
 * call made.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.swings.J2dBus;
import com.briberia.icontrol.common.gui.swings.J2dButton;
import com.briberia.icontrol.common.gui.swings.J2dLabel;
import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.model.MSBAES_AnalogButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class AESButton extends GenericButton implements PropertyChangeListener, ActionListener, MouseListener, MenuSelectionListener {
	
	MSBButton btn;
	J2dButton btnA;
	J2dButton btnMaster;
	J2dLabel siD;
	J2dBus status;
	J2dLabel lblSlot;
	J2dLabel bottomLabel;
	
	/**
	 * Border colours saved when a preset highlight turns on, and restored when it turns off.
	 */
	Color btnMaster_Color;
	Color btnA_Color;
	
	/**
	 * -1 means not yet reported; the tooltip stays null until both source and destination are set.
	 */
	int source = -1;
	int destination = -1;
	
	/**
	 * Channel names from CHANNELS_EVENT; source is an index into this array.
	 */
	String[] channels;

	GenericPopupMenu popup;
	
	public AESButton(MSBGenericButtonModel model) {
		super(model);

		setLayout(new MTGridLayout(1,1));
		
		popup = new GenericPopupMenu();
		popup.setMenuSelectionListener(this);
		
		// initUI creates btn, so it must run before btn is added; listeners are registered last so
		// that no event arrives before the widgets exist.
		initUI();

		add(btn, new MTGridLayoutConstraint(0,0,1,1));
		
		PropertyChangeSupport support = model.getClientPropertyHandler();
		
		support.addPropertyChangeListener("LABEL_EVENT", this);
		support.addPropertyChangeListener("NAME_EVENT", this);
		support.addPropertyChangeListener("TITLE_EVENT", this);
		support.addPropertyChangeListener("STATUS_EVENT", this);
		support.addPropertyChangeListener("SLOT_EVENT", this);
		
		support.addPropertyChangeListener("CHANNELS_EVENT", this);
		support.addPropertyChangeListener("SOURCE_EVENT", this);
		support.addPropertyChangeListener("DESTINATION_EVENT", this);
		
		support.addPropertyChangeListener("CP_AUDIO_EVENT", this);
		support.addPropertyChangeListener("CP_PRESET_AUDIO_EVENT", this);
		
	}
	
	public void cleanup() {
		if (model != null) {
			PropertyChangeSupport support = model.getClientPropertyHandler();
	
			support.removePropertyChangeListener("LABEL_EVENT", this);
			support.removePropertyChangeListener("NAME_EVENT", this);
			support.removePropertyChangeListener("TITLE_EVENT", this);
			support.removePropertyChangeListener("STATUS_EVENT", this);
			support.removePropertyChangeListener("SLOT_EVENT", this);
			
			support.removePropertyChangeListener("CHANNELS_EVENT", this);
			support.removePropertyChangeListener("SOURCE_EVENT", this);
			support.removePropertyChangeListener("DESTINATION_EVENT", this);
	
			support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
			support.removePropertyChangeListener("CP_PRESET_AUDIO_EVENT", this);
			
			// Also drops any registration that was made without a property name.
			support.removePropertyChangeListener(this);
		}
		
		// Runs while model is still set, before the fields below are cleared.
		super.cleanup();
		
		model = null;
		btn.cleanup();
		btn = null;
	}
	
	
	/**
	 * Refreshes only a tooltip that is already showing, so one switched off by
	 * setShowToolTip(false) stays off; if source or destination is still -1, the new text is null.
	 */
	private void updateToolTip() {
		if (btnA != null && btnA.getToolTipText() != null) {
			btnA.setToolTipText(getMyToolTipText());
		}
	}
	
	public void setShowToolTip(boolean b) {
		super.setShowToolTip(b);
		
		if (btnA != null) {
			if (b) {
				btnA.setToolTipText(getMyToolTipText());
			}
			else {
				btnA.setToolTipText(null);
			}
		}
	}
	
	public void actionPerformed(ActionEvent aEvent) {
		// Fired by btnMaster; an excluded button ignores clicks.
		if (excluded) return;
		if (clickListener != null) clickListener.clickAccepted(this, 3, true);
	}

	public void setBounds(int _x, int _y, int _w, int _h) {
		super.setBounds(_x, _y, _w, _h);
		// Keeps the inner MSBButton the same size as this component.
		btn.setDimensions(_w, _h);
	}
	
	/**
	 * Creates the sub-components and attaches them to the button.
	 **/
	private void initUI() {
		
		btn = new MSBButton();
		
		btnA = new J2dButton(10, 2, 9.0F, 0, 0, false);
		// Models of type MSBAES_AnalogButtonModel show "Audio" on btnA; every other model shows
		// "AES".
		if (model instanceof MSBAES_AnalogButtonModel)
			btnA.setText("Audio");
		else
			btnA.setText("AES");
		btnA.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
		btnA.setHorizontalAlignment(0);
		btn.addStatus_A(btnA);
		
		btnMaster = new J2dButton(10, 3, 11.0F, 0, 0, true);
		btnMaster.setText("----");
		btnMaster.setHorizontalAlignment(0);
		btn.addMasterButton(btnMaster);
		// Only btnMaster gets an action listener here; btnA gets its mouse listener later, once
		// channels arrive.
		btnMaster.addActionListener(this);
		
		siD = new J2dLabel(4, 9.0F, 2, 2);
		siD.setText("----");
		siD.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
		siD.setHorizontalAlignment(0);
		btn.addSID(siD);
		
		status = new J2dBus(14, 15, UIConstants.COLOR_STATUS_DISABLED);
		status.setDimensions(10, 14);
		btn.addMasterStatus(status);
		
		lblSlot = new J2dLabel(4, 9.0F, 2, 1);
		lblSlot.setFillBackground(false);
		lblSlot.setText("-");
		lblSlot.addTextAttribute(TextAttribute.FOREGROUND, Color.black);
		lblSlot.setHorizontalAlignment(0);
		btn.addSlot(lblSlot);
		
		bottomLabel = new J2dLabel(4, 9.0F, 2, 2);
		bottomLabel.setText("AES Card");
		bottomLabel.setFillBackground(false);
		bottomLabel.addTextAttribute(TextAttribute.FOREGROUND, Color.black);
		bottomLabel.setHorizontalAlignment(0);
		btn.addBottomLabel(bottomLabel);
	}

	public void propertyChange(PropertyChangeEvent pce) {
		String name = pce.getPropertyName();
		if (name.equals("LABEL_EVENT"))	{
			bottomLabel.setText(pce.getNewValue().toString());
		}
		else if (name.equals("NAME_EVENT"))	{
			btnMaster.setText(pce.getNewValue().toString());
		}
		else if (name.equals("TITLE_EVENT")) {
             siD.setText(pce.getNewValue().toString());
		}
		else if (name.equals("SLOT_EVENT")) {
		     lblSlot.setText(pce.getNewValue().toString());
		}
		else if (name.equals("STATUS_EVENT")) {
			// Status codes 1, 2 and 3 pick the OK, warning and error colours, and 0 or -1 the
			// disabled colour; any other code, say 5, leaves c as lblSlot's background colour.
			Color c = lblSlot.getBackground();
			int x = ((Integer)pce.getNewValue()).intValue();
			switch (x){
				case 1: c = UIConstants.COLOR_STATUS_OK; break;
				case 2: c = UIConstants.COLOR_STATUS_WARNING; break;
				case 3: c = UIConstants.COLOR_STATUS_ERROR; break;
				case 0:
				case -1:
					c = UIConstants.COLOR_STATUS_DISABLED; break;
				default: break;
			}
            status.updateBtnUI(c);
		}
		else if (name.equals("CP_AUDIO_EVENT") ) {
			// A fresh audio state replaces any preset highlight, so the flag is cleared to let the
			// next preset event act.
			presetState_A = false;
			boolean b = ((Boolean)pce.getNewValue()).booleanValue();
			btnA.updateBtnUI(b ? UIConstants.COLOR_AUDIO_SELECTED : UIConstants.COLOR_AUDIO_UNSELECTED);
			btnMaster.updateBtnUI(b ? UIConstants.COLOR_MASTER_SELECTED : UIConstants.COLOR_MASTER_UNSELECTED);
			btnA.updateBorderBtnUI(b ? UIConstants.COLOR_AUDIO_PRESET_SELECTED : UIConstants.COLOR_AUDIO_PRESET_UNSELECTED);
			btnMaster.updateBorderBtnUI(b ? UIConstants.COLOR_MASTER_PRESET_SELECTED : UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
		}
		else if (name.equals("CP_PRESET_AUDIO_EVENT")) {
			boolean b = ((Boolean)pce.getNewValue()).booleanValue();
			
			// A repeat of the current preset state is ignored; otherwise a second true would save
			// the preset colours over the originals, and the sequence true, true, false could no
			// longer restore them.
			if (presetState_A == b)
				return;
			
			if (b) {
				// Saves the borders that CP_AUDIO_EVENT set, so that a later false can put them
				// back.
				btnA_Color = btnA.getBorderColor();
				btnMaster_Color = btnMaster.getBorderColor();
			}
			
			btnA.updateBorderBtnUI(b ? UIConstants.COLOR_AUDIO_PRESET_SELECTED : btnA_Color);
			if (b)
				btnMaster.updateBorderBtnUI(UIConstants.COLOR_MASTER_PRESET_SELECTED);
			else
				btnMaster.updateBorderBtnUI(btnMaster_Color);
			
			presetState_A = b;
		}
		else if (name.equals("CHANNELS_EVENT")) {
			channels = (String[]) pce.getNewValue();
			popup.setSources(channels);
			// The right-click source menu on btnA is wired up only once channel names exist.
			btnA.addMouseListener(this);
		}
		else if (name.equals("SOURCE_EVENT")) {
			// Each change refreshes both the tooltip text and the item the popup marks as current.
			source = ((Integer)pce.getNewValue()).intValue();
			updateToolTip();
			popup.setSource(source);
		}
		else if (name.equals("DESTINATION_EVENT")) {
			destination = ((Integer)pce.getNewValue()).intValue();
			updateToolTip();
			popup.setDestination(destination);
		}
		else {
			super.propertyChange(pce);
		}
	}

	public void mouseExited(MouseEvent mouseEvent) {}

	public void mouseReleased(MouseEvent mouseEvent) {}

	public void mousePressed(MouseEvent mouseEvent) {
		// getModifiers must equal BUTTON3_MASK exactly, so a right press with Shift or Ctrl held
		// does not open the menu.
		if (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) {
			popup.showPopupMenu(this, mouseEvent.getPoint().x, mouseEvent.getPoint().y);
		}
	}

	public void mouseClicked(MouseEvent mouseEvent) {}

	public void mouseEntered(MouseEvent mouseEvent) {}

	public void sourceSelected(int srcIndex) {
		// Selector 0 marks a source choice; destinationSelected sends 1.
		if (configListener != null)
			configListener.setSelection(model, 0, srcIndex);
	}

	public void destinationSelected(int destIdx) {
		if (configListener != null)
			configListener.setSelection(model, 1, destIdx);		
	}
	
	private String getMyToolTipText() {
		// source indexes channels and destination indexes MSBLabels.AES_STR; with source 2 and
		// destination 0 the text is built from channels[2] and AES_STR[0].
		if (channels != null && source != -1 && destination != -1) {
			return HTMLToolTipFormatter.getAudioFormattedText(channels[source], MSBLabels.AES_STR[destination]);
		}
		else {
			return null;
		}
	}
}
