/*
 * Builds widget models for the monitor package, returning a new KXWidgetModel tied to the
 * requested page URL on every call.
 */
package com.briberia.icontrol.widget.monitor;

import com.briberia.icontrol.web.mvcFigures.model.WidgetFactory;
import com.briberia.icontrol.web.mvcFigures.model.WidgetModel;

import java.net.URL;

public class KXWidgetFactory implements WidgetFactory {

    public WidgetModel getWidgetModel(URL widgetURL) throws Exception {

        // Each call creates its own instance, so models built for different URLs never share a
        // model object.
        WidgetModel model = new KXWidgetModel();

        model.setPageSourceURL(widgetURL);


        return model;
    }
}
