/*
 * Wraps a ScheduleEditor in a Swing component that can also be shown through a nested dialog. The
 * editor is fed by an AlarmActionBuilder bound to the GSM server. submitData runs on the event
 * thread and only after the editor reports acceptance; it then sends an "update" ScheduleRequest
 * to the server and stores any failure for getSubmitError. The builder holds the alarm descriptors
 * between setScheduleData and getScheduleData. The dialog forwards every AlarmScheduleEditor call
 * back to the component, so both share one editor, one builder and one error state.
 */
package com.briberia.icontrol.gsm.server.ui.swing.scheduling;

import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.scheduling.AlarmScheduleEditor;
import com.briberia.icontrol.gsm.common.scheduling.ClientScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.ui.ScheduleEditor;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceHost;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * A schedule editor-compatible repackaging of the
 * {@link ScheduleEditor} component.
 * 
 */
public class AlarmScheduleEditorUI extends JComponent
        implements AlarmScheduleEditor
{
    private static final long       serialVersionUID = 320L;
    private static final Logger     log              = Logger.getLogger( AlarmScheduleEditorUI.class );

    private final GSMServer         gsm;
    private final ScheduleEditor    editor;
    private final AlarmActionBuilder builder;
    /**
     * Outcome of the last sendRequest, null on success; it is read and written under this object's
     * lock.
     */
    private Exception               submitError;
    private ClientScheduleRequest   data;

    public AlarmScheduleEditorUI( GSMServer gsm ) {
        super();
        this.gsm = gsm;
        this.builder = new AlarmActionBuilder( gsm );
        // The builder is handed to the editor, so the editor and the descriptors set through
        // setScheduleData share one builder.
        this.editor = new ScheduleEditor( builder );

        super.setLayout( new BorderLayout( 0, 0 ) );
        super.add( editor.getContentUI(), BorderLayout.CENTER );
    }

    public JDialog createDialog( ServiceItem si, Window owner, boolean modal ) {
        JDialog dialog;
        // A null owner fails the Dialog test and goes to the Frame constructor as a null Frame.
        if ( owner instanceof Dialog ) {
            dialog = new EditorDialog( this, (Dialog) owner, modal );
        } else {
            dialog = new EditorDialog( this, (Frame) owner, modal );
        }
        return configureDialog( dialog, si );
    }

    private JDialog configureDialog( JDialog dialog, ServiceItem si ) {
        assert SwingUtilities.isEventDispatchThread();

        // The editor prepares the dialog first, so the title read below is the one it set.
        editor.configureDialog( dialog );
        if ( si == null ) return dialog;

        // append the address of the first service host to the title
        final Entry[] attrSets = si.attributeSets;
        // Only the first ServiceHost entry counts; for example, a title "T" and a host address "h"
        // become "T - h".
        for ( int i = 0; i < attrSets.length; i++ ) {
            Entry entry = attrSets[ i ];
            if ( entry instanceof ServiceHost ) {
                String newTitle = dialog.getTitle() + " - "
                        + ( (ServiceHost) entry ).address;
                dialog.setTitle( newTitle );
                break;
            }
        }
        return dialog;
    }

    public synchronized boolean submitData() {
        // Returning false off the event thread means Worker.post below is only reached from
        // Swing's thread.
        if ( !SwingUtilities.isEventDispatchThread() ) {
            log.warn( "submitData - not in UI thread - ignored" );
            return false;
        }
        // Nothing is sent unless the editor reports the entry as accepted, and the previous submit
        // error is then left unchanged.
        if ( !editor.isAccepted() ) return false;
        sendRequest();
        return true;
    }

    private void sendRequest() {
        Exception error = null;
        try {
            final ScheduleRequest req = new ScheduleRequest();
            req.command = "update";
            req.entry = editor.getCurrentEntry();
            req.entry.setPrincipal( PrivilegeManager.getInstance()
                    .getPrincipal() );
            // Worker.post runs the remote call on a worker thread while the event thread keeps
            // pumping events, then returns the task's result or rethrows its exception here.
            Object workResult = Worker.post( new Task() {
                public Object run() throws Exception {
                    return gsm.getPluginConfiguration( null, req );
                }
            } );
            ScheduleRequest res = (ScheduleRequest) workResult;
            if ( !( workResult instanceof ScheduleRequest ) ) {
                throw new IllegalStateException(
                        "Schedule request not handled." );
            }
            // A server-side failure comes back inside the reply's result rather than as a thrown
            // exception.
            if ( res.result instanceof Exception ) {
                error = (Exception) res.result;
            }
        } catch ( Exception x ) {
            // Any failure, including an unexpected reply, becomes the stored submit error instead
            // of propagating; a success stores null.
            error = x;
        }
        setSubmitError( error );
    }

    public synchronized Exception getSubmitError() {
        return submitError;
    }

    public synchronized void setSubmitError( Exception submitError ) {
        this.submitError = submitError;
    }

    /**
     * Returns null until setScheduleData receives a non-null request; otherwise returns that same
     * object with its alarms refreshed from the builder.
     */
    public ClientScheduleRequest getScheduleData() {
        if ( data == null ) return null;
        data.alarms = builder.getAlarmDescriptors();
        return data;
    }

    public void setScheduleData( ClientScheduleRequest data ) {
        this.data = data;
        if ( data != null ) {
            builder.setAlarmDescriptors( data.alarms );
        }
    }

    public boolean isReadOnly() {
        return editor.isReadOnly();
    }

    public void setReadOnly( boolean readOnly ) {
        editor.setReadOnly( readOnly );
    }

    /**
     * Dialog face of the same editor; it keeps no state of its own and forwards each call to ui.
     */
    private static class EditorDialog extends JDialog
            implements AlarmScheduleEditor
    {
        private static final long     serialVersionUID = 320L;
        private final Logger          log              = Logger.getLogger( EditorDialog.class );
        private static final String   TITLE            = "Schedule entry details";
        private AlarmScheduleEditorUI ui;

        public EditorDialog( AlarmScheduleEditorUI ui, Frame owner,
                boolean modal )
        {
            super( owner, TITLE, modal );
            this.ui = ui;
        }

        public EditorDialog( AlarmScheduleEditorUI ui, Dialog owner,
                boolean modal )
        {
            super( owner, TITLE, modal );
            this.ui = ui;
        }

        public synchronized boolean submitData() {
            if ( !SwingUtilities.isEventDispatchThread() ) {
                log.warn( "submitData - not in UI thread - ignored" );
                return false;
            }
            // On a non-modal dialog setVisible returns at once, so acceptance is checked before
            // the user could press OK.
            if ( !super.isModal() ) {
                log.error( "submitData - dialog not modal - OK will be ignored" );
            }
            // For a modal dialog this blocks until the dialog closes, after which the editor's
            // accepted flag reflects the user's choice.
            super.setVisible( true );
            if ( !ui.editor.isAccepted() ) return false;
            ui.sendRequest();
            return true;
        }

        public synchronized Exception getSubmitError() {
            return ui.getSubmitError();
        }

        public synchronized void setSubmitError( Exception submitError ) {
            ui.setSubmitError( submitError );
        }

        public ClientScheduleRequest getScheduleData() {
            return ui.getScheduleData();
        }

        public void setScheduleData( ClientScheduleRequest data ) {
            ui.setScheduleData( data );
        }

        public boolean isReadOnly() {
            return ui.isReadOnly();
        }

        public void setReadOnly( boolean readOnly ) {
            ui.setReadOnly( readOnly );
        }
    }
}
