/*
 * Keeps the name combo, the salvo matrix and the level selector in step with one router.
 * ControlPanel actions call selectSalvo, newSalvo, saveSalvo, renameSalvo and removeSalvo, which
 * read from or write to m_router. The router reports back through propertyChange, which reloads
 * the name list and reselects the name held in m_renamedItem. Matrix edits fire SALVO_CHANGED,
 * which enables Save and resets the level selector, and level selector events set the matrix's
 * level mask. routerChanged sets m_router; selectSalvo and loadSalvos return early until it has.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.gui.LogoPanel;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SalvoImpl;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.GroupSalvoControlPanel;
import com.briberia.icontrol.routers.common.gui.RouterChangeInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Edits the salvos of the current router through a name combo, the salvo matrix and a level
 * selector. Saves, renames and removals all use the category ".", and loadSalvos lists only the
 * names from that category.
 */
public class SalvoEditor extends JPanel implements PropertyChangeListener, RouterChangeInterface {
	private static final Logger log = Logger.getLogger(SalvoEditor.class);

    // Router document class.
    protected LogicalRouter m_router = null;

    /**
     * Routes the control panel's combo, new, rename, delete and save actions into the editor's
     * salvo methods.
     */
    class ControlPanel extends GroupSalvoControlPanel {
		public void combo_actionPerformed(ActionEvent e) {
	        JComboBox cb = (JComboBox)e.getSource();
	        selectSalvo((String)cb.getSelectedItem());
		}

	    /**
	     * A new name is added to the combo and selected, and the matrix is cleared; nothing
	     * reaches the router until Save stores it. Null or empty names are ignored.
	     */
	    public void newItem(Object name) {
	        if (name == null || name.equals("")) {
	            return;
	        }
	        addItem(name);
	        setSelectedItem(name);
	        newSalvo((String)name);
	    }

	    public void renameItem(Object newValue, Object oldValue) {
	        if (newValue == null || newValue.equals("")) {
	            return;
	        }
	        renameSalvo((String) oldValue, (String) newValue);
	    }

		/**
		 * Only after OK is confirmed is the selected name removed, first from the combo and then
		 * from the router.
		 */
		public void delete_actionPerformed(ActionEvent e) {
        if (JOptionPane.showConfirmDialog(this, "Are you absolutely sure?", "Delete Salvo",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            Object item = getSelectedItem();
            removeItem(item);
            // Talk to router - delete it from the router.
            removeSalvo((String)item);
        }
		}

		public void save_actionPerformed(ActionEvent e) {
        saveSalvo((String)getSelectedItem());
		}

	};

	// GUI objects.
    protected ControlPanel m_control = new ControlPanel();
	protected JPanel m_southPanel = new  JPanel();
    JPanel m_matrixPad = new JPanel();
    JPanel m_matrixPanel = new JPanel();
    SalvoMatrix m_matrix = new SalvoMatrix();
    LevelSelector m_levelSelector = new LevelSelector(null);
    JPanel m_topPanel = new JPanel();

    JPanel m_northControlPad = new JPanel();
    JPanel m_northControlPanel = new JPanel();
    private String m_renamedItem = null;

    LogoPanel m_logoPanel = new LogoPanel();

    public SalvoEditor() {
        super();
        jbInit();
    }

    public void showLogo(boolean val) {
        m_logoPanel.setVisible(val);
    }

    public LevelSelector getLevelSelector() {
        return m_levelSelector;
    }

    /**
     * Router event names are prefixed with the source client's router name; for a source that is
     * not a RouterClient the prefix is empty.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        String routerName
                = ev.getSource() instanceof RouterClient ? ((RouterClient) ev.getSource()).getRouterName() : "";
        if (ev.getPropertyName().equals(routerName + "ROUTER_CLIENT_INIT_EVENT")) {
            // A null new value means the router became unavailable, and routerChanged then runs
            // with null.
            MirandaSoundFactory.play(ev.getNewValue() == null ? "RouterUnavailableSound" : "RouterAvailableSound");
            routerChanged((LogicalRouter) ev.getNewValue());
        } else if(ev.getPropertyName().equals(routerName + "ROUTER_CLIENT_SALVO_CAT_EVENT")) {
            MirandaSoundFactory.play("SalvoStateSound");
        } else if(ev.getPropertyName().equals(routerName + "ROUTER_CLIENT_SALVO_EVENT")) {
            // The reload replaces the combo list, so the name last saved or renamed is selected
            // again afterwards.
            loadSalvos(m_router);
            if(m_renamedItem != null) {
                m_control.setSelectedItem(m_renamedItem);
            }
            MirandaSoundFactory.play("SalvoStateSound");
        } else if (ev.getPropertyName() == "LEVEL_EVENT") {
            m_matrix.setLevelMask((Vector) ev.getNewValue());
            MirandaSoundFactory.play("LevelSelectionSound");
        } else if (ev.getPropertyName() == SalvoMatrix.SALVO_CHANGED) {
            // Save stays enabled until loadSalvos disables it after the next reload.
            m_control.setSaveEnabled(true);
        }
    }

    /**
     * m_router must be set first because loadSalvos reads the field, not its argument; the zoom is
     * reset to 1 for the new router.
     */
    public void routerChanged(LogicalRouter router) {
        m_router = router;
	    m_matrix.routerChanged(router);
        m_levelSelector.routerChanged(router);
        m_matrix.zoom(1.);
        loadSalvos(router);
    }

    // Build the panel layout and wire up the listeners.
    private void jbInit() {

        setLayout(new BorderLayout());

        m_southPanel.setLayout(new BorderLayout());

        setOpaque(false);

        m_matrixPanel.setLayout(new BorderLayout());
        m_matrixPad.setLayout(new BorderLayout());

        m_matrix.setBorder(null);

        // Level selector property changes reach propertyChange, where LEVEL_EVENT updates the
        // matrix level mask.
        m_levelSelector.addPropertyChangeListener(this);

        m_topPanel.setOpaque(false);
        m_topPanel.setLayout(new BorderLayout());
        m_northControlPad.setLayout(new BorderLayout());
        m_northControlPanel.setLayout(new BorderLayout());

        add(m_southPanel, BorderLayout.SOUTH);
        m_southPanel.add(m_levelSelector, BorderLayout.CENTER);
        m_southPanel.add(m_logoPanel, BorderLayout.EAST);
        add(m_matrixPad, BorderLayout.CENTER);
        m_matrixPad.add(m_matrixPanel, BorderLayout.CENTER);
        m_matrixPanel.add(m_matrix, BorderLayout.CENTER);

        add(m_topPanel, BorderLayout.NORTH);
        m_topPanel.add(m_northControlPanel, BorderLayout.CENTER);
        m_northControlPanel.add(m_northControlPad, BorderLayout.CENTER);

        // Both this registration and the listener added below receive SALVO_CHANGED; this one
        // enables Save.
        m_matrix.addPropertyChangeListener(SalvoMatrix.SALVO_CHANGED, this);

        m_northControlPad.add(m_control, BorderLayout.CENTER);

    	m_levelSelector.setPreferredSize(new Dimension(310,83));

        // Reset the level selector whenever the salvo in the matrix changes.
        m_matrix.addPropertyChangeListener(SalvoMatrix.SALVO_CHANGED, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                m_levelSelector.reset();
            }
        });
    }

    /**
     * Shows the named salvo from the "." category in the matrix; does nothing without a router or
     * with an empty name.
     */
    public void selectSalvo(String name) {
        if (m_router == null || name == null || name.length() == 0)
            return;

        m_matrix.showSalvo(".", name);
    }

    /**
     * The name is not used; the matrix is only cleared so a fresh salvo can be drawn and saved
     * later.
     */
    public void newSalvo(String name) {
        // Clear the matrix.
        m_matrix.clearPresets();
    }

    /**
     * Stores the matrix's current crosspoints as a salvo under name in category ".". m_renamedItem
     * remembers the name so the reload triggered by the router's salvo event reselects it.
     * Failures are logged, not thrown.
     */
    protected void saveSalvo(String name) {
       try {
			if (name == null || name == "")
	                return;

			// Create a new salvo and set the crosspoints.
			SalvoImpl salvo = new SalvoImpl(name);
			salvo.setCrosspoints(((SalvoMatrixModel) m_matrix.getMatrixModel()).getCrosspoints());
			// Add salvo to the router.
			m_router.addSalvo(".", salvo);
			m_renamedItem = name;
		} catch (Exception e) {
			log.error("saveSalvo", e);
        }

	}

    /**
     * The new salvo, with the old crosspoints, is added before the old one is removed, so an
     * exception from getSalvo or addSalvo leaves the old salvo in place. Errors are logged.
     */
    protected void renameSalvo(String oldName, String newName) {
        try {
        	if (newName == null || newName == "")
                return;

            Salvo oldSalvo = m_router.getSalvo(".", oldName);

            SalvoImpl salvo = new SalvoImpl(newName);
            salvo.setCrosspoints(oldSalvo.getCrosspoints());
            // Add salvo to the router.
            m_router.addSalvo(".", salvo);
            m_router.removeSalvo(".", oldName);
            m_renamedItem = newName;
        } catch (Exception e) {
            log.error("renameSalvo", e);
        }
    }

    protected void removeSalvo(String name) {
        try {
        	if (name == null || name == "")
                return;

            m_router.removeSalvo(".", name);
        } catch (Exception e) {
            log.error("removeSalvo", e);
        }
    }

    /**
     * Collects salvo names only from the "." category, hands them to the combo and disables Save.
     */
    protected void loadSalvos(LogicalRouter router) {
        if (m_router == null)
            return;

        Vector vec = new Vector();
        Iterator cit = m_router.getSalvoCategories();
        while (cit.hasNext()) {
            Category c = (Category) cit.next();
            if (!".".equals(c.getName()))
                continue;
            Iterator sit = m_router.getSalvos(c.getName());
            while (sit.hasNext()) {
                    vec.add(((Salvo) sit.next()).getSalvoName());
            }
        }
        m_control.setList(vec);
        m_control.setSaveEnabled(false);
    }

}
