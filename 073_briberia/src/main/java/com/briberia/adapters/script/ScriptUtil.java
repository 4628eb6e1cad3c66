package com.briberia.adapters.script;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class provides basic utilities to facilitate the creation and running
 * of the ECMA script interpreter.
 *
 */
public class ScriptUtil {
	private static final Log log = LogFactory.getLog(ScriptUtil.class);

	/** The constant defining the 'undefined' value. */
    public static final String UNDEFINED_TAG = "undefined";

	/**
	 * Register a JavaScript class entity.
	 *
	 * @param scope The Scriptable object to define the class in.
	 * @param jsClass The JavaScript class to define.
	 */
	@SuppressWarnings("unchecked")
	public static void registerJsClass(Scriptable scope,
			Class<? extends Scriptable> jsClass) {
		try {
			ScriptableObject.defineClass(scope, jsClass);
			try {
			    // A class may declare a static defineConstants(ScriptableObject). It receives the
			    // constructor found in the scope under the class's simple name, so that name has
			    // to match the name the class registers itself under.
			    Method m = jsClass.getDeclaredMethod(
			            "defineConstants", ScriptableObject.class);
			    String classStr = jsClass.getSimpleName();
			    Object ctor = scope.get(classStr, scope);
			    m.invoke(null, ctor);
			} catch (IllegalArgumentException xcpt) {
			    log.error("registerJavaScriptClasses - error while calling defineConstants on class " + jsClass,
			             xcpt);
			} catch (NoSuchMethodException xcpt) {
			    // Ignore that last one, not every class has to define static constants.
			}
		} catch (Exception e) {
			// All other failures, including errors thrown inside defineConstants, are only logged,
			// so the caller never sees an exception.
			log.error("Unable to define " + jsClass, e);
		}
	}

}
