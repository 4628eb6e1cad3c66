/*
 * Answers each request with a fresh WidgetModel whose page source URL is set to the given URL.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import java.net.URL;

public class ICWidgetFactory implements WidgetFactory {
    
    public WidgetModel getWidgetModel(URL widgetURL)
        throws Exception {
        WidgetModel model = new WidgetModel();
        model.setPageSourceURL(widgetURL);
        return model;
    }
    
}
