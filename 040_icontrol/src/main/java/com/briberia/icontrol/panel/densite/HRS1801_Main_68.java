package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSControlPanel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSDataModel;
import com.briberia.icontrol.panel.densite.hrs1801.HRSMatrixPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** 
 * Main Panel class for the HRS holds sub Panels 
 */
public class HRS1801_Main_68 extends MTGenericPanel implements PropertyChangeListener
{
   
    private static Logger log = Logger.getLogger(HRS1801_Main_68.class);
   
    private HRSDataModel model;
    private HRSMatrixPanel matrixPanel;
    private HRSControlPanel hrsControlPanel;
    private JPanel infoPanel;
    
    /**
     * Sets up the layout and size of the panel.
     */
    @Override
    protected void initComponents()
    {
        //create grid layout
        setLayout(new MTGridLayout(1,1));
        // Sets a fixed starting size of 530 by 530.
        setSize(530,530);
    }
    
    /**
     * Initialize the panel with the proxy
     * 
     * @param proxy 
     */
    public void init(Object proxy)
    {
        // Each call creates a new model, replacing any model from an earlier call.
        model = new HRSDataModel(proxy);
        initPanel();    
    }
    
    /**
     * Initiializes the panel with data from the model
     * 
     */
    private void initPanel()
    {
        // If data is not ready yet, the panel is built later, when ALL_DATA_UPDATE_EVENT arrives.
        if(!model.isDataReady())
        {
            model.getPropertyChangeSupportHandler().addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);
        }
        else
        {
            allData();
        }
    }
    
    /**
     *  Overide to set the Directory node on the config panel 
     * 
     * @param dn 
     */
    @Override
    public void setDirectoryNode(DirectoryNode dn)
    {
        super.setDirectoryNode(dn);
        
        // The control panel may not exist yet; in that case allData applies m_DN when it creates
        // the panel.
        if (hrsControlPanel != null)
            hrsControlPanel.setDirectoryNode(m_DN);
    }
    
    /**
     * Called from model to initialize the panel
     */
    private void allData()
    {
        // The null check means repeated ALL_DATA_UPDATE_EVENT notifications never create a second
        // control panel.
        if (hrsControlPanel == null)
        {
            hrsControlPanel = new HRSControlPanel(model);
            if (m_DN != null)
                hrsControlPanel.setDirectoryNode(m_DN);
        
            // If the info panel has been created, add it to the control panel
            if (infoPanel != null)
                hrsControlPanel.addInfoTab(infoPanel, "Info");

            // allData can run from a property-change callback, so the component is added to the
            // Swing hierarchy on the event dispatch thread.
            SwingUtilities.invokeLater( new Runnable()
            {
                @Override
                public void run()
                {
                    add(hrsControlPanel, new MTGridLayoutConstraint(0,0,1,1));
                    hrsControlPanel.validate();
                    hrsControlPanel.invalidate();
                    HRS1801_Main_68.this.validate();
                    HRS1801_Main_68.this.invalidate();
                    HRS1801_Main_68.this.repaint();
                }
            }
            );
        }
    }
      
    /**
     * An event has come from the model.  If the event is an ALL DATA UPDATE,call allData().
     * 
     * @param pce 
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        // Call allData() only if the event is an ALL DATA UPDATE.
        String name = pce.getPropertyName();
        // A PropertyChangeEvent can carry a null property name, so it is checked before comparing.
        if ((name != null) && (name.equals("ALL_DATA_UPDATE_EVENT")))
        {    
            allData();
        }
    }
    
    /**
     *  Overide to clean up the model and the sub panels 
     */
    @Override
    public void removeConfigPanel()
    {
        // clean up the model from here
        model.cleanUp();
        // remove the sub panels here 
        
        if (matrixPanel != null)
        {
            matrixPanel.cleanUp();
            matrixPanel = null;
        }

        if (hrsControlPanel != null)
        {
            hrsControlPanel.cleanUp();
            hrsControlPanel = null;
            hrsControlPanel = null;
        }

        // Sub panels are released before the base class removes the panel itself.
        super.removeConfigPanel();
    }

    /**
     * add an information tab to the panel 
     * 
     * @param pnl 
     * @param infoTabName 
     */
    public void addInfoTab(JPanel pnl, String infoTabName)
    {
        // If this is called before the control panel exists, the panel is cached and added once
        // allData runs.
        if (hrsControlPanel != null)
        {
            // Config Panel has been created, add the information tab
            hrsControlPanel.addInfoTab(pnl, infoTabName);
        }
        else
        {
            // Cache the info panel until the config panel is created
            infoPanel = pnl;
        }
    }
    
    /**
     * Does nothing for this panel.
     */
    public void showInfoTab()
    {
    }
    
    /**
     * 
     * 
     * @return the panel version
     */
    public String getPanelVersion()
    {
        return "1.0";
    }
    
}
