/*
 * Embeds the iControl browser main panel in a scroll pane as a figure in a scripted page.
 * initialize first creates a plain script object whose "parent" is the given scope. It then
 * follows parent to the zone and the zone's window to find the AWT window, and builds the main
 * panel in that window. If any step fails, the exception text is shown in place of the panel.
 * clean disposes the panel and drops the script links.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.browser.IControlBrowserAppl;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.MTMainPanel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.NavigatorModel;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import foxtrot.Task;
import foxtrot.Worker;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class NavigatorUI extends JScrollPane implements
		GenericUI {
	
	private static final Logger log = Logger
			.getLogger(NavigatorUI.class);
	
	private NavigatorModel model;
	
	private JComponent component;

	protected Scriptable jsScope;

	
	
	public void initialize( NavigatorModel navigatorModel, final Scriptable parentScope ) {
	  this.model = navigatorModel;
	  try {
		  // Worker.post blocks until the task finishes, so jsScope is already set when the lookup
		  // below runs.
		  Worker.post( new Task() { 
	    	public Object run() throws Exception {
              	initializeScripting(parentScope);
                  return null;
	    	}
	    	
        });
        
	  } catch( Exception exc ) {
	    log.error( "initialize - Could not initialize scripting", exc );
	  }
		
	  try {
		  	// Requires the parent scope to be a Zone whose "window" property is a script Window
		  	// with an AWT window peer. A failed cast, or a null jsScope, lands in the catch below.
		  	Zone zone = (Zone)ScriptableObject.getProperty(jsScope, "parent");
		    Window window = (Window)ScriptableObject.getProperty(zone, "window");
		    java.awt.Window windowObj = (java.awt.Window)window.getPeer();

		   
			component = new MTMainPanel(windowObj);
			// These static setup calls run right after the panel is built and before its
			// background image is set.
			IControlBrowserAppl.initialize( (MTMainPanel)component );
			MTBeanConstants.refreshConstants();
			MTInstanceRepository.updateThemeDependents();	
			
			( (MTMainPanel)component ).getNavigationPane().setBackgroundImage();
				
	  } catch( Exception iie ) {
	      log.error( "initialize", iie );
	      // Show the error in place of the navigator
	      component = new JLabel("<html>"+iie+"</html>");
	  } 
	  setViewportView(component);
		
	}

	public GenericModel getModel() {
		return model;
	}

	public void initializeScripting(Scriptable parentScope) {		
		try {
			Context cx = Context.enter();
			// A plain "Object" is enough here, since this object only carries the parent link.
			jsScope = cx.newObject(parentScope, "Object");
			jsScope.put("parent", jsScope, parentScope);
		} catch (EvaluatorException eex) {
			log.error( "initializeScripting", eex);
		} catch (JavaScriptException jex) {
			log.error( "initializeScripting", jex);
		} catch (Exception ex) {
			log.error( "initializeScripting", ex);
		} finally {
			Context.exit();
		}
	}

	public void cleanScripting() {		
		try {
			Context.enter();
			ScriptableObject.deleteProperty(jsScope, "parent");
			jsScope = null;			
		} catch (Exception ex) {			
			log.error( "cleanScripting", ex);
		} finally {
			Context.exit();
		}		
	}

	public Scriptable getJsScope() {
		return jsScope;
	}

	public void setJsScope(Scriptable jsScope) {
		this.jsScope = jsScope;		
	}
	
	public void clean() {
		// The panel is disposed only if it is a real panel, not the error label.
		if( component instanceof MTMainPanel ) {
		  ((MTMainPanel)component).dispose();
		}
		component = null;
		this.setViewportView(null);
		// The view is detached from the viewport before the script links are removed.
		cleanScripting();
		this.removeAll();
	}	

}
