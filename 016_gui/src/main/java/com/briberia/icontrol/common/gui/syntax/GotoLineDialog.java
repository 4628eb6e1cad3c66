package com.briberia.icontrol.common.gui.syntax;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The goto-line dialog.
 */
public class GotoLineDialog extends JDialog {

	/**
	 * Log4j instance
	 */
	private static final Logger log = Logger.getLogger(GotoLineDialog.class);

	/**
	 * The goto-line number.
	 */
	private int gotoLine = -1;

	/**
	 * The goto-line text field.
	 */
	private JTextField gotoTextField;

	/**
	 * The associated text area of this dialog.
	 */
	private JEditTextArea textArea;

	/**
	 * Constructor.
	 *
	 * @param textArea the associated text area
	 * @param title the dialog title
	 */
	public GotoLineDialog(JEditTextArea textArea, String title) {
		this.textArea = textArea;
		// Modal: showing the dialog blocks until OK or Cancel disposes it.
		setModal(true);
		setTitle(title);
		setResizable(false);
		setSize(new Dimension(100, 100));
		// The size is set first, so the dialog is placed using its final size.
		setLocationRelativeTo(textArea);

		JPanel textPanel = new JPanel();
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		JLabel gotoLabel = new JLabel("Enter line number: ", SwingConstants.LEFT);
		gotoTextField = new JTextField();
		textPanel.add(gotoLabel);
		textPanel.add(gotoTextField);

		JButton okButton = new JButton("OK");
		okButton.setDefaultCapable(true);
		// Enter in the line field triggers OK.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new OkButtonListener());

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// layout
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(textPanel);
		contentPane.add(buttonPanel);
	}

	/**
	 * Returns the associated text area.
	 *
	 * @return the associated text area
	 */
	public JEditTextArea getTextArea() {
		return textArea;
	}

	/**
	 * Sets the associated text area.
	 *
	 * @param textArea the text area to associate
	 */
	public void setTextArea(JEditTextArea textArea) {
		this.textArea = textArea;
	}

	/**
	 * Private method which returns the line number found in the goto-line
	 * text field; if the value is not a number, the previous value is
	 * returned (-1 initially).
	 *
	 * @return the line number in the text field, or the previous value if not a number
	 */
	private int getGotoLine() {
		String text = gotoTextField.getText();
		// On bad input gotoLine keeps its last parsed value (-1 at first), and OK rejects -1.
		try { gotoLine = Integer.parseInt(text); }
		catch(NumberFormatException xcpt) {
			log.warn("getGotoLine - not a number: " + text);
		}
		return gotoLine;
	}

	/**
	 * Per definition non static. This is defined for the ok button listener.
	 */
	private class OkButtonListener
			implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			int line = getGotoLine();

			// Entered lines are 1-based: line 1 maps to getLineStartOffset(0). Zero, negative or
			// too-large values leave the caret unchanged, and the dialog closes either way.
			if (line > 0 &&
					line <= textArea.getLineCount()) {
				textArea.setCaretPosition(
						textArea.getLineStartOffset(line - 1));
			}
			dispose();
		}
	}
}
