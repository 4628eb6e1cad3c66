package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * This class is an implementation of <code>AlarmDescriptorPicker</code> for a multi-
 * GSM world.  I.e. the user can enter a URI directly as a text entry, or can use
 * the Browse... button to pick the alarm INTERACTIVELY.  The Browse button launches
 * a new dialog (i.e. MultiGSMAlarmBrowserDialog) to pick the alarm from.
 */

public class MultiGSMAlarmChooserPanel extends JPanel implements AlarmDescriptorPicker
{
    private static final long serialVersionUID = 300L;

    private static final Logger log = Logger.getLogger(MultiGSMAlarmChooserPanel.class);

    // We only support one-selection at a time, so on getAlarmDescriptors, we always
    // return this, if != null
    AlarmDescriptor alarmDescriptor = null;
    AlarmDescriptor selectedAlarmDescriptor = null;

    final JTextField alarmURL = new JTextField("");
    final JTextField alarmName = new JTextField("none selected");
    private JDialog alarmBrowserDialog = null;

    public MultiGSMAlarmChooserPanel()
    {
        createPanel();
    }

    /**
     * The concept of ActionEnabled makes no sense for the version that
     * we provide (multi-GSM).  Always return false.
     */
    public boolean isActionEnabled()
    {
        return false;
    }

    /**
     * @param enabled is a flag to turn the capability ON or OFF. When
     * not necessary, subclasses of this component may ignore this method.
     */
    public void setActionEnabled(boolean enabled)
    {
        // no-op
    }

    private void createPanel()
    {
        assert SwingUtilities.isEventDispatchThread();

        alarmName.setEditable(false);

        this.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.insets = new Insets(5, 5, 5, 5);
        gc.gridx = 0;
        gc.gridy = 0;
        this.add(new JLabel("Alarm"), gc);
        ++gc.gridx;
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.add(alarmName, gc);
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.gridx = 0;
        ++gc.gridy;
        gc.fill = GridBagConstraints.NONE;
        this.add(new JLabel("URI"), gc);
        ++gc.gridx;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        this.add(alarmURL, gc);

        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    AlarmDescriptor newAlarm = openAlarmBrowserDialog((Window)(MultiGSMAlarmChooserPanel.this.getTopLevelAncestor()), true, alarmURL.getText());
                    if(newAlarm != null)
                        setAlarmDescriptors(new AlarmDescriptor[] { newAlarm });
                }
                catch (Exception xcpt)
                {
                    log.error("createPanel.browseButtonListener", xcpt);
                    JOptionPane.showMessageDialog(MultiGSMAlarmChooserPanel.this.getTopLevelAncestor(),
                                                  "There is no general status manager service available.\n"
                                                  + "Make sure GSM is configured properly and has been started, "
                                                  + "and then try again in a few minutes.");
                }
            }
        });
        ++gc.gridx;
        this.add(browseButton, gc);
    }

    public AlarmDescriptor openAlarmBrowserDialog(Window owner, boolean modal, String defaultURI)
    {
        assert SwingUtilities.isEventDispatchThread();

        alarmBrowserDialog = (owner instanceof Frame)
                                ? new MultiGSMAlarmBrowserDialog((Frame)owner, modal, defaultURI)
                                : new MultiGSMAlarmBrowserDialog((Dialog)owner, modal, defaultURI);
        alarmBrowserDialog.pack();
        alarmBrowserDialog.setVisible(true);

        AlarmDescriptor[] alarmDescriptors = ((AlarmDescriptorPicker)alarmBrowserDialog).getAlarmDescriptors();
        return (alarmDescriptors != null && alarmDescriptors.length > 0)
                ? alarmDescriptors[0]
                : null;
    }

    /**
     * This is the typical "pick one" kind of implementation ..
     * 1. If the alarmDescriptor field is not null and matches the URI text
     *     (i.e. alarmDescriptor.getURI().toString().equals(alarmURL.getText()))
     *   then return the (non-null) Descriptor
     * 2. OTHERWISE create a new one with alarmURL.getText() and return that.
     * 3. If that fails, return empty array (and set color accordingly)
     * 
     * Return non-null.
     */
    public AlarmDescriptor[] getAlarmDescriptors()
    {
        assert SwingUtilities.isEventDispatchThread();

        // always be the optimist, we'll be RED shortly if we must
        alarmURL.setForeground(UIManager.getColor("TextField.foreground"));

        // Say we have an incoming descriptor,
        //  1. if its URI is the same as the text in the "URI" text field we return it
        //  2. else we build a new one based on the text in the text field
        //  3. if we cannot build a new one, then (a) set color RED (b) return empty array
        String textFieldAlarmURI = alarmURL.getText();
        if (textFieldAlarmURI == null || textFieldAlarmURI.trim().length() == 0)
        {
            alarmURL.setForeground(Color.RED);
            return new AlarmDescriptor[0];
        }

        // Do we need to make a new Descriptor?
        if (alarmDescriptor == null || !textFieldAlarmURI.equals(alarmDescriptor.getURI().toString()))
        {
            try
            {
                return new AlarmDescriptor[] { new AlarmDescriptorImpl(textFieldAlarmURI) };
            }
            // Must have a bad URI; mark it RED
            catch (URISyntaxException e)
            {
                log.warn("getAlarmDescriptors - invalid URI entered by user: " + textFieldAlarmURI + "; returning empty array.");
                alarmURL.setForeground(Color.RED);
                return new AlarmDescriptor[0];
            }
        }
        else  // alarm descriptor is non-null AND, it matches the incoming URI
            return new AlarmDescriptor[] { alarmDescriptor };
    }

    public void setAlarmDescriptors(
        AlarmDescriptor[] alarms
    )
    {
        assert SwingUtilities.isEventDispatchThread();

        Object oldValue = getAlarmDescriptors();
        if (alarms == null || alarms.length == 0 || alarms[0] == null)
        {
            this.alarmDescriptor = null;
            alarmURL.setText("");
            alarmName.setText("");
        }
        else
        {
            this.alarmDescriptor = alarms[0];
            alarmName.setText(alarmDescriptor.getFriendlyName(null));
            alarmURL.setText(alarmDescriptor.getURI().toString());
        }

        firePropertyChange("alarmDescriptors", oldValue, getAlarmDescriptors());
    }

    public void dispose()
    {
        try
        {
            if (alarmBrowserDialog != null)
                alarmBrowserDialog.dispose();
        }
        catch (Exception e)
        {
            log.error("dispose - failed", e);
        }
    }

    public JTextField getAlarmURL()
    {
        return alarmURL;
    }
}
