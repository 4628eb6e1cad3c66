/*
 * Pairs each snapshot node kind with its Class object, so callers can pass one constant and get
 * back a correctly typed Class. The private constructor limits new instances to those declared
 * here.
 */
package com.briberia.monako.sam.snapshot;

public class SnapType<T extends Snap> {
	//Create some static instances of this type - used to hold a class behind.
	public static SnapType<SnapEquipment> EQUIPMENT = new SnapType<SnapEquipment>(SnapEquipment.class);
	public static SnapType<SnapFrame> FRAME = new SnapType<SnapFrame>(SnapFrame.class);
	public static SnapType<SnapSlot> SLOT = new SnapType<SnapSlot>(SnapSlot.class);
	public static SnapType<SnapCard> CARD = new SnapType<SnapCard>(SnapCard.class);
	public static SnapType<SnapProperty> PROPERTY = new SnapType<SnapProperty>(SnapProperty.class);
	public static SnapType<SnapOption> OPTION = new SnapType<SnapOption>(SnapOption.class);
	public static SnapType<SnapStatus> STATUS = new SnapType<SnapStatus>(SnapStatus.class);

	private Class<T> type;
	private SnapType(Class<T> type) {
		super();
		this.type = type;
	}
	
	/**
	 * The generic parameter ties the returned Class to T, so FRAME.getType() yields
	 * Class<SnapFrame> without a cast.
	 */
	public Class<T> getType() {
		return type;
	}
}
