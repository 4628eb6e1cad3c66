package com.briberia.adapters.script;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;

/**
 * Util class for actions.
 *
 */
public class ActionUtil {

	/**
	 * Compiles the script based on the given function name and the alarm variable name.
	 *
	 * @param jsObject The instance of JavaScript to use.
     * @param functionName to compile.
	 * @param script to compile.
	 * @return the compiled script (function to execute).
	 */
	public static Function compile(Scriptable jsObject, String functionName, String script) {
		try {
			Context cx = Context.enter();
			// The script becomes the body of a function whose single parameter is named alarm. For
			// example, functionName "f" and script "x=1" give "function f(alarm) {x=1\n}". The
			// newline stops a trailing // comment in the script from swallowing the closing brace.
			String src = "function " + functionName + "(alarm) {" + script + "\n}";
			return cx.compileFunction(jsObject, src, functionName, 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Executes the given compiled script.
	 *
	 * @param jsObject The instance of JavaScript to use.
     * @param alarm to associate with the scrip.
	 * @param function to execute.
	 * @throws EcmaError while executing the script
	 * @throws WrappedException if any other exception occurs
	 * @throws JavaScriptException if an exception is thrown from script code
	 */
	public static void execute(Scriptable jsObject, Alarm alarm, Function function) throws EcmaError, WrappedException, JavaScriptException {
		try {
			Context cx = Context.enter();
			GSMAlarm alarmJs = null;
			if (alarm != null) {
				// "GSMAlarm" must already be defined in jsObject's scope, or newObject fails
				// before the function runs.
				alarmJs = (GSMAlarm) cx.newObject(jsObject, "GSMAlarm");
				alarmJs.setReadOnly(true);
				alarmJs.setAlarm(alarm);
			}
			// With a null alarm the function still runs and receives null as alarm. jsObject
			// serves as both scope and this.
			function.call(cx, jsObject, jsObject, new Object[]{alarmJs});
		} finally {
			Context.exit();
		}
	}

}
