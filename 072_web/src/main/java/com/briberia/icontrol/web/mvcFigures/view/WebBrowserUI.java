/*
 * Wraps a native Browser component in a scroll pane and keeps it in step with a WebBrowserModel in
 * both directions. One listener pushes the model's url and navigation-mode changes into the
 * browser on the Swing event thread. A second listener copies the browser's url back into the
 * model and forwards its status text to a script callback. When a Rhino scope is given, a
 * WebBrowser script object is created with this view as its peer and registered with the page's
 * Document. Call initialize, or reinitialize after clean, before use; clean detaches listeners and
 * scripting, calls the native browser's setURL() and waits for its download to complete, then
 * drops the browser and model.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.common.gui.Browser;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.runtime.js.WebBrowser;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;
import org.mozilla.javascript.Scriptable;

public class WebBrowserUI extends JScrollPane implements GenericUI
{
	private static final Logger log = Logger.getLogger(WebBrowserUI.class);
	private WebBrowserModel model;
	protected WebBrowser jsScope;
	private PropertyChangeListenerImpl modelEventListener;
	private PropertyChangeListenerImpl2 modelEventListener2;
	private Browser browser;
	private String statusText;
	/**
	 * Set by the listener created in clean and read by that call's waiting Job, always while
	 * holding that call's lock object.
	 */
	private boolean downloadCompleted = false;
	
	/**
	 * If the Browser cannot be built, the constructor returns at once, leaving browser and both
	 * listeners null; reinitialize rebuilds only the browser.
	 */
	public WebBrowserUI()
	{
		try
		{
			this.browser = new Browser();
		}
		catch (Exception e)
		{
			log.error("initialize - Could not initialize browser",e);
			return;
		}
		modelEventListener = new PropertyChangeListenerImpl();
		modelEventListener2 = new PropertyChangeListenerImpl2();
	}

	public void initialize(WebBrowserModel model,final Scriptable parentScope)
	{
		this.model = model;
		this.model.addPropertyChangeListener(this.modelEventListener);
		if (parentScope != null)
		{
			try {
				// Foxtrot's Worker.post runs the Task on a worker thread and returns only when it
				// finishes, while the calling Swing thread keeps dispatching events, so scripting
				// is set up before the browser is configured below.
				Worker.post(new Task() {
					public Object run() throws Exception {
						initializeScripting(parentScope);
						return null;
					}
				});
			} catch (Exception e) {
				log.error("initialize - Could not initialize scripting",e);
			}
		}
		this.browser.setToolbarType(model.getNavigationMode());
		// The browser listener is attached before setURL, so a url event the browser fires for
		// that call is copied back into the model.
		browser.addPropertyChangeListener(this.modelEventListener2);
		this.browser.setURL(model.getUrl());
		this.browser.initUI();
		setViewportView(this.browser);
		this.getViewport().validate();
	}
	
	public void reinitialize(WebBrowserModel model,final Scriptable parentScope)
	{
		// After clean the browser is null; a new one is built here, while the listeners made by
		// the constructor are reused.
		if (this.browser == null) this.browser = new Browser();
		initialize(model,parentScope);
	}
	/**
	 * @return Returns the model.
	 */
	public GenericModel getModel() {
		return this.model;
	}
	/**
	 * @param model The model to set.
	 */
	public void setModel(WebBrowserModel model) {
		this.model = model;
	}
	
	public void initializeScripting(final Scriptable parentScope)
	{
		// Every Context.enter is paired with the exit in finally, so the thread's Rhino context
		// count stays balanced even when creation fails.
		org.mozilla.javascript.Context context = null;
		try {
			context = org.mozilla.javascript.Context.enter();
            // Builds the script object from the WebBrowser constructor found in parentScope, links
            // it back to that scope as parent, makes this view its peer, and adds it to the
            // Document held in parentScope's own parent property.
            this.jsScope = (WebBrowser)context.newObject(parentScope, "WebBrowser");
            jsScope.put("parent", jsScope, parentScope);
			jsScope.setPeer(this);
			((com.briberia.icontrol.web.runtime.js.Document)parentScope.get("parent", parentScope)).addWebBrowser(jsScope);
		}
		catch(org.mozilla.javascript.EvaluatorException e)
		{
			log.error("initializeScripting",e);
		}
		catch(org.mozilla.javascript.JavaScriptException e)
		{
			log.error("initializeScripting",e);
		}
		catch(Exception e)
		{
			log.error("initializeScripting",e);
		}
		finally
		{
			org.mozilla.javascript.Context.exit();
		}
	}
    
	public void cleanScripting()
	{
		if (this.jsScope != null)
		{
			try
			{
				org.mozilla.javascript.Context.enter();
				// Removing parent drops the link from the script object to the page scope before
				// the field is cleared; a null jsScope skips all of this.
				org.mozilla.javascript.ScriptableObject.deleteProperty(this.jsScope,"parent");
				this.jsScope = null;
			}
			catch(NullPointerException e)
			{
				log.error("cleanScripting - a null pointer was caught");
			}
			catch(Exception e)
			{
				log.error("cleanScripting",e);
			}
			finally
			{
				org.mozilla.javascript.Context.exit();
			}
		}
	}
	/**
	 * @return Returns the jsScope.
	 */
	public Scriptable getJsScope() {
		return this.jsScope;
	}
	/**
	 * @param jsScope The jsScope to set.
	 */
	public void setJsScope(Scriptable jsScope) {
		// The cast means any Scriptable that is not a WebBrowser fails with ClassCastException.
		this.jsScope = (WebBrowser)jsScope;
	}	
	
	public void clean()
	{
		// A second clean, or one after a failed constructor, does nothing because browser is null.
		if (this.browser == null) return;
		cleanProperties();
		this.browser.cleanProperties();
		final Object lock = new Object();
		final org.jdesktop.jdic.browser.WebBrowser nativeBrowser = this.browser.getWebBrowser();
		final WebBrowserListener webBrowserListener = new WebBrowserListener()
		{
			public void downloadStarted(WebBrowserEvent arg0) {
			}
			// Removes itself on the first completion, so later loads do not touch the flag or lock
			// of this clean call.
			public void downloadCompleted(WebBrowserEvent arg0) {
				nativeBrowser.removeWebBrowserListener(this);
				//This is ugly if I do not put this in synchronized, wait and notify 
				//Will not work well.
				synchronized(lock)
				{
					WebBrowserUI.this.downloadCompleted = true;
					lock.notifyAll();
				}
			}
			public void downloadProgress(WebBrowserEvent arg0) {
			}
			public void downloadError(WebBrowserEvent arg0) {
			}
			public void titleChange(WebBrowserEvent arg0) {
			}
			public void statusTextChange(WebBrowserEvent arg0) {
			}
			public void documentCompleted(WebBrowserEvent arg0) {
			}
		};
		
		
		// Worker.post blocks clean until the Job returns but keeps the Swing event thread pumping,
		// so the invokeLater below can run and the native browser can deliver downloadCompleted.
		Worker.post(new Job()
				{
			
					public Object run() {
						synchronized(lock)
						{
							// The flag is reset and the listener scheduled while the lock is held;
							// the listener's notifyAll also needs the lock, so it cannot run
							// before wait releases it, and the loop re-checks the flag after any
							// wakeup.
							WebBrowserUI.this.downloadCompleted = false;
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run() {
									nativeBrowser.addWebBrowserListener(webBrowserListener);
									nativeBrowser.setURL();
								}
							});
							try {
								while (!WebBrowserUI.this.downloadCompleted)
								{
									lock.wait();
								}
							} catch (InterruptedException e) {
								// An interrupt ends the wait early, and teardown continues without
								// the download having completed.
								log.warn("clean.<Job>.run - interrupted",e);
							}
						}
						return null;
					}
		 	
				});
		// The browser is cleaned and removed from the viewport only after the Job has returned.
		this.browser.clean();
		this.setViewportView(null);
		this.browser = null;
		this.model = null;
	}
	
	public void cleanProperties()
	{
		this.model.removePropertyChangeListener(this.modelEventListener);
		this.browser.removePropertyChangeListener(this.modelEventListener2);
		
		cleanScripting();
	}
	
	public String getStatusText() {
		return this.statusText;
	}
	
	public void setStatusText(String statusText) throws MalformedURLException {
		// escape the text so it stays inside the quoted script string
		String escaped = String.valueOf(statusText).replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash just added for each quote, so it's would become it\\'s and close the string
		// early. A null argument becomes the text null.
		this.jsScope.jsSet_url("javascript:window.status='"+escaped+"';return false;");
	}
	
	private class PropertyChangeListenerImpl implements PropertyChangeListener
	{
		public void propertyChange(final PropertyChangeEvent event)
		{
			final String propertyName = event.getPropertyName();
			// If this event is broadcast from other thread,
			// wrap it in invokeLater 
			SwingUtilities.invokeLater(new Runnable(){
				// Runs on the Swing event thread whatever thread fired the event; property names
				// other than url and newNavigationMode are ignored.
				public void run() 
				{
					if (log.isDebugEnabled()) log.debug("PropertyChangeListenerImpl.propertyChange - " + propertyName + "="+event.getNewValue());
					if (propertyName.equals("url"))
					{
						// The new value must be a URL for url and a String for newNavigationMode,
						// or the cast fails on the event thread.
						WebBrowserUI.this.browser.setURL((URL)event.getNewValue());
					}
					else if (propertyName.equals("newNavigationMode"))
					{
						WebBrowserUI.this.browser.setToolbarType((String)event.getNewValue());
					}
				}
			});
		}
	}
	
	private class PropertyChangeListenerImpl2 implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			String propertyName = event.getPropertyName();
			// Handled on whatever thread fired the browser event, unlike the model listener; a
			// statusText event is ignored when scripting was never set up or has been cleaned.
			if (propertyName.equals("url"))
			{
				final URL url = (URL)event.getNewValue();
				WebBrowserUI.this.model.directSetUrl(url);
			}
			else if ("statusText".equals(propertyName) && WebBrowserUI.this.jsScope != null)
			{
				// The status is cached even when no script handler exists, so getStatusText
				// reports the browser's last status.
				WebBrowserUI.this.statusText = (String)event.getNewValue();
				if (log.isInfoEnabled()) log.info("PropertyChangeListenerImpl2.propertyChange - statusText("+WebBrowserUI.this.hashCode()+"): "+event.getNewValue()+" (was: "+event.getOldValue()+")");
				org.mozilla.javascript.Context cx = null;
				try {
					cx = org.mozilla.javascript.Context.enter();
					// Only a function-valued onStatusChange on the script object is called, with
					// the script object as both scope and this and the new status as its one
					// argument; a missing or non-function property is skipped.
					Object functionObject =org.mozilla.javascript.ScriptableObject.getProperty(WebBrowserUI.this.jsScope , "onStatusChange");
			        if (functionObject instanceof org.mozilla.javascript.Function) {
			            org.mozilla.javascript.Function function = (org.mozilla.javascript.Function)functionObject;
			            function.call(cx, WebBrowserUI.this.jsScope ,WebBrowserUI.this.jsScope, new Object[] { event.getNewValue() });
			        }
				}
				catch(org.mozilla.javascript.EcmaError e)
				{
					// Only EcmaError is caught; other script exceptions propagate to the code that
					// fired the event, after the context is exited.
					log.warn("propertyChange",e);
				}
				finally
				{
					org.mozilla.javascript.Context.exit();
				}				
			}
		}
	}
	/**
	 * @return Returns the browser.
	 */
	public Browser getBrowser() {
		return this.browser;
	}
}
