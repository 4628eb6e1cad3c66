/*
 * Log viewer variant that looks up the incident viewer factory by the model's GSM address and
 * plugin ID.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.GSMAbstractLogViewerModel;

import org.apache.log4j.Logger;

public final class GSMIncidentViewerUI extends GSMAbstractLogViewerUI
{
    private static final Logger log = Logger.getLogger(GSMIncidentViewerUI.class);

    protected GSMAggregator.PluginUIFactoryData getUIFactoryData()
    {
        if (log.isInfoEnabled()) log.info("getUIFactoryData");
        GSMAbstractLogViewerModel gsmLogViewerModel = getModelSpecific();
        // The model is set by initializeModel before this is called, so it is not null here.
        assert gsmLogViewerModel != null;
        return GSMAggregator.getInstance().
            getIncidentViewerUIFactory(gsmLogViewerModel.getGsmIP(), gsmLogViewerModel.getPluginID());
    }
}
