/*
 * Renders the navigation tree's nodes: each node's toString is the label, and its concrete type
 * selects the icon and colour. Device nodes get a shared icon tinted with their alarm colour, and
 * a foreground chosen by operating mode, mismatch, reference configuration and selection, with the
 * same priority as the table renderer. Group nodes pick an open or closed folder icon from their
 * expansion state and tint it with their status colour. The superclass rendering method is not
 * called, so text, colour, icon and opacity all come from this method.
 */
package com.briberia.icontrol.browser.navigation;

import com.briberia.icontrol.beans.view.StatusIcon;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.OpMode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * @see javax.swing.tree.DefaultTreeCellRenderer
 */
public class MTTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -7036241839072370449L;

	/**
	 * The device and folder icons are static and shared by all renderers. Each render resets the
	 * highlight of the icon it uses just before handing it out.
	 */
	private static final StatusIcon deviceIcon = new StatusIcon(null, ImageCache.getImage(MTTreeCellRenderer.class.getResource("/com/briberia/icontrol/browser/images/treenode/Device_OK.png")));
	private static final StatusIcon openFolderIcon = new StatusIcon(null, ImageCache.getImage(MTTreeCellRenderer.class.getResource("/com/briberia/icontrol/browser/images/treenode/Group_OPEN_OK.png")));
	private static final StatusIcon closedFolderIcon = new StatusIcon(null, ImageCache.getImage(MTTreeCellRenderer.class.getResource("/com/briberia/icontrol/browser/images/treenode/Group_CLOSE_OK.png")));


	/**
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent (JTree tree, Object value, boolean bSelected, boolean bExpanded, boolean bLeaf, int iRow, boolean bHasFocus) {

		// The cast throws ClassCastException for values that are not tree nodes.
		DefaultMutableTreeNode lNode = (DefaultMutableTreeNode) value;

		this.setText(lNode.toString());
		// The group colour is the default foreground. Only the device and virtual-device branches
		// replace it.
		this.setForeground(MTInstanceRepository.groupColor);


		MTInstanceRepository repository = MTInstanceRepository.getInstance();

		if (lNode instanceof MTDeviceNode) {
			MTDeviceNode deviceNode = ((MTDeviceNode) lNode);
			int fullStatus = deviceNode.getCurrentStatuses();
			Color statusColor = AlarmColor.getColorForStatus(deviceNode.getAlarmDescriptor(), fullStatus, 0);
			// Because the icon is shared, its highlight must be set on every device render before
			// setIcon, or the last device's colour would show.
			deviceIcon.setHighlight(statusColor);
			this.setIcon(deviceIcon);
			boolean lMismatch = deviceNode.getMismatchStatus ();
			// A nonzero operating-mode part wins over mismatch, mismatch over reference
			// configuration, and that over selection. For example, a mismatched device with no
			// mode bits shows the mismatch colour.
			if (OpMode.modePart(fullStatus)!=0) {
				this.setForeground(AlarmRenderer.OpModeOrange);
			} else if (lMismatch) {
				this.setForeground(MTInstanceRepository.deviceMismatchColor);
			} else if (deviceNode.getDirectoryNode().reference != null && (boolean)deviceNode.getDirectoryNode().reference == true) {
				this.setForeground(MTInstanceRepository.deviceRefConfigColor);
			} else if (bSelected) {
				this.setForeground(MTInstanceRepository.deviceColorBrighter);
			} else {
				this.setForeground(MTInstanceRepository.deviceColor);
			}

		} else if (lNode instanceof MTGroupNode) {
			
			// A collapsed group gets closedFolderIcon and an expanded one gets openFolderIcon.
			// Both are shared by all group nodes.
			StatusIcon groupIcon = bExpanded ? openFolderIcon : closedFolderIcon;
							
			MTGroupNode groupNode = ((MTGroupNode)lNode);
			byte currentStatus = groupNode.getCurrentStatus();	
			// The group status is a single byte mapped through the one-argument lookup, unlike the
			// descriptor-based device lookup.
			Color statusColor = AlarmColor.getColorForStatus(currentStatus);
			groupIcon.setHighlight(statusColor);
			this.setIcon(groupIcon);			
		}
		else if (lNode instanceof MTRackNode) {
			String lStatus = ((MTRackNode) lNode).getStatus();
			this.setIcon(repository.getTreeNodeIcon("Rack", lStatus));

		} else if (lNode instanceof MTFrameNode) {
			String lStatus = ((MTFrameNode) lNode).getStatus();
			this.setIcon(repository.getTreeNodeIcon("Frame", lStatus));

		} else if (lNode instanceof MTVirtualFrameNode) {
			String lStatus = ((MTVirtualFrameNode) lNode).getStatus();
			// Virtual frames reuse the Frame icon set.
			this.setIcon(repository.getTreeNodeIcon("Frame", lStatus));

		} else if (lNode instanceof MTVirtualDeviceNode) {
			((MTVirtualDeviceNode) lNode).getStatus();				  
			// Empty-slot placeholders get the darker device colour and the empty-slot icon.
			this.setForeground(MTInstanceRepository.deviceColorDarker);
			this.setIcon(MTInstanceRepository.empty_slot);
		}

		// Transparent so the tree's own background shows behind the label.
		this.setOpaque(false);
		return this;

	}


}
