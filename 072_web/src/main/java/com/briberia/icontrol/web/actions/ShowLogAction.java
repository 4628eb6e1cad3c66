/*
 * Opens a log viewer window for the alarm behind one figure. The constructor sets the title and
 * chooses between the status alarm and the text alarm. execute reads that descriptor and shows a
 * warning and stops if it is missing or blank. Otherwise it starts a pooled thread that asks the
 * GSM aggregator for a log viewer UI factory, obtains a JFrameFactory from it and shows the
 * resulting frame, placed relative to the zone UI and using the shared icon. Missing factory data
 * and any failure are reported in error dialogs.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.util.Properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

/**
 * Action to be wired up to a client side device figure UI.
 */
public class ShowLogAction extends AbstractAction implements Properties
{
    private static final long serialVersionUID = 1L;
    
    private static final Logger log = Logger.getLogger(ShowLogAction.class);
    
    /**
     * Loaded on the first construction and then shared by all instances as the log window's icon.
     */
    private static ImageIcon imageIcon;
    
    private GenericUI ui;
    private ZoneUI zoneUI;
    private ICWFrame parent;
    /**
     * true selects the figure's alarm descriptor; false selects its text alarm descriptor.
     */
    private boolean isStatusLog;
    
    public ShowLogAction( GenericUI ui, ZoneUI zoneUI, ICWFrame parent, String title, boolean isStatusLog )
    {
    	super( title );
        
        this.ui = ui;
        this.zoneUI = zoneUI;
        this.parent = parent;
        this.isStatusLog = isStatusLog;
        
        if( imageIcon == null )
        {
            imageIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg"));
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        execute();
    }
 
    public void execute()
    {
        // A one-element final array, so the anonymous Runnable below can read the chosen
        // descriptor.
        final AlarmDescriptor desc[] = new AlarmDescriptor[ 1 ];
        
        if( isStatusLog )
        {
        	desc[ 0 ] = ((ActionableFigure)ui.getModel()).getAlarmDescriptor();
        }
        else
        {
        	desc[ 0 ] = ((ActionableFigure)ui.getModel()).getTextAlarmDescriptor();
        }
        
        // Checked on the calling thread before any thread is started; a URI whose text is empty or
        // only whitespace counts as unspecified, for example " " trims to "" and is rejected.
        if( ( desc[ 0 ] == null ) || desc[ 0 ].getURI().toString().trim().equals( "" ) )
        {
            JOptionPane.showMessageDialog( parent, "Cannot open a log viewer for an unspecified alarm", "iControlWeb", JOptionPane.WARNING_MESSAGE );
            
            return;
        }
        
        ThreadPool.start( new Runnable()
        {
            public void run()
            {
	        	try
	            {    
	                // The lookup runs on the pooled thread, so a slow reply from the aggregator
	                // does not hold up the caller.
	                GSMAggregator.PluginUIFactoryData logViewerUIFactoryData = GSMAggregator.getInstance().getLogViewerUIFactory( desc[ 0 ] );
	                
	                if( logViewerUIFactoryData != null )
	                {
	                    // If the factory cannot be obtained or is not a JFrameFactory, an
	                    // exception is thrown and ends up in the catch below.
	                    JFrameFactory factory = (JFrameFactory)logViewerUIFactoryData.getMarshalledUIFactory().get();
	                    JFrame frame = factory.getJFrame( logViewerUIFactoryData.getUIRoleObject() );
	                    
	                    // pack comes before setLocation so that the placement uses the frame's
	                    // real size.
	                    frame.pack();
	                    frame.setLocation( WindowLocationUtilities.getLocation( frame.getSize(), zoneUI ) );
	                    
	                    frame.setIconImage( imageIcon.getImage() );
	                    
	                    frame.setVisible(true);
	                }
	                else
	                {
	                    JOptionPane.showMessageDialog( parent, "No general status manager logging data has been found for this device", "iControlWeb", JOptionPane.ERROR_MESSAGE );
	                }
	            }
	            catch( Exception exc )
	            {
	                // The full exception goes to the log, while the user only sees a general
	                // message.
	                log.error( "execute - Show log action", exc );
	                JOptionPane.showMessageDialog( parent, "Could not open the log viewer", "iControlWeb", JOptionPane.ERROR_MESSAGE );
	            }
            }
        }, "ShowLogAction.execute" );
    }
}
