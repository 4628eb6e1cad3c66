package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.beans.view.UMD;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * UMDUI is an extension of <code>MacroButtonUI</code> used to leave an opportunity to 
 *     override a text with the given <code>Color, Font, Dimension and Alarm Status</code>.
 *                
 */
public class UMDUI extends MacroButtonUI {

	/** static reference to the logging utility */
	private static final Logger log = Logger.getLogger(UMDUI.class);

	/**
	 * One instance per view. initialize() adds this same object and clean() removes it, so the
	 * removal matches the registration.
	 */
	protected UMDUI.PropertyChangeListenerImpl modelEventListener = new UMDUI.PropertyChangeListenerImpl();

	protected transient UMD umd = new UMD();

	/** completely transparent color to be used as a default border color*/
	private static final Color CLEAR_COLOR = new Color(0, 0, 0, 0); //TRANSPARENT

	/**
	* Initializes the <code>UMDUI</code> with the given
	* <code>model</code>, <code>dImage</code> and <code>parentScope</code>.
	* The property change listener of this view is registered on the model.
	* 
	* @param model 
	* 		  <code>UMDModel</code> reference used to define own look and behaviour of the <code>UMDUI</code>.
	* 
	* @param dImage 
	* 		  <code>Dimension</code> reference used to define <code>UMDUI</code>'s dimension.
	* 
	* @param parentScope 
	* 		  <code>Scriptable</code> parent scope of the <code>UMDUI</code>.
	*/
	public void initialize(MacroButtonModel model, Dimension dImage,
			Scriptable parentScope) {

		// Runs first so the base button is set up before the UMD child is configured and added.
		super.initialize(model, dImage, parentScope);

		UMDModel umdModel = (UMDModel) model;
		model.addPropertyChangeListener(this.modelEventListener);
		// A single GridBag cell with fill BOTH and weight 1 makes the UMD take the whole view.
		setLayout(new GridBagLayout());
		GridBagConstraints constrains = new GridBagConstraints();
		constrains.insets = new Insets(0, 0, 0, 0);
		constrains.gridx = 0;
		constrains.gridy = 0;
		constrains.fill = GridBagConstraints.BOTH;
		constrains.weightx = 1.0;
		constrains.weighty = 1.0;

		//set text value 
		updateTextValue();
		
		// set background color
		umd.setBackground(umdModel.getBackgroundColor());
		
		// set initial status info
		if (model.getAlarmDescriptor() == null){
			// With no alarm descriptor, the model's fixed status color is shown.
			umd.setStatusColor(umdModel.getStatusColor());
		}
		else{
			AlarmDescriptor desc = umdModel.getAlarmDescriptor();
			// Passing through null lets a setter that reacts only to changes run its update again
			// for the same initial descriptor.
			umdModel.setAlarmDescriptor(null);
			umdModel.setAlarmDescriptor(desc);
	
			// The text alarm descriptor is reset the same way.
			desc = umdModel.getTextAlarmDescriptor();
			umdModel.setTextAlarmDescriptor(null);
			umdModel.setTextAlarmDescriptor(desc);
	
			updateImage();
		}
		//JUST MAKE CLEAR BORDER
		umd.setBorder(BorderFactory.createMatteBorder(umdModel.getTop(),
				umdModel.getLeft(), umdModel.getBottom(), umdModel.getRight(),
				CLEAR_COLOR));
		
		umd.setFont(model.getTextFigureModel().getFont());
		// dImage must not be null.
		umd.setSize(dImage.width, dImage.height);

		umd.setForeground(model.getTextFigureModel().getForegroundColor());

		this.add(umd, constrains);
		
	}
	
	public void clean(){

		super.clean();
		// This uses this.model after super.clean(), so that field must still hold the model at
		// this point.
		model.removePropertyChangeListener(this.modelEventListener);
	}

	public void setSelected(boolean b) {

		this.umd.setSelected(b);
	}

	public boolean isSelected() {

		return this.umd.isSelected();
	}

	protected void updateTextValue() {

		umd.setText(this.model.getTextFigureModel().getTextValue());
		umd.repaint();
	}
	
	public void updateImage(){
		/*
		 *if data is null, then set to unknown 
		 */
		if (model == null) {
			// Without a model, the color for status 40 is used, which is the same status the
			// switch below maps to the unknown color.
			umd.setStatusColor(AlarmColor.getColorForStatus((byte) 40));
			return;
		}
		
		UMDModel umdModel = (UMDModel) model;
		// A descriptor with an empty URI counts as no status and falls back to the fixed status
		// color.
		if ((model.getAlarmDescriptor() != null)
				&& (!model.getAlarmDescriptor().getURI().toString().equals(""))) {

			byte status = model.getSelectedStatus();
			Color color = AlarmColor.getColorForStatus(status);

			//get colors individually since same color may be used for various colors
			switch (status) {
			// Each case uses the model's override color when it is set. Otherwise it keeps the
			// default from AlarmColor.
			case -3: {
				if (umdModel.getNonExistentColor() != null)
					color = umdModel.getNonExistentColor();
				break;
			}
			case -1: {
				if (umdModel.getDisabledColor() != null)
					color = umdModel.getDisabledColor();
				break;
			}
			// alarm colors
			case 10: {
				if (umdModel.getNormalColor() != null)
					color = umdModel.getNormalColor();
				break;
			}
			case 20: {
				if (umdModel.getMinorColor() != null)
					color = umdModel.getMinorColor();
				break;
			}
			case 25: {
				if (umdModel.getMajorColor() != null)
					color = umdModel.getMajorColor();
				break;
			}
			case 30: {
				if (umdModel.getCriticalColor() != null)
					color = umdModel.getCriticalColor();
				break;
			}
			case 40: {
				if (umdModel.getUnknownColor() != null)
					color = umdModel.getUnknownColor();
				break;
			}
			// Any status not listed above, including values not named here, gets the pending
			// color.
			default: {
				//any other status uses the pending color
				if (umdModel.getPendingColor() != null)
					color = umdModel.getPendingColor();
				break;
			}
			}
			umd.setStatusColor(color);
		} else {
			//status not set should default to status color
			umd.setStatusColor(umdModel.getStatusColor());
		}
	}

	private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable {

		private static final long serialVersionUID = 1L;

		public void propertyChange(final PropertyChangeEvent event) {

			// apply the change on the event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					String propertyName = event.getPropertyName();
					UMDModel umdModel = (UMDModel) model;

					if (log.isDebugEnabled()) {
						log.debug("propertyChange - " + propertyName + '='
								+ event.getNewValue());
					}

					if (propertyName.equals("bottom")
							|| propertyName.equals("left")
							|| propertyName.equals("right")
							|| propertyName.equals("top"))

					{
						umd.setBorder(BorderFactory.createMatteBorder(
								umdModel.getTop(), umdModel.getLeft(),
								umdModel.getBottom(), umdModel.getRight(),
								CLEAR_COLOR));
					} else if (propertyName
							.equals("statusColor")) {
						umd.setStatusColor(umdModel.getStatusColor());
					} else if (propertyName
							.equals("backgroundColor")) {
						umd.setBackground(umdModel.getBackgroundColor());
					} else if (propertyName
							.equals("fgColor")) {
						// Foreground and font come from the event's new value, not from the model.
						Color color = (Color) event.getNewValue();
						umd.setForeground(color);
					} else if (propertyName.equals("font")) {
						Font font = (Font) event.getNewValue();
						umd.setFont(font);
					} else {
						// Names that are not handled here, including text changes, do nothing in
						// this listener.
						return;
					}
				}
			});
		}
	}
} //class UMDUI
