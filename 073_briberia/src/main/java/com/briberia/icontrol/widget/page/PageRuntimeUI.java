/*
 * Shows a page model at runtime as a layered Swing pane, with its zones as child components and
 * its script handlers run through Rhino. The zone on the model's background region sits directly
 * in the default layer; every other zone goes into a transparent DrawingLayer on the palette
 * layer, placed by a RegionLayoutManager built from the page's root layout. initialize sets the
 * model, builds the document scope on a Foxtrot worker, runs onInit, creates the zones, attaches
 * channels, applies defaults, runs onLoad and then notifies page-loaded listeners. clean undoes
 * this, and a PAGE_SOURCE_CHANGED event from the model triggers clean followed by initialize with
 * the same parent scope.
 */
package com.briberia.icontrol.widget.page;

import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.web.region.ui.RegionLayoutManager;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.widget.channel.ChannelResolverFactory;
import com.briberia.icontrol.widget.event.PageLoadedEvent;
import com.briberia.icontrol.widget.event.PageLoadedEventListener;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.js.debugger.ICWDebugger;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

public class PageRuntimeUI extends JLayeredPane implements GenericUI {
	
	private static final Logger log = Logger.getLogger(PageRuntimeUI.class);

	/**
	 * Set by initialize and reset to null by clean, so methods that read the model are only
	 * meaningful between those two calls.
	 */
	private PageModel model;
	/**
	 * One listener shared by the page model and by every ZoneUI's CONTENT_UI_CHANGED property; it
	 * reacts only to PAGE_SOURCE_CHANGED, so all other events it receives are ignored.
	 */
	protected PropertyChangeListener modelEventListener;
	private DrawingLayer drawingLayer;
	
	// UIs of the zones currently shown on the page
	private List<ZoneUI> allZones;
	
	/**
	 * Set to null by clean, after which adding, removing and firing page-loaded listeners do
	 * nothing, including after a source-change reload.
	 */
	private List<PageLoadedEventListener> vectorPageLoadedListeners = 
		new ArrayList<PageLoadedEventListener>();
	/**
	 * The Document object built by initializeScripting; it holds the compiled handlers and a
	 * "parent" link, and is null again after a successful cleanScripting.
	 */
	private Scriptable jsScope;
	protected MouseListener popupMenuListener;
	
	/**
	 * The drawing layer sits on PALETTE_LAYER, above the DEFAULT_LAYER that holds the background
	 * zone, and is non-opaque so that zone shows through it.
	 */
	public PageRuntimeUI() {
		super();
		modelEventListener = new PropertyChangeListenerImpl();
		drawingLayer = new DrawingLayer();
		add(drawingLayer, JLayeredPane.PALETTE_LAYER);
		drawingLayer.setOpaque(false);
	}

	/**
	 * Adds a listener for the right-click popup menu.
	 */
	public void setPopupMouseListener(MouseListener popupMenuListener) {
		// Zones receive this listener in addFigure, so only zones placed after this call get it;
		// calling again adds another listener without removing the earlier one.
		this.popupMenuListener = popupMenuListener;
		if (this.popupMenuListener != null) {
			addMouseListener(this.popupMenuListener);
		}
	}
	
	public GenericModel getModel() {
		return model;
	}
	
	public void initializeScripting(Scriptable parentScope) {
		initializeScripting(parentScope, "Document");
	}
	
	/**
	 * Initializes this page for scripting.  This entails initializing the JS
	 * document scope, creating scriptable properties, and preparing the onLoad,
	 * onUnload and onInit event handlers.
	 * 
	 * @param parentScope the parent scope for the document.
	 * @param constructorName The name of the constructor function for the 
	 * document object.
	 */
	protected void initializeScripting(
			final Scriptable parentScope, 
			final String constructorName) 
	{
		// Each Context.enter binds a Rhino context to the current thread and is paired with the
		// Context.exit in the finally block, even when a step fails.
		try {
	        Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(),
	                    cx.getDebuggerContextData());
			}

	        // The document object comes from the constructor function of that name found through
	        // parentScope, and the cast to Document requires that constructor to produce one.
	        this.jsScope = cx.newObject(parentScope, constructorName);
	        ((Document) jsScope).setPeer(this);

	        // prepare onLoad function
	        String src = "function onLoad() {\n" + model.getOnLoadEventHandler() + "\n}";
	        try {
	        	Function function = cx.compileFunction(jsScope, src, "onLoad", 1 , null);
	        	jsScope.put("onLoad", jsScope, function);
	        } catch (EvaluatorException e) {
	        	// A compile failure is logged and shown but does not stop the other two handlers
	        	// from being prepared.
	        	log.error("initializeScripting - onLoad", e);
				ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error", 
						e.details() + " An error occurred within the " +
						"'Page load event handler' (onLoad) script, for " +
						this.model.getDescription() + " on line " + 
						e.lineNumber() + ", column " + e.columnNumber() +
						":\n" + e.lineSource(),
						e);
	        } catch (JavaScriptException e) {
				log.error("initializeScripting - onLoad", e);
				ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error",
						e.details() + " while evaluating onLoad event handler " +
							"for " + this.model.getDescription() +
							" on line " + e.lineNumber() + ", column " + 
							e.columnNumber() + ":\n" + e.lineSource(),
						e);
	        }
				
	        // prepare onUnLoad function
	        src = "function onUnload() {\n" + model.getOnUnloadEventHandler() + "\n}";
	        try {
	        	// A missing onUnload leaves the name unset; invokeOnUnloadEvent then finds a
	        	// non-Function and reports that the handler was not executed.
	        	Function function = cx.compileFunction(jsScope, src, "onUnload", 1 , null);
	        	jsScope.put("onUnload", jsScope, function);
	        } catch (EvaluatorException e) {
	        	log.error("initializeScripting - onUnload", e);
				ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error", 
						e.details() + " An error occurred within the " +
							"'Page unload event handler' (onUnLoad) script, for " +
							this.model.getDescription() + " on line " + 
							e.lineNumber() + ", column " + e.columnNumber() +
							":\n" + e.lineSource(),
							e);
	        } catch (JavaScriptException e) {
    			log.error("initializeScripting - onUnload", e);
    			ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error", 
						e.details() + " An error occurred within the " +
							"'Page unload event handler' (onUnLoad) script, for " +
							this.model.getDescription() + " on line " + 
							e.lineNumber() + ", column " + e.columnNumber() +
							":\n" + e.lineSource(),
							e);
	        }
			
	        // prepare onInit function
	        src = "function onInit() {\n" + model.getOnInitEventHandler() + "\n}";
	        try {
	        	// onInit is compiled here and called by initialize right after this method
	        	// returns, before any zone exists.
	        	Function function = cx.compileFunction(jsScope, src, "onInit", 1 , null);
	        	jsScope.put("onInit", jsScope, function);
	        } catch (EvaluatorException e) {
	        	log.error("initializeScripting - onInit", e);
				ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error", 
						e.details() + " An error occurred within the " +
							"'Page init event handler' (onInit) script, for " +
							this.model.getDescription() + " on line " + 
							e.lineNumber() + ", column " + e.columnNumber() +
							":\n" + e.lineSource(),
							e);
	        } catch (JavaScriptException e) {
	        	log.error("initializeScripting - onInit", e);
	        	ErrorDialog.showErrorDialog(
						(Window) getTopLevelAncestor(), 
						"JavaScript error", 
						e.details() + " An error occurred within the " +
							"'Page init event handler' (onInit) script, for " +
							this.model.getDescription() + " on line " + e.lineNumber() + ", column " + 
							e.columnNumber() + ":\n" + e.lineSource(),
							e);
	        }

	        // make document object a property of the parent scope
	        parentScope.put("document", parentScope, jsScope);
	        
	        // add the parent scope as a property of the document object
	        jsScope.put("parent", jsScope, parentScope);
	        
	        // create scriptable properties on the JavaScript scope object
	        ScriptableProperty.initScriptableProperties(
	        		(ICWScriptable) jsScope, getModel().getScriptableProperties());
	        
		} catch (Exception e) {
			// Any failure not caught above is logged without a dialog, and the remaining steps are
			// skipped: the document and parent links and the scriptable properties.
			log.error("initializeScripting", e);
		} finally {
	        Context.exit();
		}
	}
	
	/**
	 * Clears all resources allocated for scripting, but leaves all non-scripting
	 * resources untouched so that the page can be re-initialized if 
	 * necessary.
	 */
	public void cleanScripting() {
		// Does nothing when scripting was never set up or was already cleaned, so repeated calls
		// are harmless.
		if (this.jsScope != null) {
			try {
		        Context cx = Context.enter();
		        // onUnload runs before the links are removed, so the handler can still reach
		        // "parent" and the zones' scripting.
		        invokeOnUnloadEvent(cx);

		        /* remove links in parent scope and Document to each other to
		         * satisfy garbage collector */
	        	Scriptable parentScope = 
	        		(Scriptable) ScriptableObject.getProperty(jsScope, "parent");
	        	((Document) jsScope).setPeer(null);
	        	// The parent scope and the document refer to each other; both properties are
	        	// deleted so neither keeps the other alive.
	        	ScriptableObject.deleteProperty(parentScope, "document");
		        ScriptableObject.deleteProperty(jsScope, "parent");
		        
		        // clean the ZoneUIs
		        Iterator<ZoneUI> iterator = this.allZones.iterator();
		        // Iterates the zone list built in initialize, so this needs initialize to have run
		        // first.
		        while (iterator.hasNext()) {
		        	ZoneUI zoneUI = iterator.next();
		        	zoneUI.clean();
		        }
		        
		        // Reached only if every step above succeeds; after an exception jsScope stays set.
		        this.jsScope = null;
			} catch (Exception e) {
				log.error("cleanScripting", e);
			} finally {
				Context.exit();
			}
		}
	}
	
	/**
	 * Initializes a zone with the given model, registering all components and 
	 * putting the Zone's UI within this page.
	 * 
	 * @return the newly-created ZoneUI, or null if it could not be initialized
	 */
	public ZoneUI initializeZoneUI(ZoneModel zoneModel, Scriptable jsScope) {
		// Returns null instead of throwing when any step fails; the failure is only logged.
		try {
			Region region = zoneModel.getRegion();
	        ZoneUI zoneUI = new ZoneUI(popupMenuListener);
	        zoneUI.addPropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
	        zoneUI.initialize(zoneModel, null, jsScope);

	        // addFigure runs before the zone joins allZones because it counts the zones already
	        // present to choose the stacking position.
	        addFigure(zoneUI, region);
	        // keep the new zone in our big list of zones.
	        allZones.add(zoneUI);
	        return zoneUI;
		} catch (Exception e) {
			log.error("initialize - Could not initialize model", e);
		}
		return null;
	}
	
	/**
	 * Removes a zone, cleaning all UI components and removing it from this
	 * page.
	 */
	public void cleanZoneUI(ZoneUI zoneUI) {
		// removeFigure reads the zone's region to decide whether the zone lives in this pane or in
		// the drawing layer.
		allZones.remove(zoneUI);
		removeFigure(zoneUI);
        zoneUI.clean();
        zoneUI.removePropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
	}
	
	/** 
	 * Initialize the UI based on the model.
	 */
	public void initialize(final GenericModel genericModel, 
			Dimension aWishSize, final Scriptable scope) 
	{
		setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(3));
		long t0 = System.currentTimeMillis();

		this.model = (PageModel) genericModel;
		this.model.addPropertyChangeListener(modelEventListener);

		// attach the rootregion to the layout manager
		RootLayout rootLayout = model.getRootLayout();

		// The wish size goes to the root layout before the layout manager is built from it, so
		// regions are laid out for that size.
		if (aWishSize != null && rootLayout != null) {
			rootLayout.setSize(aWishSize);
		}
		
		drawingLayer.setLayout(new RegionLayoutManager(rootLayout));
		if (aWishSize != null) {
			// Uses the overridden setSize, which also sizes the drawing layer.
			setSize(aWishSize);
		}
		
		try {
			// Foxtrot's Worker.post runs the task on a worker thread and keeps dispatching events
			// until it finishes, so jsScope is ready before onInit is looked up below; any
			// exception from the task is rethrown here and logged.
			Worker.post(new Task() {
				public Object run() throws Exception {
			        PageRuntimeUI.this.initializeScripting(scope);
					return null;
				}
			});
		} catch (Exception e) {
			log.error("initialize - Could not initialize scripting", e);
		}
		
        try {
	        // A fresh context is entered on this thread because the worker's context was exited
	        // when initializeScripting finished.
	        Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(),
	                    cx.getDebuggerContextData());
			}
	        // If onInit failed to compile, the lookup yields a non-Function value, so the cast
	        // throws the ClassCastException handled below with a "not been executed" message.
	        Function loadHandler = (Function) this.jsScope.get("onInit", this.jsScope);
        	loadHandler.call(cx, jsScope, jsScope, new Object[0]);
        } catch (EcmaError xcpt) {
			log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.reportEcmaError(
					(JFrame) getTopLevelAncestor(), 
					"iControlWeb script", 
					xcpt.details() + " An error occurred " +
						"within the 'Page init event handler' " +
						"(onInit) script, for " +
						this.model.getDescription(), 
						xcpt);
        } catch (JavaScriptException xcpt) {
			log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(), 
					"iControlWeb script",
						xcpt.details() + "\nAn error occurred " +
							"within the page init event handler " +
							"(onInit) for " + this.model.getDescription() + 
							" on line " + xcpt.lineNumber() + ", column " + 
							xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
							xcpt);
        } catch (ClassCastException xcpt) {
			log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(),
					"iControlWeb script", 
					"An error occurred " +
						"within the page init event handler (onInit) for " +
						model.getDescription() + ".\nIt has not been executed", 
						xcpt);
        } catch (WrappedException xcpt) {
        	log.error("Java exception", xcpt.getWrappedException());
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(), 
					"JavaScript error", 
					"An error occurred " +
						"within the page init event handler (onInit)", 
						xcpt.getWrappedException());
        } finally {
        	Context.exit();
        }

        // create the zone UIs
		allZones = new ArrayList<ZoneUI>();
		ZoneModel zoneModel;
		List<ZoneModel> orderedZones = this.model.getOrderedZones();
		// Zones are created from the end of the ordered list to the front, and each one's stacking
		// index depends on the zones created before it.
		for (int i = orderedZones.size() - 1; i >= 0 ; i--) {
			zoneModel = orderedZones.get(i);

			// Null entries in the ordered list are skipped without error.
			if (zoneModel == null) {
				continue;
			}

			// Initialize the ZoneUI
			initializeZoneUI(zoneModel, jsScope);
		}
		
		// register channels needed by the page to receive channel updates
		ChannelResolverFactory.getChannelResolver().attach(getModel(), getJsScope());
		// Channels are attached only after every zone exists, using the document scope built
		// above.
		log.debug("initialize - >>>>> added service listeners <<<<<");

		log.info("initialize - view loaded in " + 
				(System.currentTimeMillis() - t0)/1000.0 + " seconds");

		// Zone defaults and page property defaults are set before onLoad runs just below, so any
		// values onLoad assigns come after them.
		UIUtils.setDefaultScriptableValue(this.allZones);
		UIUtils.setDefaultValue(this.model.getScriptableProperties(), getJsScope());

        // lets execute any handlers for the load event
        invokeOnLoadEvent();
        
		Color backgroundColor = this.model.getBackgroundColor();
		// Without a background colour the pane stays transparent; with one, it paints that colour.
		boolean opaque = (backgroundColor != null) ? true : false;
		setOpaque(opaque);
		if (backgroundColor != null) {
			setBackground(backgroundColor);
		}
		
		// Listeners hear about the page only after onInit, zone creation and onLoad have all run.
		firePageLoadedEvent();
		setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(0));
	}
	

	/**
	 * Uses its own context, so it can be called on its own at any time after initialization; every
	 * failure is reported in a dialog rather than thrown.
	 */
	public void invokeOnLoadEvent() {
        try {
	        Context cx = Context.enter();
	        Function loadHandler = (Function) this.jsScope.get("onLoad", this.jsScope);
	        loadHandler.call(cx, jsScope, jsScope, new Object[0]);
        } catch (EcmaError xcpt) {
			log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.reportEcmaError(
					(JFrame) getTopLevelAncestor(), 
					"iControlWeb script", 
					xcpt.details()
						+ "\nAn error occurred " +
							"within the page load event handler " +
							"(onLoad) script for " + model.getDescription(), 
							xcpt);
        } catch (JavaScriptException xcpt) {
			log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(), 
					"iControlWeb script", 
					xcpt.details() + "\nAn error occurred " +
						"within the page load event handler " +
						"(onLoad) script for " + model.getDescription() + 
							" on line " + xcpt.lineNumber() + ", column " + xcpt.columnNumber()
							+ ":\n" + xcpt.lineSource(),
							xcpt);
        } catch (ClassCastException xcpt) {
			log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(), 
					"iControlWeb script",
					"An error occurred within the page load event " +
						"handler (onLoad) script for " + model.getDescription() +
						".\nIt has not been executed.",
						xcpt);
        } catch (WrappedException xcpt) {
        	log.error("Java exception", xcpt.getWrappedException());
    		ErrorDialog.showErrorDialog(
    				(Window)getTopLevelAncestor(),
    				"JavaScript error", 
    				"An error occurred within the page load event " +
    					"handler (onLoad) script.",
    					xcpt.getWrappedException());
        } finally {
        	Context.exit();
        }
	}

	/**
	 * Public variant that enters and exits its own context; any exception not handled inside the
	 * two-argument variant is logged and swallowed.
	 */
	public void invokeOnUnloadEvent() {
        try {
	        Context cx = Context.enter();
	        invokeOnUnloadEvent(cx);
        } catch (Exception e) {
			log.error("invokeOnUnloadEvent - invoking onUnload handler", e);
			return;
		} finally {
			Context.exit();
		}
	}

	/**
	 * Runs in the caller's context, which lets cleanScripting call it inside the context it has
	 * already entered.
	 */
	protected void invokeOnUnloadEvent(Context cx) {
		try {
	        Function loadHandler = (Function) this.jsScope.get("onUnload", this.jsScope);
			// A handler that failed to compile shows up as the ClassCastException case, because
			// the looked-up value is not a Function.
			loadHandler.call(cx, jsScope, jsScope, new Object[0]);
        } catch (EcmaError xcpt) {
			log.error("initialize - invoking onUnload handler", xcpt);
			ErrorDialog.reportEcmaError(
					(JFrame) getTopLevelAncestor(),
					"iControlWeb script",
					xcpt.details() + " An error occurred " +
						"within the 'Page unload event handler' " +
						"(onUnLoad) script, for " +
						this.model.getDescription(),
						xcpt);
        } catch (JavaScriptException xcpt) {
			log.error("initialize - invoking onUnload handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(), 
					"iControlWeb script",
					xcpt.details() + " An error occurred " +
						"within the 'Page unload event handler' " +
						"(onUnLoad) script, for " + this.model.getDescription() + 
							" on line " + xcpt.lineNumber() + ", column " + 
							xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
							xcpt);
        } catch (ClassCastException xcpt) {
			log.error("initialize - invoking onUnload handler", xcpt);
			ErrorDialog.showErrorDialog(
					(Window)getTopLevelAncestor(),
					"iControlWeb script",
					"An error occurred " +
						"within the 'Page unload event handler' " +
						"(onUnLoad) script, for " +
						this.model.getDescription() + " ,it has " +
						"not been executed", 
						xcpt);
        } catch (WrappedException xcpt) {
        	log.error("Java exception", xcpt.getWrappedException());
    		ErrorDialog.showErrorDialog(
    				(Window)getTopLevelAncestor(), 
    				"JavaScript error", 
    				"An error occurred " +
    					"within the 'Page unload event handler' " +
    					"(onUnLoad) script, for ", 
    					xcpt.getWrappedException());
        }
	}
	
	/**
	 * Navigation runs as script in the document scope and reaches history through the "parent"
	 * property, so it only works while scripting is set up; script errors go to the caller.
	 */
	public void refresh() throws Exception {
		try {
	        Context cx = Context.enter();
	        cx.evaluateString(jsScope, "parent.history.go(0);", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}
	
	/**
	 * Same mechanism as refresh, calling back on the parent's history.
	 */
	public void back() throws Exception {
		try {
	        Context cx = Context.enter();
	        cx.evaluateString(jsScope, "parent.history.back();", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}
	
	/**
	 * Same mechanism as refresh, calling forward on the parent's history.
	 */
	public void forward() throws Exception {
		try {
	        Context cx = Context.enter();
	        cx.evaluateString(jsScope, "parent.history.forward();", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}
	
	/**
	 * Clean up this page, releasing all resources 
	 * like event listeners and  scripting environments. 
	 */ 
	public void clean() {
		// remove listeners
		if (this.popupMenuListener != null) {
			removeMouseListener(this.popupMenuListener);
		}
		// Channels are detached before scripting is cleaned, so the onUnload handler that
		// cleanScripting runs gets no further channel updates.
		ChannelResolverFactory.getChannelResolver().detach(getModel());
		
		// clean scripting
		cleanScripting();
		
		// release memory
		if (model != null) {
			// The model and zones are still in place here, so onUnload, which already ran inside
			// cleanScripting, could still reach them.
			model.removePropertyChangeListener(modelEventListener);
			model.clean();
		}
		if (allZones != null) {
			for (int i =0; i < allZones.size(); i++) {
				allZones.get(i).removePropertyChangeListener(
						ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
				// A zone is in this pane or in the drawing layer depending on its region; it is
				// removed from both, and Swing ignores removing a component that is not a child.
				remove(allZones.get(i));
				drawingLayer.remove(allZones.get(i));
				if (this.popupMenuListener != null) {
					allZones.get(i).removeMouseListener(this.popupMenuListener);
				}
			}
			allZones.clear();
			// Set to null so that a later initialize starts with a new list.
			allZones = null;
		}
		if (vectorPageLoadedListeners != null) {
			vectorPageLoadedListeners.clear();
			vectorPageLoadedListeners = null;
		}
		
		if (drawingLayer != null) {
			LayoutManager layoutManager = drawingLayer.getLayout();
			// The region layout manager's own property listeners are detached before the layout is
			// dropped.
			if (layoutManager != null && layoutManager instanceof RegionLayoutManager) {
				((RegionLayoutManager) layoutManager).removePropertyChangeListeners();
			}
			drawingLayer.setLayout((LayoutManager) null);
		}
		// After this point getModel returns null until initialize runs again.
		model = null;
	}
	
	/**
	 * The background region's zone goes straight into this pane's default layer with the region's
	 * bounds. Every other zone joins the drawing layer with its region as the layout constraint,
	 * inserted at an index that puts zones with higher z-index first.
	 */
	protected void addFigure(ZoneUI zoneUI, Region region) {
		zoneUI.setBounds(region.getBounds());
		zoneUI.validate();
		if (model.getBackgroundRegion() == region) {
			add(zoneUI, JLayeredPane.DEFAULT_LAYER);
		} else {
			// Counts the existing non-background zones whose z-index is at least this one. For
			// example, with zones of z-index 5 and 2 and a new one of 3, the count is 1, so the
			// new zone goes to index 1. Swing paints index 0 on top, so it ends up below the
			// z-index 5 zone and above the z-index 2 zone.
			int regionZIndex = region.getZindex();
			int swingZIndex = 0;
			for (int i = 0; i < allZones.size(); i++) {
				ZoneUI ui = allZones.get(i);
				ZoneModel zoneModel = (ZoneModel) ui.getModel();
				Region reg = model.getRegionOf(zoneModel);
				// A zone with an equal z-index also counts, so a later-added zone with the same
				// z-index goes after it and is painted beneath it.
				if (model.getBackgroundRegion() != reg 
						&& reg.getZindex() >= regionZIndex) {
					swingZIndex++;
				}
			}
			drawingLayer.add(zoneUI, region, swingZIndex);
		}
		if (this.popupMenuListener != null) {
			zoneUI.addMouseListener(this.popupMenuListener);
		}
	}
	
	/**
	 * Mirrors addFigure: the zone's region decides which container it is removed from, and the
	 * popup listener is detached as well.
	 */
	private void removeFigure(ZoneUI zoneUI) {
		Region region = ((ZoneModel) zoneUI.getModel()).getRegion();
		if (model.getBackgroundRegion() == region) {
			remove(zoneUI);
		} else {
			drawingLayer.remove(zoneUI);
		}
		if (this.popupMenuListener != null) {
			zoneUI.removeMouseListener(this.popupMenuListener);
		}
	}
	
	
	/**
	 * Reloads the page when its source changes.
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener {
		/**
		 * Receives events from the model and from every zone; only a page source change causes a
		 * reload.
		 */
		public void propertyChange(final PropertyChangeEvent event) {
			String propertyName = event.getPropertyName();

			if (propertyName.equals(PageModel.PAGE_SOURCE_CHANGED)) {
				// The reload is deferred to the event thread, so clean and initialize run after
				// the current event has finished being delivered, not inside it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						PageModel model = (PageModel) event.getSource();
						// The parent scope is read before clean, because cleanScripting deletes
						// "parent" and clears jsScope; if scripting was never set up, initialize
						// gets a null scope.
						Scriptable parentScope = (PageRuntimeUI.this.jsScope != null)
								? (Scriptable) ScriptableObject.getProperty(PageRuntimeUI.this.jsScope, "parent") : null;
						PageRuntimeUI.this.clean();
						PageRuntimeUI.this.initialize(model, null, parentScope);
					}
				});
			}
		}
	}
	
	/**
	 * Adds a PageLoadedEventListener.
	 * 
	 * @param	pageLoadedEventListener			The listener.
	 */
	public void addPageLoadedEventListener (
			PageLoadedEventListener pageLoadedEventListener) {
		if (vectorPageLoadedListeners != null) {
			// Access to the listener list is synchronized on the list itself, the same lock
			// firePageLoadedEvent holds while it iterates.
			synchronized (vectorPageLoadedListeners) {
				vectorPageLoadedListeners.add(pageLoadedEventListener);
			}
		}
	}
	
	/**
	 * Removes a PageLoadedEventListener.
	 * 
	 * @param	pageLoadedEventListener			The listener.
	 */
	public void removePageLoadedEventListener (
			PageLoadedEventListener pageLoadedEventListener) {
		if (vectorPageLoadedListeners != null) {
			synchronized (vectorPageLoadedListeners) {
				vectorPageLoadedListeners.remove(pageLoadedEventListener);
			}
		}
	}
	
	/**
	 * Fires a PageLoadedEvent.
	 */
	public void firePageLoadedEvent () {
		firePageLoadedEvent(new PageLoadedEvent(this)); 
	}
	
	/**
	 * Fires a PageLoadedEvent.
	 * 
	 * @param	pageLoadedEvent					The page loaded event.
	 */
	public void firePageLoadedEvent (PageLoadedEvent pageLoadedEvent) {
		
		if (vectorPageLoadedListeners != null) {
			try {
				PageLoadedEventListener pageLoadedEventListener;

				synchronized (vectorPageLoadedListeners) {
					// Each listener has its own try block, so an exception in one is logged and
					// the remaining listeners are still notified.
					for (int i = 0; i < vectorPageLoadedListeners.size(); i++) {
						pageLoadedEventListener = vectorPageLoadedListeners.get(i);
						try {
							pageLoadedEventListener.pageLoaded(pageLoadedEvent);
						} catch (Exception exception) {
							log.error("firePageLoadedEvent " +
									"- Unhandled exception in " + 
									pageLoadedEventListener.getClass().getName() +
									".pageLoaded()", exception);
						}
					}
				}
			} catch (Exception e) {
				// Catches anything thrown outside the per-listener handling, so firing never
				// throws to the caller.
				log.error("firePageLoadedEvent", e);
			}
		}
	}
	
	
	protected List<ZoneUI> getAllZonesUI() {
		return this.allZones;
	}


	public Scriptable getJsScope() {
		return jsScope;
	}
	
	/**
	 * Replaces the scope only; the document and parent links that initializeScripting set up are
	 * left untouched.
	 */
	public void setJsScope(Scriptable scriptable) {
		jsScope = scriptable;
	}
	
	
	
	/**
	 * The drawing layer gets the same size and preferred size as this pane, so the zones it holds
	 * are laid out over the full page area.
	 */
	public void setSize(Dimension size) {
		if (log.isDebugEnabled()) {
			log.debug("setSize - " + size);
		}
		drawingLayer.setSize(size);
		drawingLayer.setPreferredSize(size);
		
		super.setSize(size);
		super.setPreferredSize(size);
	}


	/**
	 * Transparent, scrollable layer holding the non-background zones.
	 */
	private class DrawingLayer extends JPanel implements Scrollable {

		/**
		 * Returning false tells Swing that children may overlap, so a repaint paints every
		 * overlapping zone in stacking order.
		 */
		@Override
		public boolean isOptimizedDrawingEnabled() {
			return false;
		}

		public Dimension getPreferredScrollableViewportSize() {
			return this.getPreferredSize();
		}

		/**
		 * Scrolls a tenth of the visible extent per unit; for example, a visible width of 800
		 * pixels gives 80. Any orientation other than horizontal or vertical is rejected.
		 */
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			switch (orientation) {
			case SwingConstants.HORIZONTAL:
				return visibleRect.width / 10;
			case SwingConstants.VERTICAL:
				return visibleRect.height / 10;
			default:
				throw new IllegalArgumentException("Invalid orientation: " + orientation);
			}
		}

		/**
		 * A block scroll moves by one full visible width or height.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			switch (orientation) {
			case SwingConstants.HORIZONTAL:
				return visibleRect.width;
			case SwingConstants.VERTICAL:
				return visibleRect.height;
			default:
				throw new IllegalArgumentException("Invalid orientation: " + orientation);
			}
		}

		/**
		 * Not tracking the viewport keeps the layer at its own preferred size, so scroll bars
		 * appear when the viewport is smaller than the page.
		 */
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}

		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
	}
}
