package com.briberia.icontrol.widget.js.debugger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.debug.DebugFrame;
import org.mozilla.javascript.debug.DebuggableScript;

import foxtrot.Job;
import foxtrot.Worker;

/**
 * The debug frame of one top-level script: its debugger dialog shows the script's source and
 * stops at each line (step into), at each line of the same call or of a caller (step over), or
 * only at the breakpoints (run), until a button is pressed. Close ends the debugging: the script
 * then runs freely. While it waits, the event thread goes on (as the dialog's own waits do).
 */
public class MyDebugFrame implements DebugFrame {

    private final JFrame owner;

    private DebuggableScript script;

    private String source = "";

    private DebuggerDialog dialog;

    private final StepButtonManager steps = StepButtonManager.getInstance();

    private final Object mutex = new Object();

    private boolean released;

    /** How deep the script is in its calls, and how deep it was when step over was pressed. */
    private int depth;

    private int stepOverDepth;

    public MyDebugFrame(DebuggableScript script, JFrame owner) {
        this.script = script;
        this.owner = owner;
    }

    public void registerTopScript(DebuggableScript topScript, String topSource) {
        this.script = topScript;
        this.source = topSource == null ? "" : topSource;
    }

    public void setScript(DebuggableScript script) {
        this.script = script;
    }

    public StepButtonManager getStepButtonManager() {
        return steps;
    }

    private DebuggerDialog getDialog() {
        if (dialog == null) {
            dialog = new DebuggerDialog(script, owner);
            dialog.setConsoleText(source);
            dialog.addStepIntoButtonActionListener(release(false, false));
            dialog.addStepOverButtonActionListener(release(true, false));
            dialog.addRunButtonActionListener(release(false, true));
            dialog.addCloseButtonActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    steps.setClose(true);
                    steps.setRun(true);
                    resume();
                    dialog.setVisible(false);
                }
            });
        }
        return dialog;
    }

    private ActionListener release(final boolean stepOver, final boolean run) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                steps.setStepOver(stepOver);
                steps.setRun(run);
                stepOverDepth = depth;
                resume();
            }
        };
    }

    private void resume() {
        synchronized (mutex) {
            released = true;
            mutex.notifyAll();
        }
    }

    /** Shows the line and waits for a button. */
    private void pause(int lineNumber) {
        DebuggerDialog d = getDialog();
        d.setConsoleCarretPosition(Math.max(0, lineNumber - 1));
        d.updateWatchValues();
        d.setVisible(true);
        synchronized (mutex) {
            released = false;
        }
        try {
            Worker.post(new Job() {
                public Object run() {
                    synchronized (mutex) {
                        while (!released) {
                            try {
                                mutex.wait();
                            } catch (InterruptedException e) {
                                return null;
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // the wait ends with the job
        }
    }

    public void onEnter(Context cx, Scriptable activation, Scriptable thisObj, Object[] args) {
        depth++;
        if (!steps.isClose()) {
            getDialog().setEvaluationParams(activation, thisObj, cx);
        }
    }

    public void onLineChange(Context cx, int lineNumber) {
        if (steps.isClose()) {
            return;
        }
        boolean breakPoint = getDialog().isBreakPointOnLine(lineNumber - 1);
        if (breakPoint || (!steps.isRun() && (!steps.isStepOver() || depth <= stepOverDepth))) {
            pause(lineNumber);
        }
    }

    public void onExceptionThrown(Context cx, Throwable ex) {
        if (!steps.isClose()) {
            getDialog().setVisible(true);
            getDialog().onExceptionThown(ex);
        }
    }

    public void onExit(Context cx, boolean byThrow, Object resultOrException) {
        depth--;
    }

    public void onDebuggerStatement(Context cx) {
        if (!steps.isClose()) {
            pause(0);
        }
    }
}
