package com.briberia.icontrol.routers.common.gui;

import com.briberia.plaf.MirandaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel with category and preset lists that can be shown in its own
 * standalone window for the selection of presets.
 * <p> </p>
 *
 */
public class PresetSelector
    extends JPanel
    implements ListSelectionListener
{
	private  static final long serialVersionUID = 3153106119525987651L;
	private static final Logger log =
        Logger.getLogger(PresetSelector.class);
    /**
     * Bucket for presets added with a null or empty category.
     */
    protected static final String DEFAULT_KEY = "Default";
    protected JWindow m_window = new JWindow();
    protected JPanel m_content = new JPanel();
    protected JPanel m_header = new JPanel();
    protected GridLayout gridLayout1 = new GridLayout();
    protected JList m_categoryList = new JList(new DefaultListModel());
    protected JList m_presetList = new JList(new DefaultListModel());
    protected JScrollPane m_categoryScrollWindow =
        new JScrollPane(m_categoryList);
    protected JScrollPane m_presetScrollWindow =
        new JScrollPane(m_presetList);
    protected Hashtable m_table = new Hashtable();
    /**
     * Starts at 1 so the window always has room for one row. It only grows, and clearAll does not
     * reset it.
     */
    protected int m_maxListSize = 1;
    /**
     * Longest category and preset seen so far, used by calculateSize. They are not reset by
     * clearAll.
     */
    protected String m_maxCategoryStr = "";
    protected String m_maxPresetStr = "";
    protected JPanel m_titleBar = new JPanel();
    protected JLabel m_titleLabel = new JLabel();
    protected JPanel m_titlePanel = new JPanel();
    protected GridLayout gridLayout2 = new GridLayout();
    protected JLabel m_categoryHeader = new JLabel();
    protected JLabel m_presetHeader = new JLabel();
    protected JPanel m_spacer = new JPanel();
    protected JButton m_closeButton = new JButton();

    /**
     * Default public constructor
     *
     */
    public PresetSelector()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
    log.error("<init>",e);
        }
    }

    /**
     * Window whose content pane is this panel; jbInit sets it up.
     */
    public JWindow getStandalone()
    {
      return m_window;
    }

    /**
     * Returns a reference to the close button. This can be used for custom
     * management of the Window
     * @return The close button
     */
    public JButton getCloseButton()
    {
        return m_closeButton;
    }

    /**
     * Sets the title displayed by the selector
     * @param val Title as a string
     */
    public void setTitle(String val)
    {
        if (val != null)
        {
            m_titleLabel.setText(val);
        }
    }

    /**
     * Sets the category display header
     * @param val Category header
     */
    public void setCategoryTitle(String val)
    {
        if (val != null)
        {
            m_categoryHeader.setText(val);
        }
    }


    /**
     * Sets the preset display header
     * @param val Preset header
     */    public void setPresetTitle(String val)
    {
        if (val != null)
        {
            m_presetHeader.setText(val);
        }
    }

    /**
     * Returns the selected category
     * @return The selected category as a string
     */
    public String getSelectedCategory()
    {
        return (String)m_categoryList.getSelectedValue();
    }

    /**
     * Returns the selected preset
     * @return The selected preset as a string
     */
    public String getSelectedPreset()
    {
        return (String)m_presetList.getSelectedValue();
    }

    /**
     * Adds a ListSelectionListener to the preset list, enabling you to continue
     * only when a preset is selected
     * @param listener ListSelectionListener
     */
    public void addSelectionListener(ListSelectionListener listener)
    {
        m_presetList.addListSelectionListener(listener);
    }

    /**
     * A null preset is ignored. A duplicate within the same category is not added twice, but the
     * same preset may appear under several categories. The lists change only on refreshAll.
     */
    public void addPreset(String category, String preset)
    {
        if (preset == null)
        {
            return;
        }

        if (category == null || category.length() == 0)
        {
            category = DEFAULT_KEY;
        }

        Vector vec;

        if (m_table.containsKey(category))
        {
            vec = (Vector)m_table.get(category);
        }
        else
        {
            vec = new Vector();
            m_table.put(category, vec);
        }

        if (!vec.contains(preset))
        {
            vec.add(preset);
        }

        // Keep track of whats the maximum preset and category lengths and sizes
        // to calculate the size of the pop up when displayed
        if (category.length() > m_maxCategoryStr.length())
        {
            m_maxCategoryStr = category;
        }

        if (preset.length() > m_maxPresetStr.length())
        {
            m_maxPresetStr = preset;
        }

        // Row count is the larger of the number of categories and the longest preset list, because
        // both lists share one height. For example, 2 categories with 6 presets in one gives 6
        // rows.
        if (m_table.keySet().size() > m_maxListSize)
        {
            m_maxListSize = m_table.keySet().size();
        }

        if (vec.size() > m_maxListSize)
        {
            m_maxListSize = vec.size();
        }

        // Recalculate the pop up size
        calculateSize();
    }

    /**
     * Clears the selection in the preset list
     */
    public void unselectLastPreset()
    {
        m_presetList.clearSelection();
    }

    /**
     * Resets the preset table and clears all GUI components.
     */
    public void clearAll()
    {
        ( (DefaultListModel)m_presetList.getModel()).removeAllElements();
        ( (DefaultListModel)m_categoryList.getModel()).removeAllElements();
        m_table.clear();
    }

    /**
     * Reload the preset table into the category list and selects the first
     * category.
     */
    public void refreshAll()
    {
        ( (DefaultListModel)m_presetList.getModel()).removeAllElements();
        ( (DefaultListModel)m_categoryList.getModel()).removeAllElements();

        // Stays true only when the table has no categories, in which case nothing is selected.
        boolean first = true;

        Iterator i = m_table.keySet().iterator();

        while (i.hasNext())
        {
            first = false;
            ( (DefaultListModel)m_categoryList.getModel()).addElement(i.
                next());
        }

        if (!first)
        {
            // Selecting index 0 fires valueChanged, which fills the preset list.
            m_categoryList.setSelectedIndex(0);
        }
    }

    /**
     * Dynamically calculates the size of the pop up needed based on which list
     * has the longest string to display.
     *
     */
    protected void calculateSize()
    {
        FontMetrics fm =
            m_categoryList.getFontMetrics(m_categoryList.getFont());

        // The longer string is doubled because the two lists sit in equal-width columns. Strings
        // are compared by character count, not pixel width.
        int maxWidth =
            SwingUtilities.computeStringWidth(fm,
                                              m_maxCategoryStr.length() > m_maxPresetStr.length() ?
                                              ( m_maxCategoryStr +
                                               m_maxCategoryStr) :
                                              (m_maxPresetStr + m_maxPresetStr));
        // For a 15-pixel line and 6 rows, height is 90. Adding a 15-pixel header line and 60 gives
        // 165.
        int maxHeight = fm.getHeight() * m_maxListSize;

        // 70 pixels of fixed padding for the width.
        maxWidth += 70;
        maxHeight += m_categoryHeader.getFontMetrics(m_categoryHeader.getFont()).
            getHeight() + 60;

        // Only the standalone window is resized, not this panel.
        m_window.setSize(maxWidth, maxHeight);
    }

    /**
     * A non-null category must be a key of the table. A null category just empties the preset
     * list.
     */
    public void selectCategory(String category)
    {
        ( (DefaultListModel)m_presetList.getModel()).removeAllElements();

        if (category != null)
        {
            Collection vec = (Collection)m_table.get(category);

            Iterator v = vec.iterator();

            while (v.hasNext())
            {
                ( (DefaultListModel)m_presetList.getModel()).addElement(v.
                    next());
            }
        }
    }

    /**
     * Handles the selection of a category and the resulting contents of the
     * preset list.
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Refresh presets
        if (!e.getValueIsAdjusting() && e.getSource() == m_categoryList)
        {
            selectCategory( (String)m_categoryList.getSelectedValue());
        }
    }

    /**
     * Main initialization code
     * @throws Exception From a general exception
     */
    private void jbInit() throws Exception
    {
        // Default exists from the start, so it is listed even with no presets.
        m_table.put(DEFAULT_KEY, new Vector());
        m_categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_categoryList.addListSelectionListener(this);

        this.setLayout(new BorderLayout());
        m_content.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        m_header.setLayout(new BorderLayout());
        m_titleLabel.setFont(new Font("Dialog", 1, 12));
        m_titleLabel.setForeground(Color.white);
        m_titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_titleLabel.setText("Preset");
        BorderLayout layout = new BorderLayout();
        layout.setHgap(10);

        m_titleBar.setLayout(layout);
        m_titlePanel.setLayout(gridLayout2);
        gridLayout2.setColumns(2);
        m_categoryHeader.setHorizontalAlignment(SwingConstants.CENTER);
        m_categoryHeader.setText("Category");
        m_categoryHeader.setFont(new Font("Dialog", 1, 12));
        m_categoryHeader.setForeground(Color.white);
        m_presetHeader.setHorizontalAlignment(SwingConstants.CENTER);
        m_presetHeader.setText("Preset");
        m_presetHeader.setFont(new Font("Dialog", 1, 12));
        m_presetHeader.setForeground(Color.white);
        m_spacer.setOpaque(false);
        m_closeButton.setBorder(null);
        this.add(m_content, BorderLayout.CENTER);
        m_categoryScrollWindow.setBorder(null);
        m_content.add(m_categoryScrollWindow, null);
        m_content.add(m_presetScrollWindow, null);
        m_presetScrollWindow.setBorder(null);
        this.add(m_header, BorderLayout.NORTH);
        m_header.add(m_titleBar, BorderLayout.NORTH);
        m_titleBar.add(m_titleLabel, BorderLayout.CENTER);
        m_titleBar.add(m_spacer, BorderLayout.WEST);
        m_titleBar.add(m_closeButton, BorderLayout.EAST);
        m_header.add(m_titlePanel, BorderLayout.CENTER);
        m_titlePanel.add(m_categoryHeader, null);
        m_titlePanel.add(m_presetHeader, null);


        m_window.getContentPane().add(this, null);
        m_window.setContentPane(this);
    }

        /**
         * Demo: both the null and the empty category end up under Default.
         */
        public static void main(String[] args)
        {
        try
        {
          UIManager.setLookAndFeel(new MirandaLookAndFeel());
        }
        catch (Exception e)
        {
    log.error("main",e);
        }

        JFrame frame = new JFrame();

        frame.setSize(200, 400);

        PresetSelector selector = new PresetSelector();
        selector.addPreset("STUDIO 1", "EDIT START");
        selector.addPreset("STUDIO 1", "EDIT MIDDLE");
        selector.addPreset("STUDIO 1", "EDIT COMPLETE");
        selector.addPreset("STUDIO 1", "EDIT");
        selector.addPreset("STUDIO 1", "EDIT JUNK");
        selector.addPreset("STUDIO 1", "EDIT PREVIEW");
        selector.addPreset(null, "ALL");
        selector.addPreset(null, "FIRST");
        selector.addPreset("", "LAST");

        selector.refreshAll();

        selector.setPreferredSize(new Dimension(200, 400));

        frame.getContentPane().add(selector);
        frame.setVisible(true);
    }
}
