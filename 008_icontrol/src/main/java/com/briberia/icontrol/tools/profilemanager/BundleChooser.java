/*
 * Lets the user pick a profile bundle path either from local disk or from a remote host. Each of
 * the two delegates owns a path field and a "..." browse button. Both panels sit stacked in
 * togglePanel, and only the active delegate's panel is visible. Ticking "Local" swaps the active
 * delegate through updateDelegate, and the remote one is active at start. Path queries always go
 * to whichever delegate is active, and default folders and the remote host come from system
 * properties.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.common.gui.FileManager;
import com.briberia.icontrol.common.gui.filechooser.RemoteFileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;

class BundleChooser {
	/**
	 * Accepts ".pf" files; decoratePath also passes this filter to FileManager when decorating a
	 * typed path.
	 */
	public static final FileFilter BUNDLE_FILE_FILTER = new FileManager.DefaultFileFilter(
			".pf", "Profile bundles");
	public static final String BUNDLE_DIR_PROPERTY = "icontrol.profilemanager.bundleDirectory";
	public static final String BUNDLE_DIR = System.getProperty(
			BUNDLE_DIR_PROPERTY, "/profiles");
	public static final String BUNDLE_REPO_PATH_PROPERTY = "icontrol.profilemanager.bundleRepositoryPath";
	/**
	 * Built from BUNDLE_DIR, so setting the bundle directory to "/x" makes this default
	 * "/repository/x".
	 */
	public static final String BUNDLE_REPO_PATH = System.getProperty(
			BUNDLE_REPO_PATH_PROPERTY, "/repository" + BUNDLE_DIR);
	
	/**
	 * The active delegate; the constructor sets it to the remote one.
	 */
	private ChooserDelegate delegate;
	private final LocalChooserDelegate localDelegate;
	private final RemoteChooserDelegate remoteDelegate;
	private final JComponent contentPanel;
	
	private final JCheckBox localCheck;
	private final JComponent togglePanel;
	
	public BundleChooser() {
		this(new LocalChooserDelegate(), new RemoteChooserDelegate());
	}
	
	public BundleChooser(final LocalChooserDelegate local,
			RemoteChooserDelegate remote) {
		this.localDelegate = local;
		this.remoteDelegate = remote;
		
		this.localCheck = new JCheckBox("Local");
		localCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateDelegate();
			}
		});
		
		togglePanel = new JPanel(new BorderLayout());
		togglePanel.add(remoteDelegate.getViewComponent(), BorderLayout.NORTH);
		togglePanel.add(localDelegate.getViewComponent(), BorderLayout.SOUTH);
		// setDelegate hides only the previous delegate, which is still null at this point, so the
		// local panel must be hidden here.
		localDelegate.getViewComponent().setVisible(false);
		
		setDelegate(remote);
		
		contentPanel = Box.createHorizontalBox();
		contentPanel.add(togglePanel);
		contentPanel.add(Box.createHorizontalStrut(8));
		contentPanel.add(localCheck);
	}
	
	public JComponent getViewComponent() {
		return contentPanel;
	}
	
	public boolean isLocal() {
		return localCheck.isSelected();
	}
	
	/**
	 * Changing the checkbox in code fires no ActionEvent, so the delegate must be switched
	 * explicitly.
	 */
	public synchronized void setLocal(boolean value) {
		localCheck.setSelected(value);
		updateDelegate();
	}
	
	public String getCurrentPathName() {
		return getDelegate().getCurrentPathName();
	}
	
	public String getCurrentFileNameOnly() {
		String pathName = getCurrentPathName();
		// Backslash for local paths, slash for remote ones: remote "/profiles/a.pf" gives "a.pf".
		// A path without the separator gives an empty string, and a null path gives null.
		String sep = isLocal() ? "\\" : "/";
		String name = StringUtils.substringAfterLast(pathName, sep);
		return name;
	}
	
	protected ChooserDelegate getDelegate() {
		return delegate;
	}
	
	/**
	 * Hides the old panel and shows the new one; null is accepted on either side.
	 */
	protected void setDelegate(ChooserDelegate other) {
		if (delegate != null)
			delegate.getViewComponent().setVisible(false);
		if (other != null)
			other.getViewComponent().setVisible(true);
		
		this.delegate = other;
	}
	
	public LocalChooserDelegate getLocalDelegate() {
		return localDelegate;
	}
	
	public RemoteChooserDelegate getRemoteDelegate() {
		return remoteDelegate;
	}
	
	private void updateDelegate() {
		setDelegate(isLocal() ? localDelegate : remoteDelegate);
	}
	
	/**
	 * createContentPanel runs from this constructor, before any subclass fields are assigned, so
	 * overrides must not depend on them.
	 */
	abstract static class ChooserDelegate {
		protected JComponent contentPanel;
		protected JTextField pathField;
		protected JButton button;
		
		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * createContentPanel attaches it.
		 */
		private final ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doBrowse();
			}
		};
		
		public ChooserDelegate() {
			createContentPanel();
		}
		
		protected void createContentPanel() {
			contentPanel = Box.createHorizontalBox();
			pathField = new JTextField();
			button = new JButton("...");
			button.addActionListener(actionListener);
			
			contentPanel.add(pathField);
			contentPanel.add(Box.createHorizontalStrut(3));
			contentPanel.add(button);
		}
		
		/**
		 * A null or blank path becomes an empty string before it is passed to FileManager with the
		 * bundle filter.
		 */
		protected String decoratePath(String path) {
			return FileManager.decorateWithDefaultExtension(StringUtils
					.trimToEmpty(path), BUNDLE_FILE_FILTER);
		}
		
		protected Window getParentWindow() {
			return DialogUtils.getWindowForComponent(contentPanel);
		}
		
		public JComponent getViewComponent() {
			return contentPanel;
		}
		
		/**
		 * Null when the field is empty or holds only whitespace.
		 */
		public String getCurrentPathName() {
			return StringUtils.trimToNull(pathField.getText());
		}
		
		public abstract boolean doBrowse();
	}
	
	static class LocalChooserDelegate extends ChooserDelegate {
		
		/**
		 * Static, so the last approved directory is shared by all local delegates and reused by
		 * the next dialog.
		 */
		private static File currentLocalBundleDir;
		
		public boolean doBrowse() {
			File file = chooseLocalBundle(getParentWindow());
			if (file != null) {
				String path = file.getAbsolutePath();
				if (path != null) {
					pathField.setText(decoratePath(path));
				}
			}
			return (file != null);
		}
		
		public static JFileChooser getFileChooserLocal() {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(BUNDLE_FILE_FILTER);
			chooser.setMultiSelectionEnabled(false);
			chooser.setApproveButtonText("Select");
			chooser.setApproveButtonToolTipText("Approve selected file");
			chooser.setApproveButtonMnemonic('S');
			return chooser;
		}
		
		/**
		 * Builds a fresh chooser on each call. The directory is remembered only on approval, and
		 * cancelling returns null.
		 */
		public static File chooseLocalBundle(Component parent) {
			File file = null;
			JFileChooser chooser = getFileChooserLocal();
			if (currentLocalBundleDir != null)
				chooser.setCurrentDirectory(currentLocalBundleDir);
			
			// A null button text keeps the "Select" text set above.
			if (chooser.showDialog(parent, null) == JFileChooser.APPROVE_OPTION) {
				file = chooser.getSelectedFile();
				currentLocalBundleDir = chooser.getCurrentDirectory();
			}
			
			return file;
		}
	}
	
	static class RemoteChooserDelegate extends ChooserDelegate {
		private String title;
		private String hostName;
		private String remotePath;
		
		public RemoteChooserDelegate() {
			// The host defaults to "localhost" when the property is unset, and the path starts at
			// BUNDLE_DIR.
			this(System.getProperty(
					"icontrol.client.multiunicastlist", "localhost"), BUNDLE_DIR);
		}
		
		public RemoteChooserDelegate(String hostName, String remotePath) {
			this.hostName = hostName;
			this.remotePath = remotePath;
			this.title = "Profile File Browser";
		}
		
		protected void createContentPanel() {
			super.createContentPanel();
			// Read-only, so a remote path can only come from the browse dialog.
			pathField.setEditable(false);
		}
		
		public boolean doBrowse() {
			RemoteFileChooser chooser = new RemoteFileChooser(getParentWindow(),
					getHostName(), getRemotePath(), getTitle());
			String path = chooser.chooseWithDialog(BUNDLE_REPO_PATH);
			// The host is taken from the chooser even when the dialog returns no path, so the next
			// browse opens on that host. The method returns true only when a path was chosen.
			String currentHost = chooser.getCurrentHost();
			if (currentHost != null)
				setHostName(currentHost);
			if (path != null)
				pathField.setText(path);
			return (path != null);
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getHostName() {
			return hostName;
		}
		
		public void setHostName(String hostName) {
			this.hostName = hostName;
		}
		
		public String getRemotePath() {
			return remotePath;
		}
		
		public void setRemotePath(String remotePath) {
			this.remotePath = remotePath;
		}
		
	}
	
}
