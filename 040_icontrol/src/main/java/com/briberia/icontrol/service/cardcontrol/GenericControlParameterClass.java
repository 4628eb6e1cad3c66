package com.briberia.icontrol.service.cardcontrol;

/**
 * <code>GenericControlParameterClass</code> is a model for a generic single 
 * control parameter.
 **/
public class GenericControlParameterClass {
	private GenericControlParameterListener listener;

	/**
	 * True while a value sent through setParameterValue has not yet been read back. In that state,
	 * reads do not replace acc_Sent.
	 */
	private boolean accSent; // used to sincronize view with the model in 
	// the other way around, it pauses the 
	// viewer when set to true
	
	private int acc_Sent = Integer.MAX_VALUE;
	private int accVal = Integer.MAX_VALUE;
	private int min;
	private int max;
	private int maxStep;
	
	/**
	 * Create a generic control parameter with bounds min, max and increment 
	 * maxStep. This parameter has a listener set by calling
	 * setListener(GenericControlParameterListener listener).
	 * @param min -> lower bound of control parameter
	 * @param max -> upper bound of control parameter
	 * @param maxStep -> maximum step when increment or decrement is called
	 **/
	public GenericControlParameterClass(int min, int max, int maxStep) {
		this.min = min;
		this.max = max;
		this.maxStep = maxStep;
	}
	
	/**
	 * Set the listener to this.
	 **/
	public void setListener(GenericControlParameterListener listener) {
		this.listener = listener;
	}

	/**
	 * Set the minimum value of control parameter to min.
	 **/
	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * Set the maximum value of control parameter to max.
	 **/
	public void setMax(int max) {
		this.max = max;
	}
	
	/**
	 * Gets the minimum value of control parameter.
	 **/
	public int getMin() {
		return this.min;
	}

	/**
	 * Gets the maximum value of control parameter.
	 **/
	public int getMax() {
		return this.max;
	}
	
	/**
	 * Get posted parameter value. Stores itmp as the last read value and,
	 * unless a sent value is still pending, as the current value.
	 * @return updated value of control parameter, returns Integer.MAX_VALUE if 
	 * the value hasn't changed since the last call.
	 * @param itmp -> current value read for this parameter.
	 **/
	public int getParameterValue(int itmp) {
		boolean ret = false;
		// Integer.MAX_VALUE means nothing has been read yet, so the first read is always reported.
		if (acc_Sent == Integer.MAX_VALUE) {
			acc_Sent = itmp;
			accVal = itmp;
			ret = true;
		} else {
			if (accVal != itmp) {
				accVal = itmp;
				ret = true;
			}
		}
		
		if (accSent) {
			// The pending flag clears only once the read value equals the one sent.
			if (acc_Sent == itmp) accSent = false;
		}
		if (!accSent) {
			if (acc_Sent != itmp) acc_Sent = itmp;
		}
		
		if (ret) {
			return accVal;
		} else {
			// Integer.MAX_VALUE means "unchanged" and equals DensiteByteParser.INVALID.
			return Integer.MAX_VALUE;
		}
	} // end getParameterValue
	
	/**
	 * Get current value.
	 **/
	public int getValue() {
		return acc_Sent;
	} // end getValue
	
	/**
	 * Utility method used to set a value to this control parameter.
	 * The val isn't set if the resulting value equals the current value,
	 * or if it is invalid (e.g. SET out of range).
	 * @param type -> type of setting should be INC, DEC or SET
	 * @param val -> value that should be set
	 **/
	public void setParameterValue(String type, int val) {
		// calculate new value
		int v = DensiteByteParser.getNewIntVal(type, val, acc_Sent, min, max, maxStep);
		if (v != acc_Sent) {
			// A rejected value leaves the state and the listener untouched.
			if (v == Integer.MAX_VALUE) return;
			acc_Sent = v;
			// Marks the value pending so getParameterValue keeps it until the device reports it.
			accSent = true;
			// send newly calculted value to listener
			if (this.listener != null) this.listener.setParameterValue(this, acc_Sent);
		}
	} // end setParameterValue
}
