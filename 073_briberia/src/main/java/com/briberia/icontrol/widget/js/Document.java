/*
 * Exposes a page to scripts as a Rhino object named "Document", backed by a PageRuntimeUI peer
 * whose model is expected to be a PageModel. Reads of the URL, query parameters, source view,
 * resizing and channel URI all go through that peer's model, so setPeer must run before any of
 * them. The page's own `parent` property decides where `window` comes from and where a new URL is
 * loaded. Zone values stored on the document are also copied into a lazily created `zones` array
 * by the put and delete overrides. Query parameters are parsed once and then cached.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.XMLTokenMarker;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.runtime.ICWFrameInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Document extends ICWScriptable {
	
	private static final Logger log = Logger.getLogger(Document.class);
	
	/**
	 * Set only by setPeer; every method below that reads the model dereferences it without a null
	 * check.
	 */
	PageRuntimeUI ui;
	
	private Scriptable parameters;
	
	/**
	 * Created on first use by jsGet_zones; holds the Zone-valued properties of this document,
	 * keyed the same way, except one stored under "parent".
	 */
	NativeArray zones;
	
	public void setPeer(Object ui) {
		this.ui = (PageRuntimeUI) ui;
	}
	
	public Object getPeer() {
		return this.ui;
	}

	public String getClassName() {
		return "Document";
	}

	public URL getURL() {
		return ((PageModel) ui.getModel()).getPageSourceURL();
	}
	
	public void jsFunction_includeJS(String file) throws Exception {
		includeJS(file);
	}

	/**
	 * Resolves the window from `parent`: a Window parent is returned as is, another scriptable
	 * parent yields its own `window` property, and anything else is logged with a stack trace and
	 * gives null.
	 */
	public Window jsGet_window() {
		if (log.isDebugEnabled()) {
			log.debug("jsGet_window - get(\"parent\", this)=" + this.get("parent", this));
		}
		Object parent = this.get("parent", this);
		if (parent instanceof Window) {
			return (Window) parent;			
		} else if (parent instanceof Scriptable) {
			return (Window) ScriptableObject.getProperty((Scriptable) parent, "window");			
		} else {
			log.error("jsGet_window - parent is not Scriptable! " + parent, new Throwable());
		}
		return null;
	}
	
	public String jsGet_URL()
	{
		return getURL().toString();
	}
	

	public void jsSet_URL(String urlString) throws Exception
	{
		URL url = new URL(getURL(), urlString);
		
		Object parent = this.get("parent", this);

		if(parent instanceof Zone)
			((Zone)parent).jsFunction_loadDocument(url.toString());			
		else
			if(parent instanceof Window)			
				((Window)parent).jsFunction_loadDocument(url.toString());
	}
	
	public void jsFunction_reload() throws Exception
	{
		ui.refresh();
	}

	public void jsFunction_viewSource() {
		ICWFrameInterface window = (ICWFrameInterface) jsGet_window().getPeer();
		try {
			URL sourceURL = ((PageModel) ui.getModel()).getPageSourceURL();
			
			JEditorPane editorPane =  new JEditorPane();
			// A read failure is only logged, so the frame still opens and shows whatever text the
			// pane holds.
			try {
				editorPane.setPage(sourceURL);
			} catch (IOException e) {
				log.error("execute - Attempted to read a bad URL: " + sourceURL, e);
			}
		
			JEditTextArea textArea = new JEditTextArea();
			textArea.setText(editorPane.getText());
			textArea.setEditable(false);
			textArea.setTokenMarker(new XMLTokenMarker());
			JEditTextAreaPanel textAreaPanel = new JEditTextAreaPanel(textArea);
			textAreaPanel.setEditable(false);
			
			JFrame frame = new JFrame("Source of " + sourceURL);			
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(textAreaPanel, BorderLayout.CENTER);
			frame.setLocationRelativeTo((Component) window);
			// Packing first gives the frame its real size, which the next line needs to place it
			// relative to the peer.
			frame.pack();
			frame.setLocation(WindowLocationUtilities.getLocation(frame.getSize(), ui));
			frame.setVisible(true);
		
		} catch (Exception ex) {
			log.error("execute - Could not view page source", ex);
			ErrorDialog.showErrorDialog((java.awt.Window)window, "iControlWeb", "Could not view page source", ex);
		}
	}
	
	/**
	 * Built on first call and cached. For query "a=1&b=x%20y&c" it gives a="1", b="x y", c="" and
	 * length 3. A repeated key keeps its last value but still counts toward length. Without a
	 * query string the result is an empty array with no length set here.
	 */
	public synchronized Scriptable jsGet_parameters() throws UnsupportedEncodingException {
		if (parameters != null) return parameters;
		try {
			Context cx = Context.enter();
			parameters = cx.newObject(this, "Array");
			String queryString = getURL().getQuery();
			if (queryString != null) {
				String[] pairs = queryString.split("&");
				
				for (String pair : pairs) {
					// Only the text between the first and second "=" becomes the value, so "k=a=b"
					// stores "a".
					String[] split = pair.split("=");
					String value = split.length > 1 ? URLDecoder.decode(split[1], "UTF-8") : "";
					parameters.put( split[0], parameters, value);
				}
				
				parameters.put("length", parameters, new Integer(pairs.length));
			}
		} finally {
			Context.exit();
		}
		return parameters;
	}

	public Object jsFunction_getElementById(String anID) {
		Object elem = get(anID, this);
		// When the lookup yields the zones array itself, the id is looked up inside that array
		// instead, so a zone registered under that id is returned.
		if (elem == zones) return zones.get(anID, zones);
		// A missing id gives JavaScript undefined rather than Rhino's NOT_FOUND marker.
		return elem == Scriptable.NOT_FOUND ? Context.getUndefinedValue() : elem;
	}
	
	public void jsFunction_resizeTo(int width, int height)
	{
		ui.setSize(new Dimension(width,height));
		// The root layout, when present, is sized to match the peer.
		RootLayout rootLayout = ((PageModel) ui.getModel()).getRootLayout();
		if(rootLayout!=null)		
			rootLayout.setSize(width,height);		
	}
	
	
	@Override
	public void put(int index, Scriptable start, Object element) {
		// A Zone stored by index is mirrored into the zones array before it is stored on the
		// document.
		if (element instanceof Zone) {
			jsGet_zones().put(index, jsGet_zones(), element);
		}
		super.put(index, start, element);
	}

	@Override
	public void put(String anID, Scriptable start, Object element) {
		// The trimmed name is checked, so a Zone assigned as this document's parent is never
		// listed among its zones.
		if (element instanceof Zone && !anID.trim().equals("parent")) {
			jsGet_zones().put(anID, jsGet_zones(), element);
		}		
		super.put(anID, start, element);
	}
	
	@Override
	public void delete(String id) {
		// The element is fetched before super.delete removes it, because afterwards its type could
		// no longer be checked.
		Object element = jsFunction_getElementById(id);
		if (element instanceof Zone && !id.trim().equals("parent")) {
			jsGet_zones().delete(id);
		}
		super.delete(id);
	}

	public Scriptable jsGet_zones() {
		// If creation fails the error is logged and null is returned; the field stays null, so the
		// next call tries again.
		if (zones == null) {
			try {
				zones = (NativeArray) Context.enter().newObject(this, "Array");
			} catch (Exception e) {
				log.error("jsGet_zones - could not create array", e);				
			} finally {
				Context.exit();
			}
		}
		return zones;
	}
	
	
	public void jsSet_channelUri(String uri) throws URISyntaxException {
		PageModel model = (PageModel)ui.getModel();
		if(model!=null) {
			// A null value or the text "null" in any case clears the channel; a malformed URI
			// throws URISyntaxException, and a missing model makes the call do nothing.
			if(uri!=null && !uri.equalsIgnoreCase("null"))
				model.setChannelURI(new URI(uri));
			else
				model.setChannelURI(null);
				
		}
			
		
	}
	
	/**
	 * Gives null when there is no model or no channel is set.
	 */
	public String jsGet_channelUri() {
		PageModel model = (PageModel)ui.getModel();
		if(model!=null) {
			URI channelURI = model.getChannelURI();
			return channelURI != null ? channelURI.toString() : null;
		}
		return null;
	}
	
}
