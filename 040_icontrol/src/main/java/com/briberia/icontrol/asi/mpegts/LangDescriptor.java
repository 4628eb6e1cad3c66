/*
 * Decodes a descriptor payload made of four-byte entries, each a language code and an audio type,
 * into a list of Lang objects.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Vector;

public class LangDescriptor extends Descriptor
{
	public static class Lang
	{

		public int langCode;
		public int audioType;

		
		public Lang(int code, int type)
		{
			langCode = -1;
			audioType = -1;
			langCode = code;
			audioType = type;
		}

		public String toString()
		{
			return (new StringBuffer()).append("LanguageCode=").append(langCode).append("\nAudioType=").append(audioType).toString();
		}
	}

	
	public Vector langs;

	
	public LangDescriptor(short tag_, short length_)
	{
		super(tag_, length_);
		langs = new Vector();
	}

	public void parse(BitStreamReader bsr)
	{
		int num;
		for(num = length; num > 0;)
		{
			int hi = bsr.getUnsignedShort();
			int lo = bsr.getUnsignedShort();
			// hi supplies the first two bytes of the code and the top byte of lo supplies the
			// third; the low byte of lo is the audio type.
			Lang lang = new Lang((hi << 8) | (lo >> 8), lo & 0xff);
			num -= 4;
			langs.add(lang);
		}

	}

	public String toString()
	{
		return super.toString();
	}
}
