/*
 * Jini UI factory that builds the alarm schedule editor for a service item, either as a bare
 * component or wrapped in a dialog. getJComponent scans the item's attributes for a UIDescriptor
 * whose role matches this factory's role and the schedule editor role, and then creates an
 * AlarmScheduleEditorUI for the item's service, cast to GSMServer. Every dialog overload funnels
 * into createJDialog, which asks that component for its dialog and turns any exception into an
 * error dialog.
 */
package com.briberia.icontrol.gsm.server.ui.swing.scheduling;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class AlarmScheduleUIFactory
    implements JComponentFactory, JDialogFactory
{

    private static final long serialVersionUID = 320;
    private static final Logger log = Logger.getLogger(AlarmScheduleUIFactory.class);

    /**
     * Role this factory was created for; components are built only when it equals the fixed
     * schedule editor role.
     */
    private final String role;

    public AlarmScheduleUIFactory(String role)
    {
        this.role = role;
    }

    public JDialog getJDialog(Object roleObject)
    {
        // The Frame cast picks the Frame overload; the result is an ownerless, non-modal dialog.
        return getJDialog(roleObject, (Frame)null, false);
    }

    public JDialog getJDialog(Object roleObject, Dialog owner)
    {
        return getJDialog(roleObject, owner, false);
    }

    public JDialog getJDialog(Object roleObject, Frame owner)
    {
        return getJDialog(roleObject, owner, false);
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal)
    {
        return createJDialog(roleObject, owner, modal);
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal)
    {
        return createJDialog(roleObject, owner, modal);
    }

    private JDialog createJDialog(Object roleObject, Window owner, boolean modal)
    {
        try
        {
            JComponent c = getJComponent(roleObject);
            // Null here means the item offered no matching editor, and the caller gets null rather
            // than an error dialog.
            if(!(c instanceof AlarmScheduleEditorUI))
                return null;
            AlarmScheduleEditorUI ui = (AlarmScheduleEditorUI)c;
            // The cast holds because getJComponent returns non-null only for a ServiceItem.
            return ui.createDialog((ServiceItem)roleObject, owner, modal);
        }
        catch(Exception x)
        {
            return getErrorDialog(owner, x);
        }
    }

    /**
     * Owners that are not Dialogs are cast to Frame, so a null owner gives an ownerless error
     * dialog showing the throwable's localized message.
     */
    public static JDialog getErrorDialog(Window owner, Throwable t)
    {
        final String title = "An error has occured";
        final String msg = t.getLocalizedMessage();
        if(owner instanceof Dialog)
            return new ErrorDialog((Dialog)owner, title, msg, t);
        else
            return new ErrorDialog((Frame)owner, title, msg, t);
    }

    public JComponent getJComponent(Object roleObj)
    {
        if(!(roleObj instanceof ServiceItem))
            return null;
        ServiceItem item = (ServiceItem)roleObj;
        Entry entries[] = item.attributeSets;
        for(int i = 0; i < entries.length; i++)
            if(entries[i] instanceof UIDescriptor)
            {
                UIDescriptor uidesc = (UIDescriptor)entries[i];
                // Both tests must pass: the descriptor's role must equal this factory's role, and
                // that role must be the schedule editor role.
                if(uidesc.role.equals(role) && "com.briberia.icontrol.gsm.ScheduleEditorRole".equals(role))
                {
                    try
                    {
                        // Construction failures are logged and reported as null, which
                        // createJDialog passes on as a null dialog.
                        return new AlarmScheduleEditorUI((GSMServer)item.service);
                    } catch (Exception x) {
                        log.error("getJComponent", x);
                        return null;
                    }
                }
            }

        return null;
    }

}
