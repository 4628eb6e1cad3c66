package com.briberia.icontrol.common.gui.syntax;

import com.briberia.icontrol.common.gui.ErrorDialog;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Find panel for searching in a text area.
 *
 */
public class FindPanel extends JPanel {

	/**
	 * Log4j instance
	 */
	private static final Logger log = Logger.getLogger(FindPanel.class);

	/**
	 * The string used when a string was not found.
	 */
	private final String STRING_NOT_FOUND = "String not found";

	/**
	 * Check box for case insensitive search.
	 */
	private JCheckBox checkCaseInsensitive;

	/**
	 * Check box for regular expression.
	 */
	private JCheckBox checkRegExpression;

	/**
	 * Find next button.
	 */
	private JButton findNextButton;

	/**
	 * Find previous button.
	 */
	private JButton findPreviousButton;

	/**
	 * Find status label.
	 */
	private JLabel statusLabel;

	/**
	 * Find text field.
	 */
	private JTextField findField;

	/**
	 * Syntax edit text area
	 */
	private final JEditTextArea textArea;

	/**
	 * Constructor.
	 *
	 * @param textArea the edit textarea
	 */
	public FindPanel(JEditTextArea textArea) {

		this.textArea = textArea;

		setLayout(new FlowLayout(FlowLayout.LEFT));

		checkCaseInsensitive = new JCheckBox("Case insensitive");
		checkRegExpression = new JCheckBox("Regular expression");
		JPanel optionPanel = new JPanel();
		optionPanel.add(checkCaseInsensitive);
		optionPanel.add(checkRegExpression);

		findNextButton = new JButton("Find next");
		findNextButton.addActionListener(new FindButtonListener(false));

		findPreviousButton = new JButton("Find previous");
		findPreviousButton.addActionListener(new FindButtonListener(true));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(findNextButton);
		buttonPanel.add(findPreviousButton);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				FindPanel.this.textArea.requestFocus();
			}
		});

		JLabel findLabel = new JLabel("Find: ", SwingConstants.LEFT);
		findField = new JTextField();
		findField.setColumns(10);
		findField.getDocument().addDocumentListener(new FindFieldListener());

		statusLabel = new JLabel();

		add(closeButton);
		add(findLabel);
		add(findField);
		add(findNextButton);
		add(findPreviousButton);
		add(optionPanel);
		add(new JSeparator(SwingConstants.VERTICAL));
		add(statusLabel);

		// The current selection is copied into the find field only once, when the panel is built.
		String selectedText = textArea.getSelectedText();
		if (selectedText != null) {
			findField.setText(selectedText);
		}

	}

	/**
	 * Sets the find next button as the default button.
	 */
	public void setDefaultButton() {
		// Needs the panel to be inside a root pane already. Enter then triggers Find next.
		getRootPane().setDefaultButton(findNextButton);
		findField.requestFocusInWindow();
	}

	/**
	 * Per definition non static. This is the defined listener for the find text field.
	 */
	private class FindFieldListener
			implements DocumentListener {

		/**
		 * Attribute changes do not change whether the field holds text.
		 */
		public void changedUpdate(DocumentEvent e) {
		}

		/**
		 * Enables the find next and find previous button.
		 * Called when an insertion happened.
		 *
		 * @param e the document event
		 */
		public void insertUpdate(DocumentEvent e) {
			// After any insertion the field is non-empty, so both directions can search.
			findNextButton.setEnabled(true);
			findPreviousButton.setEnabled(true);
		}

		/**
		 * Disables the find next and find previous button if the find field is empty.
		 * Called when a deletion happened.
		 *
		 * @param e the document event
		 */
		public void removeUpdate(DocumentEvent e) {
			// Buttons are disabled only when a removal leaves the field empty.
			if (e.getDocument().getLength() == 0) {
				findNextButton.setEnabled(false);
				findPreviousButton.setEnabled(false);
			}

		}
	}

	/**
	 * Per definition non static. This is the defined listener for the find next or find previous button.
	 */
	private class FindButtonListener
			implements ActionListener {

		boolean backwardSearch;

		public FindButtonListener(boolean backward) {
			backwardSearch = backward;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// The match bounds are read back from TextUtilities only after find reports a
				// match.
				if (TextUtilities.find(getStartOffset(), findField.getText(),
						textArea.getText(), backwardSearch,
						checkCaseInsensitive.isSelected(),
						checkRegExpression.isSelected())) {
					statusLabel.setText("");
					// Resets the red background left by an earlier failed search.
					findField.setBackground(UIManager
							.getColor("TextField.background"));
					// The match is selected, so the next forward search starts after it through
					// getStartOffset.
					textArea.select(TextUtilities.getLastMatchStartIndex(),
							TextUtilities.getLastMatchEndIndex());
				} else {
					statusLabel.setText(STRING_NOT_FOUND);
					findField.setBackground(Color.RED);
				}
			} catch (PatternSyntaxException ex) {
				log.warn("FindButtonListener.actionPerformed - invalid regular expression", ex);
				statusLabel
						.setText("Invalid regular expression");
			} catch (IndexOutOfBoundsException ex) {
				log.error("FindButtonListener.actionPerformed - index out of bounds", ex);
				ErrorDialog
						.showErrorDialog(
								(JFrame) null,
								"Index out of bounds",
								"An error occurred finding the next match. The specified search starting index is apparently out of bounds.",
								ex);
			} catch (IllegalStateException ex) {
				log.error("FindButtonListener.actionPerformed - could not get last match index", ex);
				ErrorDialog
						.showErrorDialog(
								(JFrame) null,
								"Could not get the last match index",
								"An error occurred getting the last match index to select the found result.",
								ex);
			}
		}

		/**
		 * Returns the offset to start searching from.
		 *
		 * @return the next search offset
		 */
		protected int getStartOffset() {
			if (backwardSearch) {
				// Starting at the selection start keeps a backward search from finding the
				// selected match again.
				return textArea.getSelectionStart();
			} else {
				// with the caret at the start of the selection,
				// continue searching after the selection
				if (textArea.getCaretPosition() == textArea.getSelectionStart()) {
					return textArea.getSelectionEnd();
				} else {
					return textArea.getCaretPosition();
				}
			}
		}
	}
}
