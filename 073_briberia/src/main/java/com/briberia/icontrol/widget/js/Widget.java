/*
 * A Document whose script class name is "Widget" and which adds a read-only name taken from its
 * WidgetModel. Every other override only calls the Document version, so page behaviour is
 * unchanged. Alias paths that start with "widget" resolve only to objects of this type.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.widget.monitor.WidgetModel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.mozilla.javascript.Scriptable;

public class Widget extends Document {
	
	@Override
	public String getClassName() {
		return "Widget";
	}

	@Override
	public void jsFunction_includeJS(String file) throws Exception {
		super.jsFunction_includeJS(file);
	}

	@Override
	public Window jsGet_window() {
		return super.jsGet_window();
	}
	
	@Override
	public String jsGet_URL()
	{
		// Same result as the Document version: the page source URL as text.
		return getURL().toString();
	}
	
	@Override
	public void jsSet_URL(String urlString) throws Exception
	{
		super.jsSet_URL(urlString);
	}
	
	@Override
	public void jsFunction_reload() throws Exception
	{
		super.jsFunction_reload();
	}

	@Override
	public void jsFunction_viewSource() {
		super.jsFunction_viewSource();
	}
	
	@Override
	public synchronized Scriptable jsGet_parameters() throws UnsupportedEncodingException {
		return super.jsGet_parameters();
	}

	@Override
	public Object jsFunction_getElementById(String anID) {
		return super.jsFunction_getElementById(anID);
	}
	
	@Override
	public void jsFunction_resizeTo(int width, int height)
	{
		super.jsFunction_resizeTo(width, height);		
	}
	
	@Override
	public void jsSet_channelUri(String uri) throws URISyntaxException {
		super.jsSet_channelUri(uri);
	}
	
	@Override
	public String jsGet_channelUri() {
		return super.jsGet_channelUri();
	}
	
	
	/**
	 * Assumes the peer's model is a WidgetModel; any other model makes this cast fail.
	 */
	public String jsGet_name()
	{
		return ((WidgetModel)ui.getModel()).getName();
	}
	
}
