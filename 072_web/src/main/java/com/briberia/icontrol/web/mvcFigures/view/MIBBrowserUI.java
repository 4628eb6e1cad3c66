/*
 * Embeds a MIB browser, built by a helper for the model's host, port, product and OID, into a
 * panel. initialize stores the model, builds the JavaScript scope on a Foxtrot worker, then asks
 * the helper for a prepared browser. If building the browser fails, it shows the exception in an
 * HTML label. clean disposes the helper, tears down the scripting, then removes the child
 * component.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.tools.MibBrowserHelper;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.MIBBrowserModel;
import com.briberia.icontrol.web.runtime.js.Zone;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class MIBBrowserUI extends JPanel implements GenericUI
{
    private static final Logger log = Logger.getLogger(MIBBrowserUI.class);

    private MIBBrowserModel model;
    private JComponent component;

    /**
     * Created in initialize and kept for clean, which disposes it.
     */
    private MibBrowserHelper helper;

    /**
     * Used to execute JavaScript code.
     */
    protected Scriptable jsScope;

    public void initialize(MIBBrowserModel model, final Scriptable parentScope)
    {
        // Stored before anything else, so getModel returns it even if later steps fail.
        this.model = model;
        //initialize scripting
        try
        {
            // Blocks until the scope is built, while Swing events keep being handled. A failure is
            // only logged, and the browser is still built.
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
            // The helper is kept even if getPreparedBrowser throws, so clean can still dispose it.
            helper = new MibBrowserHelper();
            component =
                helper.getPreparedBrowser(model.getHost(), model.getPort(),
                                                   model.getProduct(), model.getOid(),
                                                   true, null, null);
        }
        catch (Exception ex)
        {
            log.error("initialize",ex);
            // The label shows the exception's toString.
            component = new JLabel("<html>" + ex + "</html>");
        }

        // Runs on both paths, so the panel always holds exactly one centred component.
        setLayout(new BorderLayout());
        add(component, BorderLayout.CENTER);

    }

    public GenericModel getModel()
    {
        return model;
    }

    /**
     * The parent scope must be a Zone whose peer is a JComponent; the panel takes that component's
     * current size as its preferred size.
     */
    public void initializeScripting(Scriptable parentScope)
    {
        if (log.isDebugEnabled()) log.debug("initializeScripting");
        try
        {
            Context cx = Context.enter();
            // The new scope falls back to parentScope for names it does not define, and it is also
            // reachable through its "parent" property.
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
            // Matches Context.enter even when building the scope fails.
            Context.exit();
        }
    }

    public void cleanScripting()
    {
        try
        {
            Context.enter();
            // Removes the "parent" link before the scope is dropped. Any failure is only logged.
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
        // The helper is disposed first, then scripting, then the child component.
        helper.dispose();
        cleanScripting();
        removeAll();
    }
}
