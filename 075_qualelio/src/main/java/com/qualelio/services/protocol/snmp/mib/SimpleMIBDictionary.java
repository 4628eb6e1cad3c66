/*
 * Holds a properties table loaded once from a stream and answers MIB lookups against it in both
 * directions. resolveName maps a name, with an optional instance suffix, to its OID, while
 * resolveOID scans values to map an exact OID back to its key. Enum lookups build keys of the form
 * name.value or name.displayString, first turning an argument that begins with "1." into its name
 * through resolveOID.
 */
package com.qualelio.services.protocol.snmp.mib;

import com.qualelio.util.Assert;
import com.qualelio.util.log.SysInfo;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class SimpleMIBDictionary implements SnmpMIBDictionary 
{
	private Hashtable table;
	private String dictionaryName;

	public int resolveEnumDisplayString(String name, String displayString) 
	{
		Assert.notNull(table, "m_table");
		Assert.notNull(name, "name");

		String resolvedName = name;

		//
		// If we were passed an OID,
		// resolve it into its name.
		//
		if (name.startsWith("1.")) 
		{
			resolvedName = resolveOID(name);
		}
		
		try 
		{
			String key =
					new StringBuffer()
						.append( resolvedName )
						.append( "." )
						.append( displayString )
						.toString();

			String resStr = (String)table.get(key);
			
			// A missing key yields null, so parseInt throws NumberFormatException, which is
			// rethrown as IllegalArgumentException keeping only its message.
			return Integer.parseInt(resStr);
		} 
		catch (NumberFormatException e) 
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	public String resolveEnum( String name, int value )
	{
		Assert.notNull(table, "m_table");
		Assert.notNull(name, "name");

		String resolvedName = name;

		//
		// If we were passed an OID,
		// resolve it into its name.
		//
		if (name.startsWith("1.")) 
		{
			resolvedName = resolveOID(name);
		}

		// For name ifType and value 6 the key is ifType.6; a missing key returns null.
		String key =
				new StringBuffer()
					.append( resolvedName )
					.append( "." )
					.append( Integer.toString( value ) )
					.toString();

		Object stringValue = table.get( key );

		return (String)stringValue;
	}

	public String resolveOID( String name )
	{
		Assert.notNull(table, "m_table");

		try {
			SysInfo.getLog().trace("SimpleMIBDictionary.resolveOID() ENTER: "+name);

	 		String key = null;
			// Linear scan of every entry; if several keys hold the same value, Hashtable ordering
			// decides which key is returned, and no match returns null.
			Enumeration e = table.keys();

			while( e.hasMoreElements() )
			{
				String tmp = (String)e.nextElement();
				if( name.equals( (String)table.get( tmp ) ) )
				{
					key = tmp;
					break;
				}
			}

			return key;
		}finally {
			SysInfo.getLog().trace("SimpleMIBDictionary.resolveOID() EXIT "+name);
		}
	}

	public String resolveName(String name) 
	{
		Assert.notNull(table, "m_table");

		String retValue = null;
		String baseName = name;
		String instanceName = null;

		//
		// Break the name into the base and the instance.
		//
		int index = name.indexOf(".");
		// Only the first dot splits: "a.5.1" gives base "a" and suffix ".5.1", so with a=1.2.3 the
		// result is 1.2.3.5.1.
		if (index != -1) 
		{
			baseName = name.substring(0, index);
			instanceName = name.substring(index);
		}

		//
		// Return the result.
		//
		retValue = (String) table.get(baseName);
		if (retValue != null && instanceName != null) 
		{
			retValue =
				new StringBuffer()
					.append(retValue)
					.append(instanceName)
					.toString();
		}

		return retValue;
	}

	public String getMIBDictionaryName() 
	{
		return dictionaryName;
	}

	public SimpleMIBDictionary(String dictionaryName, InputStream is) 
	{
		this.dictionaryName = dictionaryName;

		try 
		{
			Properties p = new Properties();
			p.load(is);
			// table is assigned only after a successful load; any failure becomes an unchecked
			// RuntimeException keeping just the message.
			table = p;
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
