/*
 * Modal dialog that wraps a LogicalLevelEditPane for one level of a logical router, with OK and
 * Cancel buttons. showDialog blocks until either button disposes the dialog, then reports whether
 * OK was pressed. The pane receives a PropertyChangeSupport whose source is this dialog.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LogicalLevelEditDialog extends JDialog {
	
	private PropertyChangeSupport changer;
	
	private LogicalRouterData routerData;
	
	private LogicalLevelData levelData;
	
	/**
	 * Stays false unless OK is pressed, so closing the window by other means also reports a
	 * cancel.
	 */
	private boolean accepted = false;

	public LogicalLevelEditDialog(Frame f, LogicalRouterData routerData, LogicalLevelData levelData) {
		// The second argument makes the dialog modal, which is what lets showDialog block.
		super(f, true);
		this.routerData = routerData;
		this.levelData = levelData;
		jbInit();
		setLocationRelativeTo(f);
	}
	
	public LogicalLevelEditDialog(Dialog d, LogicalRouterData routerData, LogicalLevelData levelData) {
		super(d, true);
		this.routerData = routerData;
		this.levelData = levelData;
		jbInit();
		setLocationRelativeTo(d);
	}
	
	private void jbInit() {
		setTitle("Logical Level Configuration");
		changer = new PropertyChangeSupport(this);
		LogicalLevelEditPane levelPane = new LogicalLevelEditPane(changer);
		// The pane gets its data before pack, so the dialog is sized to the filled-in content.
		levelPane.setData(routerData, levelData);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(	new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											accepted = true;
											dispose();
										}
									});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(	new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											accepted = false;
											dispose();
										}
									});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().setLayout(new BorderLayout(0,10));
		getContentPane().add(levelPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	
	public boolean showDialog() {
		// For a modal dialog setVisible(true) returns only once the dialog is hidden or disposed,
		// so accepted already holds the user's choice.
		setVisible(true);
		return accepted;
	}
	
	public static void main(String[] args) throws Exception {
	}

}
