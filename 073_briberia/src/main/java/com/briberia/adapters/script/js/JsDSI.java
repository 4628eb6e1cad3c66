package com.briberia.adapters.script.js;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Probing;
import com.briberia.monako.dsi.spi.DSIManager;

/**
 * The data service as scripts see it (the "dsi" object): it hands out the data of a URI as a
 * "Data" object, whose controls the script may then read and set.
 */
public class JsDSI extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(JsDSI.class);

    /** The data of the URI, or null when the data service has none or it is no probing data. */
    public Scriptable jsFunction_getData(String uri) {
        try {
            Data data = DSIManager.getDSIFactory().getDataService().getData(URITreeNode.create(uri));
            if (!(data instanceof Probing)) {
                log.warn("No probing data at '" + uri + "'");
                return null;
            }
            Context cx = Context.enter();
            try {
                JsData jsData = (JsData) cx.newObject(this, "Data");
                jsData.setData((Probing) data);
                return jsData;
            } finally {
                Context.exit();
            }
        } catch (Exception e) {
            log.warn("Cannot get the data of '" + uri + "'", e);
            return null;
        }
    }

    public String getClassName() {
        return "DSI";
    }
}
