/*
 * Hosts an exclusions pane in a router client window and adds a Zoom menu whose four items share
 * one listener that zooms the pane's matrix. The first property change coming from a RouterClient
 * binds that client to the pane, and later ones go only to the superclass. routerChanged resets
 * the matrix zoom and sizes the window from the router's source and destination counts, capped to
 * the screen. closeWindow runs cleanup, which undoes the menu and listener wiring and clears the
 * pane's client, before the superclass closes the window.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class ExclusionsView extends RouterClientWindow
{
   private static final long serialVersionUID = 0x12C;
   private static final Logger log = Logger.getLogger(ExclusionsView.class);
   ExclusionsPane m_exclusions = new ExclusionsPane();
   protected JMenuItem m_zoomIn = new JMenuItem(Resource.getString("MatrixView_ZoomMenuIn"));
   protected JMenuItem m_zoomOut = new JMenuItem(Resource.getString("MatrixView_ZoomMenuOut"));
   protected JMenuItem m_zoomDefault = new JMenuItem(Resource.getString("MatrixView_ZoomMenuDefault"));
   protected JMenuItem m_zoomFit = new JMenuItem(Resource.getString("MatrixView_ZoomMenuFit"));
   protected JMenu m_zoomMenu = new JMenu(Resource.getString("MatrixView_ZoomMenu"));
   /**
    * A single listener serves all four zoom items, and zoom tells them apart by event source.
    */
   protected ActionListener m_zoomListener = new ActionListener()
   {

      public void actionPerformed(ActionEvent e)
      {
         zoom(e);
      }

   }
;
   
   /**
    * Set by the first RouterClient event, so the client is handed to the pane only once.
    */
   boolean m_clientSet = false;

   public ExclusionsView()
   {
      super();
      jbInit();
   }

   public void showLogo(boolean val)
   {
      m_exclusions.showLogo(val);
   }
   /**
    * Uses the existing menu bar, or creates one if there is none, then inserts the Zoom menu at
    * position 1.
    */
   private void jbInit()
   {
      getContentPane().add(m_exclusions, BorderLayout.CENTER);
      m_zoomMenu.add(m_zoomIn);
      m_zoomMenu.add(m_zoomOut);
      m_zoomMenu.add(m_zoomDefault);
      m_zoomMenu.add(m_zoomFit);
      m_zoomIn.addActionListener(m_zoomListener);
      m_zoomOut.addActionListener(m_zoomListener);
      m_zoomDefault.addActionListener(m_zoomListener);
      m_zoomFit.addActionListener(m_zoomListener);

      JMenuBar menuBar = getJMenuBar();

      if(menuBar == null)
      {
         menuBar = new JMenuBar();

         setJMenuBar(menuBar);
      }

      menuBar.add(m_zoomMenu, 1);
   }

   /**
    * Maps each menu item to a matrix zoom factor: In passes 2.0, Out passes 0.8, Default passes
    * 1.0 and Fit passes -1.0. Events from any other source do nothing.
    */
   public void zoom(ActionEvent e)
   {
      if(e.getSource() == m_zoomIn)
      {
         m_exclusions.m_content.m_matrix.zoom(2.0D);
      }
      else if(e.getSource() == m_zoomOut)
      {
         m_exclusions.m_content.m_matrix.zoom(0.800000000000000000D);
      }
      else if(e.getSource() == m_zoomDefault)
      {
         m_exclusions.m_content.m_matrix.zoom(1.0D);
      }
      else if(e.getSource() == m_zoomFit)
      {
         m_exclusions.m_content.m_matrix.zoom(-1.0D);
      }
   }

   /**
    * Only the first RouterClient event binds the client and reaches the pane. Every event,
    * including that first one, is then passed to the superclass.
    */
   public void propertyChange(PropertyChangeEvent ev)
   {
      if(!m_clientSet && ev.getSource() instanceof RouterClient)
      {
         m_clientSet = true;
         m_exclusions.setRouterClient((RouterClient)ev.getSource());
         m_exclusions.propertyChange(ev);
      }
      super.propertyChange(ev);
   }

   /**
    * Reverses jbInit's menu and listener wiring and sets the pane's client to null.
    */
   protected void cleanup()
   {
      m_zoomMenu.remove(m_zoomIn);
      m_zoomMenu.remove(m_zoomOut);
      m_zoomMenu.remove(m_zoomDefault);
      m_zoomMenu.remove(m_zoomFit);

      m_zoomIn.removeActionListener(m_zoomListener);
      m_zoomOut.removeActionListener(m_zoomListener);
      m_zoomDefault.removeActionListener(m_zoomListener);
      m_zoomFit.removeActionListener(m_zoomListener);

      getJMenuBar().remove(m_zoomMenu);
      m_exclusions.setRouterClient((RouterClient)null);
   }

   /**
    * The pane gets the router before routerChanged resets the zoom and resizes the window.
    */
   public void setRouter(LogicalRouter router)
   {
      m_exclusions.setRouter(router);
      routerChanged(router);
   }

   public void routerChanged(LogicalRouter router)
   {
      super.routerChanged(router);

      try
      {
         // reset the zoom before going back to the default size
         m_exclusions.m_content.m_matrix.zoom(0.0D);
         m_exclusions.m_content.m_matrix.zoom(1.0D);

         // Each size comes from a bracket of 8, 16 or 32. For example, 12 destinations give a
         // height of 607 and 20 sources give a width of 1435. Counts above 32 take the full screen
         // dimension.
         if(m_router != null)
         {
            int w = 670;
            int h = 140;

            // The minimum sizes are the same 670 by 140 as the starting values of w and h.
            setMinHorizontalSize(670);
            setMinVerticalSize(140);

            if(m_router.getNumberOfDestinations() <= 8)
            {
               h = 385;
            }
            else if(m_router.getNumberOfDestinations() <= 16)
            {
               h = 607;
            }
            else if(m_router.getNumberOfDestinations() <= 32)
            {
               h = 970;
            }
            else
            {
               h = Toolkit.getDefaultToolkit().getScreenSize().height; // use screen height for more than 32 destinations
            }

            if(m_router.getNumberOfSources() <= 8)
            {
               w = 670;
            }
            else if(m_router.getNumberOfSources() <= 16)
            {
               w = 805;
            }
            else if(m_router.getNumberOfSources() <= 32)
            {
               w = 1435;
            }
            else
            {
               w = Toolkit.getDefaultToolkit().getScreenSize().width; // use screen width for more than 32 sources
            }

            // Caps both dimensions at the screen size, so a 1435-wide window on a 1280-wide screen
            // becomes 1280.
            w = w < Toolkit.getDefaultToolkit().getScreenSize().width ? w : Toolkit.getDefaultToolkit().getScreenSize().width;
            h = h < Toolkit.getDefaultToolkit().getScreenSize().height ? h : Toolkit.getDefaultToolkit().getScreenSize().height;

            setSize(w, h);
            validate();
         }
      }
      catch(Exception e)
      {
         // Any failure while zooming or sizing is logged, and the router change still completes.
         log.error("routerChanged", e);
      }
   }
   /**
    * Cleanup runs before the superclass close, while the menu bar is still in place.
    */
   public void closeWindow(ActionEvent ev)
   {
      cleanup();
      super.closeWindow(ev);
   }
}
