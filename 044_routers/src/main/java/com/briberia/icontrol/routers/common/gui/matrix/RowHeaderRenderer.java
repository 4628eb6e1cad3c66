/*
 * Renders matrix header cells as a bevelled label showing router source or destination names, and
 * owns the pop-up menus opened from those headers. getTableCellRendererComponent takes the
 * LogicalRouter from the table's GenericMatrixModel and stores it in m_router. getLocksTip, the
 * destination menu and the lock, unlock and single-bus actions all read m_router, so a cell must
 * be rendered before any of them is used. invokeDestinationMenu records the destination in m_dst
 * and rebuilds the per-level Lock and Unlock submenus; picking an item leads to lock or unlock,
 * which match the item text against level labels and call the router. The source menu only wraps
 * the container given to setSourcePopup and hides itself when that selector closes or settles on a
 * selection.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.gui.PresetSelector;
import com.briberia.icontrol.routers.common.gui.RouterGUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class RowHeaderRenderer
    extends JPanel
    implements TableCellRenderer, PopupMenuListener
{

	private static final long serialVersionUID = -8921510452668796874L;
	private static final Logger log        =   Logger.getLogger(RowHeaderRenderer.class);

    /**
     * A renderer returns the same component for every cell, so this one label is reused for each
     * row, and its colour must be set again on every call.
     */
    protected JLabel            m_label     =   new JLabel();
    /**
     * m_rowMenu is the destination menu built in the constructor; m_colMenu stays empty until
     * setSourcePopup adds the selector to it.
     */
    protected JPopupMenu        m_rowMenu   =   new JPopupMenu();
    protected JPopupMenu        m_colMenu   =   new JPopupMenu();
    protected JMenuItem         m_singleBus;
    protected JMenu             m_lockMenu;
    protected JMenu             m_unlockMenu;
    protected LogicalRouter     m_router    =   null;
    protected JTable            m_table;
    /**
     * Destination for which the destination menu was last opened, or -1 before that. The lock,
     * unlock and single-bus actions act on this value, not on the row under the mouse.
     */
    protected int               m_dst       =   -1;
    protected Container         m_groupSelector =   null;
    /**
     * Shared by the two "all" items and by every per-level item created in invokeDestinationMenu;
     * the handlers tell these apart by action command.
     */
    protected ActionListener    m_lockListener;
    protected ActionListener    m_unlockListener;


    public RowHeaderRenderer(JTable table)
    {
        super();
        
        log.debug("<init>");
        m_table         =   table;
        m_lockListener  =   new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                lock(e);
            }
        };
        m_unlockListener    =   new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                unlock(e);
            }
        };
        m_label.setHorizontalAlignment(SwingConstants.CENTER);
        m_label.setBorder(BorderFactory.createRaisedBevelBorder());
        m_label.setFont(new Font("Dialog", 0, 8));
        m_label.setForeground(Color.yellow);
        m_label.setAlignmentX(0f);
        m_label.setAlignmentY(0f);
        m_label.setOpaque(true);
        // Placeholder text only; every render call replaces it.
        m_label.setText("HDR");
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(m_label, BorderLayout.CENTER);
        m_lockMenu  =   new JMenu(Resource.getString("DestMenu_LabelLock"));
        m_unlockMenu    =   new JMenu(Resource.getString("DestMenu_LabelUnlock"));
        m_singleBus =   new JMenuItem(Resource.getString("DestMenu_LabelSingleBus"));
        m_singleBus.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                invokeSingleBus(e);
            }
        });
        // A JMenuItem's action command defaults to its text, so lock() and unlock() recognise
        // these two items by building the same "Lock "/"Unlock " prefix plus resource string.
        // Changing the text here means changing the comparison there.
        JMenuItem item  =   new JMenuItem("Lock " + Resource.getString("DestMenu_LabelAll"));
        
        m_rowMenu.add(item, 0);
        item.addActionListener(m_lockListener);
        
        item    =   new JMenuItem("Unlock " + Resource.getString("DestMenu_LabelAll"));
        m_rowMenu.add(item, 1);
        item.addActionListener(m_unlockListener);
        
        // Menu order: Lock All, Unlock All, separator, Lock submenu, Unlock submenu, separator,
        // Single Bus.
        m_rowMenu.addSeparator();
        m_rowMenu.add(m_lockMenu);
        m_rowMenu.add(m_unlockMenu);
        m_rowMenu.addSeparator();
        m_rowMenu.add(m_singleBus);
      }

    /**
     * Builds one line per lock on the destination in the form "level label: comment", joined by
     * newlines with none after the last; two locks give "A: x", a newline, then "B: y". Any
     * exception stops the loop and returns what was built so far, which may be the empty string.
     */
    protected String getLocksTip(int dst)
    {
        StringBuffer    retVal  =   new StringBuffer();
        
        try
        {
            Iterator    it      =   m_router.getDestLocks(dst).iterator();
            Lock        lck     =   null;
            
            while(it.hasNext())
            {
            	lck	=	(Lock)it.next();
                retVal.append(m_router.getLevelLabel(lck.getLevel()))
                .append(": ")
                .append(lck.getComment());
                
                if(it.hasNext())
                {
                    retVal.append('\n');
                }
            }
        }
        
        catch(Exception e)
        {
            
        }
        
        return retVal.toString();
    }
    
    /**
     * Linear scan that consumes the iterator, so each call needs a fresh one from getMonitors. It
     * returns true at the first monitor whose destination equals dst.
     */
    protected boolean isMonitoringOutput(Iterator monitors, int dst)
    {
        while(monitors.hasNext())
        {
            if(((MonitoringOutput)monitors.next()).getDest() == dst)
            {
                return true;
            }
        }

        return false;
    }
    
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Refreshes m_router on every call, which is how the menus and lock actions get the
        // current router. The cast requires the table model to be a GenericMatrixModel.
        m_router                            =   ((GenericMatrixModel)table.getModel()).getRouter();
        
        // A negative row marks the column header. The fallback text is set before the router is
        // queried, so a failing lookup still shows "SRC n" or "DST n+1": columns show their
        // zero-based index, rows are numbered from one, and row 4 shows "DST 5". Router labels are
        // taken from the first level ID.
        String label  = "";
        if(row < 0)
        {
            label  =   "SRC " + column;
        }
        
        else
        {
            label    =   "DST " + (row + 1);
        }
        
        try
        {
            if(row < 0)
            {
                label   =   m_router.getSourceLabel(m_router.getLevelIds()[0], column);

            }
            
            else
            {
                // Lock colour, tooltip and destination name are updated only when the cell value
                // is a String; instanceof already rejects null.
                if(value != null && value instanceof String)
                {
                    if(isMonitoringOutput(m_router.getMonitors(), row))
                    {
                        setToolTipText(Resource.getString("DestMenu_MonitoringTip"));
                    }
                    
                    // A locked destination gets the lock colour and a tooltip listing its locks.
                    // Otherwise the background is reset to the panel's own, because the reused
                    // label would keep the lock colour from a row rendered earlier.
                    if(m_router.getDestLocks(row).size()> 0)
                    {
                        m_label.setBackground(Resource.getColor("ColorLock"));
                        setToolTipText(getLocksTip(row));
                    }
                    
                    else
                    {
                        m_label.setBackground(m_label.getParent().getBackground());
                        setToolTipText("");
                    }
                    label   =   m_router.getDestLabel(m_router.getLevelIds()[0], row);
                }
            }
        }
        
        catch(Exception e)
        {
            log.error("getTableCellRendererComponent", e);
        }
        
        m_label.setText(label);

        return this;
    }

    @Override
    public void paint(Graphics g)
    {
        log.debug("paint");

        // Text antialiasing is switched on only while this panel paints, then set to off rather
        // than restored to any earlier value.
        Graphics2D g2   =   (Graphics2D)g;

        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        super.paint(g2);

        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * A null container is ignored. Any other container must be a PresetSelector, or the cast
     * throws ClassCastException. The close button and a settled list selection both hide the
     * source menu, and events that are still adjusting are skipped so that a drag does not close
     * it. invokeLater defers the hiding until the current event has finished dispatching. Each
     * call adds new listeners and another child to m_colMenu.
     */
    public void setSourcePopup(Container popup)
    {
        if(popup == null)
        {
            return;
        }
        
        m_groupSelector =   popup;

        PresetSelector  selector    =   (PresetSelector)popup;
        
        selector.getCloseButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_colMenu.setVisible(false);
                    }
                });
            }
        });
        
        selector.addSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if(e.getValueIsAdjusting())
                {
                    return;
                }
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_colMenu.setVisible(false);
                    }
                });
            }
        });
        
        m_colMenu.add(popup);
     }
    
    /**
     * Packs the menu first so that the selector has its real size, then moves the point so the
     * selector fits on screen. With a 1920-pixel-wide screen, a 400-pixel-wide selector and a
     * click at screen x 1700, x becomes 1520. If setSourcePopup was never called, m_groupSelector
     * is null, the NullPointerException is caught and no menu appears.
     */
    public void invokeSourceMenu(LogicalRouter router, int src, JComponent comp, Point point)
    {
        try
        {
            Dimension   scrSize   =
                                Toolkit.getDefaultToolkit().getScreenSize();
            
            m_colMenu.pack();
            
            Dimension           menuSize    =
                                m_groupSelector.getSize();
            Point               sPoint  =    new Point(point);
            
            SwingUtilities.convertPointToScreen(sPoint, comp);
            
            // keep the popup inside the screen
            if(scrSize.width - menuSize.width < sPoint.x)
            {
                sPoint.x    =   scrSize.width - menuSize.width;
            }
            
            if(scrSize.height - menuSize.height < sPoint.y)
            {
                sPoint.y    =   scrSize.height - menuSize.height;
            }
            
            // The clamping is done in screen coordinates, but show expects coordinates relative to
            // comp, so the point is converted back first.
            SwingUtilities.convertPointFromScreen(sPoint, comp);
            
            m_colMenu.show(comp, sPoint.x, sPoint.y);
        }
        
        catch(NullPointerException e)
        {
            return;
        }
    }
    
    /**
     * Monitoring outputs get no menu. Both submenus are emptied first because their items are
     * rebuilt on every call, and m_dst is stored so that the chosen action knows its destination.
     */
    public void invokeDestinationMenu(LogicalRouter router,
                                      int dst,
                                      JComponent comp,
                                      Point point)
    {
        if(isMonitoringOutput(router.getMonitors(), dst))
        {
            return;
        }
        
        m_dst   =   dst;
        m_unlockMenu.removeAll();
        m_lockMenu.removeAll();
        
        Collection      locks   =   m_router.getDestLocks(dst);
        String[]        levelLabels = m_router.getLevelLabels();
        int[]           levelIDs    =   m_router.getLevelIds();
        
        // Each level's item goes into the Unlock submenu if some lock on dst has that level, and
        // into the Lock submenu otherwise; items for disabled levels are greyed out. For levels 10
        // and 20 with a lock on 20, 10 appears under Lock and 20 under Unlock.
        for(int i = 0; i < levelIDs.length; ++i)
        {
            boolean     locked     =   false;
            Iterator    it          =   locks.iterator();
            JMenuItem   item        =   new JMenuItem(levelLabels[i]);
            
            if(! m_router.isLevelEnabled(levelIDs[i]))
            {
                item.setEnabled(false);
            }
            
            
            
            while(it.hasNext())
            {
                Lock    lock    =   (Lock)it.next();
                
                if(lock.getLevel() == levelIDs[i])
                {
                    locked       =   true;
                    m_unlockMenu.add(item);
                    item.addActionListener(m_unlockListener);
                    break;
                }
            }
            
            if(! locked)
            {
                m_lockMenu.add(item);
                item.addActionListener(m_lockListener);
            }
        }
        m_rowMenu.show(comp, point.x + 3, 
                             point.y + 3);
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }
    
    /**
     * Scans every lock held by the router and matches on both destination and level.
     */
    private boolean isLocked(int dst, int level)
    {
        Iterator                locks   =   m_router.getLocks();
        
        while(locks.hasNext())
        {
            Lock    lock    =   (Lock)locks.next();
            
            if(lock.getDestId() != dst)
            {
                continue;
            }
            
            if(lock.getLevel() == level)
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Any command other than the Lock All text comes from a per-level item. The first level whose
     * label matches case-insensitively is locked alone, using the comment from the table model.
     * Level labels and level IDs are indexed in parallel.
     */
    protected void lock(ActionEvent e)
    {
        if(! e.getActionCommand().equalsIgnoreCase("Lock " + Resource.getString("DestMenu_LabelAll")))
        {
            int[]           levelIDs    =   m_router.getLevelIds();
            String[]        labels      =   m_router.getLevelLabels();
            
            for(int i = 0; i < labels.length; ++i)
            {
                if(e.getActionCommand().equalsIgnoreCase(labels[i]))
                {
                    int[]    levels    =   new int [1];
                    
                    levels[0]   =   (levelIDs[i]);
                    
                    try
                    {
                        m_router.lockCrosspoints(m_dst,
                                                levels,
                                                ((GenericMatrixModel)m_table.getModel()).getComment(),
                                                null);
                    }
                    
                    catch(Exception ex)
                    {
                        
                    }
                    break;
                }
            }
            
            return;
        }
        
        // Lock All collects the enabled levels not yet locked on m_dst; for levels 1, 2 and 3,
        // with 2 disabled and 3 already locked, only level 1 is locked.
        Vector      vec         =   new Vector();
        int[]       levelIDs    =   m_router.getLevelIds();
        
        for(int i = 0; i < levelIDs.length; ++i)
        {
            if(m_router.isLevelEnabled(levelIDs[i]) && (! isLocked(m_dst, levelIDs[i])))
            {
                vec.add(new Integer(levelIDs[i]));
            }
        }
        
        // Copies the boxed level IDs into the int array that lockCrosspoints takes; the array is
        // empty when no level qualifies.
        int[]   levels  =   new int[vec.size()];
        
        for(int i = 0; i < levels.length; ++i)
        {
            levels[i]   =   ((Integer)vec.get(i)).intValue();
        }
        
        try
        {
            m_router.lockCrosspoints(m_dst, 
                                        levels,
                                        ((GenericMatrixModel)m_table.getModel()).getComment(),
                                        null);
        }
        
        catch(Exception ex)
        {
            
        }
    }
    
    /**
     * Mirrors lock(), but the per-level label match here is case-sensitive, and Unlock All
     * includes every enabled level whether or not it is locked.
     */
    protected void unlock(ActionEvent e)
    {
        if (!e.getActionCommand().equalsIgnoreCase("Unlock " + Resource.getString("DestMenu_LabelAll")))
        {
            int[]           levelIDs    =   m_router.getLevelIds();
            String[]        labels      =   m_router.getLevelLabels();
            
            for(int i = 0; i < labels.length; ++i)
            {
                if(e.getActionCommand().equals(labels[i]))
                {
                    int[]    levels    =   new int [1];
                    
                    levels[0]   =   (levelIDs[i]);
                    
                    try
                    {
                        m_router.unlockCrosspoints(m_dst, levels);
                    }
                    
                    catch(Exception ex)
                    {
                        
                    }
                    break;
                }
            }
            
            return;
        }
        
        Vector  vec         =   new Vector();
        int[]   levelIDs    =   m_router.getLevelIds();
        
        for(int i = 0; i < levelIDs.length; ++i)
        {
            if(m_router.isLevelEnabled(levelIDs[i]))
            {
                vec.add(new Integer(levelIDs[i]));
            }
        }
        
        int[]   levels  =   new int[vec.size()];
        
        for(int i = 0; i < levels.length; ++i)
        {
            levels[i]   =   ((Integer)vec.get(i)).intValue();
        }
        
        try
        {
            m_router.unlockCrosspoints(m_dst, levels);
        }
        
        catch(Exception ex)
        {
            
        }
    }
    
    /**
     * Passes the router name and the menu's destination to the single-bus launcher under fixed
     * keys. Hashtable rejects null values, so a null router name would throw here.
     */
    protected void invokeSingleBus(ActionEvent e)
    {
        Hashtable               map     =   new Hashtable();
        
        map.put("ROUTER_CLIENT_ROUTER_NAME", m_router.getRouterName());
        map.put("ROUTER_CLIENT_SET_DESTINATION", new Integer(m_dst));
        
        RouterGUIManager.getInstance().launchSingleBus(map);
    }
}
