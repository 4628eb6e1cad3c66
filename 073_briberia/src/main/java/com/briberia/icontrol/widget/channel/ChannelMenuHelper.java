package com.briberia.icontrol.widget.channel;

import com.briberia.commons.swing.JLongMenu;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderException;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helper that turns the Channel DAO tree into menu items: nodes with a children array
 * become SelectableJLongMenu submenus and nodes without one become ChannelMenuItem leaves.
 */
public class ChannelMenuHelper {

	/**
	 * Internal Comparator of DAONodes based on names.
	 */
	private static class DAONodeComparator implements Comparator<DAONode<ChannelBean>> {

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(DAONode<ChannelBean> aItem1, DAONode<ChannelBean> aItem2) {
			// A Collator is fetched per comparison, so names sort by the default locale's rules
			// rather than by raw character codes.
			return Collator.getInstance().compare(aItem1.getName(), aItem2.getName());
		}
	}

	/**
	 * The implementation of ChannelMenuItem aims at adapting a Channel DAONode to a JMenuItem.
	 */
	private static class ChannelMenuItem extends JCheckBoxMenuItem implements ActionListener, Selectable {

		private URI uri;
		private GenericModel target;

		/**
		 * Creates a new ChannelMenuItem.
		 * @param aTarget The GenericModel for which this Menu is generated. Its ChannelURI is set when
		 * 				the item is clicked.
		 * @param aChannelURI The URI of the Channel which is represented by this Menu
		 * @param aFriendlyName The labe of the Menu item.
		 */
		public ChannelMenuItem(GenericModel aTarget, URI aChannelURI, String aFriendlyName) {
			super(aFriendlyName);
			this.uri = aChannelURI;
			this.target = aTarget;
			this.addActionListener(this);
			// The check state is computed only here, so a later change of the target's channel URI
			// is not reflected until the items are rebuilt.
			updateSelectedState();
		}

		/**
		 * When this menu is clicked, we set the ChannelURI of the target GenericModel.
		 */
		@Override
		public void actionPerformed(ActionEvent aE) {
			target.setChannelURI(this.uri);
		}

		/**
		 * Updates the Selected state of the Menu according to the ChannelURI of the target
		 */
		private void updateSelectedState() {
			// A target with no channel URI makes equals return false, so the item starts
			// unchecked.
			if (uri.equals(target.getChannelURI())) {
				setSelected(true);
			} else {
				setSelected(false);
			}
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.widget.channel.ChannelMenuHelper.Selectable#isMarkedSelected()
		 */
		@Override
		public boolean isMarkedSelected() {
			// This reports the check state, while markSelected below changes only the font, so the
			// two can disagree on a leaf.
			return isSelected();
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.widget.channel.ChannelMenuHelper.Selectable#markSelected(boolean)
		 */
		@Override
		public void markSelected(boolean aSelected) {
			int style = aSelected ? Font.ITALIC : Font.PLAIN;
			this.setFont(this.getFont().deriveFont(style));
		}
	}

	/**
	 * The SelectableJLongMenu is a simple override of the JLongMenu to adds Selectability acces to it.
	 */
	private static class SelectableJLongMenu extends JLongMenu implements Selectable {

		/**
		 * Kept apart from the menu's own selected state, so marking does not depend on whether the
		 * menu is open.
		 */
		private boolean markedSelected = false;

		public SelectableJLongMenu(Action aAction, Insets aParentInsets, Rectangle aParentAreaSize) {
			super(aAction, aParentInsets, aParentAreaSize);
		}

		public SelectableJLongMenu(Action aAction, int aMaxItemPerColumn, Insets aParentInsets, Rectangle aParentAreaSize) {
			super(aAction, aMaxItemPerColumn, aParentInsets, aParentAreaSize);
		}

		public SelectableJLongMenu(String aText, Insets aParentInsets, Rectangle aParentAreaSize) {
			super(aText, aParentInsets, aParentAreaSize);
		}

		public SelectableJLongMenu(String aText, int aMaxItemPerColumn, Insets aParentInsets, Rectangle aParentAreaSize) {
			super(aText, aMaxItemPerColumn, aParentInsets, aParentAreaSize);
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.widget.channel.ChannelMenuHelper.Selectable#isMarkedSelected()
		 */
		@Override
		public boolean isMarkedSelected() {
			return markedSelected;
		}

		/* (non-Javadoc)
		 * @see com.briberia.icontrol.widget.channel.ChannelMenuHelper.Selectable#markSelected(boolean)
		 */
		@Override
		public void markSelected(boolean aSelected) {
			markedSelected = aSelected;
			int style = aSelected ? Font.ITALIC : Font.PLAIN;
			this.setFont(this.getFont().deriveFont(style));
		}
	}

	private static final Log log = LogFactory.getLog(ChannelMenuHelper.class);

	private static Comparator<DAONode<ChannelBean>> daoNodeComparator = new DAONodeComparator();

	/**
	 * Private constructor.
	 */
	private ChannelMenuHelper() {
	}

	/**
	 * Generates the Menu Items representing all the Channel available in the Database.
	 *
	 * @param aTarget The GenericModel for which we wants to Generate the ChannelMenu
	 * @param aTargetUI The UI element that represents the aTarget
	 * @return The list of all the Channel menu items.
	 */
	public static JMenuItem[] getChannelMenuItems(GenericModel aTarget, Component aTargetUI) {
		try {
			BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
			DAONode<ChannelBean> rootNode = dao.getRootNode();
			DAONode<ChannelBean>[] children = rootNode.getChildren();
			// Callers get null, not an empty array, when the root has no children array or when
			// the DAO lookup fails.
			if (children == null) {
				return null;
			}
			// Sorts the array returned by getChildren in place.
			Arrays.sort(children, daoNodeComparator);
			JMenuItem[] ret = new JMenuItem[children.length];
			for (int i = 0; i < children.length; i++) {
				// A leaf whose URI cannot be encoded yields null, and at this level that null
				// stays in the returned array.
				ret[i] = createMenuItem(children[i], aTarget, aTargetUI);
			}
			return ret;
		} catch (DAOException ex) {
			log.error("getChannelMenuItems - Cannot retrieve the Channel dao!", ex);
			return null;
		} catch (DAOManagerException ex) {
			log.error("getChannelMenuItems - Cannot retrieve the DAOFactory!", ex);
			return null;
		}
	}

	/**
	 * Creates the JMenuItem representing the given DAONode.
	 * @param aNode The DAONode to adapt. If this DAONode contains children, its MenuItem will be a JLongMenu.
	 * @param aTarget The GenericModel for which we wants to Generate the ChannelMenu
	 * @param aTargetUI The UI element that represents the aTarget
	 * @return The generated MenuItem
	 */
	private static JMenuItem createMenuItem(DAONode<ChannelBean> aNode, GenericModel aTarget, Component aTargetUI) {
		DAONode<ChannelBean>[] children = aNode.getChildren();
		// Any non-null children array, even an empty one, makes a submenu; only a null array makes
		// a selectable leaf.
		if (children != null) {
			Arrays.sort(children, daoNodeComparator);
			// The submenu is bounded by the display that shows aTargetUI, so a long list wraps
			// within that screen.
			int headNumber = DisplayProperties.getHeadNumber(aTargetUI);
			Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
			Insets insets = new Insets(0, 0, 0, 0);
			SelectableJLongMenu menu = new SelectableJLongMenu(aNode.getName(), insets, displayBounds);
			menu.setToolTipText(aNode.getDescription());
			UIUtils.adjustFontSize(menu);
			for (DAONode<ChannelBean> element : children) {
				JMenuItem child = createMenuItem(element, aTarget, aTargetUI);
				if (child != null) {
					menu.add(child);
					// Children are built before this check, so a marked leaf marks its parent,
					// that parent marks the next one up, and every ancestor of the current channel
					// shows in italics.
					if (child instanceof Selectable && ((Selectable) child).isMarkedSelected()) {
						menu.markSelected(true);
					}
				}
			}
			return menu;
		}
		try {
			URI channelURI = BeanURIEncoderManager.getURIEncoder().getBeanURI(BeanClassEnum.CHANNEL, aNode.getUUID());
			JMenuItem item = new ChannelMenuItem(aTarget, channelURI, aNode.getName());
			UIUtils.adjustFontSize(item);
			item.setToolTipText(aNode.getDescription());
			return item;
		} catch (BeanURIEncoderException ex) {
			// Only this leaf is dropped; its siblings are still added.
			log.warn("createMenuItem - cannot generate the ChannelURI. we will skip this item.", ex);
			return null;
		}
	}

	/**
	 * The Selectable interface aims at identifying if a menu Component is marked selected or not.
	 */
	private interface Selectable {
		/**
		 * Returns true if the menu element is marked selected, false otherwise
		 * @return true if the menu element is marked selected, false otherwise.
		 */
		boolean isMarkedSelected();

		/**
		 * Marks the Menu Item selected (or unselected).
		 * @param aSelected true to mark it selected, false otherwise.
		 */
		void markSelected(boolean aSelected);
	}

}
