package com.briberia.icontrol.web.runtime.js.debugger;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.debug.DebugFrame;
import org.mozilla.javascript.debug.DebuggableScript;

/**
 * The debugger of one page script: it shows the script in a DebuggerDialog and stops on each
 * line (step into), on each line of this script (step over) or only on break points (run), until
 * the user presses a button. Close lets the script run to its end.
 */
public class MyDebugFrame implements DebugFrame {

	private final JFrame owner;
	private DebuggableScript script;
	private String source;
	private DebuggerDialog dialog;
	private Scriptable scope;
	private Scriptable thisObj;
	private final Object mutex = new Object();
	private boolean resume;

	public MyDebugFrame(DebuggableScript fnOrScript, JFrame owner) {
		this.script = fnOrScript;
		this.owner = owner;
	}

	/** Keeps the source of a top-level script, shown when it stops. */
	public void registerTopScript(DebuggableScript topScript, String source) {
		this.script = topScript;
		this.source = source;
	}

	public void setScript(DebuggableScript script) {
		this.script = script;
	}

	public StepButtonManager getStepButtonManager() {
		return StepButtonManager.getInstance();
	}

	public void onEnter(Context cx, Scriptable activation, Scriptable thisObj, Object[] args) {
		this.scope = activation;
		this.thisObj = thisObj;
		getStepButtonManager().setRun(false);
		getStepButtonManager().setClose(false);
		getStepButtonManager().setStepOver(false);
	}

	public void onLineChange(Context cx, int lineNumber) {
		StepButtonManager buttons = getStepButtonManager();
		if (buttons.isClose()) {
			return;
		}
		if (buttons.isRun() && (dialog == null || !dialog.isBreakPointOnLine(lineNumber - 1))) {
			return;
		}
		showDialog();
		dialog.setConsoleCarretPosition(Math.max(0, lineNumber - 1));
		dialog.setEvaluationParams(scope, thisObj, cx);
		dialog.updateWatchValues();
		waitForButton();
	}

	public void onExceptionThrown(Context cx, Throwable ex) {
		if (getStepButtonManager().isClose()) {
			return;
		}
		showDialog();
		dialog.onExceptionThown(ex);
	}

	public void onExit(Context cx, boolean byThrow, Object resultOrException) {
		if (dialog != null && script != null && script.isTopLevel()) {
			dialog.setVisible(false);
		}
	}

	public void onDebuggerStatement(Context cx) {
		getStepButtonManager().setRun(false);
		onLineChange(cx, 0);
	}

	private void showDialog() {
		if (dialog == null) {
			dialog = new DebuggerDialog(script, owner);
			if (source != null) {
				dialog.setConsoleText(source);
			}
			dialog.addStepIntoButtonActionListener(new Resume(false, false, false));
			dialog.addStepOverButtonActionListener(new Resume(true, false, false));
			dialog.addRunButtonActionListener(new Resume(false, true, false));
			dialog.addCloseButtonActionListener(new Resume(false, false, true));
			dialog.pack();
		}
		dialog.setVisible(true);
	}

	/** Blocks the script, but not the event thread, until a button is pressed. */
	private void waitForButton() {
		synchronized (mutex) {
			resume = false;
		}
		Job job = new Job() {
			public Object run() {
				synchronized (mutex) {
					while (!resume) {
						try {
							mutex.wait();
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							return null;
						}
					}
				}
				return null;
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			Worker.post(job);
		} else {
			job.run();
		}
	}

	/** A button: sets the stepping mode and lets the script go on. */
	private class Resume implements ActionListener {
		private final boolean stepOver, run, close;

		Resume(boolean stepOver, boolean run, boolean close) {
			this.stepOver = stepOver;
			this.run = run;
			this.close = close;
		}

		public void actionPerformed(ActionEvent e) {
			StepButtonManager buttons = getStepButtonManager();
			buttons.setStepOver(stepOver);
			buttons.setRun(run);
			buttons.setClose(close);
			if (close) {
				dialog.setVisible(false);
			}
			synchronized (mutex) {
				resume = true;
				mutex.notifyAll();
			}
		}
	}
}
