package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.client.ProxyConnector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Description    : Provides a input panel for the GUI application.
 * 
 *                  This panel gets and sets its data through the
 *                  CDMPController.
 * 
 * See Also       : CDMPController
 * </pre>
 */
public abstract class ControlInputPanel
	extends JPanel
	implements CDMPController.Listener
{

    // -------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------
	
    /**
     * The CDMPController getting or setting the parameters.
     */
    protected CDMPController m_CDMPController;

    
    // -------------------------------------------------------------------------
    // ControlInputPanel Contructor
    // -------------------------------------------------------------------------
    
    /**
     * ControlInputPanel Contructor.
     * 
     * @param cdmpController             CDMPController getting or setting the
     *                                   parameters.
     */
    protected ControlInputPanel(CDMPController cdmpController)
    {
        // Set the CDMP controller
        if (cdmpController != null)
        {
            // With a null controller the field stays null and no listener is registered. The
            // forwarding methods below need a controller before they are called.
            m_CDMPController = cdmpController;
            
            // This panel is registered before any subclass constructor body runs, so callbacks
            // that arrive early can see a partly built subclass.
            m_CDMPController.addListener(this);
        }
    }

    
    // -------------------------------------------------------------------------
    // ControlInputPanel Interface
    // -------------------------------------------------------------------------
    
    /**
     * Forward the getParameter() to the CDMPController.
     * 
     * @param name    Name of parameter.
     * @return the parameter value.
     */
    protected Object getParameter(String name)
    {
        // Plain forwarding. The value comes back as Object and the caller is responsible for
        // casting it.
        return m_CDMPController.getParameter(name);
    }

    /**
     * Forward the setParameter() to the CDMPController.
     * 
     * @param name      Parameter name.
     * @param val       Parameter value.
     */
    protected void setParameter(String name, Object val)
    {
        // Names have the form "<input>:<group>:<name>", as built by subclasses such as
        // CaptureConfigPanel.
        m_CDMPController.setParameter(name, val);
    }

    /**
     * Forward the getSelectedInput() to the CDMPController.
     * 
     * @return Returns the selected input.
     */
    protected int getSelectedInput_SET()
    {
        // The controller's current input number. Subclasses use it as the prefix of every
        // parameter name they send or request.
        return m_CDMPController.getSelectedInput();
    }

    
    // =========================================================================
    // Interface CDMPController.Listener
    // =========================================================================

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state which
     * has been just changed.
     * 
     * @param controller         Sending CDMPController.
     */
    public void init(CDMPController controller)
    {
        // Default listener callbacks only log. Subclasses override just the ones they react to.
        g_Log.debug("init not implemented.");
    }

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state
     * which has been just changed.
     * 
     * @param controller             Sending CDMPController.
     */
    public void closing(CDMPController controller)
    {
        g_Log.debug("closing not implemented.");
    }

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state which
     * has been just changed.
     * 
     * @param controller            Sending CDMPController.
     */
    public void inputSelected(CDMPController controller, int inputNumber)
    {
        g_Log.debug("inputSelected not implemented.");
    }

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state which
     * has been just changed.
     * 
     * @param controller          Sending CDMPController.
     */
    public void serviceSelected(CDMPController controller, int inputNumber, int selectedService)
    {
        g_Log.debug("serviceSelected not implemented.");
    }

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state which
     * has been just changed.
     * 
     * @param cdmpController        Sending CDMPController.
     * @param pConnector            The new ProxyConnector.
     */
    public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector)
    {
        // A subclass that needs connector callbacks must override this to attach itself to each
        // new ProxyConnector.
        g_Log.debug("setProxyConnector not implemented.");
    }

    /**
     * [CDMPController.Listener interface] CDMPController calls this
     * method in order to inform the listeners about its state which
     * has been just changed.
     * 
     * @param controller          Sending CDMPController.
     * @param ioData              The new TSInfos.
     */
    public void tsChanged(CDMPController controller, IOData oldIODataDeprecated, IOData ioData)
    {
        g_Log.debug("tsChanged not implemented.");
    }

    // -------------------------------------------------------------------------
    // Class Attributes
    // -------------------------------------------------------------------------
    // logger
    // ---

    private static final Logger g_Log =
        Logger.getLogger(ControlInputPanel.class);

}
