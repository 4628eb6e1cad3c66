/*
 * Modal dialog that lets the user pick entries from a sorted list or type a new folder name, and
 * returns the result as a Vector through getValidatedObject. Both constructors pass their labels
 * and values to init, which builds a JOptionPane holding the question, the list, a create row and
 * the custom validate and cancel buttons. A double-click, Enter, the validate button or an
 * accepted Create each fill selectedValues and dispose. Cancel only disposes, so on a fresh dialog
 * the result stays null when nothing was chosen.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * CreateSelectFolderDialog is a dialog which allows the user to select a folder or to enter a new folder name
 */

public class CreateSelectFolderDialog extends JDialog implements Properties, SiteVariables {
	/**
	 * Null until a choice is made; callers read it after the modal dialog returns.
	 */
	private Vector selectedValues = null;
	private String question = null;
	/**
	 * A list selection mode value, passed directly to setSelectionMode.
	 */
	private int selectionMode = -1;
	private String title = null;
	private JButton btnValidation = null;
	private JButton btnCancellation = null;
	private Vector allValues = null;
	private JScrollPane listScrollPane;
	private JOptionPane optionPane;
	private JList siteList;

	//	CONSTRUCTOR
	public CreateSelectFolderDialog(
		Vector allValues,
		int selectionMode,
		String title,
		String question,
		String validation,
		String cancellation,
		JDialog owner) {
		super(owner);
		// Placed relative to the owner before init builds and packs the content, while the JFrame
		// constructor positions the dialog after packing.
		setLocationRelativeTo(owner);		
		init(allValues, selectionMode, title, question, validation, cancellation);
	}

	//	CONSTRUCTOR
	public CreateSelectFolderDialog(
		Vector allValues,
		int selectionMode,
		String title,
		String question,
		String validation,
		String cancellation,
		JFrame owner) {		
		super(owner);
		init(allValues, selectionMode, title, question, validation, cancellation);
		setLocationRelativeTo(owner);
	}

	private void init(Vector allValues,
		int selectionMode,
		String title,
		String question,
		String validation,
		String cancellation) {

		this.title = title;
		btnValidation = new JButton(validation);
		btnCancellation = new JButton(cancellation);
		this.question = question;
		this.selectionMode = selectionMode;
		this.allValues = allValues;
		initComponents();
	}

	//	Return the selected objects in a vector
	public Vector getValidatedObject() {
		return selectedValues;
	}

	public JList getList() {
		return siteList;
	}

	private void initComponents() {
		//	Set default parameters
		btnValidation.setEnabled(false);
		btnValidation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				optionActionPerformed(e);
			}
		});

		btnCancellation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				optionActionPerformed(e);
			}
		});

		listScrollPane = new JScrollPane();
		siteList = new JList<>();
		siteList.setListData(allValues);
		// The sort works in place on the caller's Vector, so the caller's own list is reordered as
		// well.
		Collections.sort(allValues, new MyComparator());
		siteList.setSelectionMode(selectionMode);

		optionPane = new JOptionPane();
		listScrollPane.setBorder(new EtchedBorder());
		listScrollPane.setViewportBorder(new EtchedBorder());
		listScrollPane.setAutoscrolls(true);

		siteList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				siteListMouseClicked(evt);
			}
		});

		siteList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				siteListKeyReleased(evt);
			}
		});

		siteList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Re-evaluated on every selection change, so clearing the selection disables
				// validate again.
				btnValidation.setEnabled(!siteList.isSelectionEmpty());
			}
		});

		listScrollPane.setViewportView(siteList);

		JPanel createNew = new JPanel();
		final JLabel label = new JLabel("Create new folder:");
		final JTextField textField = new JTextField();
		textField.setColumns(20);
		final JButton createButton = new JButton("Create");
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = textField.getText();
        // Accepts only one or more letters, digits, underscores or dots; "my site" and "" both
        // fail here and get this warning.
        if(!filename.matches("[a-zA-Z_0-9.]+")){
          JOptionPane.showMessageDialog(CreateSelectFolderDialog.this, "The name contains some illegal characters (spaces, ...)!", "", JOptionPane.WARNING_MESSAGE);
        }
				else if (filename.equals("")) {
					JOptionPane.showMessageDialog(CreateSelectFolderDialog.this, "The filename is empty.\nPlease specify a new one.", "", JOptionPane.WARNING_MESSAGE);
				} else if (filename.indexOf(' ') != -1) {
					JOptionPane.showMessageDialog(CreateSelectFolderDialog.this, "The filename contains space or illegal characters.\nPlease specify a new one.", "", JOptionPane.WARNING_MESSAGE);
        } 
        else {
					// An accepted name is returned alone as a one-element vector, without any
					// check against the existing entries.
					selectedValues = new Vector<>();
					selectedValues.add(filename);
					dispose();
				}
			}
		});
		createNew.add(label);
		createNew.add(textField);
		createNew.add(createButton);

		//	Set the layout
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

		setTitle(title);
		setModal(true);
		setResizable(false);
		optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
		// JOptionPane stacks the message parts from top to bottom: the question, the scrolling
		// list, then the create row.
		Object[] message = { question, listScrollPane, createNew };
		optionPane.setMessage(message);
		Object[] options = { btnValidation, btnCancellation };
		// The custom buttons replace the pane's own options, so closing is driven by their
		// listeners and not by the option pane's value.
		optionPane.setOptions(options);

		//	Add optionPane to JDialog
		getContentPane().add(optionPane);
		pack();
	}

	private void siteListMouseClicked(MouseEvent evt) {
		// Only a double-click accepts; it takes the whole current selection, not just the clicked
		// entry.
		if (evt.getClickCount() == 2) {
			Object[] o = siteList.getSelectedValues();
			selectedValues = new Vector<>(Arrays.asList(o));
			dispose();
		}
	}

	private void siteListKeyReleased(KeyEvent evt) {
		// Enter accepts whatever is selected, and the validate button's enabled state is not
		// checked here, so an empty selection gives an empty vector.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			Object[] o = siteList.getSelectedValues();
			selectedValues = new Vector<>(Arrays.asList(o));
			dispose();
		}
	}

	private void optionActionPerformed(ActionEvent e) {
		// Only the validate button copies the selection; the cancel button disposes and leaves
		// selectedValues as it was.
		if (e.getSource().equals(btnValidation)) {
			Object[] o = siteList.getSelectedValues();
			selectedValues = new Vector<>(Arrays.asList(o));
			dispose();
		} else {
			dispose();
		}
	}

	/**
	 * Sorts two strings case-insensitively, so "alpha" comes before "Beta". Other Comparable pairs
	 * use their natural order, and any remaining pair is compared by its toString text.
	 */
	private class MyComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			if (o1 instanceof String && o2 instanceof String) {
				return String.CASE_INSENSITIVE_ORDER.compare((String) o1, (String) o2);
			} else if (o1 instanceof Comparable && o2 instanceof Comparable) {
				return ((Comparable) o1).compareTo(o2);
			} else {
				return o1.toString().compareTo(o2.toString());
			}
		}
	}
}
