/*
 * Hosts a VTR control panel and exposes it to JavaScript. The constructor builds a panel with a
 * null proxy, and startsControl rebuilds it bound to a real proxy. initialize stores the model and
 * then builds the script scope, which links to the parent scope, gets this view as its peer and is
 * published on the parent document under the model's name. sendCmd and getCmd pass straight
 * through to the current panel. clean disposes the panel and drops the script scope.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.vtr.TimeCode;
import com.briberia.icontrol.vtr.gui.VtrMainPanel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.ui.SoftLargeBevelBorder;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * VTRUI is a helper class used to instanciate the VtrMainPanel and display it
 *
 */
public class VTRUI extends JPanel implements GenericUI {

    /** static reference to the logging utility */
    private static final Logger log = Logger.getLogger(VTRUI.class);

    /** 
     * VTRModel attached to this 
     */
    private VTRModel model;


    /** VTR control panel */
    private VtrMainPanel vtrPanel;
    
    /**
     * JavaScript scope 
     **/
    protected Scriptable jsScope;

    /**
     * Constructor
     */
    public VTRUI() {
        // create a default panel so that vtrPanel is set from the start
        createVtrMainPanel(null);
    }
    
    /**
     * The assert is checked only when assertions are enabled at run time.
     */
    public void sendCmd(String VTRCommand) 
    {
        assert(vtrPanel != null);
        vtrPanel.sendCmd(VTRCommand);
    }

    public void sendCmd(String VTRCommand, TimeCode tc) 
    {
        assert(vtrPanel != null);
        vtrPanel.sendCmd(VTRCommand, tc);
    }

    public Object getCmd(String VTRCommand)
    {
        return vtrPanel.getCmd(VTRCommand);
    }

    /**
     * Replaces any existing panel. Errors from disposing the old one are ignored so the new panel
     * is still built and added.
     */
    public void createVtrMainPanel (Object proxy)
    {
        try  {
            if (vtrPanel != null) {
                remove(vtrPanel);
                try {
                    vtrPanel.dispose();
                } catch (Exception e) {}
            }
            vtrPanel = new VtrMainPanel();
            vtrPanel.setBackground(new Color(71, 71, 71));
            vtrPanel.setBorder(new SoftLargeBevelBorder(5));
            setLayout(new BorderLayout());
            setBorder(null);
            add(vtrPanel, BorderLayout.CENTER);
            
            // Focus shows as dark blue, and losing it restores the grey set just above.
            vtrPanel.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    vtrPanel.setBackground(new Color(0, 0, 100));
                }
                public void focusLost(FocusEvent e) {
                    vtrPanel.setBackground(new Color(71, 71, 71));
                 }
             });

            // init runs last, after the panel is styled and added to this container.
            vtrPanel.init(proxy);
        } catch(Exception e) {
            log.error("createVtrMainPanel",e);
        }
    }

    /**
     * Initialize the view
     * 
     * @param model VTRModel 
     * @param parentScope 
     */
    public void initialize(final VTRModel model, final Scriptable parentScope) {
        // The model must be stored before scripting starts, because initializeScripting reads its
        // name.
        this.model = model;
        try {
            // foxtrot's Worker.post runs the task on a worker thread and returns once it finishes,
            // while the event thread keeps dispatching events. Any exception is only logged, which
            // leaves jsScope unset.
            Worker.post(new Task() {
                public Object run() throws Exception {
                    initializeScripting(parentScope);
                	return null;
                }
            });
        } catch(Exception e){
            log.error("initialize - Could not initialize scripting",e);
        }
    }
    
    public void initializeScripting(Scriptable parentScope) {
        log.debug("initializeScripting");
        // bean of this VTR must publish itself so that it appears on the JS scope of its parent scope
        try {
            Context cx = Context.enter();
            // The new object is built with the VTRControl constructor found through parentScope.
            jsScope = cx.newObject(parentScope, "VTRControl");

            jsScope.put("parent", jsScope, parentScope);
            
            // The peer is set only when the created object is an ICWScriptable.
            if (jsScope instanceof ICWScriptable) {
                ((ICWScriptable)jsScope).setPeer(this);
            }
            
            // register this VTR's scope on the parent document under its name
            String name = model.getName ();
            // Names that are null, empty or only spaces skip registration, e.g. "  " trims to
            // length 0.
            if (name != null && name.trim().length() > 0) {
                if (log.isDebugEnabled())
                    log.debug("initializeScripting - Found a VTR named: "+name);
                // The parent scope's own parent property is used as the Document. Any other type
                // throws a ClassCastException, which is logged by the last catch.
                Document doc=(Document)parentScope.get("parent",parentScope);
                doc.put (name, doc, jsScope);
            }
        } catch(EvaluatorException ee){
            log.error("initializeScripting",ee);
        } catch(JavaScriptException je){
            log.error("initializeScripting",je);
        } catch (Exception e) {
            log.error("initializeScripting",e);
        } finally {
            // Context.exit runs on every path, pairing each Context.enter.
            Context.exit();
        }
    }

    /**
     * Clean Javascript scope
     */
    public void cleanScripting() {
        try {
            Context.enter();
            // Removes the link to the parent scope set during initialization before the scope is
            // released.
            ScriptableObject.deleteProperty(jsScope, "parent");
            jsScope = null;
        } catch (Exception e) {
            log.error("cleanScripting",e);
        } finally {
            Context.exit();
        }
    }
    
    /**
     * Get JavaScript scope
     * @return JavaScript scope
     */
    public Scriptable getJsScope() {
        return jsScope;
    }
    
    /**
     * Set JavaScript scope
     * @param scope corresponding to the new UI
     */
    public void setJsScope(Scriptable scope) {
        this.jsScope = scope;
    }

    /**
     * returns the model attached to this view
     */
    public GenericModel getModel() {
        return model;
    }

    /**
     * Builds a new panel bound to the given proxy, replacing the placeholder made in the
     * constructor.
     */
    public void startsControl(Object proxy)
    {
        createVtrMainPanel(proxy);
    }
    
    /**
     * The panel is disposed first, then the script scope is cleaned, then the remaining children
     * are removed.
     */
    public void clean() {
        vtrPanel.dispose();
    	vtrPanel = null;
        this.cleanScripting();
        this.removeAll();
    }
    
}
