/*
 * Shows the same three stacked sub-buttons, labelled BLACK, SILENCE and BOTH, but each one is
 * built with its own J2dButtonUI2, tinted with the video bus colour, the audio bus colour or dark
 * grey. Presses report codes 1, 2 and 4 to the inherited click listener. Live events set the armed
 * status on the stored UI delegates and swap the fill and border between a bus colour and its
 * darker shade. Preset events save and restore the border. cleanup must run before the model
 * reference is dropped.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.common.gui.plaf.J2dButtonUI2;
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

public class BlackSilButton2 extends GenericButton implements PropertyChangeListener, ActionListener
{

   J2dButton btnV;

   J2dButton btnA;

   J2dButton btnMaster;

   Color btnMaster_Color;

   Color btnA_Color;

   Color btnV_Color;

   J2dButtonUI2 btnV_UI;

   J2dButtonUI2 btnA_UI;

   J2dButtonUI2 btnAll_UI;

   /**
    * Computed once at class load by darkening the bus colour twice, and shared by every instance
    * as the unarmed fill and the armed border.
    */
   static Color basicA = UIConstants.COLOR_AUDIO_BUS.darker().darker();

   static Color basicV = UIConstants.COLOR_VIDEO_BUS.darker().darker();

   public BlackSilButton2(MSBGenericButtonModel model)
   {
	super(model);

	setBackground(UIConstants.defaultBgColor);
	setLayout(null);
	setOpaque(false);

	// Must come before the listener registration, because propertyChange uses btnA_UI, btnV_UI and
	// the buttons.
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
	   // Removes any registration made without a property name; the model is nulled only after
	   // this step, which needs it.
	   support.removePropertyChangeListener(this);
	}
	super.cleanup();

	model = null;
	btnMaster = null;
	btnA = null;
	btnV = null;
   }

   public void setBounds(int _x, int _y, int _w, int _h)
   {
	super.setBounds(_x, _y, _w, _h);

	// Three equal rows; _h = 90 gives rows of 30 at 0, 30 and 60, and left stays 0 because rW
	// equals _w.
	int hei = _h / 3;
	int rW = _w;
	btnMaster.setDimensions(rW, hei);
	btnV.setDimensions(rW, hei);
	btnA.setDimensions(rW, hei);

	int left = (_w - rW) / 2;
	btnV.setLocation(left, 0);
	btnA.setLocation(left, hei);
	btnMaster.setLocation(left, hei * 2);
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
	// No listener means the press is dropped; codes 1, 2 and 4 tell BLACK, SILENCE and BOTH apart.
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

   /**
    * Each UI delegate is assigned to its field inside the constructor call, so propertyChange can
    * later reach btnV_UI and btnA_UI directly.
    */
   private void initUI()
   {
	// MASTER
	btnMaster = new J2dButton(6, 2, 11.0F, 0,
		0, true, btnAll_UI = new J2dButtonUI2(Color.darkGray, 5,
			2, 2, 11.0F));
	btnMaster.setText("BOTH");
	btnMaster.setHorizontalAlignment(JLabel.CENTER);
	btnMaster.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	btnMaster.addActionListener(this);

	// VIDEO
	btnV = new J2dButton(6, 2, 11.0F, 0, 0,
		true, btnV_UI = new J2dButtonUI2(UIConstants.COLOR_VIDEO_BUS,
			5, 2, 2, 11.0F));
	btnV.setText("BLACK");
	btnV.setHorizontalAlignment(JLabel.CENTER);
	btnV.addTextAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	btnV.addActionListener(this);

	// AUDIO
	btnA = new J2dButton(6, 2, 11.0F, 0, 0,
		true, btnA_UI = new J2dButtonUI2(UIConstants.COLOR_AUDIO_BUS,
			5, 2, 2, 11.0F));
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

	if (name.equals("CP_AUDIO_EVENT"))
	{
	   // Clearing the preset flag lets the next preset-true event through; armed true paints
	   // COLOR_MASTER_SELECTED with a basicA border, and armed false paints basicA with a
	   // COLOR_AUDIO_BUS border.
	   this.presetState_A = false;
	   Boolean b = (Boolean) pce.getNewValue();
	   btnA_UI.setArmedStatus(b.booleanValue());
	   btnA.updateBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_SELECTED : basicA);
	   btnA.updateBorderBtnUI(b.booleanValue() ? basicA : UIConstants.COLOR_AUDIO_BUS);
	}
	else if (name.equals("CP_VIDEO_EVENT"))
	{
	   this.presetState_V = false;
	   Boolean b = (Boolean) pce.getNewValue();
	   btnV_UI.setArmedStatus(b.booleanValue());
	   btnV.updateBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_SELECTED : basicV);
	   btnV.updateBorderBtnUI(b.booleanValue() ? basicV : UIConstants.COLOR_VIDEO_BUS);
	}
	else if (name.equals("CP_PRESET_AUDIO_EVENT"))
	{
	   Boolean b = (Boolean) pce.getNewValue();
	   // A preset value equal to the stored state returns early, so the border is saved only on
	   // the false-to-true change.
	   if (presetState_A == b.booleanValue()) { return; }

	   if (b.booleanValue())
	   {
		// Saves the border left by the last live event, basicA or COLOR_AUDIO_BUS, so that turning
		// the preset off restores that colour.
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
		// Same pattern for video: on the way in, save basicV or COLOR_VIDEO_BUS, and on the way
		// out, restore it.
		btnV_Color = btnV.getBorderColor();
	   }
	   btnV.updateBorderBtnUI(b.booleanValue() ? UIConstants.COLOR_MASTER_PRESET_SELECTED
		   : btnV_Color);
	   presetState_V = b.booleanValue();
	}

   }

}
