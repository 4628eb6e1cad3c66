/*
 * Lets the user pick a size and a video, audio or other type for a physical level, then attaches
 * the matching frame type to that level. On OK, saveFrameType validates the two counts and builds
 * a name from type and size. That name is looked up in the current manager's frame-type map, which
 * is reused or extended, and the result is handed to the level. The current RouterManagerData is
 * tracked through the shared PropertyChangeSupport, and DATA_CHANGED is fired on it whenever the
 * frame-type map is changed.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class FrameTypeEditDialog
    extends JDialog
{
    private static final Logger log = Logger.getLogger(FrameTypeEditDialog.class);

    /**
     * Shared event bus: it supplies manager-switch notifications and carries DATA_CHANGED events
     * out.
     */
    private PropertyChangeSupport m_changer;
    /**
     * Manager whose frame-type map is read and extended; it is replaced whenever the current
     * manager changes.
     */
    private RouterManagerData m_data = null;

    JPanel sizePanel = new JPanel();
    JTextField m_sources = new JTextField();
    JLabel sourceLabel = new JLabel();
    JTextField m_destinations = new JTextField();
    JLabel destLabel = new JLabel();
    ButtonGroup m_frameType = new ButtonGroup();
    JPanel typePanel = new JPanel();
    JRadioButton m_video = new JRadioButton();
    JRadioButton m_audio = new JRadioButton();
    JRadioButton m_other = new JRadioButton();
    JButton m_okButton = new JButton();

    /**
     * Level being edited; it receives the chosen frame type only when OK succeeds.
     */
    PhysicalLevelData physicalLevelData;

    public FrameTypeEditDialog(Frame aFrame, PropertyChangeSupport changer, PhysicalLevelData levelData)
    {
        // Modal, so the caller blocks until the dialog is disposed.
        super(aFrame, true);
        physicalLevelData = levelData;
        m_changer = changer;
        init();
        // Centring happens after init, because pack() there has already fixed the dialog's size.
        setLocationRelativeTo(aFrame);
    }

    public FrameTypeEditDialog(Dialog dialog, PropertyChangeSupport changer, PhysicalLevelData levelData)
    {
        super(dialog, true);
        physicalLevelData = levelData;
        m_changer = changer;
        init();
        setLocationRelativeTo(dialog);
    }

    private void init()
    {
        // Keeps m_data pointing at whichever manager becomes current while the dialog is alive.
        m_changer.addPropertyChangeListener("DATA_MANAGER_CURRENT_MANAGER", new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent ev)
                    {
                        setRouterManagerData((RouterManagerData)ev.getNewValue());
                    }
                });
        setRouterManagerData(DataManager.getInstance().getCurrentRouterManager());

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            // A layout failure is only logged, so the dialog is still built and shown, possibly
            // incomplete.
            log.error("<init>", e);
        }
        
        // Runs after jbInit so the radio buttons are already in m_frameType, and selecting one
        // deselects the others.
        setCurrentFrameType(physicalLevelData.getFrameType());
    }

    private void jbInit() throws Exception
    {
        this.setTitle("Edit Level Size");
        // Together with the windowClosing handler, closing the window disposes the dialog without
        // touching the level.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.addWindowListener(
                new WindowAdapter()
                {
                    public void windowClosing(WindowEvent we)
                    {
                        dispose();
                    }
                });

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));

        JPanel sourcePanel = new JPanel();
        sourceLabel.setLabelFor(m_sources);
        sourceLabel.setText("Sources");
        m_sources.setPreferredSize(new Dimension(63, 21));

        sourcePanel.add(sourceLabel);
        sourcePanel.add(m_sources);

        JPanel destPanel = new JPanel();
        destLabel.setLabelFor(m_destinations);
        destLabel.setText("Destinations");
        m_destinations.setPreferredSize(new Dimension(63, 21));

        destPanel.add(destLabel);
        destPanel.add(m_destinations);

        sizePanel.setLayout(new BorderLayout(30, 5));
        sizePanel.add(sourcePanel, BorderLayout.WEST);
        sizePanel.add(destPanel, BorderLayout.EAST);

        typePanel.setBorder(BorderFactory.createEtchedBorder());
        typePanel.setLayout(new FlowLayout());

        m_video.setText("Video");
        m_audio.setText("Audio");
        m_other.setText("Other");

        m_frameType.add(m_video);
        m_frameType.add(m_audio);
        m_frameType.add(m_other);

        typePanel.add(m_video);
        typePanel.add(m_audio);
        typePanel.add(m_other);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_okButton.setText("OK");
        m_okButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        m_okButton_actionPerformed(e);
                    }
                });
        buttonPanel.add(m_okButton);

        mainPanel.add(sizePanel, BorderLayout.NORTH);
        mainPanel.add(typePanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // The centred FlowLayout keeps mainPanel at its preferred size, with a 15-pixel margin
        // around it.
        this.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
        this.getContentPane().add(mainPanel);
        pack();
    }

    public void setRouterManagerData(RouterManagerData data)
    {
        m_data = data;
    }

    /**
     * Drops every frame type the manager reports as removable. Removal goes through the iterator,
     * so the map is not modified behind the loop.
     */
    void clean()
    {
        boolean modified = false;
        for (Iterator iterator = m_data.getFrameTypes().entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            FrameType ft = (FrameType)entry.getValue();
            if (m_data.canRemoveFrameType(ft))
            {
                iterator.remove();
                modified = true;
            }
        }

        // DATA_CHANGED is fired only when at least one entry was removed. The null old value makes
        // PropertyChangeSupport deliver the event even though the same manager object is passed
        // each time.
        if (modified)
        {
            m_data.setModified(true);
            m_changer.firePropertyChange(Events.DATA_CHANGED, null, m_data);
            setRouterManagerData(m_data);
        }
    }

    void setCurrentFrameType(FrameType ft)
    {
        // With no frame type, both fields are blanked and Other is chosen as the default.
        if (ft == null)
        {
            String empty = "";
            m_destinations.setText("");
            m_sources.setText("");
            m_other.setSelected(true);
            return;
        }
        m_destinations.setText(Integer.toString(ft.getNumberOfDestinations()));
        m_sources.setText(Integer.toString(ft.getNumberOfSources()));

        // bit 2 marks video, bit 1 marks audio
        if ((ft.getFrameType() & 2) != 0)
        {
            m_video.setSelected(true);
        }
        else if ((ft.getFrameType() & 1) != 0)
        {
            m_audio.setSelected(true);
        }
        else
        {
            m_other.setSelected(true);
        }
    }

    void m_okButton_actionPerformed(ActionEvent e)
    {
        FrameType ft = saveFrameType();
        // Invalid input leaves the dialog open, with focus already moved to the offending field.
        if (ft == null)
        {
            return;
        }
        physicalLevelData.setFrameType(ft);
        dispose();
    }

    /**
     * Returns the frame type matching the entered values, creating it if it does not exist yet.
     * Returns null if the entered size is invalid.
     */
    FrameType saveFrameType()
    {
        // Destinations are checked before sources, so when both are wrong the focus lands on
        // destinations.
        int dests = 0;
        int sources = 0;

        try
        {
            dests = Integer.parseInt(m_destinations.getText());
        }
        catch (NumberFormatException ex)
        {
            m_destinations.grabFocus();
            return null;
        }
        // Zero and negative counts are rejected the same way as non-numeric text.
        if (dests <= 0)
        {
            m_destinations.grabFocus();
            return null;
        }

        try
        {
            sources = Integer.parseInt(m_sources.getText());
        }
        catch (NumberFormatException ex)
        {
            m_sources.grabFocus();
            return null;
        }
        if (sources <= 0)
        {
            m_sources.grabFocus();
            return null;
        }

        int type = 0;

        // Other leaves type at 0. Video gives 2 and audio gives 1, matching the bits read in
        // setCurrentFrameType.
        if (m_video.isSelected())
        {
            type = 2;
        }
        else if (m_audio.isSelected())
        {
            type = 1;
        }

        // see if this frame type already exists
        String frameName = FrameTypeImpl.getNameForType(type) + " " + sources + "x" + dests;
        // The map is keyed by this composite name. For example, video with 16 sources and 32
        // destinations uses getNameForType(2) + " 16x32", so any level with the same type and size
        // shares one FrameType object. The cast expects the stored values to be FrameTypeImpl.
        FrameTypeImpl ft = (FrameTypeImpl)m_data.getFrameTypes().get(frameName);

        if (ft != null)
        {
            return ft;
        }

        // Only a new frame type marks the manager modified and fires DATA_CHANGED. Reusing an
        // existing one changes nothing in the map.
        ft = new FrameTypeImpl(frameName, sources, dests, type);
        m_data.getFrameTypes().put(ft.getFrameTypeName(), ft);
        m_data.setModified(true);

        m_changer.firePropertyChange(Events.DATA_CHANGED, null, m_data);
        setRouterManagerData(m_data);

        return ft;
    }
}
