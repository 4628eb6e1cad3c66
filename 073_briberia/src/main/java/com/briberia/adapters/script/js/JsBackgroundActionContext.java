package com.briberia.adapters.script.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * BackgroundActionContextJs class.
 *
 */
public class JsBackgroundActionContext extends ScriptableObject {

	private static final long serialVersionUID = 3416705563551211272L;	

    /**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		// The name scripts use to construct this type once it is registered with defineClass.
		return "BackgroundActionContextJs";
	}

}
