/*
 * Drives the mouse behaviour shared by figure views: the event source is a GenericUI whose
 * JavaScript scope leads, through its "parent" zone and that zone's "window", to the hosting
 * ICWFrame. Subclasses supply enter and click handling, while mouse exit clears the frame's status
 * text and restores the default cursor. The nested popup menu builds a figure's right-click items
 * from its ActionableFigure model. Log, latch, acknowledge, alarm-mode and copy or browser entries
 * appear only when an alarm descriptor carries a non-blank URI or the model has a text label.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.actions.AcknowledgeAction;
import com.briberia.icontrol.web.actions.ResetLatchAction;
import com.briberia.icontrol.web.actions.ResetServerLatchAction;
import com.briberia.icontrol.web.actions.ShowInfoAction;
import com.briberia.icontrol.web.actions.ShowLogAction;
import com.briberia.icontrol.web.actions.ShowMibBrowserAction;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class FigureUIListener implements MouseListener
{

   /**
    * Press and release do nothing here; subclasses react through mouseClicked instead.
    */
   public void mouseReleased(MouseEvent e)
   {
   }


   public void mousePressed(MouseEvent e)
   {
   }


   public void mouseExited(MouseEvent e)
   {
      GenericUI source = (GenericUI)e.getSource();
      Scriptable scope = source.getJsScope();
      // The scope's "parent" property is the Zone holding the figure, and the zone's "window"
      // leads to the frame.
      Zone zone = (Zone)ScriptableObject.getProperty(scope, "parent");
      Window window = (Window)ScriptableObject.getProperty(zone, "window");
      // Without a window there is no frame to reset, so the exit is ignored.
      if( window!=null ){
         ICWFrame frame = (ICWFrame)window.getPeer();
         frame.showStatus( "" );
         frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
      }
   }


   /**
    * Subclasses decide what hovering shows, for instance status text and a hand cursor.
    */
   public abstract void mouseEntered(MouseEvent e);


   /**
    * Subclasses map clicks to actions, such as launching a link or opening the popup menu.
    */
   public abstract void mouseClicked(MouseEvent e);


   /**
    * Class containing popup menu code.
    */
   protected class FigureRightClickMenu extends JPopupMenu
   {

      /**
       * Items are added in a fixed order: info, logs and MIB browser, then a separator with latch,
       * acknowledge and alarm-mode entries, then a separator with copy and browser entries. The
       * model of src must be an ActionableFigure or the cast fails.
       */
      public FigureRightClickMenu( final GenericUI src, final ZoneUI zoneUI, final ICWFrame parent )
      {
         final ActionableFigure model = (ActionableFigure)src.getModel();
         //Show Info menu item
         ShowInfoAction infoAction = new ShowInfoAction( src, zoneUI, parent );
         add( infoAction );

         //Show Log menu item
         //do the show log menu item only if the device has GSM alarms registered
         final AlarmDescriptor a1 = model.getAlarmDescriptor();
         final AlarmDescriptor a2 = model.getTextAlarmDescriptor();

         // A descriptor counts only if it exists and its URI text is non-blank after trimming; a
         // URI of "   " gives false and hides every status-related item below.
         final boolean validGSMDeviceStatus = ( a1!=null && a1.getURI()!=null &&
                 !a1.getURI().toString().trim().equals( "" ) );
         final boolean gsmDeviceText = ( a2!=null && a2.getURI()!=null &&
                 !a2.getURI().toString().trim().equals( "" ) );

         if( validGSMDeviceStatus ){
            ShowLogAction logAction = new ShowLogAction( src, zoneUI, parent, "Show status log...", true );
            add( logAction );
         }

         if( gsmDeviceText ){
            ShowLogAction logAction = new ShowLogAction( src, zoneUI, parent, "Show text log...", false );
            add( logAction );
         }

         if( com.briberia.icontrol.web.actions.ShowMibBrowserAction.canLaunchBrowser( model ) ){
            ShowMibBrowserAction mbAction = new ShowMibBrowserAction( model, parent );
            add( mbAction );
         }

         if( validGSMDeviceStatus ){
            add( new JPopupMenu.Separator() );

            // A latch value of exactly 1 offers a reset on the figure itself; any other value
            // offers the server-side reset, enabled only while the server holds the latch.
            if(model.getLatched() == 1){
               ResetLatchAction rsla = new ResetLatchAction( src );
               add( rsla );
            }
            else {
               com.briberia.icontrol.web.actions.ResetServerLatchAction rsla = new com.briberia.icontrol.web.actions.ResetServerLatchAction( model );
               JMenuItem reserveLatch = add( rsla );
               reserveLatch.setEnabled( model.isLatchedByServer() );
            }
            
            try{
               // When the user lacks "acknowledgeAlarms", this throws PrivilegeDeniedException and
               // control jumps to the disabled placeholder.
               PrivilegeManager.getInstance().checkDomainPermission( "acknowledgeAlarms" );
               com.briberia.icontrol.web.actions.AcknowledgeAction aa = new com.briberia.icontrol.web.actions.AcknowledgeAction( model );
               JMenuItem acknolegdeAlarm = add( aa );
               // Even with permission, the item is enabled only while the alarm still needs
               // acknowledging.
               acknolegdeAlarm.setEnabled( model.requiresAcknowledgement() );
            }  catch( PrivilegeDeniedException pde ){
               // no permission: show a disabled placeholder item
               AbstractAction aa = new AbstractAction( "Acknowledge" ) {
                  public void actionPerformed( ActionEvent e ) {
                  }
               };
               JMenuItem acknolegdeAlarm = add( aa );
               acknolegdeAlarm.setEnabled( false );
            }
            
            add( AlarmHelper.createAlarmModeMenu( model ) );
         }

         // The label test does not trim, so a label of a single space still adds the copy-label
         // item.
         final boolean hasLabel = model.getTextValue()!=null && !model.getTextValue().equals( "" );
         // The second separator appears only when at least one copy or browser entry will follow
         // it.
         if( validGSMDeviceStatus || gsmDeviceText || hasLabel ){
            add( new JPopupMenu.Separator() );

            if( validGSMDeviceStatus ){
               CopyAlarmURIAction caua = new CopyAlarmURIAction( model, parent );
               add( caua );

               OpenAlarmBrowser oab = new OpenAlarmBrowser( "Show status in GSM browser",
                       model.getAlarmDescriptor().getURI().toString().trim(), parent );
               add( oab );
            }

            if( gsmDeviceText ){
               CopyTextAlarmURIAction ctaua = new CopyTextAlarmURIAction( model, parent );
               add( ctaua );

               OpenAlarmBrowser oab = new OpenAlarmBrowser( "Show text in GSM browser",
                       model.getTextAlarmDescriptor().getURI().toString().trim(), parent );
               add( oab );
            }

            if( hasLabel ){
               //is not really relevant for a device .. but we have a text label for panels+links
               CopyLabelAction cla = new CopyLabelAction( model, parent );
               add( cla );
            }
         }
      }
   }
}
