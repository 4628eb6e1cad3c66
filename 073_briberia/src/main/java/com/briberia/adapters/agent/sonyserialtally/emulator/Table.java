/*
 * Builds and shows the emulator window: a PortMenu above a scrollable 128-row tally table backed
 * by TableModel, whose listener forwards edits to the given ProtocolLayer. getInstance creates one
 * Table per JVM. Its constructor only schedules createAndShowGUI on the Swing event thread, so the
 * window appears after getInstance returns. The nested classes supply checkbox rendering and
 * editing for the eight tally columns, plus a text editor that caps labels at sixteen characters.
 */
package com.briberia.adapters.agent.sonyserialtally.emulator;

import com.briberia.adapters.agent.sonyserialtally.ProtocolLayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Table {

	// singleton
	static Table singleton = null;

	/**
	 * Draws a tally cell as a checkbox, taking the table's selection colours or its normal
	 * colours. Cells that were never edited hold null and are drawn unchecked. The same instance
	 * is returned for every cell, so each call must reset both the colours and the checked state.
	 */
	static class MyCheckCellRenderer extends JCheckBox implements TableCellRenderer, UIResource {
		public MyCheckCellRenderer() {}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}else{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setSelected((value != null && ((Boolean)value).booleanValue()));
			return this;
		}
	}

	/**
	 * A DefaultCellEditor built on a JCheckBox returns a Boolean as the cell value, which is the
	 * type TableModelListener casts tally values to.
	 */
	public static class MyCheckCellEditor extends DefaultCellEditor{
		public MyCheckCellEditor() {
			super(new JCheckBox());
		}
	}

	/**
	 * Label editor whose text field document refuses any insertion that would push the text past
	 * maxLength.
	 */
	public static  class MyLimitedTextEditor extends DefaultCellEditor{
		public MyLimitedTextEditor() {
			super(new JTextField());
			JTextField tf =  (JTextField) getComponent();
			tf.setDocument(new TextLengthVerifier());

		}
		public class TextLengthVerifier extends PlainDocument {
			// maximum characters allowed to be entered in JTextField
			private int maxLength = 16;

			/**
			 * The resulting text is built first and checked as a whole, so an insertion is either
			 * accepted entirely or dropped with a beep. With 14 characters present, typing one
			 * more is accepted, but pasting 3 would give 17, so nothing is inserted. A null string
			 * is ignored.
			 */
			@Override
			public void insertString(int offset, String str, AttributeSet attSet)
					throws BadLocationException {

				boolean valid = false;

				if (str == null) {
					return;
				}

				// append str at the indicated offset
				String old = getText(0, getLength());
				String newStr = old.substring(0, offset)
						+ str + old.substring(offset);

				// true if new string does not exceed maxLength
				valid = isValid(newStr);

				if (valid) {
					// finally, calling method from base class
					super.insertString(offset, str, attSet);
				}
			}

			public boolean isValid(String str) {

				// Verify the JTextField not exceeds maxLength size
				if(str.length() > maxLength){
					// beep
					Toolkit.getDefaultToolkit().beep();
					return false;
				}else {
					return true;
				}
			}
		}

	}

	/**
	 * Lazily creates the single instance. Later calls return it and ignore their argument, so the
	 * table keeps using the first ProtocolLayer passed in.
	 */
	public static Table getInstance(final ProtocolLayer protocolLayer) {
		if (singleton == null) {
			singleton = new Table(protocolLayer);
		} 
		return singleton;
	}

	private Table(final ProtocolLayer protocolLayer) {
		// Swing components must be built on the event dispatch thread, so the GUI is queued there
		// instead of being created on the caller's thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI(protocolLayer);
			}
		});
	}

	private static void createAndShowGUI(ProtocolLayer protocolLayer) {
		JFrame frame = new JFrame("Sony Switcher serial tally emulator");
		// Closing the frame exits the JVM, not just this window.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
		frame.setLayout(new BorderLayout()); 

		PortMenu menu = new PortMenu();

		JTable table = new JTable(new TableModel(protocolLayer) ); 
		TableColumn tableColumn = null;

		// Columns are looked up by their TableModel identifier; JTable.getColumn throws
		// IllegalArgumentException if a name is not a column identifier.
		tableColumn = table.getColumn(TableModel.LABEL);
		tableColumn.setCellEditor(new MyLimitedTextEditor());

		// set table custom CheckBox editor and renderer
		tableColumn = table.getColumn(TableModel.R1);
		// Each tally column gets its own editor and renderer instance.
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.G1);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.R2);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.G2);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.R3);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.G3);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.R4);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());
		tableColumn = table.getColumn(TableModel.G4);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		//Create the scroll pane and add the table to it. 
		JScrollPane scrollPane = new JScrollPane(table); 

		// The port controls sit above the table, and the table takes the remaining space.
		frame.getContentPane().add(menu,BorderLayout.NORTH);
		frame.getContentPane().add(scrollPane,BorderLayout.CENTER);

		// pack sizes the frame to its components' preferred sizes before it is shown.
		frame.pack(); 
		frame.setVisible(true); 
	}




}
