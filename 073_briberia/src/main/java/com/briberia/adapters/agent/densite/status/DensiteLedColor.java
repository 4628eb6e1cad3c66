/*
 * Each LED color pairs a device color id with a blink speed; blinking red and yellow reuse the
 * steady ids, and declaration order sets the ordinals the MBean color byte selects.
 */
package com.briberia.adapters.agent.densite.status;

public enum DensiteLedColor {

	disabled(0,0), 
	green(1,0), 
	red(2,0), 
	yellow(3,0), 
	greenRedBlink(4,5),
	greenYellowBlink(5,5),
	redBlink(2,5),
	yellowBlink(3,5);

	private final byte colorId;
	private final byte blinkSpeed;

	private DensiteLedColor(int colorId, int blinkSpeed) {
		this.colorId = (byte) colorId;
		this.blinkSpeed = (byte) blinkSpeed;
	}

	/**
	 * @return the colorId
	 */
	public byte getColorId() {
		return colorId;
	}

	/**
	 * @return the blinkSpeed
	 */
	public byte getBlinkSpeed() {
		return blinkSpeed;
	}
}
