package com.briberia.icontrol.widget.clock;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * JS implementation of clock widget.
 */
public class ClockJs extends MouseActionJs {

  /**
   * Name for javascript class KClock
   *
   */
  public static final String JS_NAME = "KClock";

  @Override
  public String getClassName() {
    return JS_NAME;
  }

  /**
   * Assumes the widget's model is a ClockModel; any other model type fails here with a
   * ClassCastException.
   */
  private ClockModel getModel() {
    return (ClockModel) ui.getModel();
  }

  public String jsGet_src() {
    return getModel().getSrc();
  }

  public void jsSet_src(String src) {
    getModel().setSrc(src);
  }

  @Override
  public Window jsGet_window() {
    return getWindow();
  }

  @Override
  public Document jsGet_document() {
    return getDocument();
  }


  /**
   * Set channel URI
   *
   * @param aUri valid uri
   * @throws URISyntaxException if aUri isn't in valid uri format
   */
  @Override
  public void jsSet_channelUri(String aUri) throws URISyntaxException {
    super.jsSet_channelUri(aUri);
  }

  /**
   * Get channel URI
   *
   * @return channel URI as string, or null if not set
   */
  @Override
  public String jsGet_channelUri() {
    // Read straight from the model; an unset channel gives null rather than the text "null".
    URI chURI = getModel().getChannelURI();
    return chURI != null ? chURI.toString() : null;
  }

}
