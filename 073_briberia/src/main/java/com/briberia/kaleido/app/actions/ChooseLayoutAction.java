/*
 * Lets the user pick a layout for the frame's room and loads it into the frame, or builds the same
 * picker dialog ahead of time. Both execute and preLoad first claim a busy flag kept on the frame,
 * checked and set while holding the frame's monitor, and return at once if it is already set. Each
 * then works on a new thread, reapplies the cursor size read on the calling thread, and clears the
 * flag in a finally block, so the two methods exclude each other.
 */
package com.briberia.kaleido.app.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.widget.util.KXDialog;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.actions.ui.LoadLayoutDialog;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.types.CursorSize;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChooseLayoutAction extends AbstractAction {
   
    private static final Log log = LogFactory.getLog(ChooseLayoutAction.class);

    //----------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------

    private HeadFrame frame = null;

    //----------------------------------------------------------------------------
    // Constructors
    // 
    // Constructors should always appear before methods.
    //----------------------------------------------------------------------------

    public ChooseLayoutAction(HeadFrame frame)  {
        super("Load layout...");

        this.frame = frame;
    } 

    //----------------------------------------------------------------------------
    // Methods
    // 
    // For maximum readability, methods that are internal to the class should NEVER
    // be placed above methods that are 'active' component of the class.
    //----------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        execute();
    }

    public void execute() {

        // Checking and setting the flag inside one synchronized block keeps two callers from both
        // seeing it clear and both starting a worker.
        synchronized(frame) {
            if (frame.isLoadLayoutActionExecuting()) {
                log.debug("triggerLoadLayoutSelection called but the dialog is already active");
                return;
            }
            frame.setLoadLayoutActionExecuting(true);
        }
    
        final CursorSize size = UIUtils.decodeCursorSize();

        // execute returns as soon as the worker starts, and the flag stays set until the worker's
        // finally runs, however long the dialog stays open.
        new Thread() {
    
            @Override
            public void run()  {
            
                try { 

                    // Re-apply the cursor size captured before the thread was started
                    UIUtils.encodeCursorSize(size);  

                    RoomBean room = frame.getRoom();
                    // This return still passes through finally, so an unbound frame leaves the
                    // flag cleared and the next call can run.
                    if (room == null) return;  //We are unbound...
                    String roomName = room.getFriendlyName();
                    String roomUUID = room.getUUID();

                    final LoadLayoutDialog dialog = 
                    new LoadLayoutDialog(
                    roomUUID,
                    roomName,
                    frame.getSlotNumber(),
                    frame.getHeadNumber());

                    final KXDialog.Option retVal = dialog.show(frame);

                    // Only OK with a non-null location loads a page; any other option or a null
                    // location leaves the frame as it was.
                    if (retVal == KXDialog.Option.OK) {

                        String location = dialog.getSelectedLayoutLocation();

                        if (location != null) {
                            frame.loadNewPage(location);
                        } //else do nothing
                    }
                }
                catch(Exception ex) {
                    // An exception from building the dialog, showing it or loading the page is
                    // logged and also reported in an error dialog over the frame.
                    log.error("execute - Could not load page",ex);
                    ErrorDialog.showErrorDialog(frame, "KaleidoWall", "Could not load layout: "+ ex.getMessage(), ex);
                    return;
                }
                finally {
                    // Runs on every exit from run, including the early return and the exception
                    // path.
                    frame.setLoadLayoutActionExecuting(false);
                }
            }//end run
        }.start();//end thread
    }

    //Triggers ahead of time the load of the Load Layout dialog
    public void preLoad() {

        // preLoad uses the same flag as execute, so while a preload is running an execute call
        // logs and returns without showing anything.
        synchronized(frame) {
            if (frame.isLoadLayoutActionExecuting()) {
                log.debug("triggerLoadLayoutSelection called but the dialog is already active");
                return;
            }
            frame.setLoadLayoutActionExecuting(true);
        }
    
        final CursorSize size = UIUtils.decodeCursorSize();

        new Thread() {
    
            @Override
            public void run()  {
            
                try { 

                    // Re-apply the cursor size captured before the thread was started
                    UIUtils.encodeCursorSize(size);  

                    RoomBean room = frame.getRoom();
                    String roomName = room.getFriendlyName();
                    String roomUUID = room.getUUID();

                    final LoadLayoutDialog dialog = 
                    new LoadLayoutDialog(
                    roomUUID,
                    roomName,
                    frame.getSlotNumber(),
                    frame.getHeadNumber());

                    // The dialog is prepared against the frame but not shown, and no choice is
                    // read; this method keeps no reference to it afterwards.
                    dialog.preLoad(frame);

                } catch(Exception ex) {
                    // Unlike execute, a failure here is only logged, and no error dialog is shown.
                    log.error("preLoad - Could not init the Load layout dialog.",ex);
                    return;
                }finally {
                    frame.setLoadLayoutActionExecuting(false);
                }
            }//end run
        }.start();//end thread
    }
}
