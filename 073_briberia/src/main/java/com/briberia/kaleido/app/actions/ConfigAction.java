/*
 * Shows the system configuration dialog for a frame, at most one per frame through this action. A
 * static map shared by every ConfigAction records the dialog open for each frame: execute
 * registers one under the map's lock, shows it, then removes the entry in finally.
 */
package com.briberia.kaleido.app.actions;

import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.config.ui.ConfigurationDialog;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigAction extends AbstractAction {

    //----------------------------------------------------------------------------
    // Constants and enumerated types
    //----------------------------------------------------------------------------

   private static final Log log = LogFactory.getLog(ConfigAction.class);

   /**
    * WeakHashMap keys let an entry go away once its frame is no longer strongly referenced
    * elsewhere.
    */
   private static final Map<HeadFrame, ConfigurationDialog> dialogMap = new WeakHashMap<HeadFrame, ConfigurationDialog>();

   //----------------------------------------------------------------------------
   // Data members
   //----------------------------------------------------------------------------

   private final HeadFrame frame;

   //----------------------------------------------------------------------------
   // Constructors
   //----------------------------------------------------------------------------
    
   public ConfigAction(HeadFrame frame)
   {   
    super("System configuration...");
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
        final ConfigurationDialog dialog;
        // Test and insert happen under one lock, so two simultaneous calls for the same frame
        // cannot both create a dialog.
        synchronized (dialogMap) {
          if (dialogMap.get(frame) != null) {
            log.debug("ConfigAction has been requested, but there is already a ConfigurationDialog opened.");
            return;
          }
          dialog = new ConfigurationDialog(frame);
          dialogMap.put(frame, dialog);
        }//end synchronized
        try {
          if (dialog != null)
              dialog.show();
        } finally {
            // Removal runs even if show throws, so a failed dialog does not block later requests
            // for that frame.
            synchronized (dialogMap) {
                dialogMap.remove(frame);
            }
        }
   }
}
