/*
 * Builds and shows the emulator's single window: a serial port menu on top and four tabs for
 * tallies, input names, mixing-effect routing and test commands. All of them share one
 * ProtocolLayer. getInstance creates the only Table. Its constructor just schedules
 * createAndShowGUI on the Swing event-dispatch thread, so the window appears after the constructor
 * has returned. The nested classes are cell renderers and editors. The tally table uses the
 * checkbox pair, so its cells hold Booleans that its listener turns into tally reports.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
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

	/**
	 * Set by the first getInstance call and never reset, so later calls get the same instance and
	 * their protocolLayer argument is not used.
	 */
	static Table singleton = null;

	/**
	 * One checkbox component paints every cell in its column, so each call resets colours and
	 * checked state rather than keeping them from the previous cell.
	 */
	static class MyCheckCellRenderer extends JCheckBox
    	implements TableCellRenderer, UIResource {

		public MyCheckCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// Null and Boolean false both show unchecked. Tally cells start null, so every box is
			// unchecked until toggled. A non-Boolean, non-null value would throw
			// ClassCastException.
			setSelected((value != null && ((Boolean) value).booleanValue()));

			return this;
		}
	}

	/**
	 * A table cell editor that edits cells with a combobox.
	 * Subclass of DefaultCellEditor
	 */
	public static class MyComboBoxCellEditor extends DefaultCellEditor {

		public MyComboBoxCellEditor() {
			super(new JComboBox());
		}

	} /* MyComboBoxCellEditor */

	public static class MyCheckCellEditor extends DefaultCellEditor {

		public MyCheckCellEditor() {
			// A DefaultCellEditor built on a checkbox yields a Boolean as the edited value, and
			// TallyTableModelListener casts the cell value to Boolean.
			super(new JCheckBox());
		}
	} /* MyCheckCellEditor */

    public static class MyLimitedTextEditor extends DefaultCellEditor {
        
        /**
         * Text editor whose document refuses any insertion that would push the text past 16
         * characters.
         */
        public MyLimitedTextEditor() {
            
            super(new JTextField());
            
            JTextField tf = (JTextField) getComponent();
            
            // Replacing the field's document routes every edit, typed or pasted, through
            // TextLengthVerifier.insertString.
            tf.setDocument(new TextLengthVerifier());
        }
        
        /*
         * Text field document which does not allow the text to be longer 16
         * chars.
         */
        public class TextLengthVerifier extends PlainDocument {
            
            /**
             * Largest allowed text length in characters.
             */
            private final int maxLength = 16;
            
            @Override
            public void insertString(int offset, String str, AttributeSet attSet)
               throws BadLocationException {
                
                boolean valid = false;
                
                // A null insertion is silently ignored.
                if (str == null) return;
                
                String old = getText(0, getLength());
                
                // Builds the text as it would read after the insertion: old "ABC" with "xy" at
                // offset 1 gives "AxyBC", length 5, which is accepted. Pasting 2 characters into
                // 15 would give 17, so the whole paste is refused, not cut short.
                String newStr = old.substring(0, offset) + str + old.substring(offset);
                
                valid = isValid(newStr);
                
                if (valid) {
                    
                    super.insertString(offset, str, attSet);
                    
                }
            }
            
            /** Check if input is valid */
            public boolean isValid(String str) {
                
                if (str.length() > maxLength) {
                    
                    // Audible feedback is the only sign that input was refused; the document is
                    // left unchanged.
                    Toolkit.getDefaultToolkit().beep();
                    
                    return false;
                    
                } else {
                    
                    return true;
                    
                }
            }
            
        }
        
    } /* EOC MyLimitedTextEditor */

	/** get Singleton instance */
	public static Table getInstance(final ProtocolLayer protocolLayer) {

		if (singleton == null) {
			// The protocol layer passed by the first caller is the one wired into every table and
			// button.
			singleton = new Table(protocolLayer);
		}

		return singleton;
	}

	/**
	 * Constructor
	 */
	private Table(final ProtocolLayer protocolLayer) {

		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Runs on the event-dispatch thread, where Swing components must be created;
                // protocolLayer is the constructor's captured final parameter.
                createAndShowGUI(protocolLayer);
            }
        });
	}

	private static void createAndShowGUI(ProtocolLayer protocolLayer) {

		// Create and set up the window.
		JFrame frame = new JFrame("Kayak Switcher serial tally emulator");
		// Closing the window ends the JVM through System.exit.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(new BorderLayout());

        // PortMenu lists serial ports in its constructor and may exit the application there,
        // before any tab is built.
        PortMenu serialPortMenu = new PortMenu();
		
		// The tables and the test pane all receive the same protocolLayer object, so every tab
		// sends through it.
		JTable tallyTable = createTallyTable(protocolLayer);
		JScrollPane tallyScrollPane = new JScrollPane(tallyTable);

		JTable inputNameTable = createInputNameTable(protocolLayer);
		JScrollPane inputNameScrollPane = new JScrollPane(inputNameTable);

        JTable meTable = createMeTable(protocolLayer);
        JScrollPane meScrollPane = new JScrollPane(meTable);

        JPanel testPane = createTestPane(protocolLayer);

		JTabbedPane tabbedPane = new JTabbedPane();

        // Tab indices are fixed in this order: 0 Tallies, 1 Input names, 2 Mixing Effect, 3 Tests.
        tabbedPane.addTab("Tallies", null, tallyScrollPane, "tallies table");
        tabbedPane.addTab("Input names", null, inputNameScrollPane, "input names table");
        tabbedPane.addTab("Mixing Effect", null, meScrollPane, "ME table");
        tabbedPane.addTab("Tests", null, testPane, "test pane");

		// In the BorderLayout the port menu keeps its preferred height at the top, and the tabs
		// take the remaining space.
		frame.getContentPane().add(serialPortMenu, BorderLayout.NORTH);
        frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// Display the window.
		frame.pack();
		// pack must run before this call so the window opens at the components' preferred sizes.
		frame.setVisible(true);
	}

    private static JPanel createTestPane(final ProtocolLayer protocolLayer) {

        JPanel testPane = new JPanel();

        JButton sendInitRequestButton = new JButton(new AbstractAction("Send Init Request") {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Any exception, including a NullPointerException when no protocol layer was
                    // given, is printed and swallowed, so the button stays usable.
                    protocolLayer.sendInitRequest();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
        sendInitRequestButton.setToolTipText("Sends an Init Request command to the KayakAgent which should make it re-provision.");

        JButton sendInitRequestAndTallyDatatButton = new JButton(new AbstractAction("Send Init Request with Tally Data") {

            public void actionPerformed(ActionEvent e) {
                try {
                    protocolLayer.sendInitRequest();
                    // Arguments are source, tally system, colour and state. Source 0 is switched
                    // on then off, then source 1, all on system 0 and colour 0. If one send
                    // throws, the remaining sends are skipped.
                    protocolLayer.sendTallyOutResponse(0, 0, 0, true);
                    protocolLayer.sendTallyOutResponse(0, 0, 0, false);
                    protocolLayer.sendTallyOutResponse(1, 0, 0, true);
                    protocolLayer.sendTallyOutResponse(1, 0, 0, false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
        sendInitRequestAndTallyDatatButton.setToolTipText("Sends an Init Request command to the KayakAgent followed by some unsollicited tally data.");

        testPane.add(sendInitRequestButton);
        testPane.add(sendInitRequestAndTallyDatatButton);

        return testPane;
    }

    private static JTable createMeTable(final ProtocolLayer protocolLayer) {

        // Unlike the tally table, no custom editors or renderers are installed here.
        JTable table = new JTable(new MeTableModel(protocolLayer));

        return table;
    }

    private static JTable createInputNameTable(final ProtocolLayer protocolLayer) {

		JTable table = new JTable(new InputNameTableModel(protocolLayer));

		return table;
	}

	private static JTable createTallyTable(final ProtocolLayer protocolLayer) {

		// The TallyTableModel constructor registers a TallyTableModelListener, so each checkbox
		// toggle below becomes a tally report.
		JTable table = new JTable(new TallyTableModel(protocolLayer));

    	/*
		 * Add the checkbox editors and renderers for all tally columns.
		 */
		TableColumn tableColumn = table.getColumn(TallyTableModel.OVERALL_RED);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.ONE_RED);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.TWO_RED);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.THREE_RED);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.FOUR_RED);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.OVERALL_YELLOW);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.ONE_YELLOW);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.TWO_YELLOW);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.THREE_YELLOW);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.FOUR_YELLOW);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.OVERALL_GREEN);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.ONE_GREEN);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.TWO_GREEN);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.THREE_GREEN);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		tableColumn = table.getColumn(TallyTableModel.FOUR_GREEN);
		tableColumn.setCellEditor(new MyCheckCellEditor());
		tableColumn.setCellRenderer(new MyCheckCellRenderer());

		return table;
	}

}
