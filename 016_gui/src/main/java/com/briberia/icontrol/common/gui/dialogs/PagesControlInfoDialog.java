package com.briberia.icontrol.common.gui.dialogs;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.gui.PagesDefPanel;
import com.briberia.icontrol.web.creator.WebSiteCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Dialog for editing page privileges through a PagesDefPanel. It listens both to the panel's
 * change events and to its own three buttons.
 */
public class PagesControlInfoDialog extends JDialog implements
		ChangeListener, ActionListener {
	private static final long serialVersionUID = -4102519053354387811L;

	private static final Logger log = Logger.getLogger(PagesControlInfoDialog.class);

	private DirectoryManager dirMan;

	private JPanel bottomPanel;

	private JButton closeButton = new JButton("Close");

	private JButton okButton = new JButton("OK");

	private JButton applyButton = new JButton("Apply");

	private PagesDefPanel pagesDefPanel;

	public PagesControlInfoDialog(WebSiteCreator creator,
			PrivilegeManager pm) throws Exception {
		super(creator, "Pages Privilege Management");
		
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());

		dirMan = pm.getDirectoryManager();

		try {
			// The permission check runs before the panel is built, so a denied user never gets a
			// PagesDefPanel. The error is shown and then rethrown, so the caller receives no
			// half-built dialog.
			pm.checkDomainPermission("managePrivileges");

			JPanel rolePanel = new JPanel(new BorderLayout());
			pagesDefPanel = new PagesDefPanel(dirMan, creator);
			rolePanel.add(pagesDefPanel, BorderLayout.CENTER);
			pagesDefPanel.setChangeListener(this);
			panel.add(rolePanel, BorderLayout.CENTER);
		} catch (PrivilegeDeniedException pe) {
			log.info("Cannot change resource access control",pe);
			PrivilegeDeniedErrorDialog.showErrorDialog(creator, "Error",
					"Cannot open access control panel. Permission denied.", pe);
			throw pe;
		}

		bottomPanel = new JPanel();
		bottomPanel.add(okButton);
		bottomPanel.add(applyButton);
		bottomPanel.add(closeButton);

		// OK and Apply start disabled. Only a change reported by the pages panel enables them.
		okButton.setEnabled(false);
		applyButton.setEnabled(false);
		panel.add(bottomPanel, BorderLayout.SOUTH);

		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		closeButton.addActionListener(this);

		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent evt) {
				dispose();
			}

		});
	}

	/**
	 * This method enables the OK and Apply buttons based on a change in the
	 * pages definition panel
	 * 
	 * @param e
	 */
	public void stateChanged(ChangeEvent e) {
		boolean b = true;

		// Only events from the pages panel count. This method only ever enables the buttons;
		// disabling them happens in setModified(false) after a commit.
		if (e.getSource() == this.pagesDefPanel) {
			okButton.setEnabled(b);
			applyButton.setEnabled(b);
		}
	}

	/**
	 * This method enables or disables the OK and Apply buttons and renames
	 * the close button as cancel when modified
	 * 
	 * @param b
	 *            boolean parameter denoting if some modifications has been done
	 */
	public void setModified(boolean b) {

		if (b == true) {
			closeButton.setText("Cancel");
		} else {
			closeButton.setText("Close");
		}

		okButton.setEnabled(b);
		applyButton.setEnabled(b);
	}

	/**
	 * Event handler for action events.
	 */
	public void actionPerformed(ActionEvent ae) {
		// A commit happens only if the panel reports modifications. On DirectoryException the
		// error is shown and setModified and resetCaches are skipped, and the dialog stays open.
		if ((ae.getSource() == applyButton || ae.getSource() == okButton)
				&& this.pagesDefPanel.wasModified()) {
			try {
				// Save the changes of the panel
				this.pagesDefPanel.commitChanges();
				// Disable the apply button and rename the cancel button
				setModified(false);
				// The caches are reset only after commitChanges has succeeded.
				PrivilegeManager.getInstance().resetCaches();
			} catch (DirectoryException de) {
				ErrorDialog.showErrorDialog(SwingUtilities
						.getWindowAncestor((Component) ae.getSource()),
						"Error", "Could not commit data to directory.", de);
				return;
			}
		}

		if (ae.getSource() == okButton) {
			dispose();
		}

		if (ae.getSource() == closeButton) {
			// Close discards uncommitted panel changes before disposing. The null check covers a
			// panel that was never created.
			if (pagesDefPanel != null && pagesDefPanel.wasModified()) {
				pagesDefPanel.dropChanges();
			}
			dispose();
		}
	}

}
