/*
 * Builds the properties dialog for a UMD button. init makes an editing copy of the view's model by
 * a serialization round trip. The UMD setup tab and its listeners change that copy, so the preview
 * follows edits while the page's model stays as it was. doApply then copies the chosen values
 * field by field onto the view's own model. updateAlarmRelatedProperties keeps the status controls
 * and the Colors tab in step with whether a status alarm is picked. applyPressed refuses an ID
 * already used in the drawing before handing over to the inherited applyPressed.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.beans.view.UMD;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.view.UMDUI;
import com.briberia.icontrol.web.view.UMDView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * This class is the user interface for the UMD Buttons
 * 
 */
public class UMDPropertiesFrame extends MacroButtonPropertiesFrame {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(UMDPropertiesFrame.class);    

	/**
	 * Holds the UMD setup tab so updateAlarmRelatedProperties can reach its status button; it is
	 * set in buildTabbedPanel and is null until that runs.
	 */
	private UMDTab umdt;

	public UMDPropertiesFrame(UMDView v, WebSiteCreator owner, Dimension d) {
		super(v, owner, d);
		setTitle("UMD Button Properties");
	}

	/**
	 * Writes the view's model to an in-memory object stream and reads it back, which gives
	 * macroModel a deep copy that the dialog can change freely; the view's model is written to
	 * only in doApply.
	 */
	protected void init() {
		ObjectInputStream ois = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(view.getModel());
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ois = new ObjectInputStream(bais);
		} catch (Exception e) {
			log.error("init", e);
		}

		MacroButtonModel model;

		try {
			model = (MacroButtonModel) ois.readObject();
		} catch (IOException e) {
			log.error("init", e);
			model = null;
		} catch (ClassNotFoundException e) {
			log.error("init", e);
			model = null;
		}

		macroModel = model;
		macroModel.initialize();

		// re-set the descriptors on the copied model
		AlarmDescriptor desc = macroModel.getAlarmDescriptor();
		// Clearing the descriptor to null and then setting the same one back makes the setter see
		// two changes rather than none, so whatever it does for a new descriptor also runs on the
		// copy.
		macroModel.setAlarmDescriptor(null);
		macroModel.setAlarmDescriptor(desc);

		desc = macroModel.getTextAlarmDescriptor();
		macroModel.setTextAlarmDescriptor(null);
		macroModel.setTextAlarmDescriptor(desc);

		// The preview fills its whole area with white instead of painting the usual UMD shape
		// behind the tabs.
		macroUI = new UMDUI() {
			public void paintComponent(Graphics g) {
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
	}

	/**
	 * umdt must be created here, because updateAlarmRelatedProperties reads its status button; the
	 * "Colors" title is also looked up by name there, so renaming the tab breaks that lookup.
	 */
	protected JTabbedPane buildTabbedPanel() {
		JTabbedPane pane = super.buildTabbedPanel();

		umdt = new UMDTab();
		pane.addTab("UMD setup", umdt);

		// The Colors tab gets eight UMDIcon swatches, and each one recolors itself through
		// setCustomColor.
		UMD[] icons = new UMDIcon[8];
		for (int i = 0; i < icons.length; i++)
			icons[i] = new UMDIcon();

		pane.addTab("Colors", new ColorPanel(null, icons));

		return pane;
	}

	public void updateImageRelatedProperties() {
	}

	public void updateAlarmRelatedProperties() {
		AlarmDescriptor[] sAlarms = mat.getStatusAlarms();
		// A status alarm counts as set only when the first entry has a non-null URI whose text is
		// not empty; for example, a one-element array whose URI prints as "" gives false.
		boolean sCondition = ((sAlarms != null) && sAlarms.length > 0 && (sAlarms[0]
				.getURI() != null) && !sAlarms[0].getURI().toString()
				.equals(""));

		contributionBox.setEnabled(sCondition);
		latchedStatus.setEnabled(sCondition);

		tabbedPane.setEnabledAt(tabbedPane.indexOfTab("Colors"), sCondition);
		
		// The manual status color button works only when no status alarm is picked, which is the
		// opposite of the contribution and latched controls above.
		umdt.statusButton.setEnabled(!sCondition);
		
		checkErrorInDialog();
		// Runs last, so the status color is taken from the descriptors the pickers currently hold.
		updateModelStatusColor();
	}
	
	/**
	 * 
	 * Updates the status color of the temporary Model from the color of its
	 * selected alarm status, when an alarm descriptor is set.
	 * 
	 */
	private void updateModelStatusColor() {
		UMDModel model = (UMDModel) macroModel;

		setModelAlarmDescriptor(model);

		// The status color is replaced by the alarm color only when a descriptor with a non-empty
		// URI is set; otherwise the color chosen by hand stays.
		if ((model.getAlarmDescriptor() != null)
				&& !model.getAlarmDescriptor().getURI().toString().equals("")) {
			Color color = AlarmColor.getColorForStatus(model.getSelectedStatus());
			model.setStatusColor(color);
		}
	}
	
	/**
	 * Sets the AlarmDescriptors chosen in the editor on the given Model.
	 * 
	 */
	private void setModelAlarmDescriptor(UMDModel model) {
		// Each picker contributes only its first descriptor, and a null or empty result clears the
		// model's descriptor; a null picker leaves that descriptor unchanged.
		AlarmDescriptorPicker gsmUI = editor().getMultiGSMUI();
		
		if (gsmUI != null) {
			AlarmDescriptor[] alarms = null;
			// A NullPointerException from the picker is treated as no selection, so the descriptor
			// is then cleared.
			try {
				alarms = gsmUI.getAlarmDescriptors();
			} catch (NullPointerException ex) {
			}
			if ((alarms != null) && (alarms.length > 0))
				model.setAlarmDescriptor(alarms[0]);
			else
				model.setAlarmDescriptor(null);
		}
		
		
		gsmUI = editor().getMultiGSMTextUI();
		if (gsmUI != null) {
			AlarmDescriptor[] alarms = null;
			try {
				alarms = gsmUI.getAlarmDescriptors();
			} catch (NullPointerException ex) {
			}
			if (alarms != null && alarms.length > 0)
				model.setTextAlarmDescriptor(alarms[0]);
			else
				model.setTextAlarmDescriptor(null);
		}
	}

	/**
	 * Checks that the new ID is unique within the page before applying.
	 */
	public void applyPressed() {
		MyStandardDrawing drawing = (MyStandardDrawing) owner
				.view().drawing();
		String currentID = view.getModel().getName();
		String newID = buttonNameField.getText().trim();

		// Keeping the current ID is allowed even though the drawing contains it; renaming "A" to
		// "B" while another figure already uses "B" shows the message and nothing is applied.
		if (!newID.equals(currentID) && drawing.containsID(newID)) {
			JOptionPane
					.showMessageDialog(getOwner(),
							"The specified ID already exists within this page.  "
									+ "Please specify another ID.");
		} else {
			super.applyPressed();
		}
	}

	/**
	 * Updates the view's existing model in place rather than replacing it; newModel is the edited
	 * copy shown in the preview, and its values are copied across field by field.
	 */
	protected void doApply() {
		UMDModel newModel = (UMDModel) macroUI.getModel();
		MacroButtonModel oldMacroModel = view.getModel(); 
		
		MyStandardDrawing drawing = (MyStandardDrawing) owner
				.view().drawing();

		// Scriptable properties are stored before the ID check, so they are saved even when the
		// rename is refused.
		view.setScriptableProperties(getMacroTab().getScriptableProperties());

		String currentID = view.getModel().getName();
		String newID = buttonNameField.getText().trim();
		
		// Repeats the ID check from applyPressed; on a clash only the rename is skipped, and every
		// other field below is still saved.
		if (!newID.equals(currentID) && drawing.containsID(newID)) {
			JOptionPane
					.showMessageDialog(getOwner(),
							"The specified ID already exists within this page.  "	+
							"Please specify another ID. Remaining information will be saved.");
		} else {
			// The old ID entry is removed before the rename so the drawing does not keep it, and
			// an empty name is not registered again.
			drawing.removeID(view);
			oldMacroModel.setName(buttonNameField.getText().trim());
			if (!(oldMacroModel.getName()).equals(""))
				drawing.addID(view);
		}

		oldMacroModel.setOnClick(onClickMacro.getText());
		oldMacroModel.setOnStatusChange(onStatusChangeMacro.getText());
		oldMacroModel.setMouseOver(mouseOverMacro.getText());
		oldMacroModel.setMouseOut(mouseOutMacro.getText());
		oldMacroModel.setGroup(groupName.getText());

		// The contribution is stored as -1 whenever the latched control is disabled, that is, when
		// no status alarm is picked.
		oldMacroModel.setContributionToPageStatus(latchedStatus.isEnabled() ?
				((Integer) contributionBox.getSelectedItem()).byteValue(): (byte)-1);
		oldMacroModel.setLatched(latchedStatus.getSelectedIndex());
		// Reads the pickers again, this time onto the real model rather than the copy.
		setModelAlarmDescriptor((UMDModel)oldMacroModel);
		
		TextFigureModel textFigureModel;
		textFigureModel = oldMacroModel.getTextFigureModel();
		textFigureModel.setFont(textPreview.getFont());
		textFigureModel.setForegroundColor(textPreview.getForeground());
		textFigureModel.setTextValue(textPreview.getText());

		// This is the same preview model as newModel, read through its MacroButtonModel type to
		// copy the eight status colors.
		MacroButtonModel newMacroModel = (MacroButtonModel) macroUI.getModel();
		oldMacroModel.setPendingColor(newMacroModel.getPendingColor());
		oldMacroModel.setDisabledColor(newMacroModel.getDisabledColor());
		oldMacroModel.setCriticalColor(newMacroModel.getCriticalColor());
		oldMacroModel.setNonExistentColor(newMacroModel.getNonExistentColor());
		oldMacroModel.setNormalColor(newMacroModel.getNormalColor());
		oldMacroModel.setUnknownColor(newMacroModel.getUnknownColor());
		oldMacroModel.setMinorColor(newMacroModel.getMinorColor());
		oldMacroModel.setMajorColor(newMacroModel.getMajorColor());

		textFigureModel.setToolTipValue(toolTipTextArea.getText());
		UMDModel umdModel = (UMDModel) oldMacroModel;
		umdModel.setTop(newModel.getTop());
		umdModel.setBottom(newModel.getBottom());
		umdModel.setLeft(newModel.getLeft());
		umdModel.setRight(newModel.getRight());
		umdModel.setBackgroundColor(newModel.getBackgroundColor());
		umdModel.setStatusColor(newModel.getStatusColor());
		// The status is taken from the model's own selected status after all the other fields are
		// copied.
		umdModel.setStatus(umdModel.getSelectedStatus());
	}

	/**
	 * Tab whose controls write straight into the copied model; a property listener copies color
	 * changes back into its two swatches.
	 */
	private class UMDTab extends JPanel {
		private JButton statusButton;

		protected UMDTab() {
			// macroModel must already have been set by init before this tab is built.
			final UMDModel umdModel = (UMDModel) macroModel;

			final JPanel bgLabel = new JPanel() {
				public void paintComponent(Graphics g) {
					g.setColor(getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			};

			bgLabel.setBackground(umdModel.getBackgroundColor());
			bgLabel.setPreferredSize(new Dimension(50, 50));

			final JPanel statusLabel = new JPanel() {
				public void paintComponent(Graphics g) {
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, getWidth(), getHeight());
					// White is painted first, so a translucent status color appears as if laid
					// over white rather than over whatever was painted there before.
					g.setColor(getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			};

			statusLabel.setBackground(umdModel.getStatusColor());
			statusLabel.setPreferredSize(new Dimension(50, 50));

			// The chooser dialog is modal and changes the model only through its OK listener; the
			// cancel listener is null, so cancelling leaves the color as it was.
			statusButton = new JButton(new AbstractAction("Status") {
				public void actionPerformed(ActionEvent e) {
					final JColorChooser chooser = new JColorChooser(umdModel.getStatusColor());
					chooser.setPreviewPanel(new JPanel());
					final JDialog dialog = JColorChooser.createDialog(UMDTab.this,
							"Status color", true, chooser, new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									umdModel.setStatusColor(chooser.getColor());
								}
							}, null);

					dialog.pack();
					dialog.setVisible(true);
				}
			});

			// Swatch updates go through invokeLater, so they run on the event thread whichever
			// thread fires the change.
			umdModel.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					final String propertyName = event.getPropertyName();

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (propertyName.equals("backgroundColor")) {
								Color c = umdModel.getBackgroundColor();
								bgLabel.setBackground(c);
								bgLabel.repaint();
							} else if (propertyName.equals("statusColor")) {
								statusLabel.setBackground(umdModel.getStatusColor());
							}
						}
					});
				}
			});

			final JSpinner spinTop = new JSpinner(new SpinnerNumberModel());
			final JSpinner spinLeft = new JSpinner(new SpinnerNumberModel());
			final JSpinner spinRight = new JSpinner(new SpinnerNumberModel());
			final JSpinner spinBottom = new JSpinner(new SpinnerNumberModel());
			final JCheckBox checkBoxTrans = new JCheckBox("Add background transparency");
			// The alpha spinner is bounded to 0 to 255, the range Color accepts for alpha.
			final JSpinner spinTrans = new JSpinner(new SpinnerNumberModel());
			spinTrans.setPreferredSize(new Dimension(50, 20));
			((SpinnerNumberModel) spinTrans.getModel()).setMaximum(new Integer(
					255));
			((SpinnerNumberModel) spinTrans.getModel()).setMinimum(new Integer(
					0));

			
			// A background that is not fully opaque starts with the checkbox ticked; for example,
			// alpha 128 ticks the box and shows 128, while an opaque background leaves it unticked
			// at 255.
			if (umdModel.getBackgroundColor().getAlpha() != 255) {
				checkBoxTrans.setSelected(true);
				spinTrans.getModel().setValue(
						new Integer(umdModel.getBackgroundColor().getAlpha()));
			} else {
				spinTrans.getModel().setValue(new Integer(255));
			}			
			
			
			spinTrans.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					// The spinner changes the model only while transparency is ticked; it keeps
					// the RGB values and replaces only the alpha.
					if (checkBoxTrans.isSelected() ) {	
						int red = umdModel.getBackgroundColor().getRed();
						int green = umdModel.getBackgroundColor().getGreen();
						int blue = umdModel.getBackgroundColor().getBlue();
						int trans = ((Integer)spinTrans.getModel().getValue()).intValue();
						umdModel.setBackgroundColor(new Color(red, green, blue, trans));						
					}
				}
			});			
			
			
			checkBoxTrans.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int red = umdModel.getBackgroundColor().getRed();
					int green = umdModel.getBackgroundColor().getGreen();
					int blue = umdModel.getBackgroundColor().getBlue();
					// Unticking restores full opacity (255) but leaves the spinner value alone, so
					// ticking again brings back the earlier alpha.
					int trans = checkBoxTrans.isSelected() ? ((Integer)spinTrans.getModel().getValue()).intValue(): 255;
						
					umdModel.setBackgroundColor(new Color(red, green, blue, trans));
				}
			});			
			
			
			JButton bgButton = new JButton(new AbstractAction("Background") {
				public void actionPerformed(ActionEvent e) {
					final JColorChooser chooser = new JColorChooser(umdModel.getBackgroundColor());
					
					chooser.setPreviewPanel(new JPanel());
					final JDialog dialog = JColorChooser.createDialog(UMDTab.this,
							"Background color", true, chooser, new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									int red = chooser.getColor().getRed();
									int green = chooser.getColor().getGreen();
									int blue = chooser.getColor().getBlue();
									// Any alpha from the chooser is dropped; transparency comes
									// only from the checkbox and the spinner.
									int trans = checkBoxTrans.isSelected() ? ((Integer)spinTrans.getModel().getValue()).intValue(): 255;	
									umdModel.setBackgroundColor(new Color(red, green, blue, trans));
								}
							}, null);

					dialog.pack();
					dialog.setVisible(true);
				}
			});

			// The four border spinners use default SpinnerNumberModels, so their values have no
			// bounds.
			spinTop.getModel().setValue(new Integer(umdModel.getTop()));
			spinLeft.getModel().setValue(new Integer(umdModel.getLeft()));
			spinRight.getModel().setValue(new Integer(umdModel.getRight()));
			spinBottom.getModel().setValue(new Integer(umdModel.getBottom()));
			spinTop.setPreferredSize(new Dimension(50, 20));
			spinLeft.setPreferredSize(new Dimension(50, 20));
			spinRight.setPreferredSize(new Dimension(50, 20));
			spinBottom.setPreferredSize(new Dimension(50, 20));

			JPanel spinPanel = new JPanel();
			spinPanel.setLayout(new BoxLayout(spinPanel, BoxLayout.Y_AXIS));
			// A Swing component has one parent, so adding spinTop and spinLeft to borderPanel
			// further down moves them out of this panel.
			spinPanel.add(spinTop);
			spinPanel.add(spinLeft);

			spinTop.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JSpinner spinner = (JSpinner) event.getSource();
					Integer top = (Integer) spinner.getModel().getValue();
					// The comparison skips setTop when the spinner already matches the model,
					// which avoids a change event when nothing differs.
					if (top.intValue() != umdModel.getTop())
						umdModel.setTop(top);
				}
			});

			spinLeft.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JSpinner spinner = (JSpinner) event.getSource();
					Integer left = (Integer) spinner.getModel().getValue();
					if (left.intValue() != umdModel.getLeft())
						umdModel.setLeft(left);
				}
			});

			spinRight.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JSpinner spinner = (JSpinner) event.getSource();
					Integer right = (Integer) spinner.getModel().getValue();
					if (right.intValue() != umdModel.getRight())
						umdModel.setRight(right);
				}
			});

			spinBottom.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JSpinner spinner = (JSpinner) event.getSource();
					Integer bottom = (Integer) spinner.getModel().getValue();
					if (bottom.intValue() != umdModel.getBottom())
						umdModel.setBottom(bottom);
				}
			});

			//------------------
			//the panel holding the border spinners
			JPanel borderPanel = new JPanel();
			borderPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			
			// The border spinners form a cross: top in the middle column of row 0, left and right
			// on row 1, and bottom in the middle of row 2.
			constraints.gridx = 1; 
			constraints.gridy = 0; 
			borderPanel.add(spinTop,constraints);

			constraints.gridx = 0; 
			constraints.gridy = 1; 
			borderPanel.add(spinLeft,constraints);

			constraints.gridx = 2; 
			constraints.gridy = 1; 
			borderPanel.add(spinRight,constraints);

			constraints.gridx = 1; 
			constraints.gridy = 2; 
			borderPanel.add(spinBottom,constraints);
			
			
			//------------------
			//the panel holding the color controls
			
			JPanel colorPanel = new JPanel(new GridBagLayout());
			colorPanel.setBorder(BorderFactory.createTitledBorder("Color")); //equivalent to a group

			// The constraints object is reused from the border panel; gridx and gridy are set
			// again for every component, and the anchor carries over unless it is changed.
			constraints.anchor = GridBagConstraints.NORTH;
			constraints.gridx = 0; 
			constraints.gridy = 0; 
			colorPanel.add(bgButton, constraints);

			constraints.anchor = GridBagConstraints.NORTH;
			constraints.gridx = 0; 
			constraints.gridy = 1; 
			colorPanel.add(bgLabel, constraints);
			
			constraints.anchor = GridBagConstraints.SOUTH;
			constraints.gridx = 0; 
			constraints.gridy = 2; 
			colorPanel.add(statusButton, constraints);

			constraints.anchor = GridBagConstraints.SOUTH;			
			constraints.gridx = 0; 
			constraints.gridy = 3; 
			colorPanel.add(statusLabel, constraints);
			
			constraints.anchor  = GridBagConstraints.SOUTHEAST;
			constraints.gridx = 1; 
			constraints.gridy = 1; 
			colorPanel.add(checkBoxTrans, constraints);
			
			constraints.anchor  = GridBagConstraints.NORTHEAST;
			constraints.gridx = 1; 
			constraints.gridy = 2; 
			colorPanel.add(spinTrans, constraints);
			
			//------------------			
			//adding to the general panel...
			JPanel controlPanel = new JPanel(new BorderLayout());
			controlPanel.setBorder(new TitledBorder("Control"));
			controlPanel.add(borderPanel, BorderLayout.CENTER);		
			
			JPanel bottomPanel = new JPanel();
			bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
			bottomPanel.add(controlPanel);
			bottomPanel.add(colorPanel);
			
			setLayout(new BorderLayout());
			add(bottomPanel, BorderLayout.CENTER);
			
			
		}
	}

	/**
	 * Swatch for the Colors tab that stores the color the panel hands it as its status color.
	 */
	public class UMDIcon extends UMD implements ColorPanelCustomIcon {
		public void setCustomColor(Color color) {
			setStatusColor(color);
		}
	}
}
