package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.VNCModel;
import com.briberia.icontrol.web.vnc.VncViewer;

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

/**
 * VNCUI is a helper class used to instantiate the VncViewer and display it
 *
 */
public class VNCUI extends JScrollPane implements GenericUI {

    /** static reference to the logging utility */
    private static final Logger log = Logger.getLogger(VNCUI.class);

    /** 
     * VNCModel attached to this 
     */
    private VNCModel model;


    /** component containing the viewer or the error text */
    private JComponent component;

    
    /**
     * JavaScript scope 
     **/
    protected Scriptable jsScope;

    /**
     * Constructor
     */
    public VNCUI() {
    }

    /**
     * Initialize the view
     * 
     * @param model VNCModel 
     * @param parentScope 
     */
    public void initialize(VNCModel model, final Scriptable parentScope) {
        this.model = model;
        try {
            // Foxtrot's Worker.post runs the task on a worker thread and returns when it ends,
            // while AWT events keep being dispatched. Scripting is therefore set up before the
            // viewer is built.
            Worker.post(new Task() {
                public Object run() throws Exception {
                    initializeScripting(parentScope);
                	return null;
                }
            });
        } catch(Exception e){
            log.error("initialize - Could not initialize scripting",e);
        }

        // Name/value pairs passed to the viewer. The port is passed as text, and "Show Controls"
        // set to No hides the viewer's controls.
        String[] parameters = new String[] {
                "HOST",      model.getHost(),
                "PORT",      String.valueOf(model.getPort()),
                "PASSWORD",  model.getPassword(),
                "Show Controls", "No"
            };

        try  {
            // On failure the exception text is shown in a label, so component is never null after
            // initialize().
            component=new VncViewer(parameters, false, false);
            ((VncViewer)component).init();
        } catch(Exception e) {
            log.error("initialize",e);
            // Display the error in the window
            component = new JLabel("<html>"+e+"</html>");
        }
        setViewportView(component);
    }

    /**
     * returns the model attached to this view
     */
    public GenericModel getModel() {
        return model;
    }
    
    public void initializeScripting(Scriptable parentScope) {
        try {
	        // Every enter() is paired with exit() in finally.
	        Context cx = Context.enter();
	        jsScope = cx.newObject(parentScope, "Object");
        jsScope.put("parent", jsScope, parentScope);
        } catch(EvaluatorException ee){
            log.error("initializeScripting",ee);
        } catch(JavaScriptException je){
            log.error("initializeScripting",je);
        } catch (Exception e) {
            log.error("initializeScripting",e);
        } finally {
        	Context.exit();
        }
    }
    
    /**
     * Clean Javascript scope
     */
    public void cleanScripting() {
        try {
        	Context.enter();
            // Removing "parent" drops the link from this scope to the parent scope.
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

    public void clean() {
        this.cleanScripting();
        this.setViewportView(null);
        // Requires initialize() to have run. After a viewer is destroyed component is null, so
        // clean() may run only once.
        this.component.removeAll();
        if (this.component instanceof VncViewer) {
            ((VncViewer)this.component).destroy();
        	this.component=null;
        }


    }
}
