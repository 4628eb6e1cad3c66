/*
 * Log viewer variant whose factory lookup also passes an alarm descriptor built from the model's
 * URL-encoded service ID.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.GSMAbstractLogViewerModel;

import java.net.URI;
import java.net.URLDecoder;

import org.apache.log4j.Logger;

public class GSMLogViewerUI extends GSMAbstractLogViewerUI
{
    private static final Logger log = Logger.getLogger(GSMLogViewerUI.class);

    protected GSMAggregator.PluginUIFactoryData getUIFactoryData() throws Exception
    {
        if (log.isInfoEnabled()) log.info("getUIFactoryData");
        GSMAbstractLogViewerModel gsmLogViewerModel = getModelSpecific();
        assert gsmLogViewerModel != null;
        return GSMAggregator.getInstance().
            getLogViewerUIFactory(getDescriptor(), gsmLogViewerModel.getGsmIP(), gsmLogViewerModel.getPluginID(), true);
    }


    /**
     * Returns null when the model has no service ID. Otherwise the ID is URL-decoded and becomes
     * both the device URI and the base of the alarm URI. For example, "dev%2F1" decodes to
     * "dev/1", which gives the alarm URI "dev/1@overall_status". A decoded ID that is not a valid
     * URI throws URISyntaxException.
     */
    public AlarmDescriptor getDescriptor()  throws Exception
    {
        AlarmDescriptor desc = null;
        String serviceID = getModelSpecific().getServiceID();
        if ( serviceID != null )
        {
            serviceID = URLDecoder.decode(serviceID, "UTF-8");
            URI uri = new URI(serviceID + "@" + "overall_status");
            URI deviceURI = new URI(serviceID);
            // Only the alarm URI and the device URI are set; the other descriptor fields are null.
            desc = new AlarmDescriptorImpl(uri,null,null,null,deviceURI);
        }
        return desc;
    }

}
