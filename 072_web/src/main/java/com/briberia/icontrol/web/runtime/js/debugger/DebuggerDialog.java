/*
 * Shows the source of one debuggable script in a read-only console with a breakpoint gutter beside
 * it, a watch table below, a hidden exception console, and step into, step over, run and close
 * buttons. The caller wires the behaviour in: it adds listeners to the buttons, sets the console
 * text and caret, passes the evaluation scope to the watch table and asks whether a line holds a
 * breakpoint. F4, F6 and F8 press the three step buttons from anywhere in the dialog. When an
 * exception is reported, stepping is disabled, the error is shown and the call does not return
 * until Close is pressed, which also restores the window.
 */
package com.briberia.icontrol.web.runtime.js.debugger;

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

public class DebuggerDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final String DIALOG_TITLE = "Contoso script debugger - ";
    private static final String STEP_INTO_BTN = "Step into (F4)";
    private static final String STEP_OVER_BTN = "Step over (F6)";
    private static final String RUN_BUTTON = "Run (F8)";
    private static final String ERROR_PANEL_TITLE = "Exception console";
    private static final int ERROR_PANEL_HEIGHT = 100;
    private static final String CLOSE_BUTTON = "Close";
    public static final int CONSOLE_HEIGHT = 524;
    public static final int CONSOLE_WIDTH = 650;
    public static final int CONSOLE_PANEL_HEIGHT = 450;
    /**
     * Set to false and then true only by interrupt and the Close listener it registers; the
     * waiting loop ends when it turns true.
     */
    private boolean continueExecution = false;
    private JEditTextArea console;
    private JEditTextAreaPanel consolePanel;

    private JToolBar toolBar;
    private JButton stepIntoButton;
    private JButton stepOverButton;
    private JButton runButton;
    private JTextArea errorTextArea;
    private JScrollPane errorScroll;
    private JButton closeButton;
    private JPanel errorPanel;
    private BreakPointPanel breakPointPanel;
    private WatchTable watchTable;
    private JPanel watchPane;
    private DebuggableScript script;

    /**
     * The order matters: init creates every component, including the close button that
     * addAllListeners hooks to, and removeConsoleListeners needs the console that init built.
     */
    public DebuggerDialog(DebuggableScript aScript, JFrame owner) {
        super(owner);
        this.script = aScript;
        init();
        addAllListeners();
        removeConsoleListeners();
    }

    public void setEvaluationParams(
        Scriptable scope,
        Scriptable thisObj,
        Context cx) {
        watchTable.setEvaluationParams(scope, thisObj, cx);
    }

    /**
     * Disables stepping so no further step can be requested, makes room for the error text, and
     * ends by blocking in interrupt, so it returns only after the user presses Close.
     */
    public void onExceptionThown(Throwable ex) {
        stepIntoButton.setEnabled(false);
        stepOverButton.setEnabled(false);
        runButton.setEnabled(false);

        errorTextArea.setText(ex.toString());
        errorTextArea.setPreferredSize(new Dimension(getWidth(), ERROR_PANEL_HEIGHT));
        errorScroll.setVisible(true);
        // The new height adds the watch pane height and the 100-pixel error area to the current
        // height; a 750-pixel dialog with a 150-pixel watch pane grows to 1000.
        setSize(getWidth(), calculateHeight());
        validate();

        interrupt();

    }

    public void setConsoleCarretPosition(int lineNumber) {
        // The caret goes to the first character of the given line, counted as the console counts
        // lines.
        console.setCaretPosition(console.getLineStartOffset(lineNumber));
    }

    public void setConsoleText(String text) {
        console.setText(text);
    }

    public void addStepIntoButtonActionListener(ActionListener listener) {
        stepIntoButton.addActionListener(listener);
    }

    public void addStepOverButtonActionListener(ActionListener listener) {
        stepOverButton.addActionListener(listener);
    }

    public void addRunButtonActionListener(ActionListener listener) {
        runButton.addActionListener(listener);
    }

    public void addCloseButtonActionListener(ActionListener listener) {
        closeButton.addActionListener(listener);
    }

    public boolean isBreakPointOnLine(int line) {
        return breakPointPanel.isBreakPointOnLine(line);
    }

    public void updateWatchValues() {
        watchTable.updateWatchValues();
    }

    public Dimension getPreferredSize() {
        // Both sides derive from CONSOLE_WIDTH, giving 650 by 750 pixels.
        return new Dimension(CONSOLE_WIDTH, CONSOLE_WIDTH + 100);
    }

    private void init() {
        GridBagConstraints gc = new GridBagConstraints();
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        // The title ends with the script's source name, so each dialog names the script it debugs.
        this.setTitle(DIALOG_TITLE + script.getSourceName());

        //console text configuration 

        TextAreaDefaults.getDefaults().document = new SyntaxDocument();
        this.console = new JEditTextArea();
        // Read-only here, and with removeConsoleListeners stripping its painter's listeners, the
        // console only displays the source.
        this.console.setEditable(false);
        this.consolePanel = new JEditTextAreaPanel(console);
        this.consolePanel.setEditable(false);

        //tool bar 
        gc.anchor = GridBagConstraints.WEST;
        // Row 0: the toolbar spans every column and stretches horizontally. The same constraints
        // object is reused for every cell, so each later block must reset the fields it depends
        // on.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        pane.add(createToolBar(), gc);
        // The span is reset so the next row can hold two cells side by side.
        gc.gridwidth = 1;

        //breakpointpanel and console panel

        gc.gridy++; 
        // Row 1: the breakpoint gutter in column 0 fills only vertically and takes no extra width,
        // while the console in column 1 takes the remaining space in both directions.
        breakPointPanel = new BreakPointPanel();
        gc.fill = GridBagConstraints.VERTICAL;
        gc.weighty = 1;
        gc.weightx = 0;
        pane.add(breakPointPanel, gc);
        gc.gridx++;
        gc.weighty = .5;
        gc.weightx = .5;
        gc.fill = GridBagConstraints.BOTH;
        pane.add(consolePanel, gc);

        //watch panel
        gc.gridy++;
        // Row 2: the watch panel starts again at column 0 and spans the full width.
        gc.gridx = 0;
        gc.weighty = 1;
        gc.weightx = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;

        pane.add(createWatchTool(), gc);
        
        // Row 3 holds the error console, hidden until an exception arrives; row 4 holds the Close
        // button and gets no vertical weight.
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.weightx = 1;
        gc.gridx = 0;
        gc.gridy++;

        pane.add(createErrorPanel(), gc);
        gc.gridy++;
        gc.weighty = 0;
        gc.weightx = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        JPanel panel = new JPanel();
        closeButton = new JButton(CLOSE_BUTTON);
        panel.add(closeButton);
        pane.add(panel, gc);
        // Must run after createToolBar, since it binds keys through the buttons created there.
        setButtonsAction();

    }

    private JPanel createWatchTool() {
        GridBagConstraints gc = new GridBagConstraints();
        this.watchPane = new JPanel(new GridBagLayout());
        this.watchTable = new WatchTable();
        JScrollPane scrollPane = new JScrollPane(watchTable);
        gc.fill = GridBagConstraints.BOTH;
        // The only cell of this grid, so with weight 1 in both directions the scroll pane fills
        // the whole watch panel.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        watchPane.add(scrollPane, gc);
        return watchPane;
    }

    private JToolBar createToolBar() {
        this.toolBar = new JToolBar();
        this.toolBar.setFloatable(false);

        stepIntoButton = new JButton(STEP_INTO_BTN);
        toolBar.add(stepIntoButton);

        stepOverButton = new JButton(STEP_OVER_BTN);
        toolBar.add(stepOverButton);

        runButton = new JButton(RUN_BUTTON);
        toolBar.add(runButton);

        return toolBar;
    }

    /**
     * Each shortcut goes into the button's WHEN_IN_FOCUSED_WINDOW input map, so it works whatever
     * has focus in the dialog. It maps to an action that calls doClick, which runs the same
     * listeners a mouse click would; a disabled button's model ignores the press, so the keys do
     * nothing while the buttons are disabled.
     */
    private void setButtonsAction() {
        KeyStroke ks;
        //Step into action
        Action stepIntoAction = new AbstractAction("StepIntoAction") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                stepIntoButton.doClick();
            }
        };
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
        InputMap iMap = stepIntoButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap aMap = stepIntoButton.getActionMap();
        // The action's name is the key that links the input map entry to the action map entry.
        iMap.put(ks, stepIntoAction.getValue(Action.NAME));
        aMap.put(stepIntoAction.getValue(Action.NAME), stepIntoAction);

        //Step over action
        Action stepOverAction = new AbstractAction("StepOverAction") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                stepOverButton.doClick();
            }
        };
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
        iMap = stepOverButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        aMap = stepOverButton.getActionMap();
        iMap.put(ks, stepOverAction.getValue(Action.NAME));
        aMap.put(stepOverAction.getValue(Action.NAME), stepOverAction);

        //Run action
        Action runAction = new AbstractAction("runAction") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                runButton.doClick();
            }
        };
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
        iMap = runButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        aMap = runButton.getActionMap();
        iMap.put(ks, runAction.getValue(Action.NAME));
        aMap.put(runAction.getValue(Action.NAME), runAction);

    }

    /**
     * Removes every mouse, mouse-motion and key listener from the console's painter, including
     * those the text area installed itself, so clicks, drags and typing over the source have no
     * effect.
     */
    private void removeConsoleListeners() {
        MouseListener[] listeners = console.getPainter().getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            console.getPainter().removeMouseListener(listeners[i]);
        }

        MouseMotionListener[] ml =
            console.getPainter().getMouseMotionListeners();
        for (int i = 0; i < ml.length; i++) {
            console.getPainter().removeMouseMotionListener(ml[i]);
        }
        KeyListener[] keyListeners = console.getPainter().getKeyListeners();
        for (int i = 0; i < keyListeners.length; i++) {
            console.getPainter().removeKeyListener(keyListeners[i]);
        }
    }

    private void interrupt() {
        // A new lock object per call pairs one waiting job with the Close listener registered for
        // it.
        final Object mutex = new Object();
        continueExecution = false;
        // blocks script execution until the close button is pressed
        Worker.post(new Job() {
            public Object run() {
                synchronized (mutex) {
                    // The listener is added on the event thread through invokeLater, as Swing
                    // components are meant to be changed there; it sets the flag and wakes the job
                    // under the same lock.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Each call registers one more listener on the Close button, and it
                            // stays attached after the wait ends.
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

                    // The flag is rechecked in a loop because wait can return without a notify; an
                    // interrupt only prints its trace, and the wait resumes.
                    while (continueExecution == false) {
                        try {
                            mutex.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning lets Worker.post return, so the code that called onExceptionThown
                // carries on.
                return null;
            }
        });

    }

    /**
     * The error text wraps lines and takes the panel's background; the scroll pane scrolls only
     * vertically, carries the titled border and starts hidden.
     */
    private JScrollPane createErrorPanel() {
        errorPanel = new JPanel();
        errorTextArea = new JTextArea();
        errorTextArea.setBackground(errorPanel.getBackground());
        errorTextArea.setLineWrap(true);
        errorPanel.add(errorTextArea);
        errorScroll =
            new JScrollPane(
                errorPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        errorScroll.setBorder(
            BorderFactory.createTitledBorder(ERROR_PANEL_TITLE));
        errorPanel.setBorder(BorderFactory.createEmptyBorder());
        errorScroll.setVisible(false);
        return errorScroll;
    }

    private void addAllListeners() {
        // Resets the window on every Close press, whether or not an exception is pending.
        this.closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetWindow();
            }
        });
    }

    /**
     * Undoes onExceptionThown: clears and hides the error console, empties the watch table and
     * re-enables the three step buttons, while the dialog keeps its enlarged size.
     */
    private void resetWindow() {
        errorTextArea.setText("");
        errorScroll.setVisible(false);
        watchTable.resetTable();
        stepIntoButton.setEnabled(true);
        stepOverButton.setEnabled(true);
        runButton.setEnabled(true);

    }

    private int calculateHeight() {
        return getHeight() + watchPane.getHeight() + ERROR_PANEL_HEIGHT;
    }

}
