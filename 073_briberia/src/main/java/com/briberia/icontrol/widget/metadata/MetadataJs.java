/*
 * Exposes the metadata widget to scripts through jsGet_/jsSet_ accessors under the name KMETADATA.
 * The src and channel URI values come from the widget's MetadataModel; window and document come
 * from the inherited helpers.
 */
package com.briberia.icontrol.widget.metadata;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

public class MetadataJs extends MouseActionJs {

  public static final String JS_NAME = "KMETADATA";

  @Override
  public String getClassName() {
    return JS_NAME;
  }

  /**
   * The cast throws ClassCastException if the ui holds any model other than a MetadataModel.
   */
  private MetadataModel getModel() {
    return (MetadataModel)ui.getModel();
  }

  public String jsGet_src() {
    return getModel().getSrc();
  }

  public void jsSet_src(String src) {
    getModel().setSrc(src);
  }

  public Window jsGet_window() {
    return getWindow();
  }

  public Document jsGet_document()
  {
    return getDocument();
  }

  public void jsSet_channelUri(String aUri) throws URISyntaxException {
      super.jsSet_channelUri(aUri);
  }

  public String jsGet_channelUri() {
    URI chURI = getModel().getChannelURI();
    // Scripts get null, not the text "null", while the model has no channel URI.
    return chURI != null ? chURI.toString() : null;
  }
}
