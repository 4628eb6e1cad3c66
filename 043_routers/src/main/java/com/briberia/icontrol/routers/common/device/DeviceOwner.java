package com.briberia.icontrol.routers.common.device;

/**
 * An object which owns a device serial interface.
 *
 */
public interface DeviceOwner {

	/**
	 * returns the owner's name
	 */
	public String getName();
	
	public Device createDevice() throws Exception;
	
	/**
	 * @param data
	 * @param savedMessage the raw message that spawned this response.
	 */
	public void handleBitstream(byte[] data, byte[] savedMessage);

	/**
	 * Device calls this on every watchdog tick, passing the command still awaiting a reply, or
	 * null.
	 */
	public void handleTimeout(byte[] message);

	public void handleQueueReset();
	
	/**
	 * This is a basic, default value for the operation of the
	 * router.  The healthcheck, for instance, idleness time, etc.
	 * are all controlled off this value.
	 */
	public int getStandardTimeout();

	/**
	 * Notification when a lost serial connection is detected.
	 * The implementation of this method should never throw an exception.
	 */
	public void handleLostConnection();

	/**
	 * Called with each queued command just before it is sent
	 * to the serial device.
	 * @param msg
	 */
	public void handleLastCommandSent(byte[] msg);
	
	
	/**
	 * Tells whether the device can be asked for its health state.
	 * @return
	 */
	public boolean supportHealthStatus();
	
}
