/*
 * Gives scripts a WebBrowser object bound to a WebBrowserUI peer: the url property reads and
 * writes the peer's WebBrowserModel, status goes straight to the view, and window and document are
 * found by walking up the scripting parent chain. setPeer must run before the url or status
 * accessors are used, since they all go through the peer.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.mvcFigures.view.WebBrowserUI;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.mozilla.javascript.ScriptableObject;

public class WebBrowser extends ICWScriptable {

  private WebBrowserUI ui;

  private WebBrowserModel getModel() {
    return (WebBrowserModel) ui.getModel();
  }


  public void setPeer(Object ui) {
    this.ui = (WebBrowserUI) ui;
  }


  public Object getPeer() {
    return ui;
  }


  public String getClassName() {
    return "WebBrowser";
  }

  @SuppressWarnings("unused")
  public Window jsGet_window() {
    // The parent is a Zone, and the window comes from that zone's own window property.
    Zone parent = (Zone) get("parent", this);
    return (Window) ScriptableObject.getProperty(parent, "window");
  }

  @SuppressWarnings("unused")
  public Document jsGet_document() {
    Zone buttonZone = (Zone) this.get("parent", this);
    // The document is the parent of the enclosing zone.
    return (Document) ScriptableObject.getProperty(buttonZone, "parent");
  }

  @SuppressWarnings("unused")
  public String jsGet_url() {
    return getModel().getUrl().toString();
  }

  @SuppressWarnings("unused")
  public void jsSet_url(String url) throws MalformedURLException {

    // Supplying a handler skips the protocol handler lookup, so any scheme parses; a connection
    // opened through this handler is null.
    URL u = new URL(null, url, new URLStreamHandler() {

      protected URLConnection openConnection(URL u) throws IOException {
        return null;
      }

    });
    getModel().setUrl(u);

  }

  @SuppressWarnings("unused")
  public String jsGet_status() {
    return ui.getStatusText();
  }

  @SuppressWarnings("unused")
  public void jsSet_status(String text) throws MalformedURLException {
    ui.setStatusText(text);
  }


}
