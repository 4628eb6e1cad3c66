package com.briberia.icontrol.common.gui.syntax;

import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The caret listener label component of the status bar. This component
 * displays the caret position within the current text area.
 */
public class CaretListenerLabel extends JLabel implements CaretListener {

	private static final long serialVersionUID = 1318512902215561258L;
	/**
	 * The associated text area.
	 */
	private final JEditTextArea textArea;

	/**
	 * Constructor.
	 *
	 * @param textArea the associated text area
	 */
	public CaretListenerLabel(JEditTextArea textArea) {
		super();
		this.textArea = textArea;
		// Matches the caret at offset 0: 1-based line, 0-based column.
		setText("1 : 0");
	}

	/**
	 * The caret update implementation which sets the position to the
	 * new caret position.
	 *
	 * @param e the caret event, containing the current dot and mark position
	 */
	public void caretUpdate(CaretEvent e) {
		displayCaretPosition(e.getDot(), e.getMark());
	}

	/**
	 * Computes the current caret line and column and sets it in the label.
	 *
	 * @param dot  the current dot position of the caret
	 * @param mark the current mark position of the caret
	 */
	private void displayCaretPosition(final int dot, final int mark) {
		// Runs later on the event dispatch thread, after the caret event has been handled.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int line = 0;
				int column = 0;

				// Shows whichever end of the selection lies later, dot or mark. For example,
				// offset 0 of the first line shows "1 : 0".
				if (dot >= mark) {
					line = textArea.getCaretLine();
					column = dot - textArea.getLineStartOffset(line);
					CaretListenerLabel.this.setText((line + 1) + " : "
							+ column);
				} else if (dot < mark) {
					line = textArea.getMarkLine();
					column = mark - textArea.getLineStartOffset(line);
					CaretListenerLabel.this.setText((line + 1) + " : "
							+ column);
				}
			}
		});
	}
}
