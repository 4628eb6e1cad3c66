package com.briberia.adapters.script.js;

import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.entity.PrimitiveControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * ProbingData class.
 *
 */
public class JsData extends ScriptableObject {

    private static final Log log = LogFactory.getLog(JsData.class);

    private Probing data;

    /**
     * Instantiate let:
     *
     * @param data to set
     */
    public void setData(Probing data) {
        this.data = data;
    }

    /**
     * @param id the id's wanted property url.
     * @return the wanted property.
	 */
    public Scriptable jsFunction_getProperty(String id) {
        if (log.isDebugEnabled()) {
            log.debug("getProperty(" + id + ")");
        }
        JsControlProperty scriptProperty = null;

        // Get the wanted property from the data
        EntityProperty property = data.getProperty(id);
        // Checks run in order: missing, not probing data, not a control, not primitive. Each
        // failure logs a warning and returns null, so only primitive controls are wrapped.
        if (property == null) {
            log.warn("Requested property does not exist. id '" + id + "'");
            return null;
        }

        if (!property.isProbingData()) {
            log.warn("Requested property is not a probing data. id '" + id + "'");
            return null;
        }

        ProbingProperty probingProperty = (ProbingProperty) property;
        if (!probingProperty.isControl()) {
            log.warn("Requested property is not a control. id '" + id + "'");
            return null;
        }

        // We expect to have a primitive control here
        if (probingProperty.isPrimitive()) {
            // The cast relies on a primitive control property being a PrimitiveControl.
            PrimitiveControl control = (PrimitiveControl) probingProperty;

            try {
                Context cx = Context.enter();
                // "ControlProperty" must be registered in this object's scope.
                scriptProperty = (JsControlProperty) cx.newObject(this, "ControlProperty");
                scriptProperty.setPrimitiveControl(control);
            } finally {
                Context.exit();
            }
        } else {
            log.warn("Requested property is not a primitive nor a state. id '" + id + "'");
            return null;
        }

        // Return the value as we want
        return scriptProperty;
    }

    //----------------------------------------------------------------------- IMPLEMENTATION CONTRACT
    
    /* (non-Javadoc)
     * @see org.mozilla.javascript.ScriptableObject#getClassName()
     */
    @Override
    public String getClassName() {
        return "Data";
    }

}
