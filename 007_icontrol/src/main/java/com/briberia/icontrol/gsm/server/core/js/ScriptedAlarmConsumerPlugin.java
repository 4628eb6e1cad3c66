package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.gsm.common.Alarm;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

/**
 * Simple JavaScript facade for {@code ScriptedAlarmConsumerPlugin}.
 * 
 */
public class ScriptedAlarmConsumerPlugin extends ScriptableObject {
	private static final long serialVersionUID = 3416705563551211271L;

	/**
	 * Defines the alarm level constants on the constructor and on the class
	 * prototype.
	 */
	public static void defineConstants(final ScriptableObject ctorScope) {
		// The constants are read-only, cannot be deleted and do not show up in enumeration.
		final int attributes = READONLY | PERMANENT | DONTENUM;
		// The first pass defines them on the constructor and the second on the prototype, so both
		// the class and its instances expose them. The class must already be defined in ctorScope.
		for (int i = 0; i < 2; i++) {
			final ScriptableObject scope = i == 0 ? ctorScope
					: (ScriptableObject) ScriptableObject.getClassPrototype(ctorScope, "ScriptedAlarmConsumerPlugin");
			// CRITICAL and ERROR share 30, and MINOR and WARNING share 20. A level value alone
			// cannot tell these pairs apart.
			scope.defineProperty("CRITICAL", new Integer(Alarm.LEVEL_CRITICAL), attributes);
			scope.defineProperty("DISABLED", new Integer(Alarm.LEVEL_DISABLED), attributes);
			scope.defineProperty("ERROR", new Integer(Alarm.LEVEL_ERROR), attributes);
			scope.defineProperty("MAJOR", new Integer(Alarm.LEVEL_MAJOR), attributes);
			scope.defineProperty("MINOR", new Integer(Alarm.LEVEL_MINOR), attributes);
			scope.defineProperty("NON_EXISTENT", new Integer(Alarm.NON_EXISTENT), attributes);
			scope.defineProperty("NORMAL", new Integer(Alarm.LEVEL_NORMAL), attributes);
			scope.defineProperty("PENDING", new Integer(Alarm.PENDING), attributes);
			scope.defineProperty("UNKNOWN", new Integer(Alarm.LEVEL_UNKNOWN), attributes);
			scope.defineProperty("WARNING", new Integer(Alarm.LEVEL_WARNING), attributes);
		}
	}

	/**
	 * The corresponding plugin bean instance.
	 */
	private com.briberia.icontrol.gsm.server.plugins.consumers.ScriptedAlarmConsumerPlugin plugin;

	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		return "ScriptedAlarmConsumerPlugin";
	}

	/**
	 * Constructor.
	 */
	public void jsConstructor() {
		// empty
	}

	/**
	 * Include a JavaScript file.
	 * 
	 * @param file
	 * @throws Exception
	 */
	public void jsFunction_includeJS(String file) throws Exception {
		try {
			Context cx = Context.enter();
			// read the contents of the file
			URL request = new URL(file);
			URLConnection connection = request.openConnection();
			connection.setDefaultUseCaches(false);
			InputStream input = connection.getInputStream();
			InputStreamReader reader = new InputStreamReader(input);
			// Reading uses the platform default charset, and the script's top-level definitions
			// land on this object.
			Script script = cx.compileReader(reader, file, 1, null);
			// evaluate the script
			script.exec(cx, this);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Returns the plugin's "filterOutdatedAlarms" configuration value.
	 */
	public boolean jsGet_filterOutdatedAlarms() {
		// setPlugin must have been called first. The configuration value is unboxed, so it must
		// hold a non-null Boolean.
		return (Boolean) plugin.getConfiguration("filterOutdatedAlarms");
	}

	/**
	 * Sets the plugin's "filterOutdatedAlarms" configuration value.
	 */
	public void jsSet_filterOutdatedAlarms(boolean filterOutdatedAlarms) {
		plugin.setConfiguration("filterOutdatedAlarms", Boolean.valueOf(filterOutdatedAlarms));
	}

	/**
	 * Set the corresponding plugin instance.
	 * 
	 * @param plugin
	 */
	public void setPlugin(com.briberia.icontrol.gsm.server.plugins.consumers.ScriptedAlarmConsumerPlugin plugin) {
		this.plugin = plugin;
	}

}
