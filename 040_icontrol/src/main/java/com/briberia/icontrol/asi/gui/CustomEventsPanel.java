package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;

/**
 * Panel showing the custom events of the selected input, one table per folder.
 */
public class CustomEventsPanel
	extends ControlInputPanel
	implements ProxyConnector.CustomEventsListener
{

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    private static final long serialVersionUID = -7504403956820521984L;

    // -------------------------------------------------------------------------
    // Class Attributes
    // -------------------------------------------------------------------------

    /**
     * Logger used to print out the debug logs.
     */
    private static final Logger log =
        Logger.getLogger(CustomEventsPanel.class);

    // Graphical attributes
    // --------------------

    static GridBagConstraints g_GBConstraints = new GridBagConstraints();

    static {
        // These constraints are shared by every group: one column, groups stacked in add order,
        // full width, and no extra vertical weight.
        g_GBConstraints.gridx   = 0;
        g_GBConstraints.fill    = GridBagConstraints.BOTH;
        g_GBConstraints.weightx = 1.0;
        g_GBConstraints.weighty = 0.0;
    }

    JPanel        m_GroupsPanel       = new JPanel();
    GridBagLayout m_GroupsPanelLayout = new GridBagLayout();
    JScrollPane   m_ScrollPane        = new JScrollPane(m_GroupsPanel);

    /**
     * Holds one group per folder, in folder order. It starts empty, so the first update creates
     * every group.
     */
    CustomEventsGroup[] m_CEGroups    = new CustomEventsGroup[0];

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
    /**
     * Constructor.
     */
    public CustomEventsPanel(CDMPController cdmpController)
    {
        // The super constructor registers this panel with the controller, so callbacks may arrive
        // as soon as it returns.
        super(cdmpController);

        setLayout(new BorderLayout());

        add(m_ScrollPane, BorderLayout.CENTER);

        // Set layout of the GroupsPanel
        m_GroupsPanel.setLayout(m_GroupsPanelLayout);
    }

    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------
    /**
     * Set the new ProxyConnector.
     * 
     * @param cdmpController  CDMPController on which this panel is a Listener.
     * @param pConnector      The new ProxyConnector.
     */
    public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector)
    {
        // Attach to every new connector so custom event responses keep reaching this panel.
        pConnector.setCustomEventsListener(this);
    }

    /**
     * Requests the custom events of the newly selected input.
     * 
     * @param cdmpController          Sending CDMPController.
     * @param input                   The selected input.
     */
    public void inputSelected(CDMPController cdmpController, int input)
    {
        // Requests "<input>:CustomEvent". The answer arrives later through setCustomEvents.
        m_CDMPController.setGetParameter(input + ":CustomEvent");
    }

    /**
     * Clears the custom events of the selected input and requests
     * them again after the TSInfos have changed.
     * 
     * @param controller         Sending CDMPController.
     * @param newIOData          New TSInfos.
     */
    public void tsChanged(CDMPController controller, IOData oldIOData,
                          IOData newIOData)
    {
        log.debug("tsChanged - " + oldIOData + " " + newIOData);

        String key =  m_CDMPController.getSelectedInput() + ":CustomEvent";
        
        // Clears the tables at once, so events from the previous stream are not shown while the
        // new request is pending.
        setCustomEvents(key, new CustomEvents());
        
        m_CDMPController.setGetParameter(key);
    }

    /**
     * After it received a set custom_events request, this method
     * decompose the response and update the tables with the new data.
     */
    public void setCustomEvents(final String key, final CustomEvents customEvents)
    {
        int input = ParserTool.getInputNumber(key);
        // Responses for an input other than the selected one are ignored.
        if (input != m_CDMPController.getSelectedInput())
        {
            return;
        }

        // Swing components are touched only from the event dispatch thread. The update is queued
        // there, whatever thread calls this method.
        Runnable update = new Runnable()
        {
            public void run()
            {
                String[] folders = customEvents.getFolders();
                int len = folders.length;
                
                log.debug("setCustomEvents.<Runnable>.run - " + key + " folders=" + len);
                
                // Groups are rebuilt when the folder count or any folder name changes. Otherwise,
                // existing groups are reused by index.
                boolean rebuild = m_CEGroups.length != len;
                for (int i=0; !rebuild && i<len; i++)
                {
                    String oldName = m_CEGroups[i].m_Name;
                    rebuild = (folders[i] == null) ? oldName != null : !folders[i].equals(oldName);
                }
                if (rebuild)
                {
                    m_GroupsPanel.removeAll();
                    m_CEGroups = new CustomEventsGroup[len];
                }
                
                for (int i=0; i<len; i++)
                {
                    CustomEventsGroup ceg = m_CEGroups[i];
                    if (ceg == null)
                    {
                        ceg = new CustomEventsGroup(folders[i]);
                        m_CEGroups[i] = ceg;
                        
                        // On-screen order follows folder order, because all groups share
                        // g_GBConstraints with gridx 0.
                        m_GroupsPanel.add(ceg, g_GBConstraints);
                    }
                    // A null event list for a folder leaves that group's table as it was.
                    ceg.setCustomEvents(customEvents.getEvents(i));
                }
                if (rebuild)
                {
                    m_GroupsPanel.revalidate();
                    m_GroupsPanel.repaint();
                }
            }
        };

        EventQueue.invokeLater(update);
    }


    // -------------------------------------------------------------------------
    // Component Methods
    // -------------------------------------------------------------------------
    /**
     * Returns the "prefferd size" for this panel.
     * 
     * @return the new prefferd size for this panel.
     */
    public Dimension getPreferredSize()
    {
        Container p1 = getParent();
        if (p1 != null)
        {
            Container p2 = p1.getParent();
            if (p2 != null)
            {
                Class ui = p2.getClass();
                // Inside a container whose class name ends with "ZoneUI", the panel takes that
                // container's whole size instead of its own preferred size.
                if (ui.getName().endsWith("ZoneUI"))
                {
                    return p2.getSize();
                }
            }
        }

        return super.getPreferredSize();
    }

    // -------------------------------------------------------------------------
    // CustomEventsGroup
    // -------------------------------------------------------------------------

    /**
     * Sub-class panel for a Custom Events table.
     */
    private class CustomEventsGroup
        extends JPanel
        implements CustomEventsTableModelIds
    {

        // -------------------------------------------------------------------------
        // Constants
        // -------------------------------------------------------------------------
        private static final long serialVersionUID = 2340399629993345563L;

        // -------------------------------------------------------------------------
        // Attributes
        // -------------------------------------------------------------------------
        JXTable               m_Table;

        CustomEventsTableModel m_TableModel;

        String                 m_Name;

        JLabel                 m_Title;

        JScrollPane            m_ScrollPane;

        // -------------------------------------------------------------------------
        // CustomEventsGroup Constructor
        // -------------------------------------------------------------------------
        /**
         * Custom Events Group Constructor.
         * 
         * @param name  The panel name.  If null, no title will be
         *              displayed.
         */
        CustomEventsGroup(String name)
        {
            setLayout(new BorderLayout());

            log.debug("<init> - "+name);

            m_Name = name;

            if (m_Name != null)
            {
                m_Title = new JLabel(m_Name);
                add(m_Title, BorderLayout.NORTH);
            }

            m_TableModel = new CustomEventsTableModel();

            m_Table = new JXTable(m_TableModel);

            // Set the Highlighters
            Color fg = Color.WHITE.equals(m_Table.getForeground()) ? Color.BLACK
                : Color.LIGHT_GRAY;

            // Odd rows are shaded black when the table text is white, light gray otherwise. The
            // table's own colors are used for even rows and for text.
            AlternateRowHighlighter arh = new AlternateRowHighlighter(fg,
                                                                      m_Table.getBackground(),
                                                                      m_Table.getForeground());

            m_Table.setHighlighters(new HighlighterPipeline(new Highlighter[]
            { arh }));

            // Set the columns size
            m_Table.getColumnExt(0).setPrototypeValue("State");

            // Prototype values size the columns. Their order must match the model columns: state,
            // id, name, active.
            m_Table.getColumnExt(1).setPrototypeValue("2.3.a ");

            m_Table.getColumnExt(2).setPrototypeValue("Determines");

            m_Table.getColumnExt(3).setPrototypeValue(Boolean.TRUE);


            // Set the renderers
            m_Table.setDefaultRenderer(State.class, 
                                       StateRenderer.getInstance());
            
            // The model types column 3 as Boolean, so this renderer draws the active flag.
            m_Table.setDefaultRenderer(Boolean.class, 
                                       new BooleanRenderer());

            // Set some listener on the table
            m_Table.addMouseListener(new MouseAdapter()
            {
                    public void mouseClicked(MouseEvent e)
                    {
                        tableMouseClicked();
                    }
            });

            // Put the table to a ScrollPane
            m_ScrollPane = new JScrollPane(m_Table);

            // Add the ScrollPane to the panel
            add(m_ScrollPane, BorderLayout.CENTER);
        }

        public void  tableMouseClicked() { }
        // -------------------------------------------------------------------------
        // CustomEventsGroup Interface Methods
        // -------------------------------------------------------------------------
        /**
         * Set the table with the given Custom Events.
         * 
         * @param events             The Custom Events.
         */
        public void setCustomEvents(String[] events)
        {
            if (events == null)
            {
                log.debug("setCustomEvents["+m_Name+"] - events is null");
                return;
            }

            log.debug("setCustomEvents["+m_Name+"] - len="+events.length);

            m_TableModel.setCustomEvents(events);
            // This is sent after the model's own data-changed event and covers rows 0 to length-1.
            m_TableModel.fireTableRowsUpdated(0, events.length - 1);
        }

    } // end of class CustomEventsGroup

} // end of class CustomEventsPanel
