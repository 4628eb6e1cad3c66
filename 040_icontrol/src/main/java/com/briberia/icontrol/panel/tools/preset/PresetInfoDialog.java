/*
 * Dialog titled Parameters that shows two-column name and value rows in a scrollable table, filled
 * through setData after construction and hidden by its Close button.
 */
package com.briberia.icontrol.panel.tools.preset;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * This dialog displays info about the parameters and their values associated with a preset.
 *
 */

public class PresetInfoDialog extends JDialog implements ActionListener {
	
	JButton btnClose;
	JTable table;
	DefaultTableModel model;
	
	public PresetInfoDialog(Component c, boolean modal) {
		super(JOptionPane.getFrameForComponent(c), "Parameters", modal);
		setLocationRelativeTo(c);
		initComponents();
	}
	
	private void initComponents() {
		table = new JTable();
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(250, 150));
		JPanel jPanel1 = new JPanel();
		btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER);
		model = new DefaultTableModel();
		model.setColumnCount(2);
		model.setColumnIdentifiers(new String[] {"Parameter Name", " Value"});
		table.setModel(model);
		jPanel1.add(btnClose);
		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
		
		pack();
	}
	
	/**
	 * The listener is removed on the first click, so Close works once; the dialog is hidden rather
	 * than disposed.
	 */
	public void actionPerformed(ActionEvent e) {
		btnClose.removeActionListener(this);
		setVisible(false);
	}
	
	/**
	 * Rows are appended to the existing model, so a second call adds to the first set instead of
	 * replacing it; each inner array supplies the two column values.
	 */
	public void setData(String[][] data) {
		for (int i = 0; i < data.length; i++) {
			model.addRow(data[i]);
		}
	}	
	
}
