/*
 * Splits the client's text into lines, turns each one into a reply through processString, and
 * passes it to dataReady.
 */
package com.briberia.common.comm;

import java.io.BufferedReader;

public abstract class FakeStringCommPort extends FakeReaderCommPort
{
	protected void processReader(BufferedReader bufReader)
	{
		try
		{
			char ch[] = new char[1];
			// Input ends when readLine returns null and concat throws; the catch then stops
			// processing.
			while ((ch[0] = (char) bufReader.read()) >= 0)
			{
				String aString = new String(ch);
				aString = aString.concat(bufReader.readLine());
				System.out.println("FakeStringCommPort: [" + aString + "]" + aString.length());
				dataReady(processString(aString));
			}
		} catch (Exception e)
		{
		}
	}

	protected abstract byte[] processString(String aString);
}
