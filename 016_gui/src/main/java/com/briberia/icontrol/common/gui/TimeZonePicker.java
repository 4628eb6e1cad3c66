package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * TimeZonePicker combines an uneditable text field revealing a time zone id,
 * and a button, which when pressed pops up a hierarchical tree showing the
 * region and city name. Cities that indicate one or more daylight savings time
 * change are marked with an asterisk. <p/>The zones are loaded when the picker
 * is constructed, and are represented in a JTree control by a series of folders
 * (which each represent a region), terminating in a number of self-contained
 * leaf nodes, each of which represent a city.</p>
 * <p/>These leaf nodes show the region and city label, and sort on the time
 * zone id. The leaf node of the local time zone, which is always the default node,
 * shows the Java-identified time zone label that applies to the machine it is
 * currently running on. This does not have a city name or tree location. That
 * node is always first in the display. </p>
 */

public class TimeZonePicker extends JPanel {

	private static final long serialVersionUID = -5380636738988859441L;

	private static final Logger log = Logger
			.getLogger(TimeZonePicker.class);

	/**
	 * Shown in the field for the local zone. getSelectedTimeZoneID maps it back to null.
	 */
	public static final String DEFAULT_ID = "Local time zone of the computer";

	private DefaultMutableTreeNode defaultZoneNode;

	public static final String LEGEND = "* Denotes time zones that use daylight savings";

	private DefaultMutableTreeNode top;
	/**
	 * Keys are the TimeZone instances from getTimeZone. A later lookup finds a node only if the
	 * zone passed in equals one of them.
	 */
	private Map/* <TimeZone,java.lang.Object> */regionToNode;
	private javax.swing.JDialog dialog;
	private javax.swing.JTree tree;
	private javax.swing.JButton button;
	private javax.swing.JTextField field;

	public TimeZonePicker() {

		top = new DefaultMutableTreeNode("Time zones of the world");
		regionToNode = new HashMap();
		tree = new JTree(top);
		button = new JButton("Pick time zone...");
		field = new JTextField(DEFAULT_ID);

		field.setEditable(false);
		field.setColumns(20);

		final TimeZone defaultZone = TimeZone.getDefault();

		final DateFormat format = DateFormat.getTimeInstance();
		final Date date = new Date();

		// The node's id is the DEFAULT_ID text, so choosing it writes that text back into the
		// field.
		defaultZoneNode = new DefaultMutableTreeNode(new TimeZoneInfo(
				"Local time zone (on this computer: " + defaultZone.getDisplayName()
						+ (defaultZone.useDaylightTime() ? "*)" : ")"),
				DEFAULT_ID));

		// Added before any region, so after the root expands it is row 1.
		top.add(defaultZoneNode);

		String[] tzs = TimeZone.getAvailableIDs();

		// Sorting makes regions appear alphabetically, in first-seen order, and keeps cities in id
		// order within each region.
		Arrays.sort(tzs);

		for (int i = 0; i < tzs.length; i++) {
			// "America/Argentina/Buenos_Aires" makes region nodes America, then Argentina, with a
			// leaf labelled from Buenos_Aires.
			String[] path = tzs[i].split("\\/");

			// ids without a region go under "Varia"
			DefaultMutableTreeNode regionNode = getRegion(path.length > 1 ? path : new String[] { "Varia", null });

			final TimeZone tz = TimeZone.getTimeZone(tzs[i]);
			// One format is reused for every zone. The time in each label is fixed at construction
			// and never refreshed.
			format.setTimeZone(tz);

			DefaultMutableTreeNode endNode = new DefaultMutableTreeNode(
					new TimeZoneInfo(path[path.length - 1] + " (" + tz.getDisplayName()
							+ (tz.useDaylightTime() ? "*) " : ") ") + format.format(date),
							tzs[i]));

			regionToNode.put(tz, endNode);

			regionNode.add(endNode);
		}

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.expandRow(0);
		// Row 1 is the local-zone node, the default selection.
		tree.setSelectionRow(1);

		tree.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// keyTyped gives characters. Enter arrives as '\n' (10, equal to VK_ENTER) and
				// Escape as 27 (equal to VK_ESCAPE).
				switch (e.getKeyChar()) {
				case KeyEvent.VK_ENTER:
					ok();
					break;
				case KeyEvent.VK_ESCAPE:
					cancel();
					break;
				default:
					if (log.isDebugEnabled()) {
						log.debug("<init>.<KeyAdapter>.keyTyped - " + (int) e.getKeyChar());
					}
				}
			}
		});

		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					ok();
				}
			}
		});

		button.addActionListener(new ActionListener() {
			// Clicking the button while the popup is open takes focus from the tree, which closes
			// the popup. The same click then reaches here, and the 100 ms window stops it
			// reopening the popup.
			long lastFocusLoss = 0;

			public void actionPerformed(ActionEvent e) {
				if ((System.currentTimeMillis() - lastFocusLoss) < 100) {
					return;
				}

				Window window = (Window) button.getTopLevelAncestor();

				if (window instanceof Frame) {
					dialog = new JDialog((Frame) window);
				} else {
					dialog = new JDialog((Dialog) window);
				}
				// Undecorated so it looks like a drop-down below the button.
				dialog.setUndecorated(true);
				dialog.setLayout(new java.awt.BorderLayout());
				dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);

				dialog.getContentPane().add(new JLabel(LEGEND), BorderLayout.SOUTH);

				// The 450x480 popup's location is translated from the button's coordinates, then
				// pushed back onto the screen.
				Rectangle rect = new Rectangle(window.getX(),
						window.getY() + button.getHeight(), 450, 480);

				dialog.setBounds(adjustPopupLocationToFitScreen(SwingUtilities.convertRectangle(
						button, rect, window)));

				// Losing focus both closes the popup and records the time checked at the top of
				// actionPerformed.
				tree.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent e) {
						lastFocusLoss = System.currentTimeMillis();
						cancel();
					}
				});

				tree.scrollPathToVisible(tree.getSelectionPath());

				// Non-modal, so this returns at once and losing focus can still close the popup.
				dialog.setModal(false);

				dialog.setVisible(true);
			}
		});
		add(field, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	/**
	 * Calculates the upper left location of the Popup and shifts it
	 * horizontally and/or vertically if it does not fit entirely onto the
	 * screen.
	 */
	private Rectangle adjustPopupLocationToFitScreen(Rectangle suggestedRect) {

		// With no screens to measure, the rectangle is used unchanged.
		if (GraphicsEnvironment.isHeadless()) {
			return suggestedRect;
		}

		java.awt.Point p = suggestedRect.getLocation();
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = null;

		// If we can find a GraphicsConfiguration that contains the suggested
		// location, use that.
		//
		final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final GraphicsDevice[] gd = ge.getScreenDevices();

		for (int i = 0; i < gd.length; i++) {
			if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				GraphicsConfiguration dgc = gd[i].getDefaultConfiguration();
				// The first raster screen that holds the top-left corner is used.
				if (dgc.getBounds().contains(p)) {
					gc = dgc;
					break;
				}
			}
		}

		// If not found, use the dialog's configuration
		//
		if (gc == null) {
			if (dialog != null) {
				gc = dialog.getGraphicsConfiguration();
			}
		}

		// Now compute the actual usable screen size using that
		// GraphicsConfiguration.
		//
		Insets screenInsets;
		Rectangle screenBounds;

		if (gc != null) {
			screenInsets = toolkit.getScreenInsets(gc);
			screenBounds = gc.getBounds();
		} else {
			// Fallback: the whole default screen size with no insets.
			screenInsets = new Insets(0, 0, 0, 0);
			screenBounds = new Rectangle(toolkit.getScreenSize());
		}

		// Insets remove taskbars and docks: a 1920x1080 screen with a 40-pixel bottom inset gives
		// scrHeight 1040.
		int scrWidth = screenBounds.width - Math.abs(screenInsets.left + screenInsets.right);
		int scrHeight = screenBounds.height - Math.abs(screenInsets.top + screenInsets.bottom);

		Dimension size = suggestedRect.getSize();

		// Shift left or up first, then clamp to the top-left corner. A popup larger than the
		// screen therefore stays pinned at the top-left. Example: y 900, height 480, scrHeight
		// 1040 gives y 560.
		if (p.x + size.width > screenBounds.x + scrWidth) {
			p.x = screenBounds.x + scrWidth - size.width;
		}

		if (p.y + size.height > screenBounds.y + scrHeight) {
			p.y = screenBounds.y + scrHeight - size.height;
		}

		if (p.x < screenBounds.x) {
			p.x = screenBounds.x;
		}

		if (p.y < screenBounds.y) {
			p.y = screenBounds.y;
		}

		return new Rectangle(p.x, p.y, size.width, size.height);
	}

	/**
	 * A marked variant of the TimeZonePicker that points to that requested by
	 * the arguments.
	 * 
	 * @param timeZone
	 *            a time zone.
	 */
	public TimeZonePicker(TimeZone timeZone) {
		this();

		if (timeZone == null) {
			return;
		}

		// A null zone keeps the local-zone selection and the DEFAULT_ID text.
		final String timeZoneID = timeZone.getID();

		String[] path = timeZoneID.split("\\/");

		// {"Varia", null} has two entries, so getRegion walks only "Varia"; the null stands for
		// the leaf and is never read.
		DefaultMutableTreeNode regionNode = getRegion(path.length > 1 ? path : new String[] { "Varia", null });
		DefaultMutableTreeNode endNode = (DefaultMutableTreeNode) regionToNode.get(timeZone);
		if (endNode == null) {
			field.setText(timeZoneID);
			return;
		}
		TreePath treepath = new TreePath(new Object[] { top, regionNode, endNode });

		tree.expandPath(treepath);
		tree.setSelectionPath(treepath);
		// The field shows the real id, so getSelectedTimeZoneID returns it even if the popup is
		// never opened.
		field.setText(timeZoneID);
	}

	/**
	 * Get the selected time zone ID.
	 * 
	 * @return a time zone id or null in case there is no selected id.
	 */
	public String getSelectedTimeZoneID() {
		// The field text is the only selection state; the tree selection is not consulted here.
		String id = field.getText();
		if (DEFAULT_ID.equals(id)) {
			return null;
		}
		return id;
	}

	private void ok() {
		TreePath path = tree.getSelectionPath();
		// Only a selected leaf holding a TimeZoneInfo is taken; region folders hold plain
		// Strings.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (!(node.getUserObject() instanceof TimeZoneInfo)) {
			return;
		}
		TimeZoneInfo tzi = (TimeZoneInfo) node.getUserObject();
		field.setText(tzi.id);
		// The tree outlives the dialog, so its selection is kept when the popup opens again.
		dialog.dispose();
	}

	private void cancel() {
		dialog.dispose();
	}

	private DefaultMutableTreeNode getRegion(String[] name) {

		DefaultMutableTreeNode parent = top;

		for (int i = 0; i < (name.length - 1); i++) {
			parent = getNode(parent, name[i]);
		}

		return parent;
	}

	/**
	 * Searches from the last child back. With sorted ids, the region just used is usually the last
	 * child and is found first. Only String user objects match, so leaves are never taken for
	 * regions.
	 */
	private DefaultMutableTreeNode getNode(DefaultMutableTreeNode parent, String name) {

		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			Object userObject = child.getUserObject();
			if ((userObject instanceof String) && userObject.equals(name)) {
				return child;
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("getNode - Adding " + name + " under " + parent);
		}

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);

		parent.add(node);

		return node;
	}

	/**
	 * toString supplies the tree label; equality and hash use the id only.
	 */
	private class TimeZoneInfo {
		public String label;
		public String id;

		public TimeZoneInfo(String label, String id) {
			this.label = label;
			this.id = id;
		}

		public String toString() {
			return label;
		}

		public boolean equals(Object o) {
			TimeZoneInfo tzi = (TimeZoneInfo) o;
			return tzi.id.equals(id);
		}

		public int hashCode() {
			return id.hashCode();
		}
	}

	public static void main(String[] args) {

		JFrame frame = new JFrame();

		frame.getContentPane().add(new TimeZonePicker(TimeZone.getTimeZone("America/Montreal")));
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
