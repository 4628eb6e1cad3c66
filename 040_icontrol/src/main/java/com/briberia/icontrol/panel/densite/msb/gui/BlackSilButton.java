/*
 * Shows three stacked sub-buttons, BLACK, SILENCE and BLK+SIL, that work together as one
 * GenericButton. A press on any sub-button goes to the inherited click listener with a code that
 * says which one was hit. Property events from the model's client property handler recolour BLACK
 * and SILENCE for live and preset state. The listeners added in the constructor stay until cleanup
 * removes them, and cleanup must run before the model reference is dropped.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.common.gui.swings.J2dButton;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;

public class BlackSilButton extends GenericButton implements PropertyChangeListener, ActionListener
{

   J2dButton btnV;

   J2dButton btnA;

   J2dButton btnMaster;

   Color btnMaster_Color;

   Color btnA_Color;

   Color btnV_Color;

   public BlackSilButton(MSBGenericButtonModel model)
   {
	super(model);

	setBackground(UIConstants.defaultBgColor);
	setLayout(null);
	setOpaque(false);

	// initUI must run before the listeners are added, because propertyChange and setBounds use
	// btnA and btnV and would fail on null fields.
	initUI();

	PropertyChangeSupport support = model.getClientPropertyHandler();
	support.addPropertyChangeListener("CP_VIDEO_EVENT", this);
	support.addPropertyChangeListener("CP_AUDIO_EVENT", this);
	support.addPropertyChangeListener("CP_PRESET_VIDEO_EVENT", this);
	support.addPropertyChangeListener("CP_PRESET_AUDIO_EVENT", this);
   }

   public void cleanup()
   {
	if (model != null)
	{
	   PropertyChangeSupport support = model.getClientPropertyHandler();
	   support.removePropertyChangeListener("CP_VIDEO_EVENT", this);
	   support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
	   support.removePropertyChangeListener("CP_PRESET_VIDEO_EVENT", this);
	   support.removePropertyChangeListener("CP_PRESET_AUDIO_EVENT", this);
	   // Also drops any registration made without a property name; the named registrations above
	   // must each be removed under their own name.
	   support.removePropertyChangeListener(this);
	}
	super.cleanup();

	// The model is cleared only after the listeners are removed, because removing them reads the
	// model.
	model = null;
	btnMaster = null;
	btnA = null;
	btnV = null;
   }

   public void setBounds(int _x, int _y, int _w, int _h)
   {
	super.setBounds(_x, _y, _w, _h);

	// Splits the height into three equal rows; with _h = 100 each row is 33 pixels, placed at 0,
	// 33 and 66, which leaves the last pixel empty.
	int hei = _h / 3;
	int rW = _w;
	btnMaster.setDimensions(rW, hei);
	btnV.setDimensions(rW, hei);
	btnA.setDimensions(rW, hei);

	// Since rW equals _w, left is always 0.
	int left = (_w - rW) / 2;
	btnV.setLocation(left, 0);
	btnA.setLocation(left, hei);
	btnMaster.setLocation(left, hei + hei);
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
	// Presses are dropped while no click listener is set; the codes 1, 2 and 4 tell the listener
	// which sub-button was pressed.
	if (clickListener != null)
	{
	   if (btnV == actionEvent.getSource())
	   {
		clickListener.clickAccepted(this, 1, true);

	   }
	   else if (btnA == actionEvent.getSource())
	   {
		clickListener.clickAccepted(this, 2, true);

	   }
	   else if (btnMaster == actionEvent.getSource())
	   {
		clickListener.clickAccepted(this, 4, true);
	   }
	}
   }

   private void initUI()
   {
	// MASTER
	btnMaster = new J2dButton(6, 2, 11.0F, 0, 0, true);
	btnMaster.setText("BLK+SIL");
	btnMaster.setHorizontalAlignment(JLabel.CENTER);
	btnMaster.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	btnMaster.addActionListener(this);

	// VIDEO
	btnV = new J2dButton(6, 2, 11.0F, 0, 0, true);
	btnV.setText("BLACK");
	btnV.setHorizontalAlignment(JLabel.CENTER);
	btnV.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	btnV.addActionListener(this);

	// AUDIO
	btnA = new J2dButton(6, 2, 11.0F, 0, 0, true);
	btnA.setText("SILENCE");
	btnA.setHorizontalAlignment(JLabel.CENTER);
	btnA.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	btnA.addActionListener(this);

	add(btnA);
	add(btnV);
	add(btnMaster);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   public void propertyChange(PropertyChangeEvent pce)
   {
	String name = pce.getPropertyName();

	// Live events clear the preset flag so that a later preset-true event is not treated as a
	// repeat; the new value must be a non-null Boolean, or the cast or unboxing throws.
	if (name.equals("CP_AUDIO_EVENT"))
	{
	   this.presetState_A = false;
	   Boolean b = (Boolean) pce.getNewValue();
	   btnA.updateBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_SELECTED
		   : UIConstants.COLOR_MASTER_UNSELECTED);
	   btnA.updateBorderBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_PRESET_SELECTED
		   : UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
	}
	else if (name.equals("CP_VIDEO_EVENT"))
	{
	   this.presetState_V = false;
	   Boolean b = (Boolean) pce.getNewValue();
	   btnV.updateBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_SELECTED
		   : UIConstants.COLOR_MASTER_UNSELECTED);
	   btnV.updateBorderBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_PRESET_SELECTED
		   : UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
	}
	else if (name.equals("CP_PRESET_AUDIO_EVENT"))
	{
	   Boolean b = (Boolean) pce.getNewValue();
	   // Repeats of the current preset state are ignored, so the colour below is saved only on a
	   // false-to-true change.
	   if (presetState_A == b.booleanValue()) { return; }

	   if (b.booleanValue())
	   {
		// Example: a live false event leaves COLOR_MASTER_PRESET_UNSELECTED; preset true saves it
		// and paints PRESET_SELECTED; preset false paints the saved colour back.
		btnA_Color = btnA.getBorderColor();
	   }
	   btnA.updateBorderBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_PRESET_SELECTED
		   : btnA_Color);
	   presetState_A = b.booleanValue();
	}
	else if (name.equals("CP_PRESET_VIDEO_EVENT"))
	{
	   Boolean b = (Boolean) pce.getNewValue();
	   if (presetState_V == b.booleanValue()) { return; }

	   if (b.booleanValue())
	   {
		btnV_Color = btnV.getBorderColor();
	   }
	   btnV.updateBorderBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_PRESET_SELECTED
		   : btnV_Color);
	   presetState_V = b.booleanValue();
	}

   }

}
