package com.briberia.icontrol.imaging.services;

/**
 * One card parameter: its key, the names of its getter and setter in the service, and where its
 * value stands on the card: page, bits lsb..msb, the range min..max and the write bit that the
 * card needs set for a write to that field.
 */
public class pItem
{
	public String key;
	public String getfunc;
	public String setfunc;
	public int page;
	public int lsb;
	public int msb;
	public int min;
	public int max;
	public int[] wb;

	//pItem(key, getFunc, setFunc, page, lsb, msb, min, max, wb)
	public pItem(String key, String getfunc, String setfunc, int page, int lsb, int msb, int min, int max, int wb)
	{
		this.key = key;
		this.getfunc = getfunc;
		this.setfunc = setfunc;
		this.page = page;
		this.lsb = lsb;
		this.msb = msb;
		this.min = min;
		this.max = max;
		this.wb = new int[] { wb };
	}
}
