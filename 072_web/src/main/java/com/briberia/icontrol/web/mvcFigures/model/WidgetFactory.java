package com.briberia.icontrol.web.mvcFigures.model;

import java.net.URL;

/**
 * Creates widget models from a URL. WidgetManager picks the implementation.
 */
public interface WidgetFactory 
{
	/**
	 * 
	 * @param url location of the widget
	 * @return widget model
	 * @throws Exception if the model could not be created
	 */
	WidgetModel getWidgetModel(URL url) throws Exception;
}
