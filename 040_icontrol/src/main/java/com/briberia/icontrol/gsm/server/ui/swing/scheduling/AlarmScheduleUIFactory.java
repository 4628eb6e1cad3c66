/*
 * Builds editor components and dialogs from a service item through Jini's UI factory interfaces.
 * getJComponent scans the item's attributes for a UIDescriptor whose role matches this factory's
 * role. Only for the schedule editor role does it wrap the item's service, as a GSMServer, in an
 * AlarmScheduleEditorUI. Every getJDialog overload reaches createJDialog, which asks that
 * component for its dialog and turns any exception into an error dialog.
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

/**
 * Creates a schedule editor UI from GSM host service items.
 * <p>
 * The generated UIs are compatible with the {@link AlarmScheduleEditor}
 * interface.
 * 
 */
public class AlarmScheduleUIFactory
        implements JComponentFactory,
        JDialogFactory
{
    private static final long    serialVersionUID           = 320L;
    private static final Logger  log                        = Logger.getLogger( AlarmScheduleUIFactory.class );

    /**
     * Role this factory answers for; it must also equal the schedule editor role string for
     * getJComponent to build anything.
     */
    private final String            role;

    public AlarmScheduleUIFactory( final String role ) {
        super();
        this.role = role;
    }

    public JDialog getJDialog( Object roleObject ) {
        // Overloads without a modal flag default to non-modal; this one also passes a null Frame
        // owner.
        return getJDialog( roleObject, (Frame) null, false );
    }

    public JDialog getJDialog( Object roleObject, Dialog owner ) {
        return getJDialog( roleObject, owner, false );
    }

    public JDialog getJDialog( Object roleObject, Frame owner ) {
        return getJDialog( roleObject, owner, false );
    }

    public JDialog getJDialog( Object roleObject, Dialog owner, boolean modal ) {
        return createJDialog( roleObject, owner, modal );
    }

    public JDialog getJDialog( Object roleObject, Frame owner, boolean modal ) {
        return createJDialog( roleObject, owner, modal );
    }

    private JDialog createJDialog( Object roleObject, Window owner,
            boolean modal )
    {
        try {
            JComponent c = getJComponent( roleObject );
            // Returns null when the role object is not a ServiceItem or no matching descriptor
            // yields an editor.
            if ( !( c instanceof AlarmScheduleEditorUI ) ) return null;
            AlarmScheduleEditorUI ui = (AlarmScheduleEditorUI) c;
            return ui.createDialog( (ServiceItem) roleObject, owner, modal );
        } catch ( Exception x ) {
            // Failures while building the dialog are shown as an error dialog instead of being
            // thrown to the caller.
            return getErrorDialog( owner, x );
        }
    }

    public static JDialog getErrorDialog( Window owner, Throwable t ) {
        String title = "An error has occured";
        String msg = t.getLocalizedMessage();
        // Owners that are not Dialogs, including null, are passed to the Frame constructor.
        if ( owner instanceof Dialog ) {
            return new ErrorDialog( (Dialog) owner, title, msg, t );
        }
        return new ErrorDialog( (Frame) owner, title, msg, t );
    }

    public JComponent getJComponent( Object roleObj ) {
        if ( !( roleObj instanceof ServiceItem ) ) return null;
        final ServiceItem item = (ServiceItem) roleObj;

        final Entry[] entries = item.attributeSets;
        for ( int i = 0; i < entries.length; i++ ) {
            if ( entries[ i ] instanceof UIDescriptor ) {
                UIDescriptor uidesc = (UIDescriptor) entries[ i ];
                if ( uidesc.role.equals( role ) ) {
                    if ("com.briberia.icontrol.gsm.ScheduleEditorRole".equals( role ) ){
                        try {
                            // A service that is not a GSMServer fails the cast; the error is
                            // logged and null is returned rather than thrown.
                            return new AlarmScheduleEditorUI( 
                                    (GSMServer)item.service );
                        } catch ( Exception x ){
                            log.error( "getJComponent", x );
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

}
