/*
 * Script-side wrapper for a widget, built on Document: it repeats most of Document's script
 * members by delegating to the superclass, reports the class name Widget, and adds a name property
 * read from the peer's WidgetModel. jsGet_URL reads getURL() directly rather than calling the
 * superclass getter.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.web.mvcFigures.model.WidgetModel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.mozilla.javascript.Scriptable;

public class Widget extends Document{

  public String getClassName() {
    return "Widget";
  }

  // Most of these methods just call the superclass method.
  @SuppressWarnings("unused")
  public void jsFunction_includeJS(String file) throws Exception {
    super.jsFunction_includeJS(file);
  }
  @SuppressWarnings("unused")
  public Window jsGet_window() {
    return super.jsGet_window();
  }
  @SuppressWarnings("unused")
  public String jsGet_URL() {
    return getURL().toString();
  }
  @SuppressWarnings("unused")
  public void jsSet_URL(String urlString) throws Exception {
    super.jsSet_URL(urlString);
  }
  @SuppressWarnings("unused")
  public void jsFunction_reload() throws Exception {
    super.jsFunction_reload();
  }
  @SuppressWarnings("unused")
  public void jsFunction_viewSource() {
    super.jsFunction_viewSource();
  }
  @SuppressWarnings("unused")
  public synchronized Scriptable jsGet_parameters() throws UnsupportedEncodingException {
    return super.jsGet_parameters();
  }
  @SuppressWarnings("unused")
  public Object jsFunction_getElementById(String anID) {
    return super.jsFunction_getElementById(anID);
  }
  @SuppressWarnings("unused")
  public void jsFunction_resizeTo(int width, int height) {
    super.jsFunction_resizeTo(width, height);
  }
  @SuppressWarnings("unused")
  public Object jsFunction_getBrowserByIndex(int index) {
    return super.jsFunction_getBrowserByIndex(index);
  }
  /**
   * Declares URISyntaxException, which it passes on from the superclass setter.
   */
  @SuppressWarnings("unused")
  public void jsSet_channelUri(String uri) throws URISyntaxException{
    super.jsSet_channelUri(uri);
  }
  @SuppressWarnings("unused")
  public String jsGet_channelUri(){
    return super.jsGet_channelUri();
  }
  @SuppressWarnings("unused")
  public String jsGet_name(){
    // ui is inherited from Document; its model must be a WidgetModel or the cast throws
    // ClassCastException.
    return ((WidgetModel)ui.getModel()).getName();
  }

}
