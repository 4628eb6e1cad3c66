package com.briberia.icontrol.panel.densite.ui.view;

import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.ui.SwitchModeObserver;
import com.briberia.icontrol.panel.densite.ui.SwitchNamesObserver;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeControllerInterface;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeModelInterface;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A view for Density's Switch operation mode UI. Creates UI group and reacts to mode and names changes
 * of the model.
 */
public class SwitchOperationModeView implements SwitchModeObserver, SwitchNamesObserver {
	private ToggleGroup toggleSwitch;
	private JComponent parentComponent;

	private SwitchOperationModeControllerInterface controller;
	private SwitchOperationModeModelInterface model;

	/**
	 * Class constructor
	 * @param parentComponent parent component of UI panel handled
	 * @param controller to handled events actions and pass model's actions
	 * @param model object to be managed by current view
	 */
	public SwitchOperationModeView(JComponent parentComponent,SwitchOperationModeControllerInterface controller,
			SwitchOperationModeModelInterface model) {
		this.parentComponent=parentComponent;
		this.controller=controller;
		this.model=model;
	}

	/**
	 * Creates MT group for switch operation mode parameter and its components.
	 */
	public void createView() {
		// The fifth spacing argument works out to 6 (20-14).
		JPanel switchOperatingModeGroup=MTGenericPanel.createGroupPane(parentComponent, "Switch Operating Mode", 5, 
			20, 20-14, 0, 2, 20);

		toggleSwitch=new ToggleGroup(null,3,false,true);

		switchOperatingModeGroup.add(toggleSwitch,new MTGridLayoutConstraint(1, 1, 3, 18));
	}

	/**
	 * Register observer view to model then add a selection listener to the toggle group
	 */
	public void createControl() {
		// The view observes both mode and name changes before any selection can reach the
		// controller.
		model.registerModeObserver(this);
		model.registerNamesObserver(this);

		toggleSwitch.addSelectionListener(new SelectionListener() {
			public void select(SelectableObject source, int selectedIndex) {
				// Only selections from this group are passed to the controller.
				if (source==toggleSwitch)
					controller.setMode(selectedIndex);
			}
		});
	}

	/**
	 * Display an OK/Cancel confirmation dialog each time a parameter is changed. The controller is told
	 * whether the selected mode is confirmed or not.
	 */
	public void validateSelection() {
		// The dialog is modal. Closing it with the window button returns CLOSED_OPTION, which is
		// handled like Cancel.
		int confirm=JOptionPane.showConfirmDialog(parentComponent,"<html><font size=3>Are You sure you want to change this parameter?</font></html>","Confirmation",JOptionPane.OK_CANCEL_OPTION);

		if (confirm==JOptionPane.OK_OPTION) {
			controller.setSelectedModeActive(true);
		} else {
			controller.setSelectedModeActive(false);
		}
	}

	/**
	 * Unselect all selected items when confirmed dialog is cancelled (i.e. no I don't want to change anything).
	 */
	public void cancelSelection() {
		// A null value clears every selected item in the group.
		toggleSwitch.updateValue(null);
	}

	/**
	 * Select the model's current mode in the toggle group.
	 */
	public void updateMode() {
		// updateValue takes selected indices, so the single mode is wrapped in a one-element
		// array.
		toggleSwitch.updateValue(new int[] { model.getMode() });
	}
	
	public void updateNames() {
		// Redraws the group with the model's current names and active states.
		toggleSwitch.updateGui(model.getNames(),null,model.getActiveState());
	}	
}
