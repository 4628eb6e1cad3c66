package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetDeviceRegister;

/**
 * The Class SetDeviceRegisterImpl.
 */
public final class SetDeviceRegisterImpl extends AbstractDevicePCode implements SetDeviceRegister {

	/**
	 * Instantiates a new sets the device register impl.
	 */
	public SetDeviceRegisterImpl(){
		// Registers this command under opcode 0x0001 with the ARGUMENTS layout.
		super("SET_DEVICE_REGISTER", "set a device register value", (byte)0x0001, ARGUMENTS);
	}
	
	/**
	 * Instantiates a new sets the device register impl.
	 *
	 * @param values the values
	 * @throws InvalidArgumentList the invalid argument list
	 */
	public SetDeviceRegisterImpl(final String[] values) throws InvalidArgumentList {
		super("SET_DEVICE_REGISTER", "set a device register value", (byte)0x0001, ARGUMENTS);
		this.setArgsValues(values);
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public String getKey(){
		// Device and register ids are shorts printed as decimals. Device 0xEE and register 0x05
		// give "K.238.5".
		return super.getKey()+ "." + getDeviceId() + "." + getRegistryId();
	}
	
	/**
	 * Instantiates a new sets the device register impl.
	 *
	 * @param slotId the slot id
	 * @param portId the port id
	 * @param registryId the registry id
	 * @param value the value
	 */
	public SetDeviceRegisterImpl(final byte slotId, final byte portId, final short registryId, final int value) {
		super("SET_DEVICE_REGISTER", "set a device register value", (byte)0x0001, ARGUMENTS);
		this.setDestinationSlotId(slotId);
		// The byte port is read as unsigned, so port (byte)0xEE becomes device id 238 and
		// isOptionPCode matches it.
		this.setDeviceId((short)(portId & 0xFF));
		this.setRegisterId(registryId);
		this.setValue(value);	
	}
	
	/**
	 * Gets the device id.
	 *
	 * @return the device id
	 */
	public short getDeviceId(){
		return binary.getShort(this.getArgument("device_id").getOffset());
	}
	
	/**
	 * Sets the device id.
	 *
	 * @param id the new device id
	 */
	public void setDeviceId(final short id){
		binary.putShort(this.getArgument("device_id").getOffset(), id);
	}
	
	/**
	 * Gets the registry id.
	 *
	 * @return the registry id
	 */
	public short getRegistryId(){
		return binary.getShort(this.getArgument("register_id").getOffset());
	}
	
	/**
	 * Sets the register id.
	 *
	 * @param id the new register id
	 */
	public void setRegisterId(final short id){
		binary.putShort(this.getArgument("register_id").getOffset(), id);
	}
	
	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public int getValue(){
		// Reads four bytes at the value offset as a signed int.
		return binary.getInt(this.getArgument("value").getOffset());
	}
	
	/**
	 * Sets the value.
	 *
	 * @param value the new value
	 */
	public void setValue(final int value){
		binary.putInt(this.getArgument("value").getOffset(), value);
	}
	
	/**
	 * Checks if is option pcode.
	 *
	 * @return true, if is option pcode
	 */
	public boolean isOptionPcode(){
		// Applies the static test to the ids currently in the buffer.
		return isOptionPCode(getDeviceId(), getRegistryId());
	}
	
	/**
	 * Checks if is option p code.
	 *
	 * @param deviceId the device id
	 * @param registerId the register id
	 * @return true, if is option p code
	 */
	public static boolean isOptionPCode(final short deviceId, final short registerId){
		// True only for device 0xEE (238) with a register of at most 0x0F. Registers are signed,
		// so 0 to 15 and every negative id pass.
		if((deviceId == 0xEE) && (registerId <= 0x0F)){
			return true;
		}
		return false;
	}
	
}
