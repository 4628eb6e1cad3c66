/*
 * Modal dialog listing presets through PresetsListingTableModel and letting the user load, save or
 * delete one by the name typed in the text field. The work itself is handed to a
 * ParameterPresetListener, which receives this panel as the manager; the table content only
 * changes through setPresets. A table click copies the row's name into the field; a click in the
 * info column opens a PresetInfoDialog built from the parameter keys, names and value lists set
 * beforehand, and a double click in the name column loads the preset and hides the dialog.
 */
package com.briberia.icontrol.panel.tools.preset;

import com.briberia.icontrol.service.ParameterMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class PresetPanel extends JDialog implements ActionListener, MouseListener, ParameterPresetManager,
	FocusListener {
	
	// error messages
	static final String ERR_MSG_NO_NAME = "<html><font size=3>Enter a preset name in the &quot;Preset name&quot; field</font></html>";
	static final String ERR_MSG_NO_PRESET = "<html><font size=3>No preset selected to delete</font></html>";
	static final String ERR_MSG_ILLEGAL_NAME = "<html><font size=3>Preset name must not contain $ &amp; or # characters</font></html>";
	
	// components
	JTable table;
	PresetsListingTableModel model = new PresetsListingTableModel();
	JButton btnLoad = new JButton("Load");
	JButton btnSave = new JButton("Save");
	JButton btnDelete = new JButton("Delete");
	JButton btnCancel = new JButton("Close");
	JTextField txtName = new JTextField();
	
	ParameterPresetListener listener;
	ButtonCellRenderer cellRenderer;
	
	// needed for dialog to show parameter/value pairs
	String[] parameterNames;
	/**
	 * Per parameter, the display strings indexed by the Integer a preset stores under that
	 * parameter's key.
	 */
	String[][] parameterValues;  // store parameter values (potential indexes)
	String[] parameterKeys;
	
	public PresetPanel(Component c, String title) {
		super(JOptionPane.getFrameForComponent(c), title, true);
		setLocationRelativeTo(c);
		
		JPanel pnlOutside = new JPanel();
		pnlOutside.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(pnlOutside);
		
		pnlOutside.setLayout(new BorderLayout());
		table = new JTable(model);
		JScrollPane scrollPane = new JScrollPane(table);
		pnlOutside.add(scrollPane);
		
		JPanel pnlControls = new JPanel();
		pnlControls.setLayout(new BoxLayout(pnlControls, BoxLayout.Y_AXIS));
		pnlOutside.add(pnlControls, BorderLayout.SOUTH);
		JPanel pnlSelection = new JPanel();
		pnlSelection.setLayout(new BorderLayout());
		pnlControls.add(pnlSelection);
		JLabel lblFileName = new JLabel("Preset name: ");
		pnlSelection.add(lblFileName, BorderLayout.WEST);
		pnlSelection.add(txtName, BorderLayout.CENTER);
		JPanel pnlCtrl = new JPanel();
		pnlControls.add(pnlCtrl);
		pnlCtrl.add(btnLoad);
		pnlCtrl.add(btnSave);
		pnlCtrl.add(btnDelete);
		pnlCtrl.add(btnCancel);
		
		btnLoad.addActionListener(this);
		btnSave.addActionListener(this);
		btnDelete.addActionListener(this);
		btnCancel.addActionListener(this);
		table.addMouseListener(this);
		txtName.addFocusListener(this);
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSize(330, 250);
		
	}
	
	public void setParameterNames(String[] names) {
		parameterNames = names;
	}
	
	public void setParameterValues(String[][] values) {
		parameterValues = values;
	}
	
	public void setParameterPresetListener(ParameterPresetListener l) {
		this.listener = l;
	}
	
	public void setParameterKeys(String[] keys) {
		parameterKeys = keys;
	}
	
	/**
	 * Each element must be a ParameterMap; the model drops duplicate names and keeps the list
	 * sorted.
	 */
	public void setPresets(Vector data) {
		model.removeAll();
		for (int i = 0; i < data.size(); i++) {
			ParameterMap pm = (ParameterMap) data.get(i);
			model.addPreset(pm);
		}
		// The renderer for the narrow info column is installed on the first call only, since later
		// calls reuse the same model and column.
		if (cellRenderer == null) {
			cellRenderer = new ButtonCellRenderer(model);
			TableColumn column1 = table.getColumnModel().getColumn(1);
			column1.setCellRenderer(cellRenderer);
			column1.setMaxWidth(30);
			table.doLayout();
			table.repaint();
			
		}
	}
	
	public void cleanUp() {
		listener = null;
	}
	
	/**
	 * Requires parameterKeys, parameterNames and parameterValues to be set in the same order; one
	 * row is built per key. For example, if a preset maps key i to Integer 2, row i shows
	 * parameterNames[i] beside parameterValues[i][2].
	 */
	private void showPresetDialog(String name) {
		ParameterMap pm = model.getPresetByName(name);
		
		if (pm != null) {
			String[][] values = new String[parameterKeys.length][2];
			for (int i = 0; i < values.length; i++) {
				values[i][0] = parameterNames[i];
				int val = ((Integer) pm.mapContents.get(parameterKeys[i])).intValue();
				values[i][1] = parameterValues[i][val];
			}
			PresetInfoDialog infoDialog = new PresetInfoDialog(this, true);
			infoDialog.setData(values);
			infoDialog.setVisible(true);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnLoad) {
			load();
		} else if (e.getSource() == btnSave) {
			save();
		} else if (e.getSource() == btnDelete) {
			delete();
		} else { // must be Close
			cancel();
		}
	}
	
	/**
	 * Lookup uses the untrimmed field text and must match a name exactly; nothing happens if no
	 * preset matches or no listener is set.
	 */
	private void load() {
		ParameterMap pm = model.getPresetByName(txtName.getText());
		if (pm != null && listener != null) {
			listener.loadPreset(this, pm);
		}
	}
	
	/**
	 * The name is trimmed before checking; a blank name or one containing $, & or # shows an
	 * error, and an existing name needs a Yes before the listener is asked to save.
	 */
	private void save() {
		String name = txtName.getText();
		if (name != null && ! name.trim().equals("")) {
			name = name.trim();
			if (validateName(name)) {
				if (model.getPresetNames().contains(name)) {
					if (JOptionPane.showConfirmDialog(this, getConfirmMessage(name),
						"Save Preset", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return; // bail on save
					}
				}
				if (listener != null) listener.savePreset(this, name);
			} else {
				JOptionPane.showMessageDialog(this, ERR_MSG_ILLEGAL_NAME);
			}
		} else {
			JOptionPane.showMessageDialog(this, ERR_MSG_NO_NAME);
		}
	}

	private boolean validateName(String name) {
		return 	name.indexOf('$') == -1 &&
				name.indexOf('&') == -1 &&
				name.indexOf('#') == -1;
		
	}

	private String getConfirmMessage(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font size=3><B>");
		try { // just to be safe
			if (name != null) sb.append(name);
		} catch (Exception e) {}
		sb.append("</B> already exists.<br>Do you want to replace it?</font></html>");
		return sb.toString();
	}
	
	/**
	 * The typed name must exactly match a listed preset and be confirmed; the field and table
	 * selection are cleared only when a listener received the delete.
	 */
	private void delete() {
		String name = txtName.getText();
		if (name == null || name.trim().equals("") || ! model.getPresetNames().contains(name)) {
			JOptionPane.showMessageDialog(this, ERR_MSG_NO_PRESET);
			return;
		} else {
			if (model.getPresetNames().contains(name) &&
				JOptionPane.showConfirmDialog(this, getConfirmDelete(name), 
				"Delete Preset", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		if (listener != null) {
			listener.deletePreset(this, name);
			txtName.setText(null);
			table.clearSelection();
		}
	}
	
	private String getConfirmDelete(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font size=3>Are you sure you want to delete the preset <B>");
		try {
			if (name != null) sb.append(name);
		} catch (Exception e) {}
		sb.append("</B>?</font></html>");
		return sb.toString();
	}
	
	private void cancel() {
		setVisible(false);
	}
	
	/**
	 * Uses the table's selected row and column rather than the click point; single selection mode
	 * guarantees at most one row.
	 */
	public void mouseClicked(MouseEvent e) {
		int row = table.getSelectedRow();
		if (row != -1) {
			String name = model.getPresetNamesByRow(row);
			txtName.setText(name);
			int x = table.getSelectedColumn();
			if (x == 1) {
				showPresetDialog(name);
			} else if (x == 0 && e.getClickCount() > 1) {
				load();
				cancel();
			}
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Only the name field is registered for focus events; clearing the selection here means a
	 * highlighted row no longer sits beside a name the user is about to type.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() == txtName) {
			table.clearSelection();
		}
	}
	
	public void focusLost(FocusEvent e) {
		// do nothing
	}
	
	/**
	 * Each callback receives the panel as its manager so the receiver can act on the dialog that
	 * raised it.
	 */
	public interface ParameterPresetListener {
		
		public void savePreset(ParameterPresetManager manager, String name);
		public void deletePreset(ParameterPresetManager manager, String name);
		public void loadPreset(ParameterPresetManager manager, ParameterMap preset);
	}
}
