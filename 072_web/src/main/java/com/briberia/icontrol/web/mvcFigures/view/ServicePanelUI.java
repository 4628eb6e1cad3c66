/*
 * Hosts one service's configuration panel inside a transparent Swing panel and keeps a script
 * scope alongside it. initialize, called on the event dispatch thread, first builds the script
 * scope through a Foxtrot worker, then looks up the service proxy and, if there is one, hands it
 * to showPanel with the panel class name taken from the tree item's node type. showPanel checks
 * the "openControlPanel" permission, loads and initializes that class, and installs it as
 * cardPanel. On a denied permission it shows the denial message instead and rethrows. clean undoes
 * this by dropping the scope link, telling the panel to remove itself and clearing cardPanel,
 * which isPanelShown uses as its flag.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.DirectoryNodeListener;
import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ServicePermissionChecker;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.ServicePanelModel;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ServicePanelUI extends JPanel implements GenericUI
{

    private static final Logger log = Logger.getLogger(ServicePanelUI.class);
    private ServicePanelModel model;
    protected Scriptable jsScope;
    private JPanel cardPanel;

    public ServicePanelUI()
    {
        this.setOpaque(false);
    }

    public void initialize(ServicePanelModel model, final Scriptable parentScope)
    {
        // Precondition: the caller is on the event dispatch thread; this check only runs when
        // assertions are enabled.
        assert EventQueue.isDispatchThread();

        this.model = model;

        /*
         * initialize scripting...
         */
        try
        {
            // Worker.post runs the task on a worker thread and returns only when it has finished,
            // while the event queue keeps being pumped, so jsScope is set before the panel is
            // shown.
            Worker.post(new Task()
            {
                public Object run() throws Exception
                {
                    initializeScripting(parentScope);
                    return null;
                }
            });
        }
        catch (Exception e)
        {
            // A scripting failure is only logged; the panel is still shown below.
            log.error("initialize - Could not initialize scripting", e);
        }

        /* get the proxy for this service component and call showPanel
         * with the config panel name of its tree item
         **/
        MirandaLongID id = model.getServiceID();
        Object proxy = ICWApplication.getProxy(id);
        if (proxy != null)
        {
            try
            {
                // Utils.getConfigPanel maps the tree item's node type to the class name that
                // showPanel loads; a denied permission has already put the message label in place,
                // so here it is only logged.
                showPanel(id, proxy, Utils.getConfigPanel(ICWApplication.getTreeItem(id).nodeType));
            }
            catch (PrivilegeDeniedException pde)
            {
                log.error("initialize - no permission", pde);
            }
            catch (Exception e)
            {
                log.error("initialize - showing panel", e);
            }
        }
    }

    /**
     * Creates a fresh script object in parentScope and stores parentScope on it as "parent";
     * Context.enter is paired with Context.exit in finally so the thread's context count stays
     * balanced even on error.
     */
    public void initializeScripting(Scriptable parentScope)
    {
        log.info("initializeScripting");
        try
        {
            Context cx = Context.enter();
            this.jsScope = cx.newObject(parentScope, "Object");
            jsScope.put("parent", jsScope, parentScope);
        }
        catch (EvaluatorException e)
        {
            log.error("initializeScripting", e);
        }
        catch (JavaScriptException e)
        {
            log.error("initializeScripting", e);
        }
        catch (Exception e)
        {
            log.error("initializeScripting", e);
        }
        finally
        {
            Context.exit();
        }
    }

    /**
     * Reverses initializeScripting by deleting the "parent" property and dropping the scope; the
     * context is entered around the removal and always exited in finally.
     */
    public void cleanScripting()
    {
        try
        {
            @SuppressWarnings("unused")
            Context cx = Context.enter();
            ScriptableObject.deleteProperty(jsScope, "parent");
            this.jsScope = null;
        }
        catch (Exception e)
        {
            log.error("cleanScripting", e);
        }
        finally
        {
            Context.exit();
        }
    }

    public Scriptable getJsScope()
    {
        return jsScope;
    }

    public void setJsScope(Scriptable scope)
    {
        this.jsScope = scope;
    }

    public GenericModel getModel()
    {
        return model;
    }

    /**
     * The permission check only runs when a resource identifier is found for the initial proxy; a
     * null identifier skips it.
     */
    public void showPanel(MirandaLongID id, Object proxy, String panelName) throws Exception
    {

        ResourceIdentifier ri = ServicePermissionChecker.getResource(ICWApplication.getInitialProxy(id));
        
            if (ri!=null){
                PrivilegeManager pm = PrivilegeManager.getInstance();
                try{
                    pm.checkPermission(ri,"openControlPanel");
                    
                }catch(PrivilegeDeniedException pde){
                    
                    // Any earlier content is removed so that only the denial message remains
                    // visible.
                    removeAll();

                    /* replace /n with <br> so we can show the message in html (multi line) */
                    String msg = pde.getFormattedMessage();
                    // Turns line breaks into HTML breaks, so "a\nb" becomes "a<br>b" and shows on
                    // two lines inside the label.
                    msg = msg.replaceAll("\n", "<br>");

						JLabel noPermissionLabel = new JLabel("<html><pre><code>" + msg + "</code></pre></html>");
                    noPermissionLabel.setBorder(new LineBorder(Color.black));
                    noPermissionLabel.setHorizontalAlignment(SwingConstants.CENTER);            		
                    setLayout(new BorderLayout());
                    add(noPermissionLabel, BorderLayout.CENTER);
                    // Rethrown so the caller learns of the denial; cardPanel is left unchanged.
                    throw pde;
                }
                    
                
            }
            
        
        // Only a warning: a panel that is already shown is still replaced below.
        if (cardPanel != null)
        {
            log.warn("showPanel - There is already a panel shown, the caller should clean the service panel first!");
        }

        if (proxy != null)
        {
            PanelInterface cardType = null;
            ClassLoader classLoader = this.getClass().getClassLoader();
            // panelName must be a fully qualified class that this class's loader can find, with a
            // no-argument constructor, implementing PanelInterface; otherwise loading,
            // instantiation or the cast throws to the caller.
            Class panelClass = classLoader.loadClass(panelName);
            cardType = (PanelInterface)panelClass.newInstance();

            if (proxy != null && cardType != null)
            {
                try
                {
                    cardType.init(proxy);
                }
                catch (Exception e)
                {
                    log.warn("showPanel - The Configuration Panel specified for this service is invalid", e);
                    // The cause is logged and the caller gets a plain message; nothing has been
                    // added to the panel at this point.
                    throw new Exception("The Configuration Panel specified for this service is invalid");
                }

                // Panels that listen for directory nodes get a node named after the panel class
                // and carrying the service id and proxy.
                if (cardType instanceof DirectoryNodeListener)
                {
                    /* set the directory node */
                    DirectoryNode dn = new DirectoryNode();
                    dn.name = panelName;
                    dn.id = id;
                    dn.setProxy(proxy);
                    ((DirectoryNodeListener)cardType).setDirectoryNode(dn);
                }

                // The loaded class must also be a JPanel for this cast; its current size becomes
                // this panel's size and preferred size before relayout.
                cardPanel = (JPanel)cardType;
                removeAll();
                add(cardPanel, BorderLayout.CENTER);
                setSize(cardPanel.getSize());
                setPreferredSize(cardPanel.getSize());
                revalidate();
                repaint();

            }
            else
            {
                log.warn("showPanel - proxy=" + proxy);
                log.warn("showPanel - cardType=" + cardType);
            }
            log.debug("showPanel - inited ServicePanel with new proxy");
        }
        else
        {
            log.debug("showPanel - Initialized with empty ServicePanel because its proxy is null");
        }
    }

    /**
     * Order matters: scripting is cleared first, then the panel is asked to remove itself, then
     * the children are dropped; cardPanel is nulled last so isPanelShown reports false and the
     * next showPanel gives no warning.
     */
    public void clean()
    {
        cleanScripting();
        if (cardPanel instanceof PanelInterface)
        {
            ((PanelInterface)cardPanel).removeConfigPanel();
            log.debug("closePanel - removeConfigPanel");
        }
        removeAll();
        repaint();
        cardPanel = null;
    }

    public boolean isPanelShown()
    {
        return cardPanel != null;
    }

    /**
     * Only logs the class of the event source; no state changes.
     */
    public void viewerModelEventUpdate(ViewerModelEvent event)
    {
        log.info("viewerModelEventUpdate - received " + event.getSource().getClass().getName());
    }
}
