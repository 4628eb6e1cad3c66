package com.briberia.icontrol.service.cardcontrol;

/**
 * Keeps a parameter value set towards the card in sync with the values read back from the card.
 * 
 * A value set through setParameterValue is kept as the internal value until the card reports
 * the same value back. While no change is pending, values read from the card replace the internal value.
 */
public class GenericControlParameterClass {

	
	private GenericControlParameterListener listener;
	private int min;
	private int max;
	private int maxStep;
	
	private boolean accSent;
	/**
	 * Integer.MAX_VALUE marks that nothing has been read from the card yet. The first
	 * getParameterValue call replaces it.
	 */
	private int acc_Sent = Integer.MAX_VALUE;
	private int accVal = Integer.MAX_VALUE;
	
	
	
	
	
	
	
	public GenericControlParameterClass(int min, int max, int maxStep) {
		this.min = min;
		this.max = max;
		this.maxStep = maxStep;
	}
	
	
	
	
	public void setListener(GenericControlParameterListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Set to minimum value which the value can take
	 * 
	 * @param min set to Minimum value which the value can take
	 */
	public void setMin(int min) {
		this.min = min;
	}
	
	/**
	 * Set to maximum value which the value can take
	 * 
	 * @param max set to Maximum value which the value can take
	 */
	public void setMax(int max) {
		this.max = max;
	}
	
	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}

	

	
	/**
	 * Takes a value read from the card and updates the internal state. A pending set value is
	 * kept until the card reports the same value back.
	 * 
	 * @param itmp the value read from the card
	 * @return the value read from the card if it differs from the previous read value (or is the first one),
	 * 	Integer.MAX_VALUE otherwise. Don't mix this value with getValue.
	 */
	public int getParameterValue(int itmp) {
		
		boolean ret = false;
		
		// The first read sets both the internal value and the last read value, and it is always
		// reported.
		if (acc_Sent == Integer.MAX_VALUE)
		{
			acc_Sent = itmp;
			accVal = itmp;
			ret = true;
		}
		else
		{
			if (accVal != itmp)
			{
				accVal = itmp;
				ret = true;
			}
		}
		
		// The card echoed the pending value, so the pending change is confirmed.
		if (accSent && acc_Sent == itmp)
		{
			accSent = false;
		}

		// A read overrides the internal value only while nothing is pending. Example: after
		// setting 50 while the card still reports 40, the internal value stays 50 until 50 is read
		// back.
		if (accSent == false && acc_Sent != itmp)
		{
			acc_Sent = itmp;
		}
		
		if (ret)
		{
			return accVal;
		}
		else
		{
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Returns the internal value, not necessarily the latest one read from the card
	 * @return the internal value
	 */
	public int getValue()
	{
		return acc_Sent;
	}
	
	/**
	 * If a new value can be accepted then it send the changes through the listener
	 * 
	 * @param type The mode of the change INC | DEC | SET
	 * @param val value of the change e.g. +=6 or set it to 222 whatever the type is in question
	 */
	public void setParameterValue(String type, int val) {

		
		int v = DensiteByteParser.getNewIntVal(type, val, acc_Sent, min, max, maxStep);
		if (v != acc_Sent)
		{
			// An Integer.MAX_VALUE result means the change is not accepted. State stays as it was
			// and nothing is sent.
			if (v == Integer.MAX_VALUE)
				return;
			acc_Sent = v;
			accSent = true;
			
			if (listener != null)
			{
				listener.setParameterValue(this, acc_Sent);
			}
		}
	}
	
	/**
	 * Drops any pending change and falls back to the last value read from the card.
	 */
	public void reSynchronize() {
		accSent = false;
		acc_Sent = accVal;
	}
	
}
