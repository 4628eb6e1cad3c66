package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.XMLTokenMarker;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.ICWFrameInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Represents a UI document (an HTML document containing GUI
 * elements that are referenced by properties documented in
 * the iControlWeb JS interface. Consequently an object of this
 * type should be passed to a page's init() js function.
 *
 * The JS equivalent of this object is: Document.
 *
 */
public class Document extends
                     ICWScriptable
{
    /**
	 * @uml.property  name="log"
	 */
    private final static Logger log = Logger.getLogger(Document.class);

    /**
	 * This icon is for windows displaying the page's source.
	 *
	 * @uml.property  name="viewSourceWindowIcon"
	 * @uml.associationEnd  
	 */
    private static ImageIcon viewSourceWindowIcon = null;

    /**
	 * This field is the UI we are documenting. It is set through setPeer.
	 *
	 * @uml.property  name="ui"
	 * @uml.associationEnd  
	 */
    PageRuntimeUI ui;

    /** This field represents the HTML query parameters that control our UI's
     *	view/model. This element generic, and consequently an array of strings.
     *
	 * @uml.property  name="parameters"
	 * @uml.associationEnd  
	 */
    private Scriptable parameters;

    /**
	 * @uml.property  name="buttons"
	 * @uml.associationEnd  
	 */
    NativeArray buttons;

    /**
	 * @uml.property  name="zones"
	 * @uml.associationEnd  
	 */
    NativeArray zones;

    /**
	 * @uml.property  name="players"
	 * @uml.associationEnd  
	 */
    NativeArray players;

    /**
	 * @uml.property  name="VTRControls"
	 * @uml.associationEnd  
	 */
    NativeArray VTRControls;
    
    /**
	 * @uml.property  name="webBrowsers"
	 * @uml.associationEnd  
	 */
    NativeArray webBrowsers;
    
  /**
   * Accepts only a PageRuntimeUI (or null); any other type fails the cast here. Most members below
   * read ui, so it must be set before scripts use this document.
   */
  public void setPeer(Object ui)
  {
    this.ui = (PageRuntimeUI) ui;
  }

  public Object getPeer()
  {
    return ui;
  }

  /**
   * Return the class name of our js analogue.
   */
  public String getClassName()
  {
    return "Document";
  }

  /**
   * Helper routine. Returns the URL of our model's corresponding
   * page source document.
   */
  public URL getURL()
  {
    // Relative URLs in jsSet_URL and the parameters are both derived from this URL, so a null ui
    // or a model that is not a PageModel fails here.
    return ((PageModel)ui.getModel()).getPageSourceURL();
  }
  
  /**
   * This documented js function causes js in the file to be 
   * included and evaluated.
   */
  public void jsFunction_includeJS( String file ) throws Exception {
  	// The scripts path comes from the site of the window's peer, so this needs a parent that
  	// resolves to a Window whose peer is an ICWFrameInterface.
  	Window window = jsGet_window();
  	
  	includeJS( ((ICWFrameInterface)window.getPeer()).getSite().getScriptsPath(), file );
  }
  
    /**
   * This documented js attribute returns the window
   * this document is attached to.
   */
  public Window jsGet_window()
  {
    // The guard avoids the extra property lookup and string building when debug logging is off.
    if (log.isDebugEnabled())
    {
      log.debug("jsGet_window - get(\"parent\", this)="+get("parent", this));
    }

    // The parent is either the Window itself or another scriptable, such as a containing zone,
    // that exposes a "window" property.
    Object parent = get("parent", this);
    if (parent instanceof Window)
    	return (Window)parent;

    // Whatever the "window" property holds must be a Window, or the cast throws.
    if (parent instanceof Scriptable)
    	return (Window)ScriptableObject.getProperty((Scriptable)parent,
    						    "window");

    // The Throwable is logged only so the caller's stack is recorded. Callers receive null.
    log.error("jsGet_window - parent is not Scriptable! "+parent,
	      new Throwable());
    return null;
  }

  /**
   * This documented js attribute returns our document's URL.
   */
  public String jsGet_URL()
  {
    return getURL().toString();
  }

  /**
   * This documented js attribute seeks to load a different document into
   * the zone we are associated with.
   */
  public void jsSet_URL(String urlString)
       throws Exception
  {
    // The target is resolved against this page's source URL, so a relative name such as
    // "other.html" lands in the same directory, while an absolute URL replaces it. A malformed
    // string throws MalformedURLException.
    URL url = new URL(getURL(), urlString);

    // We are associated with a zone or a window (might be the application
    // window). So, we grab our parent, which we know to be the containing
    // zone if there is one. Else, we grab the main window (which could be
    // the application window ... or an ICWFrame window - not that we
    // care ...
    // If we have a zone as a parent, we ask it to replace the entire document
    // to our upperlevel ui (this zone is replacable contents, by definition.
    // If we are displayed directly in a window (either iCWFrame or the
    // application window, yes), we tell the parent window to load a document
    Object parent = get("parent", this);

    // Zone is tested before Window. A parent that is neither ignores the request.
    if (parent instanceof Zone)
    {
      ((Zone)parent).jsFunction_loadDocument(url.toString());
    }
    else
    {
      if (parent instanceof Window)
      {
	((Window)parent).jsFunction_loadDocument(url.toString());
      }
    }
  }

  /** 
   * This documented js function causes the page UI to refresh itself.
   */
  public void jsFunction_reload() throws Exception {
    ui.refresh();
  }

  /** This documented js function provide the ability to view
   *	the source of any page.
   */
  public void jsFunction_viewSource()
  {
    // Load our icon, if required
    if (viewSourceWindowIcon == null)
    {
      // The icon is cached in a static field, so it is loaded once and shared by every document.
      viewSourceWindowIcon = new ImageIcon(getClass().getResource(
      "/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg"));
    }

    // Grab the output window for this executing document
    ICWFrameInterface window = (ICWFrameInterface)jsGet_window().getPeer();

    // Report any failure to the user in an error dialog
    try
    {
      // Fetch the document, by URL
      URL sourceURL = ((PageModel)ui.getModel()).getPageSourceURL();
      // The editor pane is used only to fetch the source text. It is never shown.
      JEditorPane editorPane = new JEditorPane();
      try
      {
        // A read failure is only logged, and the window still opens with whatever text the pane
        // holds, which may be empty.
        editorPane.setPage(sourceURL);
      }

      catch (IOException e)
      {
        log.error("execute - Attempted to read a bad URL: "+sourceURL, e);
      }

      // Load the document into a text panel
      JEditTextArea textArea = new JEditTextArea();
      textArea.setText(editorPane.getText());
      textArea.setEditable(false);
      textArea.setTokenMarker(new XMLTokenMarker());

      // Wrap this text area in a panel
      JEditTextAreaPanel textAreaPanel =
		new JEditTextAreaPanel(textArea);

      // Finalize its lockdown
      textAreaPanel.setEditable(false);

      // Create a window and fill with this pane
      JFrame frame = new JFrame("Source of "+sourceURL);
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(textAreaPanel, BorderLayout.CENTER);

      // Finalize the configuration of this window and display it
      frame.setLocationRelativeTo((Component)window);
      // Packing must come before the location call, because getLocation needs the frame's real
      // size.
      frame.pack();
      frame.setLocation(WindowLocationUtilities.getLocation(frame.getSize(), ui));
      frame.setIconImage(viewSourceWindowIcon.getImage());
      frame.setVisible(true);
    }

    // Catch all other Exceptions
    catch (Exception ex)
    {
      log.error("execute - Could not view page source", ex);
      // The window's peer must also be an AWT Window for the dialog's owner cast.
      ErrorDialog.showErrorDialog((java.awt.Window)window, "iControlWeb",
				  "Could not view page source", ex);
    }
  }

  /** This documented js attribute returns a generic array of strings that
   *	contain the HTML query parameters used to "configure" the UI that this
   * 	document represents.
   */
  public synchronized Scriptable jsGet_parameters()
      	throws UnsupportedEncodingException
  {
    // The array is built once and cached. Later calls return the same object even if the page URL
    // changes. Synchronization keeps two threads from building it twice.
    if (parameters != null)
      return parameters;

    /*
     * To change functions or data belonging to a specific scope object
     * one must sometimes enter that scope.
     */
    try {
    	Context cx = Context.enter();
	    // The array is created before the query check, so a URL without a query yields an empty
	    // array.
	    parameters = cx.newObject(this, "Array");

	      // Decode and populate the query parameters as a hash
	    String queryString = getURL().getQuery();
	    if (queryString != null)
	    {
			// For example, "a=1&b&c=x%20y" gives a:"1", b:"", c:"x y" and length 3. Only values
			// are decoded, never names. A repeated name keeps its last value.
			String[] queryParameters = queryString.split("&");

			for (int i=0; i<queryParameters.length; i++)
			{
				// A limit of 2 keeps any further "=" in the value, so "k=a=b" gives k:"a=b".
				String[] parameterPart = queryParameters[i].split("=", 2);

				// A parameter without "=" gets an empty value
				parameters.put(parameterPart[0], parameters,
					parameterPart.length > 1
						? URLDecoder.decode(parameterPart[1], "UTF-8")
						: "");
			}
		
			// The length counts query pieces, not distinct names, so "a=1&a=2" has length 2 but
			// only one entry.
			parameters.put("length", parameters,
							  new Integer(queryParameters.length));
	    }
	    
    } finally{
    	Context.exit();
    }

     return parameters;
  }

  /**
   * This documented js function returns a Zone, Button, Player, VTRControl,
   * WebBrowser or other object when supplied with the
   * matching Identification string/String. If no GUI element
   * corresponds to the id that was passed, undefined is returned.
   *
   * @param anID a string identifier that refers to a documented GUI element.
   * @return the matching element, or undefined
   */
  public Object jsFunction_getElementById(String anID)
  {
    // Only the buttons array is stored as a property of this object (see jsGet_buttons). So when
    // the id is "buttons", the lookup continues inside that array, and an element with that id is
    // returned instead of the array.
    Object elem= get(anID, this);
    if (elem == buttons ||
    		elem == zones ||
			elem == players ||
			elem == VTRControls ||
			elem == webBrowsers ) {
    	return ((NativeArray)elem).get(anID, (NativeArray)elem);
    }
    
    // Rhino's NOT_FOUND is turned into undefined for scripts.
    return (elem != NOT_FOUND) ? elem : Context.getUndefinedValue();
  }

  /**
   * This documented function resizes the document to the specified geometry.
   *
   * @param newWidth is the new width in pixels
   * @param newHeight is the new height in pixels
   */
  public void jsFunction_resizeTo(int newWidth, int newHeight)
  {
    // The component and the model's root layout are resized together so that they keep the same
    // geometry.
    ui.setSize(new Dimension(newWidth, newHeight));
    ((PageModel)ui.getModel()).getRootLayout().setSize(newWidth, newHeight);
  }
  
  /**
   * The browser is appended at the current length, so with 2 browsers it goes to index 2. It is
   * added only to the browsers array, not to this object.
   */
  public void addWebBrowser( Scriptable element ) {
			// Append the browser at the end of the browsers array
			jsGet_browsers().put((int)((NativeArray)jsGet_browsers()).getLength(), jsGet_browsers(), element );

  }
  
  /**
   * This overide ensures that each button, zone, player, VTR control and
   * web browser is listed in its array after insertion.
   *  
   */
  public void put( int index, Scriptable start, Object element ) {
      // The element is filed under the same index in its typed array and is also stored on this
      // object. Types that are not listed are stored on this object only.
      if( element instanceof Button ) {
      	jsGet_buttons().put(index, jsGet_buttons(), element );
      } else if ( element instanceof Zone ) {
      	jsGet_zones().put( index, jsGet_zones(), element );
      } else if ( element instanceof Player ) {
      	jsGet_players().put( index, jsGet_players(), element );
      } else if ( element instanceof VTRControl ) {
      	jsGet_vtrControls().put( index, jsGet_vtrControls(), element );
      } else if ( element instanceof WebBrowser ) {
      	jsGet_browsers().put( index, jsGet_browsers(), element );
      }
      
    super.put(index, start, element);
  }

  /**
   * This overide ensures that each button, zone, player, VTR control and
   * web browser is listed in its array after insertion.
   *  
   */
  public void put(String anID, Scriptable start, Object element)
  {
    if( element instanceof Button ) {
      	jsGet_buttons().put(anID, jsGet_buttons(), element );
    } else  if ( element instanceof Zone ) {
    		// A Zone stored as "parent" is this document's container, not one of its zones, so it
    		// stays out of the zones array. Surrounding spaces are ignored.
    		if ( !anID.trim().equals("parent") )
    			jsGet_zones().put(anID, jsGet_zones(), element );
      } else if ( element instanceof Player ) {
      	jsGet_players().put(anID, jsGet_players(), element );
      } else if ( element instanceof VTRControl ) {
      	jsGet_vtrControls().put(anID, jsGet_vtrControls(), element );
      } else if ( element instanceof WebBrowser ) {
      	jsGet_browsers().put(anID, jsGet_browsers(), element );
      }
      
    super.put(anID, start, element);
  }

    /**
   * This overide ensures that the element is also removed from its array.
   */
  public void delete(String id)
  {
  	// The element is looked up before super.delete so that its type can still pick the array to
  	// clear.
  	Object element = jsFunction_getElementById(id);
  	
    if( element instanceof Button ) {
      	jsGet_buttons().delete(id);
    } else  if ( element instanceof Zone ) {
    		if ( !id.trim().equals("parent") )
    			jsGet_zones().delete(id);
      } else if ( element instanceof Player ) {
      	jsGet_players().delete(id);
      } else if ( element instanceof VTRControl ) {
      	jsGet_vtrControls().delete(id);
      } else if ( element instanceof WebBrowser ) {
      	jsGet_browsers().delete(id);
      }

    super.delete(id);
  }

  /**
   * Return the nth browser.
   */
   public Object jsFunction_getBrowserByIndex(int index) {
    	// The field is tested directly so this query does not create an empty array. An index past
    	// the end yields Rhino's NOT_FOUND, not undefined.
    	if (webBrowsers == null) {
    		return Context.getUndefinedValue();
    	}
	   	return jsGet_browsers().get(index, jsGet_browsers());
  }

  /**
   * This getter method sets up the buttons array (if it hasn't been done
   * before), and returns it.
   * @return Buttons NativeArray
   */
  public NativeArray jsGet_buttons() {
    // All five typed getters create their array lazily in this document's scope. If creation
    // fails, the error is logged and null is returned, and the next call tries again.
    if (buttons == null)
    {
      try
      {
      	/* to change functions or data belonging to a specific scope object
         * one must sometimes enter that scope.
        */
        Context cx = Context.enter();
        buttons = (NativeArray)cx.newObject(this, "Array");
    	// super.put bypasses this class's put override. This is the only array also stored as a
    	// property here, which getElementById depends on.
    	super.put("buttons", this, buttons);
      }

      catch (Exception e)
      {
        log.error("jsGet_buttons - could not create array", e);
      } finally {
        Context.exit();
      }
    }

    return buttons;
  }

  /**
   * This getter method sets up the zones array (if it hasn't been done
   * before), and returns it.
   * @return Zones NativeArray
   */
  public Scriptable jsGet_zones() {
    if (zones == null)
    {
      try
      {
      	/* to change functions or data belonging to a specific scope object
         * one must sometimes enter that scope.
        */
        Context cx = Context.enter();
        zones = (NativeArray)cx.newObject(this, "Array");

      }

      catch (Exception e)
      {
        log.error("jsGet_zones - could not create array", e);
      } finally {
        Context.exit();
      }
    }

    return zones;
  }

  /**
   * This getter method sets up the players array (if it hasn't been done
   * before), and returns it.
   * @return Players NativeArray
   */
  public Scriptable jsGet_players() {
    if (players == null)
    {
      try
      {
      	/* to change functions or data belonging to a specific scope object
         * one must sometimes enter that scope.
        */
        Context cx = Context.enter();
        players = (NativeArray)cx.newObject(this, "Array");

      }

      catch (Exception e)
      {
        log.error("jsGet_players - could not create array", e);
      } finally {
        Context.exit();
      }
    }

    return players;
  }

  /**
   * This getter method sets up the VTRControls array (if it hasn't been done
   * before), and returns it.
   * @return VTRControls NativeArray
   */
  public Scriptable jsGet_vtrControls() {
    if (VTRControls == null)
    {
      try
      {
      	/* to change functions or data belonging to a specific scope object
         * one must sometimes enter that scope.
        */
        Context cx = Context.enter();
        VTRControls = (NativeArray)cx.newObject(this, "Array");

      }

      catch (Exception e)
      {
        log.error("jsGet_vtrControls - could not create array", e);
      } finally {
        Context.exit();
      }
    }

    return VTRControls;
  }

  /**
   * This getter method sets up the Browsers array (if it hasn't been done
   * before), and returns it.
   * @return Browsers NativeArray
   */
  public Scriptable jsGet_browsers() {
    if (webBrowsers == null)
    {
      try
      {
      	/* to change functions or data belonging to a specific scope object
         * one must sometimes enter that scope.
        */
        Context cx = Context.enter();
        webBrowsers = (NativeArray)cx.newObject(this, "Array");

      }

      catch (Exception e)
      {
        log.error("jsGet_browsers - could not create array", e);
      } finally {
        Context.exit();
      }
    }

    return webBrowsers;
  }
  
  /**
   * This documented js attribute sets the channelUri java property
   */
  public void jsSet_channelUri(String uri) throws URISyntaxException
  {
	  PageModel model = (PageModel)ui.getModel();
	  
	  if ( model != null ){
		  // Both null and the string "null" in any case clear the channel URI. Other strings must
		  // parse as a URI, or URISyntaxException is thrown.
		  if ( uri != null && !uri.equalsIgnoreCase("null") )
			  model.setChannelURI( new URI(uri) );
		  else 
			  model.setChannelURI( null );
	  }
  }

  /**
   * This documented js attribute returns the channelUri java property
   */
  public String jsGet_channelUri()
  {
	  PageModel model = (PageModel)ui.getModel();
	  
	  if ( model != null ) {
		  URI channelURI = model.getChannelURI();
		  // Returns null when no channel URI is set or when there is no model.
		  return channelURI != null ? channelURI.toString() : null;
	  }
	  
	  return null;
  }
}
