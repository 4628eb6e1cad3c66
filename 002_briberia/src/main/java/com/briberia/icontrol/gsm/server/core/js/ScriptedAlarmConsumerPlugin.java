/*
 * Script-side wrapper for an alarm consumer plugin that publishes alarm severity constants, runs
 * JavaScript loaded from a URL in its own scope, and forwards the filterOutdatedAlarms setting to
 * the wrapped plugin. setPlugin must be called before that property is read or written, since both
 * accessors go straight to the plugin's configuration.
 */
package com.briberia.icontrol.gsm.server.core.js;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class ScriptedAlarmConsumerPlugin extends ScriptableObject {
	
	private static final long serialVersionUID = 3416705563551211271L;
	
	private com.briberia.icontrol.gsm.server.plugins.consumers.ScriptedAlarmConsumerPlugin plugin;

	
	/**
	 * Severity values go on constructor and prototype; CRITICAL and ERROR both equal 30, and MINOR
	 * and WARNING both equal 20, so scripts cannot tell those pairs apart by value.
	 */
	public static void defineConstants(ScriptableObject ctorScope) {
		int attr = ScriptableObject.PERMANENT | ScriptableObject.READONLY | ScriptableObject.DONTENUM;
		for (int i = 0; i < 2; i++) {
			ScriptableObject scope = (i == 0 ? ctorScope : (ScriptableObject) ScriptableObject.getClassPrototype(ctorScope, "ScriptedAlarmConsumerPlugin"));
			scope.defineProperty("CRITICAL", new Integer(30), attr);
			scope.defineProperty("DISABLED", new Integer(-1), attr);
			scope.defineProperty("ERROR", new Integer(30), attr);
			scope.defineProperty("MAJOR", new Integer(25), attr);
			scope.defineProperty("MINOR", new Integer(20), attr);
			scope.defineProperty("NON_EXISTENT", new Integer(-3), attr);
			scope.defineProperty("NORMAL", new Integer(10), attr);
			scope.defineProperty("PENDING", new Integer(-4), attr);
			scope.defineProperty("UNKNOWN", new Integer(40), attr);
			scope.defineProperty("WARNING", new Integer(20), attr);
		}
	}
	
	@Override
	public String getClassName() {
		return "ScriptedAlarmConsumerPlugin";
	}
	
	public void jsConstructor() {
	}

	/**
	 * The file argument must be a full URL. The fetched text is compiled with that URL as its
	 * source name and run with this object as scope, so its top-level definitions become
	 * properties of this plugin object.
	 */
	public void jsFunction_includeJS(String file) throws Exception {
		try {
		Context cx = Context.enter();
        URL request = new URL( file );
	      URLConnection connection = request.openConnection();
	      connection.setDefaultUseCaches( false );
	      InputStream oInput = connection.getInputStream();
	      InputStreamReader aReader = new InputStreamReader( oInput );
	      Script script = cx.compileReader(aReader, file, 1, null);
	      script.exec(cx, this);
		} finally {
			Context.exit();
		}
	}
	
	public boolean jsGet_filterOutdatedAlarms() {
		// The configuration must already hold a Boolean under this key; unboxing a missing entry
		// fails.
		return (Boolean)plugin.getConfiguration("filterOutdatedAlarms");
	}
	
	public void jsSet_filterOutdatedAlarms(boolean filterOutdatedAlarms) {
		plugin.setConfiguration("filterOutdatedAlarms", filterOutdatedAlarms);
	}

	public void setPlugin(com.briberia.icontrol.gsm.server.plugins.consumers.ScriptedAlarmConsumerPlugin plugin) {
		this.plugin = plugin;
	}
	
}
