/*
 * Builds a button that checks the text of a statically shared text area as JavaScript using Rhino.
 * On each click the text is wrapped as the body of an onClick(event) function and compiled in a
 * fresh standard scope. Success shows an information dialog. Each failure kind is logged and shown
 * in an error dialog; script errors include details, line, column and source line. setTextArea
 * must be called before the first click, because the listener reads the static field only when the
 * button is pressed.
 */
package com.briberia.icontrol.common.gui.syntax;

import com.briberia.icontrol.common.gui.ErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;

public class CheckJavaScriptSyntax {

	/**
	 * Log4j instance
	 */
	private static final Logger log = Logger.getLogger(CheckJavaScriptSyntax.class);

	/**
	 * We need to create JavaScript function to run it that's
	 * why we need reference to JEditTextArea
	 */
	private static JEditTextArea jEditTextArea;

	/**
	 * We need to create JavaScript function to run it that's
	 * why we need reference to JEditTextArea
	 * @param jTxArea JEditTextArea
	 */
	public static void setTextArea(JEditTextArea jTxArea) {
		jEditTextArea = jTxArea;
	}

	/**
	 * Method which create button, add listener to it and
	 * returns it to caller
	 * @return JButton from which controller can check syntax
	 */
	public static JButton buildCheckJS() {
		final JButton btnSyntax = new JButton("Check syntax");
		btnSyntax.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String script = jEditTextArea.getText();
				try {
					Context cx = Context.enter();
					String scriptFn = "function onClick(event) {\n" + script + "\n}";
					// Empty text skips compilation, so no dialog appears at all.
					if (script.length() > 0) {
						Scriptable scope = cx.initStandardObjects(null);
						// The function is compiled but never called, so the script's statements
						// are not executed.
						cx.compileFunction(scope, scriptFn, "onClick", 1, null);
						JOptionPane.showMessageDialog(jEditTextArea, "Valid JavaScript", "Valid JavaScript", JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (EcmaError xcpt) {
					log.error("actionPerformed - checkJavaScriptSyntax error", xcpt);
					ErrorDialog.reportEcmaError(
							new JFrame(),
							"JavaScript error",
							"JavaScript syntax error: \n" + xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
							xcpt);
				} catch (JavaScriptException xcpt) {
					log.error("actionPerformed - checkJavaScriptSyntax error", xcpt);
					ErrorDialog.showErrorDialog(
							new JFrame(),
							"JavaScript error",
							"JavaScript syntax error: \n" + xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
							xcpt);
				} catch (EvaluatorException xcpt) {
					log.error("actionPerformed - checkJavaScriptSyntax error", xcpt);
					ErrorDialog.showErrorDialog(
							new JFrame(),
							"JavaScript error",
							"JavaScript syntax error: \n" + xcpt.details() + " on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
							xcpt);
				} catch (Exception xcpt) {
					log.error("actionPerformed - checkJavaScriptSyntax error", xcpt);
					ErrorDialog.showErrorDialog(
							new JFrame(),
							"General error",
							"General error in CheckJavaScriptSyntax",
							xcpt);
				} finally {
					// Runs on every path, pairing with Context.enter so the thread's context is
					// released.
					Context.exit();
				}
			}
		});
		return btnSyntax;
	}
}
