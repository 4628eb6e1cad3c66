/*
 * Base Swing panel for a widget: initialize() binds it to its model, creates its JavaScript peer
 * under the page scope, registers mouse listeners and attaches the model to the channel resolver,
 * and clean() undoes those steps. A popup trigger builds a menu with an assign-channel item, aimed
 * at the enclosing composite widget's model when there is one, plus a monitor-wall submenu. A
 * static map keyed by root component records which widget the mouse last entered in each window.
 * release() and restore() forward to the model.
 */
package com.briberia.icontrol.widget;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.swing.JLongMenu;
import com.briberia.commons.swing.JLongPopupMenu;
import com.briberia.commons.swing.MouseHysteresisListener;
import com.briberia.icontrol.widget.categoryindex.ui.ChannelCategoryIndexDialog;
import com.briberia.icontrol.widget.channel.ChannelResolverFactory;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.js.WidgetJs;
import com.briberia.icontrol.widget.js.WidgetMouseListener;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.ui.InitializableUI;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.icontrol.widget.util.SystemFlags;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.data.types.CursorSize;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Abstract UI for Widget display
 *
 */
public abstract class KaleidoWidgetUI extends JPanel implements GenericUI, InitializableUI, Releasable {
    private static Log log = LogFactory.getLog(KaleidoWidgetUI.class);
    private static ResourceBundle i18n = ResourceBundle.getBundle("KaleidoWidgetUI");

    // find icon size according to the scaling factor
    protected final static int ICON_SIZE = ScalerManager.getProvider().getScaled(32);
    /**
     * The icon file suffix depends on the Java version: a version such as 1.5.0 matches and gives
     * an empty suffix, while 1.6 or later gives _nonrealigned.
     */
    protected final static String ICON_CROPPING_TYPE = System.getProperty("java.version").matches("(1\\.4\\..*|1\\.5\\..*)") ? "" : "_nonrealigned";

    /**
     * Icon paths combine the scaled size and suffix; with a scaled size of 32 on a newer Java the
     * file is icons/ACM32_opaque_nonrealigned.png.
     */
    private static Icon ASSIGN_CHANNEL_ENABLED_ICON =
        UIUtils.getIcon(KaleidoWidgetUI.class, "icons/ACM"+ICON_SIZE+"_opaque"+ICON_CROPPING_TYPE+".png");

    protected static Icon UNLATCH_ENABLED_ICON =
        UIUtils.getIcon(KaleidoWidgetUI.class, "icons/unlatch"+ICON_SIZE+"_opaque"+ICON_CROPPING_TYPE+".png");

    protected static Icon UNLATCH_DISABLED_ICON =
        UIUtils.getIcon(KaleidoWidgetUI.class, "icons/unlatch"+ICON_SIZE+"_opaque_disabled"+ICON_CROPPING_TYPE+".png");

    /**
     * Per concrete subclass, whether the popup menu warm-up has already been scheduled; shared by
     * all instances.
     */
    private static Map<Class<? extends KaleidoWidgetUI>, Boolean> popupInitialized = new HashMap<Class<? extends KaleidoWidgetUI>, Boolean>();

    private String jsClassName;
    private MouseListener mouseListener;
    private PopupListener popupListener;
    private MouseListener widgetSelectionListener;
    private transient Scriptable jsScope;

    protected NamedModel model;

    private boolean scriptingEnabled = true;
    /**
     * Static and shared by all widgets: maps each root component to the widget the mouse last
     * entered there.
     */
    private static Map<Component,KaleidoWidgetUI> widgetUnderMouseMap = new HashMap<Component,KaleidoWidgetUI>();

    private CursorSize cursorSize;

    /**
     * Creates the widget UI bound to the given JavaScript class.
     */
    public KaleidoWidgetUI(String aJavaScriptClassName) {
        super(null);
        jsClassName = aJavaScriptClassName;
        setOpaque(false);
        cursorSize = UIUtils.decodeCursorSize();
        if(cursorSize==null){
        	log.warn("Cursor size not set");
        }
    }
    
    /**
     * Notify that the widget is under the mouse.
     * Many widgets may be under the mouse for a frame, but one must be 
     * flagged as the latest one to be under the mouse.
     * @param isUnder true when mouse if over the widget, else false
     */
    private void setUnderMouse(boolean isUnder) {
        Component rootComp = SwingUtilities.getRoot(this);
        // getRoot may give null for a widget outside any window, which HashMap accepts as a key; a
        // later widget entering under the same root replaces the earlier entry.
        if (isUnder) {
            widgetUnderMouseMap.put(rootComp, this);
            if (log.isDebugEnabled()) {
                log.debug("setUnderMouse - Widget '" + this + "' is under the mouse for frame " + rootComp);
            }
        } else if (widgetUnderMouseMap.values().remove(this)) {
            // The entry is removed, so getWidgetUnderMouse returns null for this frame.
            if (log.isDebugEnabled()) {
                log.debug("not under mouse anymore: Widget '" + this  + "' is no more under the mouse for frame " + rootComp);
            }
        }
    }

    /**
     * Give the under mouse widget
     * @return may be null
     */
    public static KaleidoWidgetUI getWidgetUnderMouse(Component rootFrame) {
        return widgetUnderMouseMap.get(rootFrame);
    }

	protected JPopupMenu getPopupMenu() {
        // Re-applies the cursor size captured at construction before the menu is built.
        UIUtils.encodeCursorSize(cursorSize);

        Window window = SwingUtilities.getWindowAncestor(this);
        // A detached widget has no window and so no display bounds; callers must handle the null
        // result.
        if (window == null) {
            log.info("A request for popup menu has been made on a component detached from the Swing tree.");
            return null;
        }

        // The menu is bounded by the display of the head the widget sits on, with zero insets.
        int headNumber = DisplayProperties.getHeadNumber(this);
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
        Insets insets = new Insets(0, 0, 0, 0);

    	JPopupMenu popupmenu = new JLongPopupMenu(null, insets, displayBounds);
    	UIUtils.adjustFontSize(popupmenu);

    	JMenuItem channelMenu;
    	final GenericModel widgetModel;
    	// check if the widget is contained in a compositeWidget
    	PageRuntimeUI widget = UIUtils.getParentCompositeWidget(this);
    	// Inside a composite widget the assign item edits the composite's model; otherwise it
    	// edits this widget's own model, with the widget name lower-cased in the title.
    	if(widget != null) {
    		// target for assign modification : parent compositeWidget
    		widgetModel = widget.getModel();
    		channelMenu = new JMenuItem(i18n.getString("com.briberia.icontrol.widget.kaleidoWidgetUI.popupmenu.assign_monitor"));
    	} else {
    		// target for assign modification : underlying widget
    		final String menuTitle = MessageFormat.format(i18n.getString("com.briberia.icontrol.widget.kaleidoWidgetUI.popupmenu.assign_widget"), getWidgetName().toLowerCase());
    		channelMenu = new JMenuItem(menuTitle);
    		widgetModel = getModel();
    	}
    	channelMenu.setIcon(ASSIGN_CHANNEL_ENABLED_ICON);
    	UIUtils.adjustFontSize(channelMenu);
    	// The target model is fixed when the menu is built, so a menu built earlier keeps its
    	// target.
    	channelMenu.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			ChannelCategoryIndexDialog.show(KaleidoWidgetUI.this, widgetModel);
    		}
    	});

    	popupmenu.add(channelMenu);

    	return popupmenu;
    }

    public GenericModel getModel() {
        return model;
    }

    public String getJavaScriptClassName() {
        return jsClassName;
    }

    public void setJavaScriptClassName(String aName) {
        jsClassName = aName;
    }

    /**
     * Initiate the scripting
     * @param parentScope main document scope
     */
    public void initializeScripting(Scriptable parentScope) {
        log.debug("initializeScripting");
        // Either condition turns scripting off for good, which makes cleanScripting a no-op.
        if (SystemFlags.SKIP_SCRIPTING || parentScope == null) {
            scriptingEnabled = false;
            return;
        }

        try {
            // Context.enter is paired with Context.exit in the finally block so the thread's
            // context count stays balanced even on failure.
            Context cx = Context.enter();

            // Creates a JavaScript object from the constructor named by jsClassName inside
            // parentScope, then links back to the page scope through its parent property.
            jsScope = cx.newObject(parentScope, getJavaScriptClassName());
            jsScope.put("parent", jsScope, parentScope);

            if (jsScope instanceof ICWScriptable) {
                ((ICWScriptable) jsScope).setPeer(this);
            }

            // register for widget with name
            String name = model.getName();
            // A named widget is published on the script document under its name so scripts can
            // reach it; names blank after trimming are not published.
            if (null != name && name.trim().length() > 0) {
                if (log.isDebugEnabled()) {
                    log.debug("initializeScripting - Found a widget named: " + name);
                }
                // The scope must be a WidgetJs here; a ClassCastException is caught below and
                // logged, leaving the remaining setup undone.
                Document doc = ((WidgetJs) jsScope).jsGet_document();
                doc.put(name, doc, jsScope);
            }

            List<ScriptableProperty> vector = getModel().getScriptableProperties();
            ScriptableProperty.initScriptableProperties((ICWScriptable)jsScope, vector);
        } catch (Exception e) {
            // Any failure is logged and swallowed; jsScope may then be set but only partly
            // initialized, and scriptingEnabled stays true.
            log.error("Unable to initialize scripting for Widget", e);
        } finally {
            Context.exit();
        }
    }

    /**
     * cleanup scripting
     */
    public void cleanScripting() {
        if (!scriptingEnabled || jsScope == null) {
            return;
        }

        try {
            Context.enter();
            // Drops the back-link to the page scope, then the widget's own reference to its scope
            // object.
            ScriptableObject.deleteProperty(jsScope, "parent");
            jsScope = null;
        } finally {
            Context.exit();
        }
    }

    /**
     * cleanup
     */
    public void clean() {
        // Undoes initialize: clears this widget's under-mouse entry, tears down scripting, removes
        // each listener that was registered, and detaches the model from the channel resolver.
        setUnderMouse(false);

        cleanScripting();

        if (mouseListener != null) {
            removeMouseListener(mouseListener);
        }
        if (popupListener != null) {
            removeMouseListener(popupListener);
        }
        if (widgetSelectionListener != null) {
            removeMouseListener(widgetSelectionListener);
        }

        ChannelResolverFactory.getChannelResolver().detach(getModel());
    }

    public void initialize(GenericModel model, Dimension dimension, Scriptable parentScope) {
        // The model must be a NamedModel, and below a MouseActionModel, or the casts throw
        // ClassCastException; it is stored first because initializeScripting reads its name.
        this.model = (NamedModel) model;

        initializeScripting(parentScope);

        // register different listeners
        mouseListener = new MouseHysteresisListener(new WidgetMouseListener(this, (MouseActionModel)model));
        addMouseListener(mouseListener);

        // No popup listener is added while MBeanConnectors.XEDIT_IS_RUNNING is true, so
        // popupListener stays null and clean() skips it.
        if (!MBeanConnectors.XEDIT_IS_RUNNING) {
            popupListener = new PopupListener();
        	addMouseListener(popupListener);
        }

        widgetSelectionListener = new MouseHysteresisListener(new WidgetSelectionListener());        
        addMouseListener(widgetSelectionListener);

        // Attach runs after scripting so the resolver gets the new scope; it receives null when
        // scripting was skipped or failed before the scope was created.
        ChannelResolverFactory.getChannelResolver().attach(getModel(), getJsScope());

        // initializes the popup menu once when the ancestor is present
        if (!BooleanUtils.isTrue(popupInitialized.get(getClass()))) {
            addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    getPopupMenu();
                    removeAncestorListener(this);
                }

                public void ancestorMoved(AncestorEvent event) {
                }

                public void ancestorRemoved(AncestorEvent event) {
                }
            });
            popupInitialized.put(getClass(), Boolean.TRUE);
        }

        ChannelCategoryIndexDialog.init();
    }

    public abstract  String getWidgetName();

	public Scriptable getJsScope() {
		return jsScope;
	}

	public void setJsScope(Scriptable jsScope) {
		this.jsScope = jsScope;
	}

	private class PopupListener extends MouseAdapter
	{
	    /**
	     * Both press and release are checked because platforms differ on which event is the popup
	     * trigger.
	     */
	    public void mousePressed(MouseEvent e) {
	        maybeShowPopup(e);
	    }

	    public void mouseReleased(MouseEvent e) {
	        maybeShowPopup(e);
	    }

	    private void maybeShowPopup(MouseEvent e) {
	        if (e.isPopupTrigger()) {
	            JPopupMenu popup;

                // on the event dispatch thread, build the menu through a Foxtrot worker
                if (SwingUtilities.isEventDispatchThread())
                {
                    try
                    {
                        // On the event dispatch thread, Foxtrot's Worker.post runs getPopupMenu on
                        // a worker thread while Swing events keep being processed, and returns its
                        // result; if that fails the menu is built directly on the current thread.
                        popup = (JPopupMenu) Worker.post(new Task()
                            {
                                public Object run() throws Exception
                                {
                                    return getPopupMenu();
                                }
                            });
                    }
                    catch (Exception ex)
                    {
                        log.error("Cannot get the popup menu from a foxtrot thread! we will get it directly", ex);
                        popup = getPopupMenu();
                    }
                }
                else
                {
                    popup = getPopupMenu();
                }

	            // A null menu means the widget is detached, and no menu is shown.
	            if (popup != null)
	            {
	                UIUtils.encodeCursorSize(cursorSize);

	                int headNumber = DisplayProperties.getHeadNumber(KaleidoWidgetUI.this);
	                Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
	                Insets insets = new Insets(0, 0, 0, 0);

	                popup.addSeparator();
	                JMenu monitorWallActions = new JLongMenu("Monitor wall", insets, displayBounds);
	                UIUtils.adjustFontSize(monitorWallActions);
	                // Monitor-wall actions come from the provider for the model's head number, and
	                // each becomes a menu item.
	                WallActionProvider wallActionProvider =
	                    WallActionProviderFactory.getWallActionProvider(model.getHeadNumber());
	                List<Action> actions = wallActionProvider.getActions();
	                for (Action action : actions) {
	                    JMenuItem item = new JMenuItem(action);
	                    UIUtils.adjustFontSize(item);
	                    monitorWallActions.add(item);
	                }
	                popup.add(monitorWallActions);

	                if(popup.getComponentCount() > 0) {
	                	popup.show(e.getComponent(), e.getX(), e.getY());
	                }
	            }
	        }
	    }
	}

    private class WidgetSelectionListener extends MouseAdapter {

        public void mouseEntered(MouseEvent aE) {
            setUnderMouse(true);
        }

        public void mouseExited(MouseEvent aE) {
            setUnderMouse(false);
        }

    }

    /**
     * Stays true if initialize was never called; only skipped scripting or a null parent scope
     * turns it off.
     */
    public boolean isScriptingEnabled() {
        return scriptingEnabled;
    }

    public void release() {
        // Empties the model's channel first, then drops this widget from the under-mouse map.
        model.release();
        setUnderMouse(false);
    }

    public void restore() {
        model.restore();
    }
}
