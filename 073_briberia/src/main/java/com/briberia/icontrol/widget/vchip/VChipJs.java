/*
 * Exposes a vchip widget to scripts under the name KVCHIP. Its src is read and written through the
 * model taken from the UI, window and document come from the base class, and the channel URI is
 * returned as a string.
 */
package com.briberia.icontrol.widget.vchip;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

public class VChipJs extends MouseActionJs {

  public static final String JS_NAME = "KVCHIP";


  public String getClassName() {
    return JS_NAME;
  }


  private VChipModel getModel() {
    // The cast requires the UI's model to be a VChipModel; any other model throws
    // ClassCastException.
    return (VChipModel) ui.getModel();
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


  public Document jsGet_document() {
    return getDocument();
  }


  public void jsSet_channelUri(String aUri) throws URISyntaxException {
    super.jsSet_channelUri(aUri);
  }
  
  public String jsGet_channelUri() {
    // Returns null, not a string, when the model has no channel URI.
    String result = null;
    URI chURI = getModel().getChannelURI();
    if (chURI != null) {
      result = chURI.toString();
    }
    return result;
  }
  
}
