/*
 * Device command carrying two int fields: the license_key, reached through getValue and setValue,
 * and option_code_id, each at its argument's offset in the inherited buffer. getKey appends the
 * option code id, so option 7 gives the base key plus ".7".
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetStreamingLicense;

public class SetStreamingLicenseImpl extends AbstractDevicePCode implements SetStreamingLicense {

	public SetStreamingLicenseImpl() {
		super("SET_STREAMING_LICENSE", "set an option with a license", (byte) 32, ARGUMENTS);
	}

	@Override
	public int getValue() {
		return binary.getInt(getArgument("license_key").getOffset());
	}

	@Override
	public void setValue(int value) {
		binary.putInt(getArgument("license_key").getOffset(), value);
	}

	@Override
	public int getOptionCodeID() {
		return binary.getInt(getArgument("option_code_id").getOffset());
	}

	@Override
	public void setOptionCodeID(int optionCodeID) {
		binary.putInt(getArgument("option_code_id").getOffset(), optionCodeID);
	}

	@Override
	public String getKey() {
		return super.getKey() + "." + getOptionCodeID();
	}

	/**
	 * Is option pcode boolean.
	 *
	 * @param deviceId the device id
	 * @param registerId the register id
	 * @return true, if it is an option pcode
	 */
	public static boolean isOptionPCode(short deviceId, short registerId) {
		// Static check that uses no instance state: it returns true only for device id 248
		// together with register id -1, so (248, 0) returns false.
		if (deviceId == 248 && registerId == -1) {
			return true;
		}

		return false;
	}
}
