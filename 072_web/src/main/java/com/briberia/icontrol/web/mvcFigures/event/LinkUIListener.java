/*
 * Handles mouse input on link figures. A left click on a launchable link either runs a
 * loadDocument call in the figure's JavaScript scope for a page destination or asks the frame to
 * open a device panel. A right click shows the shared figure menu plus an external-application
 * entry. Hovering writes the link target and latch description to the frame's status bar.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.actions.StartsExtApplicationAction;
import com.briberia.icontrol.web.mvcFigures.model.DeviceLinkModel;
import com.briberia.icontrol.web.mvcFigures.model.LinkModel;
import com.briberia.icontrol.web.mvcFigures.model.PageLinkModel;
import com.briberia.icontrol.web.mvcFigures.view.LinkUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class LinkUIListener extends FigureUIListener
{
   private static final Logger log = Logger.getLogger( LinkUIListener.class );


   public void mouseClicked( MouseEvent e )
   {
      // As in the base class, the zone view and frame are found through the scope's "parent" zone
      // and its "window".
      LinkUI source = (LinkUI)e.getSource();
      // Find the scope for this UI object
      Scriptable scope = source.getJsScope();
      Zone zone = (Zone)ScriptableObject.getProperty( scope, "parent" );
      ZoneUI zoneUI = (ZoneUI)zone.getPeer();

      Window window = (Window)ScriptableObject.getProperty( zone, "window" );
      ICWFrame frame = (ICWFrame)window.getPeer();
      // Only the left and right buttons act; other buttons do nothing.
      if( e.getButton()==MouseEvent.BUTTON1 ) {
         // See if this link needs to be launched
         LinkModel model = (LinkModel)source.getModel();
         if( model.isLaunchable() ){
            if( model.getDestination() instanceof PageLinkModel ){
               try{
                  // Link needs to load another page
                  PageLinkModel pageLinkModel = (PageLinkModel)model.getDestination();
                  if( log.isDebugEnabled() )
                     log.debug( "mouseClicked - launch page " + pageLinkModel.getLink() );
                  // Context.enter attaches a Rhino context to this thread, and the finally block
                  // releases it whether or not evaluation succeeds.
                  Context cx = Context.enter();
                  // The script runs in the figure's own scope, so parent.parent.parent walks up
                  // from it to the object that owns loadDocument; a link of page"2.html becomes
                  // loadDocument("page\"2.html"), and a null link becomes the text "null".
                  cx.evaluateString( scope, "parent.parent.parent.loadDocument(\"" +
                          escapeJsString( String.valueOf( pageLinkModel.getLink() ) ) + "\");", "mouseClicked", 1, null );
               }
               catch( Exception ex ){
                  // Failures in evaluation or in loadDocument are logged and shown to the user
                  // instead of reaching the event thread.
                  log.error( "mouseClicked - Could not load page", ex );
                  ErrorDialog.showErrorDialog( frame, "iControlWeb", "Could not load page", ex );
               }
               finally{
                  Context.exit();
               }
            }
            else if( model.getDestination() instanceof DeviceLinkModel ) {
               // Link needs to load a device GUI panel
               frame.openPanel( source, zoneUI );
            }
         }
      }
      else if( e.getButton()==MouseEvent.BUTTON3 ) {
         // Right click. Open a popup menu
         final LinkUIListener.RightClickMenu pop_menu = new RightClickMenu( source, zoneUI, frame );
         pop_menu.pack();
         pop_menu.show( source, e.getX(), e.getY() );
      }
   }


   public void mouseEntered( MouseEvent e )
   {
      LinkUI source = (LinkUI)e.getSource();
      // Find the scope for this UI object
      Scriptable scope = source.getJsScope();
      Zone zone = (Zone)ScriptableObject.getProperty( scope, "parent" );
      Window window = (Window)ScriptableObject.getProperty( zone, "window" );
      ICWFrame frame = (ICWFrame)window.getPeer();

      LinkModel model = (LinkModel)source.getModel();
      StringBuffer status = new StringBuffer();
      // A destination link "page2.html" gives "page2.html; Latch status: " plus the latch
      // description; an empty or null link leaves only the latch part.
      if( model.getDestination().getLink()!=null && !model.getDestination().getLink().equals( "" ) )
         status.append( model.getDestination().getLink() ).append( "; " );
      status.append( "Latch status: " ).append( model.getLatchedDescription() );

      frame.showStatus( status.toString() );
      if( model.isLaunchable() )
         source.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
   }


   /**
    * Escapes a value for use inside a double-quoted JavaScript string literal.
    */
   private static String escapeJsString( String value )
   {
      // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
      // not doubled again: C:\x"y becomes C:\\x\"y.
      return value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
   }


   /**
    * Class containing popup menu code
    */
   private class RightClickMenu extends FigureRightClickMenu
   {

      public RightClickMenu( final LinkUI src, final ZoneUI zoneUI, final ICWFrame parent )
      {
         // The superclass adds the shared figure items first, so the application entry comes last.
         super( src, zoneUI, parent );
         final LinkModel model = (LinkModel)src.getModel();
         String app2Load = model.getApp2Load();
         try{
            if( app2Load!=null )
               app2Load = app2Load.substring( app2Load.lastIndexOf( "\\" ) + 1 );
         }
         catch( Exception e ){
            LinkUIListener.log.error( "<init> - Unexpected error", e );
            JOptionPane.showMessageDialog( parent, "Unexpected error", "iControlWeb",
                    JOptionPane.ERROR_MESSAGE );
         }
         //make sure a string exist
         if( model.getApp2Load()!=null && !model.getApp2Load().trim().equals( "" ) && !model.getApp2Load().trim().equals( "null" ) ){
            StartsExtApplicationAction seaa = new StartsExtApplicationAction( src, app2Load );
            add( seaa );
         }
      }
   }
}
