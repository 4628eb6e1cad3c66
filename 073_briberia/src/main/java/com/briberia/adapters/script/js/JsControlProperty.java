package com.briberia.adapters.script.js;

import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.exception.DataException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class provides the property / method abstraction of the
 * PrimitiveControl class.
 *
 */
public class JsControlProperty extends ScriptableObject {

    private static final Log log = LogFactory.getLog(JsControlProperty.class);

    /**
     * Stays null until setPrimitiveControl is called, and jsFunction_setValue needs it set.
     */
    private PrimitiveControl primitiveControl;

	/**
	 * Instantiate let:
	 *
	 * @param primitiveControl to set
	 */
	public void setPrimitiveControl(PrimitiveControl primitiveControl) {
		this.primitiveControl = primitiveControl;
	}

	// ------------------------------------------------------ JavaScript Functions

	/**
     * Change the number control value.
     *
     * @param val the new value to set.
     * @throws DataException left unhandled, passed on to the caller
     */
	public void jsFunction_setValue(double val) throws DataException {
	 if (log.isDebugEnabled()) {
	  log.debug("setValue(" + val + ")");
	 }
	 // A DataException is not caught here. It reaches the calling script, where Rhino wraps it.
	 primitiveControl.changeValue(val);
	}
	
	//----------------------------------------------------------------------- IMPLEMENTATION CONTRACT
	
	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		return "ControlProperty";
	}

}
