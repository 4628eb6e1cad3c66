/*
 * Renders navigation nodes as table cells. Each value must be a DefaultMutableTreeNode: its
 * toString gives the text and its concrete type picks the icon and text colour. Device nodes get a
 * shared icon tinted by alarm status, and a foreground chosen by priority. Rack and frame nodes
 * get icons looked up by status from the MTInstanceRepository singleton.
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

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class MTTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 330L;
	private static final Logger log = Logger.getLogger(MTTableCellRenderer.class);
	
	/**
	 * One icon instance is shared by every device cell and every renderer instance. Its highlight
	 * is overwritten on each device render.
	 */
	private static final StatusIcon deviceIcon = new StatusIcon(null, ImageCache.getImage(MTTableCellRenderer.class.getResource("/com/briberia/icontrol/browser/images/treenode/Device_OK.png")));
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Called first so the base class sets the background, font and border from the selection
		// and focus state. The text and foreground it sets are replaced below.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The cast throws ClassCastException if a cell holds anything other than a tree node.
		DefaultMutableTreeNode lNode = (DefaultMutableTreeNode) value;
		
		this.setText(lNode.toString());
		// Default foreground for node types that don't set their own below.
		this.setForeground((isSelected? table.getSelectionForeground(): table.getForeground()));
		
		if (log.isDebugEnabled()) log.debug("getTableCellRendererComponent - "+ value + " " + isSelected +  " " + hasFocus + " " + this.getBackground());
		
		MTInstanceRepository repository = MTInstanceRepository.getInstance();
		
		if (lNode instanceof MTDeviceNode) {
			MTDeviceNode deviceNode = ((MTDeviceNode) lNode);
			int fullStatus = deviceNode.getCurrentStatuses ();
			// The colour comes from the node's alarm descriptor and its combined status word. The
			// third argument is always 0 here.
			Color statusColor = AlarmColor.getColorForStatus(deviceNode.getAlarmDescriptor(), fullStatus, 0);
			deviceIcon.setHighlight(statusColor);
			this.setIcon(deviceIcon);
			boolean lMismatch = deviceNode.getMismatchStatus ();
			// Foreground priority: a nonzero operating-mode part beats a mismatch, which beats a
			// reference-configured directory entry, which beats selection. A device that is both
			// in a mode and mismatched shows orange.
			if (OpMode.modePart (fullStatus)!=0) {
				this.setForeground(AlarmRenderer.OpModeOrange);
			} else if (lMismatch) {
				this.setForeground(MTInstanceRepository.deviceMismatchColor);
			} else if (deviceNode.getDirectoryNode().reference != null && (boolean)deviceNode.getDirectoryNode().reference == true) {
				this.setForeground(MTInstanceRepository.deviceRefConfigColor);
			} else if (isSelected) {
				this.setForeground(MTInstanceRepository.deviceColorBrighter);
			} else {
				this.setForeground(MTInstanceRepository.deviceColor);
			}

		} else if (lNode instanceof MTRackNode) {
			// Rack, frame and virtual-frame nodes keep the default foreground. They take a
			// repository icon keyed by kind name and status string.
			String lStatus = ((MTRackNode) lNode).getStatus();
			this.setIcon(repository.getTreeNodeIcon("Rack", lStatus));
		} else if (lNode instanceof MTFrameNode) {
			String lStatus = ((MTFrameNode) lNode).getStatus();
			this.setIcon(repository.getTreeNodeIcon("Frame", lStatus));
		} else if (lNode instanceof MTVirtualFrameNode) {
			String lStatus = ((MTVirtualFrameNode) lNode).getStatus();
			this.setIcon(repository.getTreeNodeIcon("Frame", lStatus));
		} else if (lNode instanceof MTVirtualDeviceNode) {
			((MTVirtualDeviceNode) lNode).getStatus();				  
			// Empty-slot placeholders are drawn in the darker device colour with the empty-slot
			// icon.
			this.setForeground(MTInstanceRepository.deviceColorDarker);
			this.setIcon(MTInstanceRepository.empty_slot);
		}
		
		// Opaque so the background set by the base class is actually painted.
		this.setOpaque(true);
		return this;
		
	}


}
