/*
 * Displays a page model at runtime as a Swing layered pane, drawing each of its zones as a ZoneUI,
 * and ties the page to a JavaScript scope. initialize checks the page permission, lays out
 * regions, builds the script scope with compiled onInit, onLoad and onUnload handlers, runs
 * onInit, builds the zones, runs onLoad, starts the players and then notifies page-loaded
 * listeners. clean undoes this, running onUnload before the script links and zone lists are
 * dropped. A private listener rebuilds the whole view when the page source changes, and keeps the
 * player, VTR and service panel lists in step with each zone's content. Macro buttons that share a
 * group name are tracked so that select can deselect the others in the group.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.channel.ChannelResolverFactory;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEvent;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEventListener;
import com.briberia.icontrol.web.mvcFigures.event.VTREventListener;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.web.region.ui.RegionLayoutManager;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * This is the UI connected to the PageModel, on which every ZoneModel is drawn.
 */
public class PageRuntimeUI extends JLayeredPane implements GenericUI, VTREventListener {
	
	private static final Logger log = Logger.getLogger(PageRuntimeUI.class);
    
    /* main page model */
	private PageModel model;

	/* inner property change */
	protected PropertyChangeListener modelEventListener;
	
	/* Drawing for all sub uis */
	private DrawingLayer drawingLayer;
	
	/** Whenever a Page gets his model modified we keep the list of all sub ui's. */
	private Vector allZones;
	/**
	 * Entries are added and removed in this class only by the CONTENT_UI_CHANGED handler, never
	 * directly; startAllPlayers reads this list.
	 */
	private Vector allPlayers;
	/**
	 * VTR content views; vtrAdded and vtrRemoved match them against a service ID.
	 */
	private Vector allVTRs;
	private Vector allServicePanels;
	
	/** Listeners notified after page has been loaded. */
    private Vector vectorPageLoadedListeners;
    
	/**
	 * Document object created in initializeScripting. Its "parent" property points to the parent
	 * scope, whose "document" property points back here. It is null before scripting is set up and
	 * after cleanScripting.
	 */
	private Scriptable jsScope;
	
	/**
	 * Maps a macro button group name to a Vector of the content views of that group's buttons;
	 * initialize replaces it with a new map each time.
	 */
	protected HashMap hmGroup = new HashMap();	
	
	/**
	 * Shared by the page and every zone it places; addFigure, removeFigure and clean attach and
	 * detach it on the zones.
	 */
	protected MouseListener popupMenuListener;	
	
	
	public PageRuntimeUI() {
	    super();
        vectorPageLoadedListeners = new Vector();
        modelEventListener = new PropertyChangeListenerImpl();
        
        // Drawing Layer
        drawingLayer = new DrawingLayer();
        // The drawing layer sits in PALETTE_LAYER, above the DEFAULT_LAYER that holds the
        // background region's zone, and is made transparent so that zone shows through. The zone
        // lists are not created here, only in initialize.
        this.add(drawingLayer, JLayeredPane.PALETTE_LAYER);
    	drawingLayer.setOpaque(false);
	}
    
	/**
	 * A null listener is stored but not registered. Zones placed later receive whatever listener
	 * is set when addFigure runs.
	 */
	public void setPopupMouseListener(MouseListener popupMenuListener) {
		this.popupMenuListener = popupMenuListener;
		if (popupMenuListener != null) {
			this.addMouseListener(popupMenuListener);
		}
	}

	/**
	 * @return Returns the model.
	 */
	public GenericModel getModel() {
		return model;
	}
	
	
	/** 
	 * Initialize script environment and several global values from model.
     */
	public void initializeScripting(Scriptable parentScope) {
		// Uses the scripting constructor named Document, which the overload relies on when it
		// casts the new object to Document.
		initializeScripting(parentScope, "Document");
	}
	
	/**
	 * Must run after initialize has stored the model, since the handler sources and the scriptable
	 * properties come from it. A handler whose source fails to compile is reported in a dialog and
	 * left out of the scope, while the other handlers are still compiled. Any other exception is
	 * only logged.
	 */
	protected void initializeScripting(Scriptable parentScope, String constructorName) {
		try {
			Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
			}

			// newObject builds the object through the constructor of that name found from
			// parentScope; the cast below assumes that constructor makes a Document.
			jsScope = cx.newObject(parentScope, constructorName);
			((Document) jsScope).setPeer(this);
			
			String src = "function onLoad() {\n" + model.getOnLoadEventHandler() + "\n}";
			try {
				Function function = cx.compileFunction(jsScope, src, "onLoad", 1, null);
				jsScope.put("onLoad", jsScope, function);
			} catch (EvaluatorException e) {
			    log.error("initializeScripting - onLoad", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " An error occurred within the 'Page load event handler' " +
			            	"(onLoad) script, for " + this.model.getDescription() + " on line " +
			            	e.lineNumber() + ", column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			} catch (JavaScriptException e) {
				log.error("initializeScripting - onLoad", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " while evaluating onLoad event handler for " +
			            	this.model.getDescription() + " on line " + e.lineNumber() + ", " +
			            	"column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			}
			
			src = "function onUnload() {\n" + model.getOnUnloadEventHandler() + "\n}";
			try {
				Function function = cx.compileFunction(jsScope, src, "onUnload", 1, null);
				jsScope.put("onUnload", jsScope, function);
			} catch (EvaluatorException e) {
			    log.error("initializeScripting - onUnload", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " An error occurred within the 'Page unload event handler' " +
			            	"(onUnLoad) script, for " + this.model.getDescription() + " on line " +
			            	e.lineNumber() + ", column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			} catch (JavaScriptException e) {
				log.error("initializeScripting - onUnload", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " An error occurred within the 'Page unload event handler' " +
			            	"(onUnLoad) script, for " + this.model.getDescription() + " on line " +
			            	e.lineNumber() + ", column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			}
			
			src = "function onInit() {\n" + model.getOnInitEventHandler() + "\n}";
			try {
				Function function = cx.compileFunction(jsScope, src, "onInit", 1, null);
				jsScope.put("onInit", jsScope, function);
			} catch (EvaluatorException e) {
				log.error("initializeScripting - onInit", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " An error occurred within the 'Page init event handler' " +
			            	"(onInit) script, for " + this.model.getDescription() + " on line " +
			            	e.lineNumber() + ", column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			} catch (JavaScriptException e) {
				log.error("initializeScripting - onInit", e);
				ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
			            "JavaScript error",
			            e.details() + " An error occurred within the 'Page init event handler' " +
			            	"(onInit) script, for " + this.model.getDescription() + " on line " +
			            	e.lineNumber() + ", column " + e.columnNumber() + ":\n" + e.lineSource(), e);
			}

			// Links the two scopes both ways; cleanScripting reads "parent" back to find the
			// parent scope, then deletes both properties.
			parentScope.put("document", parentScope, jsScope);
			jsScope.put("parent", jsScope, parentScope);
			Utils.initScriptableProperties((ICWScriptable) jsScope, getModel().getScriptableProperties());
		} catch (Exception e) {
			log.error("initializeScripting", e);
		} finally {
			// Exiting in finally keeps every Context.enter matched by an exit, even when setup
			// throws.
			Context.exit();
		}
	}
	
	/**
	 * Clean script environment associated with this ui
	 */
	public void cleanScripting() {
		// Runs onUnload before unlinking the scopes, so the handler still sees document and
		// parent. When onUnload failed to compile, the lookup yields Rhino's NOT_FOUND marker
		// instead of a Function, and the ClassCastException branch reports that the handler was
		// not executed. Does nothing when no scope exists.
		if(jsScope != null)
		{
			try {
				Context cx =  Context.enter();
				try {
					Function loadHandler = (Function) jsScope.get("onUnload", jsScope);
					loadHandler.call(cx, jsScope, jsScope, new Object[]{});
				} catch (EcmaError xcpt) {
				    log.error("initialize - invoking onUnload handler", xcpt);
					ErrorDialog.reportEcmaError((JFrame) getTopLevelAncestor(),
							"iControlWeb script",
							"" + xcpt.details() + " An error occurred within the 'Page unload event handler' " +
			            	"(onUnLoad) script, for " + this.model.getDescription(), xcpt);	
				} catch (JavaScriptException xcpt) {
				    log.error("initialize - invoking onUnload handler", xcpt);
					ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
							"iControlWeb script",
							xcpt.details() + " An error occurred within the 'Page unload event handler' " +
									"(onUnLoad) script, for " + this.model.getDescription() + " on line " +
									xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" +
									xcpt.lineSource(), xcpt);	
				} catch (ClassCastException xcpt) {
				    log.error("initialize - invoking onUnload handler", xcpt);
					ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
							"iControlWeb script",
							"An error occurred within the 'Page unload event handler' " +
							"(onUnLoad) script, for " + this.model.getDescription() + " ,it has not been executed", xcpt);	
				} catch (WrappedException xcpt) {
				    // The wrapped Java exception, not the Rhino wrapper, is logged and shown.
				    log.error("Java exception", xcpt.getWrappedException());
					ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
							"JavaScript error",
							"An error occurred within the 'Page unload event handler' (onUnLoad) script, for ",
							xcpt.getWrappedException());					
				}
				
				// Read before the links are deleted, since afterwards the parent scope can no
				// longer be reached from jsScope.
				Scriptable parentScope = (Scriptable) ScriptableObject.getProperty(jsScope, "parent");
				((Document)jsScope).setPeer(null);				
				ScriptableObject.deleteProperty(parentScope, "document");
				ScriptableObject.deleteProperty(jsScope, "parent");
				
				// Each zone cleans its own script state. This reads allZones, which is why clean
				// calls this method before it drops the list.
				Enumeration anEnum = allZones.elements();
				Object o;
				while(anEnum.hasMoreElements())
				{
					o = anEnum.nextElement();
					if(o instanceof ZoneUI)
						((ZoneUI)o).clean();
				}				
				
				// With the scope nulled, a later call skips all of the above.
				jsScope = null;
				
			} catch (Exception e) {
			    log.error("cleanScripting", e);
			} finally {
			    Context.exit();
			}
		}			
	}
	
	/**
	 * Creates a panel wich is inserted in zones.
	 */
	public ZoneUI initializeZoneUI(ZoneModel zoneModel, Scriptable jsScope)
	{
		// Logs and returns null if any step throws; initialize ignores the returned value.
		try {
			GenericModel contentModel = zoneModel.getContentModel();
			Region region = zoneModel.getRegion();
			// The image size is the default bounds; a player zone uses its full region bounds
			// instead.
			Rectangle rect = model.getDimensionOfImage(contentModel);
			ZoneUI zoneUI = new ZoneUI(popupMenuListener);
		    // Registered before zoneUI.initialize, so any CONTENT_UI_CHANGED event fired while the
		    // zone builds its content already updates the player, VTR and service panel lists.
		    zoneUI.addPropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
			
		    if (contentModel instanceof PlayerModel) {
		    	rect = new Rectangle();
		    	region.getBounds(rect);
		    }
		    
			zoneUI.initialize(zoneModel, rect, jsScope);				
			// addFigure runs before the zone is put in allZones, so its z-order count covers only
			// the zones already placed.
			addFigure(zoneUI, region);
			allZones.add(zoneUI);

    		if (contentModel instanceof VTRModel) {
    		} else if (contentModel instanceof MacroButtonModel) {
    			MacroButtonModel macroModel = (MacroButtonModel)contentModel;
    			
    			// A group's Vector is created for the first button that names it. The content view
    			// is stored rather than the zone, because select compares MacroButtonUI instances.
    			Vector bg = (Vector)hmGroup.get(macroModel.getGroup());
    			if(bg == null) {
    				bg = new Vector();
    				hmGroup.put(macroModel.getGroup(), bg);
    			}
    			bg.add(zoneUI.getContentUI());
    		}

    		return zoneUI;		
		} catch (Exception e) {
            log.error("initialize - Could not initialize model", e);
            return null;
        } 
	}
	
	/**
	 * Reverses initializeZoneUI: takes the zone out of the list and its container, cleans it, then
	 * stops listening to its content changes.
	 */
	public void cleanZoneUI(ZoneUI zoneUI) {
		allZones.remove(zoneUI);
		removeFigure(zoneUI);
		zoneUI.clean();
	    zoneUI.removePropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
	}
	
	/**
	 * Order matters: the scope must exist before onInit runs, the zones are built after onInit and
	 * before onLoad, and players are started only after onLoad. A null aWishSize keeps the current
	 * size, and scope becomes the parent of the page's script object.
	 */
	public void initialize(GenericModel genericModel, Dimension aWishSize, final Scriptable scope) {
	    // The wait cursor is reset both on the permission-failure paths and at the end of a full
	    // load.
	    setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.WAIT_CURSOR));
        long t0 = System.currentTimeMillis();
        
	    this.model = (PageModel) genericModel;
	    // Listening to the model lets a PAGE_SOURCE_CHANGED event rebuild this view.
	    this.model.addPropertyChangeListener(this.modelEventListener);

	    /* Get the privileges manager for this view */
	    WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
	    // Without a privilege manager the page opens unchecked, after an error is logged.
	    if(wpm != null) {
		    try {
				wpm.checkPermission (
						    "webpage",  
						    model.getPageSourceURL(),  
						    "openWebpage");
			} catch(PrivilegeDeniedException pde) {
			    setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			    // On denial the page shows only the message: no scripting, zones or players are
			    // set up, and no page-loaded event is fired. Newlines become <br> because the
			    // label renders HTML.
			    drawingLayer.add(permissionMessage(pde.getFormattedMessage().replaceAll("\n", "<br>")));
				if(aWishSize != null) {
				    this.setSize(aWishSize);
				}
			    return;
			} catch (PrivilegeManagerException e) {
			    setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			    drawingLayer.add(permissionMessage("Privilege manager check failed."));
				if(aWishSize != null) {
				    this.setSize(aWishSize);
				}
			    return;
			}
	    } else {
	    	log.error("Cannot get WebPrivilegeManager. No permission verification");
	    }
	    
	    RootLayout rootLayout = model.getRootLayout();
		// The root layout is sized before the RegionLayoutManager is built from it, so the layout
		// works against the wished size.
		if ((aWishSize != null) && (rootLayout != null)){
		    rootLayout.setSize(aWishSize);
		}
		drawingLayer.setLayout(new RegionLayoutManager(rootLayout));
		if(aWishSize != null)
		{
		    this.setSize(aWishSize);
		}
		
		try {
			// Fox Trot Invocation
        	Worker.post(new Task() {
			    public Object run() throws Exception {
	                initializeScripting(scope);
                    return null;
			    }
			});
		} catch (Exception e) {
            log.error("initialize - Could not initialize scripting", e);
		}

        try {
			Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
			}

			// If the onInit wrapper failed to compile, the lookup yields no Function, and the
			// ClassCastException branch reports that the handler was not executed.
			Function loadHandler = (Function) jsScope.get("onInit", jsScope);
			loadHandler.call(cx, jsScope, jsScope, new Object[] {});
        } catch (EcmaError xcpt) {
            log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.reportEcmaError((JFrame) getTopLevelAncestor(),
					"iControlWeb script",
					xcpt.details() + " An error occurred " +
					"within the 'Page init event handler' " +
					"(onInit) script, for " + this.model.getDescription(), xcpt);	
        } catch (JavaScriptException xcpt) {
            log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
					"iControlWeb script",
					xcpt.details() + "\nAn error occurred " +
					"within the page init event handler " +
					"(onInit) for " + this.model.getDescription() + " on line " +
					xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" +
					xcpt.lineSource(), xcpt);                
        } catch (ClassCastException xcpt) {
            log.error("initialize - invoking onInit handler", xcpt);
			ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
					"iControlWeb script",
					"An error occurred within the page init event handler (onInit) for " +
					this.model.getDescription() + ".\nIt has not been executed", xcpt);
        } catch (WrappedException xcpt) {
            log.error("Java exception", xcpt.getWrappedException());
            ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
                    "JavaScript error",
                    "An error occurred within the page init event handler (onInit)",
                    xcpt.getWrappedException());                
        } finally {
            Context.exit();
        }
		
		// The lists are created only after onInit has run, so each initialize starts with empty
		// lists and a new group map, and onInit runs before any zone exists.
		allPlayers = new Vector();
		allZones = new Vector();
		allVTRs = new Vector();
		allServicePanels = new Vector();
		hmGroup = new HashMap();
		
		List orderedZones = model.getOrderedZones();
		ZoneModel zoneModel = null;
		// zones are initialized in reverse order
		for(int i = orderedZones.size() - 1; i >= 0; i--) {
			zoneModel = (ZoneModel)orderedZones.get(i);
			if(zoneModel != null) {
				initializeZoneUI(zoneModel, this.jsScope);
			}
		}

        // attach the channel resolver thread.
        ChannelResolverFactory.getChannelResolver().attach(this.getModel(), this.getJsScope());
        // The channel resolver is attached only after all zones exist; clean detaches it.
        log.debug("initialize - >>>>> added service listeners <<<<<");
		
		log.info("initialize - view loaded in " + ((System.currentTimeMillis() - t0) / 1000.) + " seconds");
        // Default script values are applied once every zone exists and before onLoad runs.
        Utils.setDefaultScriptableValue(allZones);
        Utils.setDefaultValue(this.model.getScriptableProperties(), this.getJsScope());

        // onLoad runs after the zones, the channel resolver and the default values are in place.
        try {
			Context cx = Context.enter();
			Function loadHandler = (Function) jsScope.get("onLoad", jsScope);
			loadHandler.call(cx, jsScope, jsScope, new Object[] {});
        } catch (EcmaError xcpt) {
            log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.reportEcmaError((JFrame) getTopLevelAncestor(),
					"iControlWeb script",
					xcpt.details() + "\nAn error occurred " +
					"within the page load event handler " +
					"(onLoad) script for " + this.model.getDescription(), xcpt);	
        } catch (JavaScriptException xcpt) {
            log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
					"iControlWeb script",
					xcpt.details() + "\nAn error occurred " +
					"within the page load event handler " +
					"(onLoad) script for " + this.model.getDescription() + " on line " +
					xcpt.lineNumber() + ", column " + xcpt.columnNumber() + ":\n" +
					xcpt.lineSource(), xcpt);                
        } catch (ClassCastException xcpt) {
            log.error("initialize - invoking onLoad handler", xcpt);
			ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
					"iControlWeb script",
					"An error occurred within the page load event handler (onLoad) script for " +
					this.model.getDescription() + ".\nIt has not been executed.", xcpt);
        } catch (WrappedException xcpt) {
            log.error("Java exception", xcpt.getWrappedException());
            ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(),
                    "JavaScript error",
                    "An error occurred within the page load event handler (onLoad) script.",
                    xcpt.getWrappedException());                
        } finally {
            Context.exit();
        }
        // start all players after java and js loaded
		startAllPlayers();
        // The page is opaque only when a background color is set.
        Color backgroundColor = model.getBackgroundColor();
        // Without a background color the pane stays transparent, so whatever lies behind it shows
        // through.
        boolean opaque =  backgroundColor != null;
        setOpaque(opaque);
        if(backgroundColor != null) {
            setBackground(backgroundColor);
        }
        
	    // Fired last, after the players were asked to start, so listeners receive a fully built
	    // page.
	    this.firePageLoadedEvent(new PageLoadedEvent(this));
	    setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.event.VTREventListener#vtrAdded(com.briberia.icontrol.service.MirandaLongID)
	 */
	public void vtrAdded(final MirandaLongID id) {
	    // Every VTR view bound to the given service ID is reinitialized on the event thread. The
	    // jsScope field is read when the Runnable runs, not when it is queued. If allVTRs is null,
	    // as it is after clean, the resulting exception is caught and logged.
	    log.debug("vtrAdded - " + id);
		try {
			for (Iterator i = allVTRs.iterator(); i.hasNext();) {
				final VTRUI vtrUI = (VTRUI)i.next();
				final VTRModel vtrModel = (VTRModel)vtrUI.getModel();
				if (vtrModel.getVtrServiceID().equals(id))
				{
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							vtrUI.initialize(vtrModel, jsScope);
						}
					});
				}			  
			}
		} catch (Exception e) {
		    log.error("vtrAdded", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.event.VTREventListener#vtrRemoved(com.briberia.icontrol.service.MirandaLongID)
	 */
	public void vtrRemoved(final MirandaLongID id) {
	    // Matches views the same way as vtrAdded; each matching view's control is reset with a
	    // null argument on the event thread.
	    log.debug("vtrRemoved - " + id);
		try {
			for (Iterator i = allVTRs.iterator(); i.hasNext();) {
				final VTRUI vtrUI = (VTRUI)i.next();
				final VTRModel vtrModel = (VTRModel)vtrUI.getModel();
				if (vtrModel.getVtrServiceID().equals(id))
				{
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							vtrUI.startsControl(null);
						}
					});
				}
			}
		} catch (Exception e) {
		    log.error("vtrRemoved", e);
		}
	}
	
	/**
	 * Keeps one selected button within a named group. A null or blank group, or a group holding at
	 * most one button, returns before anything changes. Example: with buttons A, B and C in group
	 * "g", select(B) deselects A and C, then selects B unless B's scriptChangedSelection is set.
	 * An unregistered group skips the loop but still selects the button.
	 */
	public void select(MacroButtonUI macroUI) {
		String group = ((MacroButtonModel)macroUI.getModel()).getGroup();
		if((group == null) || (group.trim().length() == 0))
			return;
		
		Vector bg = (Vector)hmGroup.get(group);
		if(bg != null) {
			if(bg.size() <= 1) 
				return;
			
			for (Iterator i = bg.iterator(); i.hasNext();) {
				MacroButtonUI tmp = (MacroButtonUI)i.next();
				if(tmp != macroUI) {
					tmp.setSelected(false);
				}
			}
		} 
		
		if(macroUI.scriptChangedSelection == false) {
			macroUI.setSelected(true);
		}
	}
	
    // metodos del script
	public void refresh() throws Exception {
		// The privilege caches are reset first, so later permission checks do not reuse cached
		// results; the reload itself is left to the history object reached through the scope's
		// "parent" link.
		PrivilegeManager pm = PrivilegeManager.getInstance();
		pm.resetCaches();
		try {
			Context cx = Context.enter();	
			// Evaluated in jsScope, so "parent" resolves to the scope linked by
			// initializeScripting.
			cx.evaluateString(this.jsScope, "parent.history.go(0);", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Works like refresh but without resetting caches; any script error reaches the caller after
	 * Context.exit has run.
	 */
	public void back() throws Exception {
		try {
			Context cx = Context.enter();	
			cx.evaluateString(this.jsScope, "parent.history.back();", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}

	public void forward() throws Exception {
		try {
			Context cx = Context.enter();	
			cx.evaluateString(this.jsScope, "parent.history.forward();", "execute", 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Order matters: cleanScripting runs while model and allZones are still set, because it reads
	 * the model for error text and cleans every zone. Only then are the model listener, the lists
	 * and the model dropped.
	 */
	public void clean() {
		if(popupMenuListener != null)
			removeMouseListener(popupMenuListener);
		
		// detach this page from the channel resolver
        ChannelResolverFactory.getChannelResolver().detach(this.getModel());
        
        cleanScripting();
        
		if(model != null) {
			model.removePropertyChangeListener(this.modelEventListener);
			model.clean();
		}
		
		if(allPlayers != null) {
			allPlayers.clear();
			allPlayers = null;
		}
	    
		if(allZones != null) {
			// Each zone is removed from both the pane and the drawing layer, because addFigure
			// puts the background zone in the pane and every other zone in the drawing layer.
			for(int i = 0; i < allZones.size(); i++) {
				ZoneUI zoneUI = (ZoneUI)allZones.get(i);
				zoneUI.removePropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
				this.remove(zoneUI);
				drawingLayer.remove(zoneUI);
				if(popupMenuListener != null)
					zoneUI.removeMouseListener(popupMenuListener);
			}
			allZones.clear();
			allZones = null;
		}
		
		if(allVTRs != null) {
			allVTRs.clear();
			allVTRs = null;
		}
		
        if(vectorPageLoadedListeners != null) {
        	vectorPageLoadedListeners.clear();
            vectorPageLoadedListeners = null;
        }		

        if (drawingLayer != null) {
	        // Prevent memory leaking
        	LayoutManager layoutManager = drawingLayer.getLayout();
        	if (layoutManager != null && layoutManager instanceof RegionLayoutManager) {
        		((RegionLayoutManager) layoutManager).removePropertyChangeListeners();
        	}
    		// Dropping the RegionLayoutManager built in initialize lets a later initialize install
    		// a new one.
    		drawingLayer.setLayout(null);
        }
		
		// After this, getModel returns null until initialize runs again.
		model = null;
	}
	
	/** 
	 * Adds a zone ui to the background layer or to the drawing layer, ordered by its region z-index.
	 */
	protected void addFigure(ZoneUI zoneUI, Region region) {		
        zoneUI.setBounds(region.getBounds());
        zoneUI.validate();
		// Identity comparison: only the model's background region object goes to DEFAULT_LAYER,
		// under the drawing layer.
		if (this.model.getBackgroundRegion() == region) {
			this.add(zoneUI, JLayeredPane.DEFAULT_LAYER);
		}
		else {
			// The Swing index is the count of already placed non-background zones whose z-index is
			// equal or higher, and index 0 paints on top. Example: with zones at z-indexes 5 and 2
			// already placed, a new zone at 3 counts only the 5, so it goes in at index 1, below 5
			// and above 2.
			int regionZIndex = region.getZindex();
			int swingZIndex = 0;
			for (int i = 0; i < allZones.size(); i++) {				
				ZoneUI ui = (ZoneUI) allZones.get(i);
				ZoneModel zoneModel = (ZoneModel) ui.getModel();
				Region reg = this.model.getRegionOf(zoneModel);				
				if (this.model.getBackgroundRegion() != reg
						&& reg.getZindex() >= regionZIndex) {
					++swingZIndex;
				}
			}
			drawingLayer.add(zoneUI, region, swingZIndex);		
		}
        if(popupMenuListener != null) {
        	zoneUI.addMouseListener(popupMenuListener);
        }
	}
	
    /**
     * Uses the zone model's own region to pick the same container that addFigure chose.
     */
    private void removeFigure(ZoneUI zoneUI) {
    	Region region = ((ZoneModel)zoneUI.getModel()).getRegion();
    	if (this.model.getBackgroundRegion() == region) {
    		this.remove(zoneUI);
    	}
    	else {
    		drawingLayer.remove(zoneUI);
    	}
        if(popupMenuListener != null)
        	zoneUI.removeMouseListener(popupMenuListener);
    }
    
	public void addPageLoadedEventListener(PageLoadedEventListener listener)
	{
		// After clean has nulled the vector, registrations, removals and events are all ignored,
		// including for a view rebuilt by PAGE_SOURCE_CHANGED.
		if(vectorPageLoadedListeners != null) {
			synchronized (vectorPageLoadedListeners) {
				vectorPageLoadedListeners.add(listener);
			}
		}
	}
	
	public void removePageLoadedEventListener(PageLoadedEventListener listener)
	{
		if(vectorPageLoadedListeners != null) {
			synchronized (vectorPageLoadedListeners) {
				vectorPageLoadedListeners.remove(listener);
			}
		}
	}
	
	public void firePageLoadedEvent(PageLoadedEvent event) {
		if(vectorPageLoadedListeners != null) {
            try {
    			// Holding the lock makes add and remove calls from other threads wait until
    			// delivery ends. Each listener's exception is caught on its own, so the remaining
    			// listeners are still notified.
    			synchronized (vectorPageLoadedListeners) {
                    for (int i = 0; i < vectorPageLoadedListeners.size(); i++) {
                        PageLoadedEventListener eventListener = ((PageLoadedEventListener) vectorPageLoadedListeners.get(i));
                        try {
                        	eventListener.pageLoaded(event);
                        } catch (Exception e) {
                        	log.error("firePageLoadedEvent - Unhandled exception in " + eventListener.getClass().getName() + ".pageLoaded()", e);
                        }
                    }
    			}
            } catch (Exception e) {
            	log.error("firePageLoadedEvent", e);
            }
		}
	}
	
	/**
	 * Returns the live vector, not a copy; it is null before initialize and after clean.
	 */
	public Vector getAllVtrsUI()
	{
		return allVTRs;
	}
	
	protected Vector getAllZonesUI() {
	    return this.allZones;
	}
	
	protected Vector getAllPlayersUI() {
	    return this.allPlayers;
	}
	
	protected Vector getAllServicesPanelUI() {
	    return this.allServicePanels;
	}
	
	/**
	 * Sends the start command sequence to every player, each on its own pool thread.
	 */	
	public void startAllPlayers() {

        // Each player gets its own pool task, so a slow start blocks neither the other players nor
        // the caller.
        if(allPlayers != null) {
            for(Iterator i=allPlayers.iterator(); i.hasNext();) {
                final PlayerUI playerUI = (PlayerUI)i.next();
                ThreadPool.start(new Runnable() {
					public void run() {
                        try {
                        	log.debug("startAllPlayers - Starting a player");
                            playerUI.sendSequenceCommands(PlayerUI.SEQUENCE_COMMAND_START);
                            log.debug("startAllPlayers - Player started");
                        } catch (Exception e) {
                            log.error("startAllPlayers - Could not start player model", e);
                        }
                    }
                }, "Player startup thread");
            }

            // Counts the start requests, not the players that have started, since the tasks may
            // still be running.
            log.info("startAllPlayers - >>>>> Requested " + allPlayers.size() + " streams to be started <<<<<");
        }
	}
	
	public Scriptable getJsScope() {
		return jsScope;
	}
	/**
	 * Replaces the scope without linking it to a parent or setting its peer.
	 */
	public void setJsScope(Scriptable js) {
		jsScope = js;
	}

    /**
     * Delega el size en drawingPanel.
     */
    public void setSize(Dimension size) {
		if(log.isDebugEnabled())
			log.debug("setSize - " + size);
        // JLayeredPane has no layout manager by default, so the drawing layer is sized here
        // explicitly. Preferred sizes are set as well, since a scroll pane reads those.
        drawingLayer.setSize(size);
        drawingLayer.setPreferredSize(size);
        super.setSize(size);
        super.setPreferredSize(size);
    }
    
	/**
	 * A single instance listens both to the page model and to every zone.
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener {
        /*
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(final PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            if(propertyName.equals(PageModel.PAGE_SOURCE_CHANGED)) {
            	SwingUtilities.invokeLater(new Runnable() {
            		public void run() {
        		    	PageModel model = (PageModel) event.getSource();
        		    	// The parent scope is read before clean, because cleanScripting deletes
        		    	// the "parent" link and nulls jsScope. When no scope exists, null is
        		    	// passed on.
        		    	Scriptable parentScope = (jsScope != null)
        		    			? (Scriptable) ScriptableObject.getProperty(jsScope, "parent") : null;
                		// PageModel has changed, reset view
                    	clean();
                		// The view is rebuilt on the event thread. The old view is cleaned first,
                		// then rebuilt with no wished size, so the current size is kept, and with
                		// the parent scope it had.
                		initialize(model, null, parentScope);           		
            		}
            	});
            	
            }
            // ZoneUI update allPlayers, allVTRs and allServicePanels vector when a content changes.
            else if(propertyName.equals(ZoneUI.CONTENT_UI_CHANGED)) {
            	
                // The old content is removed before the new content is added, so replaced content
                // is never counted twice, and each value lands in at most one list.
                if (event.getOldValue() instanceof PlayerUI)
                	allPlayers.remove(event.getOldValue());
                else if (event.getOldValue() instanceof VTRUI)
                	allVTRs.remove(event.getOldValue());
                else if (event.getOldValue() instanceof ServicePanelUI)
                	allServicePanels.remove(event.getOldValue());
                
                if (event.getNewValue() instanceof PlayerUI)
                	allPlayers.add(event.getNewValue());
                else if (event.getNewValue() instanceof VTRUI) 
                	allVTRs.add(event.getNewValue());
                else if (event.getNewValue() instanceof ServicePanelUI){
                	allServicePanels.add(event.getNewValue());
                }
            }
        }
    }
	
	/**
	 * Panel holding every non-background zone and laid out by RegionLayoutManager; as Scrollable,
	 * it scrolls by tenths of the view and by whole views.
	 */
	private class DrawingLayer extends JPanel implements Scrollable {

        /**
         * Children may overlap.
         * @see java.awt.Component#isOptimizedDrawingEnabled()
         */
        public boolean isOptimizedDrawingEnabled() {
        	// Returning false makes Swing paint overlapping children in index order instead of
        	// assuming they do not overlap, which the z-index placement in addFigure depends on.
        	return false;
        }

        /**
    	 * Return preferred size.
    	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
    	 */
    	public Dimension getPreferredScrollableViewportSize() {
    		return getPreferredSize();
    	}
    	
    	/**
    	 * Return an even fraction of the visible screen.
    	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
    	 */
    	public int getScrollableUnitIncrement(Rectangle visibleRect,
    			int orientation, int direction) {
    		switch (orientation) {
    		case SwingConstants.HORIZONTAL:
    			// Example: a visible width of 800 gives a unit step of 80 pixels; integer division
    			// rounds down.
    			return visibleRect.width / 10;
    		case SwingConstants.VERTICAL:
    			return visibleRect.height / 10;
    		default:
    			throw new IllegalArgumentException("Invalid orientation: "
    					+ orientation);
    		}
    	}
    	
    	/**
    	 * Return the visible screen.
    	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
    	 */
    	public int getScrollableBlockIncrement(Rectangle visibleRect,
    			int orientation, int direction) {
    		switch (orientation) {
    		case SwingConstants.HORIZONTAL:
    			return visibleRect.width;
    		case SwingConstants.VERTICAL:
    			return visibleRect.height;
    		default:
    			throw new IllegalArgumentException("Invalid orientation: "
    					+ orientation);
    		}
    	}
    	
    	/**
    	 * Does not track the viewport width.
    	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
    	 */
    	public boolean getScrollableTracksViewportWidth() {
    		// Not tracking the viewport keeps the panel at its preferred size, so scroll bars
    		// appear when the viewport is smaller.
    		return false;
    	}
    	
    	/**
    	 * Does not track the viewport height.
    	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
    	 */
    	public boolean getScrollableTracksViewportHeight() {
    		return false;
    	}
    	

    }
	
    private JComponent permissionMessage(String msg)
    {
    	// Wrapping the message in HTML pre and code tags makes JLabel render it as preformatted
    	// monospace text; initialize turns newlines into <br> before calling.
    	JLabel noPermissionLabel = new JLabel(
				"<html><pre><code>" +
			    msg +
				"</code></pre></html>");
		noPermissionLabel.setBorder(new LineBorder(Color.black));
		noPermissionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		return noPermissionLabel;
    }

}
