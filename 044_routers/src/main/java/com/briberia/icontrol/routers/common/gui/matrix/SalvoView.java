/*
 * Window wrapping a SalvoEditor with a Zoom menu whose four items share one listener, which maps
 * the clicked item to a zoom factor for the editor's matrix. Router events go to the window first
 * and then to the editor. setRouter updates the editor before routerChanged sizes the window from
 * the router's source, destination and level counts. cleanup detaches the zoom menu and its
 * listeners and runs before the window closes.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * Window hosting a SalvoEditor. A Zoom menu is inserted at index 1 of the menu bar (or at its end
 * if the bar is empty) and removed
 * again on close.
 */
public class SalvoView extends RouterClientWindow {
	private static final Logger log = Logger.getLogger(SalvoView.class);

    private static final long serialVersionUID = 300L;
	SalvoEditor m_salvoEditor = new SalvoEditor();

	// Menus for this view.
    protected JMenuItem m_zoomIn = new JMenuItem(Resource.getString("MatrixView_ZoomMenuIn"));
    protected JMenuItem m_zoomOut = new JMenuItem(Resource.getString("MatrixView_ZoomMenuOut"));
    protected JMenuItem m_zoomDefault = new JMenuItem(Resource.getString("MatrixView_ZoomMenuDefault"));
    protected JMenuItem m_zoomFit = new JMenuItem(Resource.getString("MatrixView_ZoomMenuFit"));

    protected JMenu m_zoomMenu = new JMenu(Resource.getString("MatrixView_ZoomMenu"));

	/**
	 * One shared listener; zoom tells the items apart by event source.
	 */
	protected ActionListener m_zoomListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			zoom(e);
		}
	};

	/**
	 * Construct the frame
	 */
	public SalvoView() {
		jbInit();
	}

	/**
	 * Initialize controls.
	 */
	private void jbInit() {
        setTitle(Resource.getString("SalvoView_DefaultTitle"));

        m_salvoEditor.setOpaque(false);

		getContentPane().add(m_salvoEditor, BorderLayout.CENTER);

	    // Set up zoom menu.
	    m_zoomMenu.add(m_zoomIn);
	    m_zoomMenu.add(m_zoomOut);
	    m_zoomMenu.add(m_zoomDefault);
	    m_zoomMenu.add(m_zoomFit);
	    m_zoomIn.addActionListener(m_zoomListener);
	    m_zoomOut.addActionListener(m_zoomListener);
	    m_zoomDefault.addActionListener(m_zoomListener);
	    m_zoomFit.addActionListener(m_zoomListener);

        JMenuBar menuBar = getJMenuBar();
        if(menuBar == null) {
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);
        }
	    menuBar.add(m_zoomMenu, Math.min(1, menuBar.getComponentCount()));
	}

    /**
     * Zoom the matrix incrementally.
     * @param e
     */
    public void zoom(ActionEvent e) {
        // Maps the clicked item to a factor: in 2, out 0.8, default 1, fit -1; any other source is
        // ignored.
        double zoomFactor;
        Object source = e.getSource();
        if (source == m_zoomIn) {
            zoomFactor = 2.;
        } else if (source == m_zoomOut) {
            zoomFactor = .8;
        } else if (source == m_zoomDefault) {
            zoomFactor = 1.;
        } else if (source == m_zoomFit) {
            zoomFactor = -1.;
        } else {
            return;
        }
        m_salvoEditor.m_matrix.zoom(zoomFactor);
    }

    public void propertyChange(PropertyChangeEvent ev) {
        // The window handles the event before the editor.
        super.propertyChange(ev);
        m_salvoEditor.propertyChange(ev);
    }

    public void closeWindow(ActionEvent e) {
        // cleanup runs first, so the zoom menu is detached before the superclass close.
        cleanup();
        super.closeWindow(e);
    }

	/**
	 * clean up everything. Gets invoked when the window is closed.
	 */
	protected void cleanup() {
	    m_zoomMenu.remove(m_zoomIn);
	    m_zoomMenu.remove(m_zoomOut);
	    m_zoomMenu.remove(m_zoomDefault);
	    m_zoomMenu.remove(m_zoomFit);
	    m_zoomIn.removeActionListener(m_zoomListener);
	    m_zoomOut.removeActionListener(m_zoomListener);
	    m_zoomDefault.removeActionListener(m_zoomListener);
	    m_zoomFit.removeActionListener(m_zoomListener);
	    // getJMenuBar must still return the bar that jbInit added the menu to.
	    getJMenuBar().remove(m_zoomMenu);
	}

	public void routerChanged(LogicalRouter router) {
	    super.routerChanged(router);
        try {
            m_salvoEditor.m_matrix.zoom(0.);
            m_salvoEditor.m_matrix.zoom(1.);
            m_salvoEditor.m_levelSelector.routerChanged(m_router);

            // These defaults only seed the minimum vertical size; without a router the window is
            // not resized.
            int w = 670;
            int h = 140;

            if(m_router != null) {
                // Called before h is reassigned, so the minimum height is always 140.
                setMinVerticalSize(h);
                // Size the window based on router parameters.
                if(m_router.getNumberOfDestinations() <= 8) {
                    h = 385;
                } else if(m_router.getNumberOfDestinations() <= 16) {
                    h = 607;
                } else if(m_router.getNumberOfDestinations() <= 32) {
                    h = 970;
                } else {
                    h = Toolkit.getDefaultToolkit().getScreenSize().height;
                }
                if(m_router.getNumberOfSources() <= 8) {
                    w = 670;
                } else if(m_router.getNumberOfSources() <= 16) {
                    w = 805;
                } else if(m_router.getNumberOfSources() <= 32) {
                    w = 1435;
                } else {
                    w = Toolkit.getDefaultToolkit().getScreenSize().width;
                }
                // For example, 12 destinations and 20 sources give h = 607 and w = 1435; on a
                // 1280-pixel-wide screen w is then clamped to 1280.
                w = w < Toolkit.getDefaultToolkit().getScreenSize().width ? w : Toolkit.getDefaultToolkit().getScreenSize().width;
                h = h < Toolkit.getDefaultToolkit().getScreenSize().height ? h : Toolkit.getDefaultToolkit().getScreenSize().height;

                // Exactly five levels widen the level selector to 360 with minimum width 515, six
                // or more to 420 with 576, and four or fewer keep the default with minimum 770.
                int levels = m_router.getLevelLabels().length;
                if(levels > 4 && levels < 6) {
                    m_salvoEditor.getLevelSelector().setPreferredSize(new Dimension(360, 83));
                    setMinHorizontalSize(515);
                } else if(levels > 5) {
                    m_salvoEditor.getLevelSelector().setPreferredSize(new Dimension(420, 83));
                    setMinHorizontalSize(576);
                } else {
                    setMinHorizontalSize(770);
                }

                // A width below the window minimum is raised to that minimum, unless the minimum
                // is as wide as the screen or wider; then the screen width is used and the minimum
                // drops to 515.
                if (w < getMinimumSize().width) {
                    if (getMinimumSize().width < Toolkit.getDefaultToolkit().getScreenSize().width) {
                        w  = getMinimumSize().width;
                    } else {
                        w = Toolkit.getDefaultToolkit().getScreenSize().width;
                        setMinHorizontalSize(515);
                    }
                }
                setSize(w, h);
            }
        } catch (Exception e) {
           log.error("routerChanged",e);
        }
	}

    /**
     * The editor is given the router first, then the window is resized for it.
     */
    public void setRouter(LogicalRouter logicalRouter) {
        m_salvoEditor.routerChanged(logicalRouter);
        routerChanged(logicalRouter);
    }

}
