/*
 * Opens the display resolution dialog for a frame and refuses a second one while the first is
 * still registered. All instances share a static map from frame to open dialog; execute adds the
 * entry under the map's lock, calls show, and removes the entry afterwards in finally, so the
 * guard lasts exactly as long as show runs.
 */
package com.briberia.kaleido.app.actions;

import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.config.ui.DisplayConfigurationDialog;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayConfigAction extends AbstractAction {

    //----------------------------------------------------------------------------
    // Constants and enumerated types
    //----------------------------------------------------------------------------

   private static final Log log = LogFactory.getLog(DisplayConfigAction.class);

   /**
    * This map is separate from ConfigAction's, so a configuration dialog and a display dialog can
    * be open for the same frame at once.
    */
   private static final Map<HeadFrame, DisplayConfigurationDialog> dialogMap = new WeakHashMap<HeadFrame, DisplayConfigurationDialog>();

   //----------------------------------------------------------------------------
   // Data members
   //----------------------------------------------------------------------------

   private final HeadFrame frame;

   //----------------------------------------------------------------------------
   // Constructors
   //----------------------------------------------------------------------------
    
   public DisplayConfigAction(HeadFrame frame)
   {   
    super("Display resolution...");
    this.frame = frame;
   }

   //----------------------------------------------------------------------------
   // Methods
   //----------------------------------------------------------------------------
   
   public void actionPerformed(ActionEvent e) 
   {
        execute();
   }

   public void execute()
   {
        final DisplayConfigurationDialog dialog;
        // Lookup and put share one lock, closing the gap in which two callers could both find no
        // entry.
        synchronized (dialogMap) {
          if (dialogMap.get(frame) != null) {
            log.debug("DisplayConfigAction has been requested, but there is already a DisplayConfigurationDialog opened.");
            return;
          }
          dialog = new DisplayConfigurationDialog(frame);
          dialogMap.put(frame, dialog);
        }//end synchronized
        try {
          if (dialog != null)
              dialog.show();
        } finally {
            // Cleared on normal return and on exception alike.
            synchronized (dialogMap) {
                dialogMap.remove(frame);
            }
        }
   }
}
