package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Utility for selecting AlarmDescriptors from a dialog
 */
public class MultiGSMAlarmBrowserDialog
        extends JDialog
        implements
            ListSelectionListener,
            AlarmDescriptorPicker
{

    private static final long serialVersionUID = 613015295644218110L;

    public static final String TITLE = "Alarm browser";

    MultiGSMAlarmBrowserPanel mgabp;

    /**
     * Creates the MultiGSMAlarmBrowserDialog with the given owner  and the
     * given URI in a defaultnode.
     * @param owner  the owner of the dialog
     * @param modal  true if the dialog should be modal
     * @param defaultURI_ the URI (if any) of a default node
     */
    public MultiGSMAlarmBrowserDialog( Frame owner, boolean modal, String defaultURI_ ){
        super( owner, TITLE, modal );
        initialize( false, defaultURI_ );
    }
    
    /**
     * Creates the MultiGSMAlarmBrowserDialog with the given owner  and the
     * given URI in a defaultnode.
     * @param owner  the owner of the dialog
     * @param modal  true if the dialog should be modal
     * @param defaultURI_ the URI (if any) of a default node
     */
    public MultiGSMAlarmBrowserDialog( Dialog owner, boolean modal, String defaultURI_ )
    {
        super( owner, TITLE, modal );
        initialize( false, defaultURI_ );
    }

    /**
     * Creates the MultiGSMAlarmBrowserDialog with the given owner  and the
     * given URI in a defaultnode. Should the <b>disableButtons</b> be true
     * only alarms will be shown, but without the buttons and their functionality.
     * @param owner The owner of the dialog
     * @param modal Modal dialog or not 
     * @param disableButtons boolean set to true if buttons should be hiden
     * @param defaultURI_ the URI (if any) of a default node
     */
    public MultiGSMAlarmBrowserDialog( Frame owner, boolean modal,
            boolean disableButtons, String defaultURI_ )
    {
        super( owner, TITLE, modal );
        initialize( disableButtons, defaultURI_ );
    }

    /**
     * Creates the MultiGSMAlarmBrowserDialog with the given owner  and the
     * given URI in a defaultnode. Should the <b>disableButtons</b> be true
     * only alarms will be shown, but without the buttons and their functionality.
     * @param owner The owner of the dialog
     * @param modal Modal dialog or not 
     * @param disableButtons boolean set to true if buttons should be hiden
     * @param defaultURI_ the URI (if any) of a default node
     */
    public MultiGSMAlarmBrowserDialog( Dialog owner, boolean modal,
            boolean disableButtons, String defaultURI_ )
    {
        super( owner, TITLE, modal );
        initialize(disableButtons, defaultURI_);
    }

    /**
     * Sets the dialog up so that it either has buttons or it does not. When the
     * buttons are disabled only alarm views of the GSMs are shown. No need to
     * select anything here.
     * @param disableButtons boolean set to true if buttons should be hiden
     * @param defaultURI_ the URI (if any) of a default node
     */
    private void initialize(boolean disableButtons, String defaultURI_)
    {
        // The dialog is passed as the owner, so the panel's OK and Cancel buttons dispose this
        // dialog.
        mgabp = new MultiGSMAlarmBrowserPanel( this, disableButtons, defaultURI_ );

        mgabp.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The dialog is repacked whenever the panel swaps its service UI, so it resizes to
                // fit the new tree.
                if("serviceUI".equals(evt.getPropertyName()))
                {
                    MultiGSMAlarmBrowserDialog.this.pack();
                }
            }
        });

        this.getContentPane().add( mgabp );
        this.setLocationRelativeTo(this.getOwner());

        // DISPOSE_ON_CLOSE is needed for windowClosed to fire. Hiding the dialog would not trigger
        // the listener below.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        this.addWindowListener( new WindowAdapter() {
            public void windowClosed( WindowEvent e )
            {
                // clean runs on a pool thread so the event thread is not held up. The panel also
                // calls clean from its own windowClosed listener, so clean must cope with being
                // called twice.
                ThreadPool.start( new Runnable() {

                    public void run()
                    {
                        mgabp.clean();
                    }
                }, "Disable status updates thread" );
            }
        } );
    }

    /**
     * The dialog is repacked on every list selection change so it fits the content that has been
     * shown.
     */
    public synchronized void valueChanged( ListSelectionEvent e )
    {
        this.pack();
        this.repaint();
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#getAlarmDescriptors()
     */
    public AlarmDescriptor[] getAlarmDescriptors()
    {
        // This returns an empty array, never null, until OK has stored a selection.
        return mgabp.getAlarmDescriptors();
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#setAlarmDescriptors(
     * com.briberia.icontrol.gsm.common.AlarmDescriptor[])
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descriptors)
    {
        mgabp.setAlarmDescriptors( descriptors );
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#setActionEnabled(boolean)
     */
    public void setActionEnabled(boolean enabled)
    {
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.client.AlarmDescriptorPicker#isActionEnabled()
     */
    public boolean isActionEnabled()
    {
        // This always reports the action as disabled, and setActionEnabled has no effect.
        return false;
    }
}
