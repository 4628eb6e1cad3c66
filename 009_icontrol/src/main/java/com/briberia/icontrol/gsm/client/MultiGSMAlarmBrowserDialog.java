/*
 * Wraps a MultiGSMAlarmBrowserPanel in a dialog titled TITLE and forwards the
 * AlarmDescriptorPicker get and set calls to it. Every constructor leads to initialize, which
 * builds the panel and repacks the dialog when the panel reports a serviceUI change. When the
 * dialog closes, it passes the panel's clean call to ThreadPool.start.
 */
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
 * A dialog that hosts a <code>MultiGSMAlarmBrowserPanel</code> for
 * picking alarm descriptors. Status updates of the panel are disabled
 * when the dialog is closed.
 */
public class MultiGSMAlarmBrowserDialog extends JDialog implements ListSelectionListener, AlarmDescriptorPicker 
{

    private static final long serialVersionUID = 613015295644218110L;

    public static final String TITLE = "Alarm Browser";

    /**
     * Set by initialize during construction, so it is non-null once any constructor returns; every
     * delegating method depends on this.
     */
    MultiGSMAlarmBrowserPanel mgabp;


    /**
     * Frame-owned variant that passes false to initialize, leaving the panel's buttons enabled.
     */
    public MultiGSMAlarmBrowserDialog(Frame owner, boolean modal, 
            String defaultURI) 
    {
        super(owner, TITLE, modal);
        initialize(false, defaultURI);
    }


    /**
     * Constructs a new dialog titled <code>TITLE</code> with the given
     * <code>Dialog</code> owner; the panel's buttons are not disabled.
     */
    public MultiGSMAlarmBrowserDialog(Dialog owner, boolean modal, 
            String defaultURI) 
    {
        super(owner, TITLE, modal);
        initialize(false, defaultURI);
    }
    public MultiGSMAlarmBrowserDialog(Frame owner, boolean modal, boolean disableButtons,
            String defaultURI) 
    {
        super(owner, TITLE, modal);
        initialize(disableButtons, defaultURI);
    }

    public MultiGSMAlarmBrowserDialog(Dialog owner, boolean modal, boolean disableButtons,
            String defaultURI) 
    {
        super(owner, TITLE, modal);
        initialize(disableButtons, defaultURI);
    }

    /**
     * Shared by all four constructors; disableButtons and defaultURI are only forwarded to the
     * panel, which also receives this dialog.
     */
    private void initialize(boolean disableButtons, String defaultURI) 
    {
        mgabp = new MultiGSMAlarmBrowserPanel(this, 
                disableButtons, defaultURI);
        mgabp.addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt) 
            {
                // Only serviceUI changes cause a pack, so the dialog resizes to the panel's new
                // preferred size; other panel properties are ignored.
                if ("serviceUI".equals(evt.getPropertyName())) 
                {
                    pack();
                }
            }
        });
        getContentPane().add(mgabp);
        setLocationRelativeTo(getOwner());
        // DISPOSE_ON_CLOSE makes closing the window dispose the dialog, which is what fires
        // windowClosed and so starts the cleanup below.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() 
        {

            @Override
            public void windowClosed(WindowEvent e) 
            {
                Runnable runnable = new Runnable() 
                {
                    public void run() 
                    {
                        mgabp.clean();
                    }
                };
                // Runs the panel's clean method on a thread started through ThreadPool, named for
                // disabling status updates.
                ThreadPool.start(runnable, "Disable status updates thread");
            }
        });
    }

    /**
     * Repacks and repaints on every selection event, including ones still adjusting; synchronized
     * on the dialog instance.
     */
    public synchronized void valueChanged(ListSelectionEvent e) 
    {
        pack();
        repaint();
    }

    @Override
    public AlarmDescriptor[] getAlarmDescriptors() 
    {
        // Returns whatever the panel returns.
        return mgabp.getAlarmDescriptors();
    }

    @Override
    public void setAlarmDescriptors(AlarmDescriptor[] descriptors) 
    {
        mgabp.setAlarmDescriptors(descriptors);
    }

    /**
     * Has no effect.
     */
    @Override
    public void setActionEnabled(boolean enabled) 
    {
        // no-op
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isActionEnabled() 
    {
        return false;
    }
}
