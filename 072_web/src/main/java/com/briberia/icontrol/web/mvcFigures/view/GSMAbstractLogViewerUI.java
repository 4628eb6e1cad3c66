/*
 * Hosts a log viewer panel that a GSM plugin supplies as a remote UI factory. initialize first
 * builds the JavaScript scope on a Foxtrot worker, then stores the model, asks the subclass for
 * factory data and builds the component from it. If there is no factory data or any step fails, it
 * shows an HTML label with the reason instead. clean undoes the scripting and removes the child
 * component.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.GSMAbstractLogViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.runtime.js.Zone;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class GSMAbstractLogViewerUI extends JPanel implements GenericUI
{
    private static final Logger log = Logger.getLogger(GSMAbstractLogViewerUI.class);

    /**
     * Set by initializeModel; subclasses read it through getModelSpecific when they look up the
     * factory.
     */
    private GSMAbstractLogViewerModel model;
    private JComponent component;

    /**
     * Used to execute JavaScript code.
     */
    protected Scriptable jsScope;

    /**
     * Called after initializeModel, so implementations can read the model; returning null makes
     * initialize show a "No log viewer found" label.
     */
    protected abstract GSMAggregator.PluginUIFactoryData getUIFactoryData() throws Exception;

    public void initialize(GSMAbstractLogViewerModel model, final Scriptable parentScope)
    {
        //initialize scripting
        try
        {
            // Worker.post blocks until the task returns, while Swing events keep being handled. A
            // scripting failure is only logged, and the viewer is still built.
            Worker.post(
                    new Task()
                    {
                        public Object run() throws Exception
                        {
                            initializeScripting(parentScope);
                            return null;
                        }
                    });
        }
        catch (Exception ex)
        {
            log.error("initialize - Could not initialize scripting", ex);
        }

        try
        {
            // Must come before getUIFactoryData, because subclasses read the model from it.
            initializeModel(model);

            GSMAggregator.PluginUIFactoryData logViewerUIFactoryData = getUIFactoryData();

            if (logViewerUIFactoryData != null)
            {
                // get() deserializes the marshalled factory. Any failure here falls into the catch
                // below and becomes an error label.
                JComponentFactory factory =
                    (JComponentFactory) logViewerUIFactoryData.getMarshalledUIFactory().get();
                if (log.isDebugEnabled()) log.debug("initialize - factory=" + factory);
                // This is a JVM-wide system property, so it is set just before the component is
                // created. Every viewer in the same JVM sees whichever value was set last.
                if (getModelSpecific().isDeleteDisabled()) // If delete operation is disabled
                    System.setProperty("com.briberia.logviewer.allowDelete", "false");
                else
                    System.setProperty("com.briberia.logviewer.allowDelete", "true");

                component =
                    factory.getJComponent(logViewerUIFactoryData.getUIRoleObject());
                // Replaces the preferred size that initializeScripting took from the zone, so the
                // plugin component's own size wins.
                setPreferredSize(component.getPreferredSize());
                if (log.isDebugEnabled()) log.debug("initialize - component=" + component);
            }
            else
            {
                log.error("initialize - handle is null");
                GSMAbstractLogViewerModel gsmLogViewerModel = model;
                component =
                    new JLabel(("<html>No log viewer found on GSM " + gsmLogViewerModel.getGsmIP() +
                            " with ID " + gsmLogViewerModel.getPluginID() +
                            " for device " + gsmLogViewerModel.getServiceID() + "</html>"));
            }
        }
        catch (Exception ex)
        {
            log.error("initialize",ex);
            // The label shows the exception's toString, so the failure can be seen in the panel.
            component = new JLabel("<html>" + ex + "</html>");
        }

        // Runs on every path, so there is always exactly one component in the centre.
        setLayout(new BorderLayout());
        add(component, BorderLayout.CENTER);

    }

    public GenericModel getModel()
    {
        return getModelSpecific();
    }

    protected GSMAbstractLogViewerModel getModelSpecific()
    {
        return model;
    }

    protected void initializeModel(GSMAbstractLogViewerModel model) throws Exception
    {
        this.model = model;
    }

    /**
     * The parent scope must be a Zone whose peer is a JComponent; if it is not, the cast fails and
     * the error is only logged.
     */
    public void initializeScripting(Scriptable parentScope)
    {
        if (log.isDebugEnabled()) log.debug("initializeScripting");
        try
        {
            Context cx = Context.enter();
            // The new object uses parentScope as its parent scope, so names the script does not
            // define are looked up in the zone.
            jsScope = cx.newObject(parentScope,"Object");
            jsScope.put("parent", jsScope, parentScope);
            Dimension size = ((JComponent) ((Zone) parentScope).getPeer()).getSize();
            if (log.isDebugEnabled()) log.debug("initializeScripting - size=" + size);
            setPreferredSize(size);
        }
        catch ( Exception e )
        {
            log.error("initializeScripting",e);
        }
        finally
        {
            // Matches Context.enter above even when creating the scope fails.
            Context.exit();
        }
    }

    public void cleanScripting()
    {
        try
        {
            Context.enter();
            // Removes the link to the zone before dropping the scope, so the scope no longer holds
            // the parent.
            ScriptableObject.deleteProperty(jsScope, "parent");
            jsScope = null;
        }
        catch (Exception e)
        {
            log.error("cleanScripting",e);
        }
        finally
        {
            Context.exit();
        }
    }

    public Scriptable getJsScope()
    {
        return this.jsScope;
    }

    public void setJsScope(Scriptable jsScope)
    {
        this.jsScope = jsScope;
    }

    public void clean()
    {
        // Scripting is torn down before the child components are removed.
        cleanScripting();
        removeAll();
    }
}
