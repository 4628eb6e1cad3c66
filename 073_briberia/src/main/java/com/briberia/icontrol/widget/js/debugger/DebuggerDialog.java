package com.briberia.icontrol.widget.js.debugger;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.debug.DebuggableScript;

/**
 * Script debugger dialog.
 * 
 */
public class DebuggerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String DIALOG_TITLE = "Miranda script debugger - ";

	private static final String STEP_INTO_BTN = "Step into (F4)";

	private static final String STEP_OVER_BTN = "Step over (F6)";

	private static final String RUN_BUTTON = "Run (F8)";

	private static final String ERROR_PANEL_TITLE = "Exception console";

	private static final int ERROR_PANEL_HEIGHT = 100;

	private static final String CLOSE_BUTTON = "Close";

	public static final int CONSOLE_HEIGHT = 524;

	public static final int CONSOLE_WIDTH = 650;

	public static final int CONSOLE_PANEL_HEIGHT = 450;

	/* boolean for wait/notify */
	private boolean continueExecution = false;

	/* Code console */
	private JEditTextArea console;

	private JEditTextAreaPanel consolePanel;

	/* Buttons */
	private JToolBar toolBar;

	private JButton stepIntoButton;

	private JButton stepOverButton;

	private JButton runButton;

	/* data */
	private JTextArea errorTextArea;

	private JScrollPane errorScroll;

	private JButton closeButton;

	private JPanel errorPanel;

	private BreakPointPanel breakPointPanel;

	private WatchTable watchTable;

	private JPanel watchPane;

	private DebuggableScript script;

	/**
	 * Construct a DebuggerDialog.
	 * 
	 * @param aScript
	 *            the source code file
	 * @param owner
	 *            the parent
	 */
	public DebuggerDialog(DebuggableScript aScript, JFrame owner) {
		super(owner);

		this.script = aScript;
		// init must run first: it creates closeButton and console, which the next two calls use.
		init();
		addAllListeners();
		// remove all listeners from the original console dialog
		removeConsoleListeners();
	}

	/**
	 * Set data to be used for expression eval.
	 */
	public void setEvaluationParams(Scriptable scope, Scriptable thisObj, Context cx) {
		watchTable.setEvaluationParams(scope, thisObj, cx);
	}

	/**
	 * Call when a throwable has occurred
	 * 
	 * @param ex
	 */
	public void onExceptionThown(Throwable ex) {
		// All three step buttons stay disabled until Close runs resetWindow.
		stepIntoButton.setEnabled(false);
		stepOverButton.setEnabled(false);
		runButton.setEnabled(false);

		errorTextArea.setText(ex.toString());
		errorTextArea.setPreferredSize(new Dimension(getWidth(),
				ERROR_PANEL_HEIGHT));
		errorScroll.setVisible(true);
		// Grows the dialog for the error console; a 750-pixel dialog with a 200-pixel watch pane
		// becomes 750 + 200 + 100 = 1050 pixels high. Each call adds to the current height again.
		setSize(getWidth(), calculateHeight());
		validate();
		// Blocks here until Close is clicked.
		interrupt();
	}

	/**
	 * Set caret position at a given line
	 * 
	 * @param lineNumber
	 */
	public void setConsoleCarretPosition(int lineNumber) {
		console.setCaretPosition(console.getLineStartOffset(lineNumber));
	}

	/**
	 * Set the console text
	 * 
	 * @param text
	 */
	public void setConsoleText(String text) {
		console.setText(text);
	}

	/**
	 * Register an action when user clicks on step into button
	 * 
	 * @param listener
	 */
	public void addStepIntoButtonActionListener(ActionListener listener) {
		stepIntoButton.addActionListener(listener);
	}

	/**
	 * Register an action when user clicks on step over button
	 * 
	 * @param listener
	 */
	public void addStepOverButtonActionListener(ActionListener listener) {
		stepOverButton.addActionListener(listener);
	}

	/**
	 * Register an action when user clicks on run button
	 * 
	 * @param listener
	 */
	public void addRunButtonActionListener(ActionListener listener) {
		runButton.addActionListener(listener);
	}

	/**
	 * Register an action when user clicks on close button
	 * 
	 * @param listener
	 */
	public void addCloseButtonActionListener(ActionListener listener) {
		closeButton.addActionListener(listener);
	}

	/**
	 * @see com.briberia.icontrol.widget.js.debugger.BreakPointPanel#isBreakPointOnLine(int)
	 */
	public boolean isBreakPointOnLine(int line) {
		return breakPointPanel.isBreakPointOnLine(line);
	}

	/**
	 * Update the watch fonction.
	 * 
	 * @see com.briberia.icontrol.widget.js.debugger.WatchTable#updateWatchValues()
	 */
	public void updateWatchValues() {
		watchTable.updateWatchValues();
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Always 650 x 750, whatever the content.
		return new Dimension(CONSOLE_WIDTH, 750);
	}

	/**
	 * Initialize view.
	 */
	private void init() {
		// Grid rows: 0 toolbar, 1 gutter and code console, 2 watch table, 3 exception console, 4
		// Close button.
		GridBagConstraints gc = new GridBagConstraints();

		Container pane = getContentPane();
		pane.setLayout(new GridBagLayout());

		// Dialog title
		setTitle(DIALOG_TITLE + script.getSourceName());
		TextAreaDefaults.getDefaults().document = new SyntaxDocument();

		// text area
		console = new JEditTextArea();
		console.setEditable(false);

		// create text panel
		consolePanel = new JEditTextAreaPanel(console);
		consolePanel.setEditable(false);
		// set location in table
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1d;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(createToolBar(), gc);

		// Back to one column so the gutter and the console share row 1.
		gc.gridwidth = 1;
		gc.gridy++;

		// create gutter for breakpoint
		breakPointPanel = new BreakPointPanel();
		gc.fill = GridBagConstraints.VERTICAL;
		gc.weighty = 1d;
		// Zero horizontal weight keeps the gutter at its 13-pixel preferred width while the
		// console takes the extra space.
		gc.weightx = 0d;
		pane.add(breakPointPanel, gc);

		gc.gridx++;
		gc.weighty = 0.5d;
		gc.weightx = 0.5d;
		gc.fill = GridBagConstraints.BOTH;
		pane.add(consolePanel, gc);

		gc.gridy++;
		gc.gridx = 0;
		gc.weighty = 1d;
		gc.weightx = 1d;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(createWatchTool(), gc);

		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1d;
		gc.weightx = 1d;
		gc.gridx = 0;
		gc.gridy++;
		// Create error panel
		pane.add(createErrorPanel(), gc);

		gc.gridy++;
		gc.weighty = 0d;
		gc.weightx = 1d;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		JPanel panel = new JPanel();
		closeButton = new JButton(CLOSE_BUTTON);
		panel.add(closeButton);
		pane.add(panel, gc);
		// Needs the buttons created by createToolBar above.
		setButtonsAction();
	}

	private JPanel createWatchTool() {

		GridBagConstraints gc = new GridBagConstraints();
		watchPane = new JPanel(new GridBagLayout());

		watchTable = new WatchTable();

		JScrollPane scrollPane = new JScrollPane(watchTable);

		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1d;
		gc.weighty = 1d;
		watchPane.add(scrollPane, gc);
		return watchPane;
	}

	private JToolBar createToolBar() {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		stepIntoButton = new JButton(STEP_INTO_BTN);
		toolBar.add(stepIntoButton);
		stepOverButton = new JButton(STEP_OVER_BTN);
		toolBar.add(stepOverButton);
		runButton = new JButton(RUN_BUTTON);
		toolBar.add(runButton);
		return toolBar;
	}

	/**
	 * Link buttons with the function keys F4, F6 and F8
	 */
	private void setButtonsAction() {

		Action stepIntoAction = new AbstractAction("StepIntoAction") {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				stepIntoButton.doClick();
			}
		};

		// WHEN_IN_FOCUSED_WINDOW lets F4 fire from whatever component in the dialog has focus;
		// doClick makes the button's listeners run as for a mouse click.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
		InputMap iMap = stepIntoButton
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap aMap = stepIntoButton.getActionMap();
		iMap.put(ks, stepIntoAction.getValue(Action.NAME));
		aMap.put(stepIntoAction.getValue(Action.NAME), stepIntoAction);

		Action stepOverAction = new AbstractAction("StepOverAction") {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				stepOverButton.doClick();
			}
		};

		ks = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
		iMap = stepOverButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		aMap = stepOverButton.getActionMap();
		// put key stroke into the input map
		iMap.put(ks, stepOverAction.getValue(Action.NAME));
		// relates input map to action map
		aMap.put(stepOverAction.getValue(Action.NAME), stepOverAction);

		Action runAction = new AbstractAction("runAction") {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				runButton.doClick();
			}
		};

		ks = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
		iMap = runButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		aMap = runButton.getActionMap();
		// put key stroke into the input map
		iMap.put(ks, runAction.getValue(Action.NAME));
		// relates input map to action map
		aMap.put(runAction.getValue(Action.NAME), runAction);

	}

	/**
	 * remove all listeners from the console
	 */
	private void removeConsoleListeners() {
		// Leaves the painter with no mouse, motion or key listeners, so the code view ignores that
		// input.
		MouseListener[] listeners = console.getPainter().getMouseListeners();
		for (MouseListener listener : listeners) {
			console.getPainter().removeMouseListener(listener);
		}

		MouseMotionListener[] mListeners = console.getPainter().getMouseMotionListeners();
		for (MouseMotionListener mListener : mListeners) {
			console.getPainter().removeMouseMotionListener(mListener);

		}

		KeyListener[] kListeners = console.getPainter().getKeyListeners();
		for (KeyListener kListener : kListeners) {
			console.getPainter().removeKeyListener(kListener);
			
		}
	}

	/**
	 * Make the debugger wait until the close button is clicked
	 */
	private void interrupt() {
		// A fresh lock per call; the flag is reset so an earlier Close does not release this wait.
		final Object mutex = new Object();
		continueExecution = false;

		// Worker.post runs the job off the event thread and keeps dispatching events until it
		// returns, so the dialog stays usable while the caller is held here.
		Worker.post(new Job() {

			public Object run() {
				synchronized (mutex) {
					// The listener is added on the event thread; its click takes the mutex, which
					// wait() releases, sets the flag and wakes this loop. Each call adds one more
					// such listener to closeButton.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							closeButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									synchronized (mutex) {
										continueExecution = true;
										mutex.notifyAll();
									}
								}
							});
						}
					});
					// The flag is rechecked after each wake-up; an InterruptedException is printed
					// and the wait resumes.
					while (!continueExecution) {
						try {
							mutex.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * Create error panel
	 * 
	 * @return a JScrollPane
	 */
	private JScrollPane createErrorPanel() {
		errorPanel = new JPanel();
		errorTextArea = new JTextArea();
		errorTextArea.setBackground(errorPanel.getBackground());
		errorTextArea.setLineWrap(true);
		errorPanel.add(errorTextArea);
		errorScroll = new JScrollPane(errorPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		errorScroll.setBorder(BorderFactory.createTitledBorder(ERROR_PANEL_TITLE));
		errorPanel.setBorder(BorderFactory.createEmptyBorder());
		// Hidden until onExceptionThown shows it.
		errorScroll.setVisible(false);
		return errorScroll;
	}

	/**
	 * Add a listener for the close button.
	 */
	private void addAllListeners() {
		closeButton.addActionListener(new ActionListener() {
			/**
			 * Reset the debugger window.
			 */
			public void actionPerformed(ActionEvent e) {
				resetWindow();
			}
		});
	}

	/**
	 * Reset the window
	 */
	private void resetWindow() {
		errorTextArea.setText("");
		errorScroll.setVisible(false);
		watchTable.resetTable();
		stepIntoButton.setEnabled(true);
		stepOverButton.setEnabled(true);
		runButton.setEnabled(true);
	}

	/**
	 * @return the console height together with the watch and error panels
	 */
	private int calculateHeight() {
		// Sum of the current dialog height, the watch pane height and ERROR_PANEL_HEIGHT.
		return getHeight() + watchPane.getHeight() + ERROR_PANEL_HEIGHT;
	}
}
