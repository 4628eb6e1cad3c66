/*
 * Serializable snapshot of this system for the dashboard. It holds the frame name and IP from
 * system properties, the software version, and, from the cascade head infos, a slot number and
 * per-head head, room and layout names. Equality and the hash use only frame name and slot number,
 * the same two fields that make the system id. Two snapshots of one card with different head or
 * room names are therefore equal.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.commons.util.VersionInfo;
import com.briberia.kaleido.app.cascade.CascadeLayerManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DashBoardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int MAX_HEAD_COUNT = 2;
	private final String frameName;
	private final String frameIpAddress;
	private final int slotNumber;
	/**
	 * Indexed by head number, 0 to MAX_HEAD_COUNT-1. A head with no HeadInfo leaves its entry
	 * null.
	 */
	private final String[] headNames = new String[MAX_HEAD_COUNT];
	private final String[] roomNames = new String[MAX_HEAD_COUNT];
	private final String[] layoutNames = new String[MAX_HEAD_COUNT];
	private final String version;

	public String getFrameName() {
		return frameName;
	}
	
	public String getFrameIpAddress() {
		return frameIpAddress;
	}

	/**
	 * headNumber must be 0 or 1, or the array access throws. An absent head yields null.
	 */
	public String getHeadName(int headNumber) {
		return headNames[headNumber];
	}
	
	public String getLayoutName(int headNumber) {
		return layoutNames[headNumber];
	}
	
	public String getRoomName(int headNumber) {
		return roomNames[headNumber];
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public String getVersion() {
		return version;
	}

	public DashBoardInfo() {
		frameName = System.getProperty("com.briberia.executive.systemname", "Unknown System Name");
		frameIpAddress = System.getProperty("com.briberia.executive.machine.inetaddress", "Unknown System IP");
		Set<HeadInfo> headInfos = CascadeLayerManager.getInstance().getHeadInfos();
		// Stays -1 when there are no head infos. Otherwise it takes the slot of the last head
		// visited in the set's iteration order.
		int slotNumber = -1;
		for (HeadInfo headInfo : headInfos) {
			slotNumber = headInfo.getSlotNumber();
			int headNumber = headInfo.getHeadNumber();
			// A head number outside 0..1 throws ArrayIndexOutOfBoundsException from the
			// constructor.
			headNames[headNumber] = DashBoard.getHeadFriendlyName(headInfo);
			roomNames[headNumber] = DashBoardMBeanImpl.getInstance().getRoomName(headNumber);
			layoutNames[headNumber] = DashBoardMBeanImpl.getInstance().getLayoutName(headNumber);
		}
		this.slotNumber = slotNumber;
		String version = VersionInfo.getSoftwareVersion();
		if (version == null) {
			version = "Unknown Application version.";
		}
		this.version = version;
	}

	@Override
	public String toString() {
		return "{systemName=" + frameName 
				+ ", frameIpAddress=" + frameIpAddress
				+ ", headNames=" + Arrays.toString(headNames)
				+ ", version=" + version
				+ ", layoutNames=" + Arrays.toString(layoutNames)
				+ ", roomNames=" + Arrays.toString(roomNames)
				+ "}";
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal snapshots share a hash.
		return new HashCodeBuilder()
			.append(frameName)
			.append(slotNumber)
			.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof DashBoardInfo)) {
			return false;
		}
		
		DashBoardInfo dashBoardInfo = (DashBoardInfo) obj;
		
		return new EqualsBuilder()
			.append(dashBoardInfo.frameName, frameName)
			.append(dashBoardInfo.slotNumber, slotNumber)
			.isEquals();
	}

	public String getSystemId() {
		return getSystemId(frameName, slotNumber);
	}

	/**
	 * For frame "FrameA" and slot 3 this gives "FrameA/3". A system with no heads gives
	 * "FrameA/-1".
	 */
	public static String getSystemId(String frameName, int slotNumber) {
		return frameName + "/" + slotNumber;
	}
	
}
