/*
 * Lets a user edit one alarm schedule entry in a Swing editor and send it to a GSM server as an
 * "update" schedule request. The component wraps a ScheduleEditor fed by an AlarmActionBuilder.
 * Schedule data passed in supplies the builder's alarm descriptors, and reading the data back
 * copies them out again. The component can be shown directly, or createDialog can wrap it in the
 * nested dialog class, which forwards every call to the component, so both share one editor, one
 * builder and one stored submit error. Submitting happens only on the event dispatch thread and
 * only once the editor reports the entry accepted; the server call then goes through foxtrot so
 * the UI keeps responding.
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

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * ui for editing alarm schedule entries.
 *
 */
public class AlarmScheduleEditorUI extends JComponent
    implements AlarmScheduleEditor
{

    private static final long serialVersionUID = 320;
    private static final Logger log = Logger.getLogger(AlarmScheduleEditorUI.class);

    private final GSMServer gsm;

    private final ScheduleEditor editor;

    private final AlarmActionBuilder builder;

    /**
     * Outcome of the latest send: null after a good reply, otherwise the thrown exception or the
     * exception the server put in the reply's result. Each send overwrites it.
     */
    private Exception submitError;

    /**
     * Data last passed to setScheduleData; its alarms field is refreshed from the builder every
     * time it is read.
     */
    private ClientScheduleRequest data;


    /**
     * ctor.
     *
     * @param gsm server the schedule requests are sent to.
     */
    public AlarmScheduleEditorUI(GSMServer gsm)
    {
        this.gsm = gsm;
        builder = new AlarmActionBuilder(gsm);
        editor = new ScheduleEditor(builder);
        super.setLayout(new BorderLayout(0, 0));
        super.add(editor.getContentUI(), BorderLayout.CENTER);
    }

    /**
     * A Dialog owner gets a Dialog-owned window; any other owner, null included, is cast to Frame,
     * so the owner must be a Dialog, a Frame or null.
     */
    public JDialog createDialog(ServiceItem si, Window owner, boolean modal) {
        JDialog dialog;
        if(owner instanceof Dialog) {
            dialog = new EditorDialog(this, (Dialog)owner, modal);
        }
        else {
            dialog = new EditorDialog(this, (Frame)owner, modal);
        }
        return configureDialog(dialog, si);
    }

    private JDialog configureDialog(JDialog dialog, ServiceItem si) {
        // Callers must be on the event dispatch thread; this is checked only when assertions are
        // enabled.
        assert SwingUtilities.isEventDispatchThread();

        editor.configureDialog(dialog);

        if(si != null)
        {
            // Only the first ServiceHost attribute is used, turning the title into the existing
            // title, " - ", and that host's address.
            for(int i = 0; i < si.attributeSets.length; i++) {
                if(si.attributeSets[i] instanceof ServiceHost)
                {
                    final String newTitle = dialog.getTitle() + " - "
                                            + ((ServiceHost)si.attributeSets[i]).address;
                    dialog.setTitle(newTitle);
                    break;
                }
            }
        }

        return dialog;
    }

    public synchronized boolean submitData()
    {
        if(!SwingUtilities.isEventDispatchThread())
        {
            log.warn("submitData - not in UI thread - ignored");
            return false;
        }

        // Nothing is sent unless the editor reports the entry accepted; returning false here
        // leaves the previous submit error as it was.
        if(!editor.isAccepted())
            return false;
        sendRequest();
        return true;
    }

    private void sendRequest()
    {
        // Starts as null so that a good reply clears any earlier error.
        Exception error = null;
        try
        {
            final ScheduleRequest req = new ScheduleRequest();

            req.command = "update";
            req.entry = editor.getCurrentEntry();
            req.entry.setPrincipal(PrivilegeManager.getInstance().getPrincipal());

            // Worker.post runs the task on a worker thread while the event dispatch thread keeps
            // pumping events, then returns the task's value or rethrows its exception, which the
            // catch below records.
            Object workResult = Worker.post(new Task()
            {
                public Object run() 
                throws Exception
                {
                    return gsm.getPluginConfiguration(null, req);
                }
            });
            ScheduleRequest res = (ScheduleRequest)workResult;

            // A null reply passes the cast but fails this test, so it is recorded as an
            // IllegalStateException.
            if(!(workResult instanceof ScheduleRequest))
                throw new IllegalStateException("Schedule request not handled.");
            if(res.result instanceof Exception)
                error = (Exception)res.result;
        }
        catch(Exception x)
        {
            error = x;
        }
        setSubmitError(error);
    }

    public synchronized Exception getSubmitError()
    {
        return submitError;
    }

    public synchronized void setSubmitError(Exception submitError)
    {
        this.submitError = submitError;
    }

    public ClientScheduleRequest getScheduleData()
    {
        if(data == null)
            return null;
        // Copies the builder's current alarm descriptors back into the stored data, so the
        // returned object reflects edits made since setScheduleData.
        data.alarms = builder.getAlarmDescriptors();
        return data;
    }

    public void setScheduleData(ClientScheduleRequest data)
    {
        this.data = data;
        // A null argument clears the stored data but leaves the builder's descriptors unchanged.
        if(data != null)
            builder.setAlarmDescriptors(data.alarms);
    }

    public boolean isReadOnly()
    {
        return editor.isReadOnly();
    }

    public void setReadOnly(boolean readOnly)
    {
        editor.setReadOnly(readOnly);
    }

    /**
     * Dialog form of the editor: it holds no editor state of its own and delegates every call to
     * the enclosing component, whose configureDialog prepares it.
     */
    private static class EditorDialog extends JDialog
        implements AlarmScheduleEditor
    {

        private static final long serialVersionUID = 320;
        private final Logger log = Logger.getLogger(EditorDialog.class);
        private static final String TITLE = "Schedule entry details";

        private AlarmScheduleEditorUI ui;

        public EditorDialog(AlarmScheduleEditorUI ui, Frame owner, boolean modal)
        {
            super(owner, TITLE, modal);
            this.ui = ui;
        }

        public EditorDialog(AlarmScheduleEditorUI ui, Dialog owner, boolean modal)
        {
            super(owner, TITLE, modal);
            this.ui = ui;
        }


        public synchronized boolean submitData()
        {
            if(!SwingUtilities.isEventDispatchThread()) {
                log.warn("submitData - not in UI thread - ignored");
                return false;
            }
            if(!super.isModal())
                log.error("submitData - dialog not modal - OK will be ignored");

            // show the dialog so the user can edit and accept the entry
            setVisible(true);

            // Reached after setVisible returns. For a modal dialog that happens only once the
            // dialog is hidden, so the check sees the user's decision; a non-modal dialog gets
            // here at once.
            if(!ui.editor.isAccepted())
                return false;
            ui.sendRequest();
            return true;
        }

        public synchronized Exception getSubmitError()
        {
            return ui.getSubmitError();
        }

        public synchronized void setSubmitError(Exception submitError)
        {
            ui.setSubmitError(submitError);
        }

        public ClientScheduleRequest getScheduleData()
        {
            return ui.getScheduleData();
        }

        public void setScheduleData(ClientScheduleRequest data)
        {
            ui.setScheduleData(data);
        }

        public boolean isReadOnly()
        {
            return ui.isReadOnly();
        }

        public void setReadOnly(boolean readOnly)
        {
            ui.setReadOnly(readOnly);
        }
    }

}
