/*
 * A dialog that edits seven string fields of one MetaDataValues object, each through a text field.
 * customizeView creates the fields from the held object, and setMetaData pushes a new object's
 * values into them. updateMetaData copies the field text back into that same object and returns
 * it. setKeyListener attaches one listener to every field, so typing in any of them can be
 * observed.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.common.MetaDataValues;

import java.awt.Window;
import java.awt.event.KeyAdapter;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SnmpDeviceMetaDataPanel extends GenericPropertyDialog
{
	private static final long serialVersionUID = 430L;

	private static final int   PANEL_WIDTH = 500;

	private static final Logger log = Logger.getLogger(SnmpDeviceMetaDataPanel.class);

	private JTextField txtLabel;
	private JTextField txtShortLabel;
	private JTextField txtSource;
	private JTextField txtFrame;
	private JTextField txtSlot;
	private JTextField txtComments;
	private JTextField txtRack;
	private MetaDataValues metaData = null;

    public SnmpDeviceMetaDataPanel(Window in_owner, MetaDataValues metaData) {

        super(in_owner, "SNMP Driver Metadata", 0, true);

        // The assignment must come before customizeView, which reads metaData for the fields'
        // starting text; a null metaData gives empty fields.
        this.metaData = metaData;

		customizeView();
		finalizeView(PANEL_WIDTH);
    }

    public MetaDataValues  getMetaData() {
    	return(metaData);
    }

    public void  setMetaData(MetaDataValues  data) {

    	metaData = data;

    	// A null argument still replaces the held object but leaves the field text as it was, so a
    	// later updateMetaData returns null without writing anything.
    	if (data != null)
    	{
    		if (txtLabel != null)
    		{
    			txtLabel.setText(metaData.getLabel());
    		}
    		if (txtShortLabel != null)
    		{
    			txtShortLabel.setText(metaData.getShortLabel());
    		}
    		if (txtSource != null)
    		{
    			txtSource.setText(metaData.getSource());
    		}
    		if (txtFrame != null)
    		{
    			txtFrame.setText(metaData.getFrame());
    		}
    		if (txtSlot != null)
    		{
    			txtSlot.setText(metaData.getSlot());
    		}
    		if (txtComments != null)
    		{
    			txtComments.setText(metaData.getComments());
    		}
    		if (txtRack != null)
    		{
    			txtRack.setText(metaData.getRack());
    		}
    	}
    }

    /**
     * The text is written into the object given to the constructor or setMetaData, not into a
     * copy, so callers holding that object see the edits. A field that was never created is stored
     * as "".
     */
    public MetaDataValues  updateMetaData() {

    	if (metaData != null)
    	{
			metaData.setLabel(txtLabel == null ? "" : txtLabel.getText());
			metaData.setShortLabel(txtShortLabel == null ? "" : txtShortLabel.getText());
			metaData.setSource(txtSource == null ? "" : txtSource.getText());
			metaData.setFrame(txtFrame == null ? "" : txtFrame.getText());
			metaData.setSlot(txtSlot == null ? "" : txtSlot.getText());
			metaData.setComments(txtComments == null ? "" : txtComments.getText());
			metaData.setRack(txtRack == null ? "" : txtRack.getText());
    	}

    	return(metaData);
    }

	/**
	 * Each addStrProperty call returns the text field that setMetaData, updateMetaData and
	 * setKeyListener later use, so those fields stay null until this method has run.
	 */
	protected void customizeView() {

		txtLabel = addStrProperty("Label: ", metaData == null ? "" : metaData.getLabel(), true);

		txtShortLabel = addStrProperty("Short label: ", metaData == null ? "" : metaData.getShortLabel(),   true);

		txtSource = addStrProperty("Source ID: ", metaData == null ? "" : metaData.getSource(), true);

		txtFrame = addStrProperty("Frame: ", metaData == null ? "" : metaData.getFrame(), true);

		txtSlot = addStrProperty("Slot: ", metaData == null ? "" : metaData.getSlot(), true);

		txtRack = addStrProperty("Rack: ", metaData == null ? "" : metaData.getRack(), true);

		txtComments = addStrProperty("Comments: ", metaData == null ? "" : metaData.getComments(), true);
	}

    /**
     * Swing keeps duplicate registrations, so calling this twice with the same listener makes it
     * fire twice per key event.
     */
    public void setKeyListener(KeyAdapter listener) {
		if (txtLabel != null)
			txtLabel.addKeyListener(listener);
		if (txtShortLabel != null)
			txtShortLabel.addKeyListener(listener);
		if (txtSource != null)
			txtSource.addKeyListener(listener);
		if (txtFrame != null)
			txtFrame.addKeyListener(listener);
		if (txtSlot != null)
			txtSlot.addKeyListener(listener);
		if (txtComments != null)
			txtComments.addKeyListener(listener);
		if (txtRack != null)
			txtRack.addKeyListener(listener);
	}
}
