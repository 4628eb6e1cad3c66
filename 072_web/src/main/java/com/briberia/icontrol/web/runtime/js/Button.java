/*
 * Wraps a macro button view as a Rhino scripting object so that page scripts can read and drive
 * it. setPeer stores the view and compiles the script snippets held in its model into JavaScript
 * functions, which it keeps as properties on this object. jsFunction_click later looks up the
 * onClick property, calls it with a synthetic DOM mouse event and then selects the button on the
 * page. The jsGet_/jsSet_ accessors pass status parts, text, colour, image, blinking, tooltip and
 * selection through to the model or view. setPeer must run with a non-null view before any
 * accessor that reaches the model, and the alarm set is created lazily and bound to that model.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.ICWFrameInterface;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;
import com.briberia.icontrol.web.util.Utils;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JComponent;

import org.apache.batik.dom.events.DOMMouseEvent;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventException;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

public class Button extends ICWScriptable implements EventTarget {

    private static final Logger log = Logger.getLogger(Button.class);

    /**
     * The view peer, which stays null until setPeer is called; getModel and the selection
     * accessors dereference it directly.
     */
    private MacroButtonUI ui;
	/**
	 * The last image URL resolved by jsSet_image, or null when unset or when the script set it to
	 * "null".
	 */
	private URL image;
	/**
	 * Created lazily by jsGet_alarms and then kept; jsSet_alarms copies values into this instance
	 * rather than replacing it.
	 */
	private AlarmSet alarms;
    
    /**
     * Throws NullPointerException if no peer has been set.
     */
    private MacroButtonModel getModel() {
        return (MacroButtonModel)ui.getModel();
    }
    
    public void setPeer(Object ui) {
        // The peer is assigned before the null check, so passing null clears the old peer and
        // compiles nothing.
        this.ui = (MacroButtonUI)ui;
        // Nothing to compile without a peer
        if (ui == null)
            return;

        Context cx = null;
        try {
            // Rhino contexts are per thread; the finally block pairs this enter with an exit even
            // when compiling a snippet fails with a syntax error.
            cx = Context.enter();
            // Set the Debugger
            if(ICWDebugger.ENABLED) {
            	cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
            }

            String modelOnClick = getModel().getOnClick();
            // A null or empty snippet defines no property, so a later click finds no Function and
            // only selects the button.
            if (modelOnClick != null && !modelOnClick.equals("")) {
                // The model snippet becomes a function body, so a body of "x()" compiles as
                // "function onClick(event) {\nx()\n}" and can use the event argument; it is
                // compiled with this object as scope.
                String src = "function onClick(event) {\n" + modelOnClick
                        + "\n}";
                // "onClick" is the source name Rhino reports in errors, and 1 is the starting line
                // number.
                Function f = cx.compileFunction(this, src, "onClick", 1, null);
                put("onClick", this, f);
            }

            String modelOnChange = getModel().getOnStatusChange();
            if (modelOnChange != null && !modelOnChange.equals("")) {
                // This handler declares no parameter, unlike the click and mouse handlers.
                String src = "function onStatusChange() {\n" + modelOnChange
                        + "\n}";
                Function f = cx.compileFunction(this, src, "onStatusChange", 1,
                        null);
                put("onStatusChange", this, f);
            }

            
            String modelMouseOver = getModel().getMouseOver();
            if (modelMouseOver != null && !modelMouseOver.equals("")) {
                String src = "function onMouseOver(event) {\n" + modelMouseOver + "\n}";
                // The source name given to the compiler is "mouseOver", while scripts and lookups
                // use the property name "onMouseOver".
                Function f = cx.compileFunction(this, src, "mouseOver", 1,
                        null);
                put("onMouseOver", this, f);
            }
            String modelMouseOut = getModel().getMouseOut();
            if (modelMouseOut != null && !modelMouseOut.equals("")) {
                String src = "function onMouseOut(event) {\n" + modelMouseOut + "\n}";
                Function f = cx.compileFunction(this, src, "mouseOut", 1,
                        null);
                put("onMouseOut", this, f);
            }
        } finally {
            Context.exit();
        }

    }

    public Object getPeer() {
        return ui;
    }

    public URL getImageURL() {
        return image;
    }

    public String getClassName() {
        return "Button";
    }

    
    /**
     * The set is constructed through Rhino's newObject using the "AlarmSet" constructor visible
     * from this scope, so it is a proper scripting object.
     */
    public AlarmSet jsGet_alarms()
    {
    	log.debug("jsGet_alarms");
    	if(alarms==null) {
    		Context cx=null;
    		try {
                cx = Context.enter();
    	        alarms = (AlarmSet)cx.newObject(this, "AlarmSet");
            } finally {
            	Context.exit();
            }
    	}
    	// The model is attached whenever it is missing, which also covers a set that was created
    	// before a peer existed.
    	if(alarms.getModel()==null)
			alarms.setModel(getModel());
    	return alarms;
    }
    
   /**
    * Compares by identity: assigning the button's own set does nothing, while any other set has
    * its status and text descriptors copied in, so the stored set stays bound to this button's
    * model.
    */
   public void jsSet_alarms(AlarmSet alarms) {
       if(this.alarms!=alarms) {
    	   log.debug("jsSet_alarms - some other");
    	   AlarmSet myAlarms = jsGet_alarms();
    	   try {
			myAlarms.jsSet_status(alarms.jsGet_status());
			myAlarms.jsSet_text(alarms.jsGet_text());
    	   } catch(URISyntaxException xcpt) {
    		   // A descriptor that cannot be parsed is only logged, and the copy stops at the
    		   // failing field.
    		   log.error("jsSet_alarms", xcpt);
    	   }
       }  else
    	   log.debug("jsSet_alarms - mine");
   }

   /**
    * Alias under the plural spelling; it returns the same object as alarmDescriptors.
    */
   public Object jsGet_alarmsDescriptors() {    
       return jsGet_alarmDescriptors();
   }
   /**
    * Returns the alarm set of this button.
    * 
    * @return the AlarmSet
    */
   public Object jsGet_alarmDescriptors() {
       return jsGet_alarms();   
   }
   
    public void jsSet_alarmsDescriptors(Object alarmDescriptors) throws URISyntaxException {
        jsSet_alarmDescriptors(alarmDescriptors);
    }

   /**
	 * Allows setting of two alarm sources - an alarmSource and a textAlarmSource
	 * 
	 * @param alarmDescriptors
	 */
   public void jsSet_alarmDescriptors(Object alarmDescriptors) throws URISyntaxException {
       // Two forms are accepted: an AlarmSet, or a script object with alarmDescriptor and
       // textAlarmDescriptor properties; any other value fails the Scriptable cast.
       if(alarmDescriptors instanceof AlarmSet) {
           jsSet_alarms((AlarmSet)alarmDescriptors);
       } else {
           Scriptable scriptableParams = (Scriptable) alarmDescriptors;
           Object alarmDescriptor = scriptableParams.get("alarmDescriptor", scriptableParams);
           Object textAlarmDescriptor = scriptableParams.get("textAlarmDescriptor", scriptableParams);
           // A missing property comes back as Scriptable.NOT_FOUND, which is not a String, so {
           // alarmDescriptor: "a" } sets the status to "a", while the absent text descriptor is
           // set to null and logs a warning.
           if( alarmDescriptor instanceof String) {
               jsGet_alarms().jsSet_status(alarmDescriptor);
           } else {
               log.warn("jsSet_alarmDescriptors - alarmDescriptor is not a String, using null");
               jsGet_alarms().jsSet_status(null);
           }
           
           if( textAlarmDescriptor instanceof String) {
               jsGet_alarms().jsSet_text(textAlarmDescriptor);
           } else {
               log.warn("jsSet_alarmDescriptors - textAlarmDescriptor is not a String, using null");
               jsGet_alarms().jsSet_text(null);
           }
           
       }
   }
   
    
    
    
    /**
     * Visibility belongs to the enclosing Zone, so reading or setting it affects every figure in
     * that zone; the parent property must hold a Zone or the cast fails.
     */
    public boolean jsGet_visible() {
        Zone parent = (Zone) get("parent", this);
        return parent.jsGet_visible();
    }

    public void jsSet_visible(boolean flag) throws Exception {
        Zone parent = (Zone) get("parent", this);
        parent.jsSet_visible(flag);
    }

    public Window jsGet_window() {
        Zone parent = (Zone) get("parent", this);
        // The window is read from the zone's "window" property, not from the button itself.
        return (Window) parent.getProperty(parent, "window");
    }

    public Document jsGet_document() {
        Zone buttonZone = (Zone) get("parent", this);
        // The button's document is the parent of its zone.
        return (Document) buttonZone.getProperty(buttonZone, "parent");
    }

    /*
     * The actual icWeb status is just the selectedStatus.
     */
    public int jsGet_status() {
        // This is the selected status, not the raw value that jsGet_state returns.
        return getModel().getSelectedStatus();
    }

    /*
     * Expose methods get the top nibble
     */
    public int jsGet_operationalMode() {
        return OpMode.modePart(getModel().getStatus());
    }

    /*
     * Acknowledgement status gets the second nibble
     */
    public int jsGet_acknowledgementStatus() {
        return AlarmImpl.ackPart(getModel().getStatus());
    }

    
    /**
     * Alias with the spelling "acknowlegement", returning the same value as
     * jsGet_acknowledgementStatus.
     */
    public int jsGet_acknowlegementStatus() {
        return jsGet_acknowledgementStatus();
    }

    /*
     * Latched status gets the third nibble
     */
    public int jsGet_latchedStatus() {
        return AlarmImpl.latchPart(getModel().getStatus());
    }

    /*
     * Current status gets the last nibble
     */
    public int jsGet_currentStatus() {
        return AlarmHelper.decodeClientStatus(getModel().getStatus());
    }

    /*
     * Return the raw model status
     */
    public int jsGet_state() {
        return getModel().getStatus();
    }

    /**
     * ERROR and CRITICAL both return 30, and MINOR and WARNING both return 20, so a comparison
     * against either name of a pair gives the same result.
     */
    public int jsGet_ERROR() {
        return 30;
    }

    public int jsGet_DISABLED() {
        return -1;
    }

    public int jsGet_NORMAL() {
        return 10;
    }

    public int jsGet_UNKNOWN() {
        return 40;
    }

    public int jsGet_MINOR() {
        return 20;
    }

    public int jsGet_MAJOR() {
        return 25;
    }

    public int jsGet_CRITICAL() {
        return 30;
    }

    public int jsGet_WARNING() {
        return 20;
    }

    public int jsGet_NON_EXISTENT() {
        return -3;
    }

    public int jsGet_PENDING() {
        return -4;
    }

    /**
     * The value is the text of the button's text figure model.
     */
    public void jsSet_value(String value) {
        getModel().getTextFigureModel().setTextValue(value);
    }

    public String jsGet_value() {
        return getModel().getTextFigureModel().getTextValue();
    }

    public void jsSet_image(String image) throws MalformedURLException {
        // Relative paths resolve against the document URL; "null", in any case and with
        // surrounding spaces, clears the image instead.
        URL baseURL = this.jsGet_document().getURL();
        if (image.trim().toLowerCase().equals("null")) {
            this.image = null;
        } else {
            this.image = new URL(baseURL, image);
        }

        // The field is updated even for models that are not status icons, so jsGet_image returns
        // the new URL although nothing displays it.
        MacroButtonModel model = getModel();

        if (model instanceof StatusIconModel) {
            StatusIconModel statusIconModel = (StatusIconModel) model;
            statusIconModel.setBaseImage(this.image);
        } else {
            log.warn("jsSet_image - 'image' property is only supported for status icons");
        }

    }

    public String jsGet_image() {
        if (image == null)
            return null;
        return image.toString();
    }

    public String jsGet_group() {
        return getModel().getGroup();
    }

    public String jsGet_name() {
        return getModel().getName();
    }

    public String jsGet_textColor() {
        // Converts between the model's foreground colour and its text form through Utils in both
        // directions.
        return Utils.colorToText(getModel().getTextFigureModel()
                .getForegroundColor());
    }

    public void jsSet_textColor(String color) {
        getModel().getTextFigureModel().setForegroundColor(
                Utils.textToColor(color));
    }

    /**
     * Models that are not status icons always report false, and the setter ignores them without a
     * warning.
     */
    public boolean jsGet_blinking() {
        MacroButtonModel model = getModel();
        if (model instanceof StatusIconModel) {
            StatusIconModel statusIconModel = (StatusIconModel) model;
            return statusIconModel.isBlinking();
        } else {
            return false;
        }
    }

    public void jsSet_blinking(boolean blink) {
        MacroButtonModel model = getModel();
        if (model instanceof StatusIconModel) {
            StatusIconModel statusIconModel = (StatusIconModel) model;
            statusIconModel.setBlinking(blink);
        }
    }

    public void jsFunction_click() throws JavaScriptException {
        Function clickHandler = null;

        // Create a DOM Style MouseEvent
        MouseEvent domEvent = new DOMMouseEvent();

        // Builds a "click" event that bubbles and can be cancelled, with detail 1, all coordinates
        // 0, no modifier keys, button 1, and null view and related target.
        domEvent.initMouseEvent("click", true, true, null, 1, 0, 0, 0, 0,
                false, false, false, false, (short) 1, null);
        Context cx = null;

        try {
            // Call the button's onClick handler

            cx = Context.enter();

            Object handler = get("onClick", this);
            if (handler instanceof Function) {
                clickHandler = (Function) handler;
                // The button is passed as both scope and this, so "this" inside the handler refers
                // to the button.
                clickHandler.call(cx, this, this, new Object[] { domEvent });
            }
            // Selection runs whether or not a handler exists, but an exception thrown by the
            // handler skips it, and the context is still exited.
            Object zoneScriptable = ScriptableObject.getProperty(this, "parent");
            if (zoneScriptable instanceof Zone) {
                Zone zone = (Zone) zoneScriptable;
                Document doc = (Document) ScriptableObject.getProperty(zone, "parent");
                // The document's peer must be the page runtime view, which performs the selection.
                PageRuntimeUI pageUI = (PageRuntimeUI) doc.getPeer();
                pageUI.select(ui);
            } else {
                log.error("mouseClicked - Expected Zone and got "   + (zoneScriptable==null ? "<null>" : zoneScriptable.getClass().toString()));
            }
        } finally {
            Context.exit();
        }
    }

    public boolean jsGet_selected() {
        return ui.isSelected();
    }

    public void jsSet_selected(boolean selected) {
        // Mark the selection change as made by a script
        ui.scriptChangedSelection = true;
        ui.setSelected(selected);
    }
    
    /**
     * Opens the service panel of the given long ID.
     * @param longID
     * @return the long ID of the opened panel
     */
    public Object jsFunction_openServicePanel(String longID) throws ParameterException,ClassNotFoundException, InstantiationException, IllegalAccessException {

		// Open the panel on the window's frame
		Window window = jsGet_window();
		// The window peer must implement ICWFrameInterface; an invalid long ID string makes the
		// MirandaLongID constructor throw ParameterException before any panel opens.
		ICWFrameInterface frame = (ICWFrameInterface)window.getPeer();
		MirandaLongID mirandaID = new MirandaLongID(longID);
		frame.openPanel(mirandaID,(JComponent)this.getPeer());
		// Returns the longId field of the parsed ID rather than the string that was passed in.
		return mirandaID.longId;
	}

    /**
     * The toolTip for this figure.
     * @return
     */
	public String jsGet_toolTip() {
		// Tooltip text is stored on the text figure model, next to the button's value.
		return getModel().getTextFigureModel().getToolTipValue();
	}

    /**
     * The toolTip for this figure.
     * @param The toolTip for this figure.
     */
	public void jsSet_toolTip(String tip) {
		getModel().getTextFigureModel().setToolTipValue(tip);
	}
    // W3C DOM Event methods
    public boolean dispatchEvent(Event evt) throws EventException {
        // Dispatching always returns false, and the listener methods store nothing; scripts handle
        // events through the handler properties that setPeer compiles.
        return false;
    }

    public void addEventListener(String type, org.w3c.dom.events.EventListener listener, boolean useCapture) {
    }

    public void removeEventListener(String type,org.w3c.dom.events.EventListener listener, boolean useCapture) {
    }
}
