/*
 * Supplies Swing views of an alarm service to the Jini service UI framework. getJComponent returns
 * a component for the configured role, and every getJDialog overload returns an AlarmTreeDialog,
 * non-modal unless a modal flag says otherwise. A MainUI role is mapped at call time to either the
 * alarm chooser or the alarm tree, based on the lax.application.name system property. A
 * RemoteException while building a tree view becomes an error label or an ErrorDialog rather than
 * propagating.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class AlarmChooserFactory implements JComponentFactory, JDialogFactory {

	private static final long serialVersionUID = 742112629494268943L;

	private static final Logger log = Logger.getLogger( AlarmChooserFactory.class );
	
	/**
	 * The role this factory serves; getJComponent builds a view only if the service item carries a
	 * UIDescriptor with this role.
	 */
	String role;

	public AlarmChooserFactory( String role ) {
		this.role = role;
	}

	public JComponent getJComponent( Object roleObj ) {
		if ( !( roleObj instanceof ServiceItem ) ) {
			return null;
		}
		ServiceItem item = ( ServiceItem )roleObj;
		Entry[] entries = item.attributeSets;
		// A matching descriptor whose role maps to neither the tree nor the chooser builds
		// nothing, and the loop moves on, ending in null.
		for ( int i = 0; i < entries.length; i++ ) {
			if ( entries[ i ] instanceof UIDescriptor ) {
				UIDescriptor uidesc = ( UIDescriptor )entries[ i ];
				if ( uidesc.role.equals( role ) ) {
					String realRole = role;
					if ( "net.jini.lookup.ui.MainUI".equals( role ) ) {
						String appName = null;
						// Under a security manager the property read may be refused; appName then
						// stays null and the alarm tree is used.
						try {
							appName = System.getProperty( "lax.application.name" );
						} catch (AccessControlException xcpt) {
							// Cannot read property; ignore.
						}
						/*
						 * Applications with "kedit" in their name get the alarm chooser;
						 * all others get the alarm tree.
						 */
						if ( ( appName != null ) && ( appName.toLowerCase().indexOf( "kedit" ) != -1 ) ) {
							realRole = "com.briberia.icontrol.gsm.AlarmChooserRole";
						} else {
							realRole = "com.briberia.icontrol.gsm.AlarmTreeRole";
						}
					}
					if ( "com.briberia.icontrol.gsm.AlarmTreeRole".equals( realRole ) ) {
						try {
							return new AlarmTreePanel( item );
						} catch ( RemoteException xcpt ) {
							log.error( "getJComponent", xcpt );
							return new JLabel( "An exception occurred: " + xcpt.getMessage() );
						}
					} else if ( "com.briberia.icontrol.gsm.AlarmChooserRole".equals( realRole ) ) {
						return new AlarmChooserPanel( item );
					}
				}
			}
		}
		return null;
	}

	/**
	 * The role object must be a ServiceItem. Overloads without a modal flag build non-modal
	 * dialogs, and the cast on null picks the Frame constructor.
	 */
	public JDialog getJDialog( Object roleObject ) {
		try {
			return new AlarmTreeDialog( ( ServiceItem )roleObject, ( Frame )null, false );
		} catch ( RemoteException xcpt ) {
			return getErrorDialog( ( Frame )null, xcpt );
		}
	}
	
	public JDialog getJDialog( Object roleObject, Dialog owner ) {
		try {
			return new AlarmTreeDialog( ( ServiceItem )roleObject, owner, false );
		} catch ( RemoteException xcpt ) {
			return getErrorDialog( owner, xcpt );
		}
	}

	public JDialog getJDialog( Object roleObject, Frame owner ) {
		try {
			return new AlarmTreeDialog( ( ServiceItem )roleObject, owner, false );
		} catch ( RemoteException xcpt ) {
			return getErrorDialog( owner, xcpt );
		}
	}

	public JDialog getJDialog( Object roleObject, Dialog owner, boolean modal ) {
		try {
			return new AlarmTreeDialog( ( ServiceItem )roleObject, owner, modal );
		} catch ( RemoteException xcpt ) {
			return getErrorDialog( owner, xcpt );
		}
	}


	public JDialog getJDialog( Object roleObject, Frame owner, boolean modal ) {
		try {
			return new AlarmTreeDialog( ( ServiceItem )roleObject, owner, modal );
		} catch ( RemoteException xcpt ) {
			return getErrorDialog( owner, xcpt );
		}
	}

	/**
	 * Uses the throwable's localized message as the dialog text and passes the throwable itself
	 * for details.
	 */
	public static JDialog getErrorDialog( Frame owner, Throwable t ) {
		return new ErrorDialog( owner, "An error occurred", t.getLocalizedMessage(), t );
	}
	
	public static JDialog getErrorDialog( Dialog owner, Throwable t ) {
		return new ErrorDialog( owner, "An error occurred", t.getLocalizedMessage(), t );
	}
}
