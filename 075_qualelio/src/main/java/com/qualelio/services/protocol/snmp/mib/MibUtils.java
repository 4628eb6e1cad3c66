package com.qualelio.services.protocol.snmp.mib;

import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.util.Assert;

/**
 * Resolves MIB object names to dotted OIDs. It keeps the last dictionary that resolved a name, so
 * later names from the same MIB skip the service lookup.
 */
public class MibUtils
{
	private static SnmpMIBService mibService = null;
	private static SnmpMIBDictionary cachedDictionary = null;

	/**
	 * Two non-null names match if they are equal strings or resolve to the same OID, such as a
	 * name and its own OID.
	 */
	public static boolean namesMatch( String name1, String name2 )
	{
		Assert.notNull( name1, "name1" );
		Assert.notNull( name2, "name2" );

		boolean match = false;

		//
		// Try an exact match.
		//
		if( name1.equals( name2 ) )
		{
			match = true;
		}
		//
		// Try resolving the names to OIDs.
		//
		else
		{
			String oidName1 = resolveObjectName( name1 );
			String oidName2 = resolveObjectName( name2 );
			// Requires a non-null result so that two names neither of which resolves are not
			// treated as a match.
			if( oidName1 != null &&
		  		oidName1.equals( oidName2 ) )
			{
				match = true;
			}
		}

		return match;
	}

	/**
	 * Returns the OID with any instance suffix added back, or null if no dictionary knows the base
	 * name. If "sysDescr" resolves to X, then "sysDescr.0" gives X + ".0".
	 */
	public static String resolveObjectName( String objectName )
	{
		Assert.notNull( objectName, "objectName" );

		String resolvedName = null;
		String baseName = objectName;
		String instanceName = null;

		//
		// Check and see if we were passed an OID.
		// If so, just return it.
		//
		if( objectName.startsWith( "1." ) )
		{
			return objectName;
		}

		//
		// Break the name into the base and the instance.
		//
		int index = objectName.indexOf( "." );
		// Only the first dot splits the name, and the suffix keeps its dot: "a.b.c" becomes "a"
		// and ".b.c".
		if( index != -1 )
		{
			baseName = objectName.substring( 0, index );
			instanceName = objectName.substring( index );
		}

		// The service is fetched on first use. mibServiceChanged replaces it afterwards.
		if( mibService == null )
		{
			mibService = SnmpLocalInterfaces.getMIBService();
		}

		Assert.notNull( mibService, "c_mibService" );

		//
		// Does our dictionary have the name?
		//
		if( cachedDictionary != null )
		{
			resolvedName = cachedDictionary.resolveName( baseName );
		}

		//
		// If not, then ask the MIB service
		// for an interface to the correct
		// dictionary that DOES have the name.
		//
		if( resolvedName == null )
		{
			SnmpMIBDictionary dictionaries[] = mibService.findMIBs( baseName );
			if( dictionaries != null )
			{
				for( int i = 0; i < dictionaries.length; i++ )
				{
					resolvedName = dictionaries[i].resolveName( baseName );
					if( resolvedName != null )
					{
						cachedDictionary = dictionaries[i];
						break;
					}
				}
			}
		}

		//
		// Add back the instance name, if there was one.
		//
		if( resolvedName != null && instanceName != null )
		{
			resolvedName = new StringBuffer()
									.append( resolvedName )
									.append( instanceName )
									.toString();
		}

		return resolvedName;
	}

	/**
	 * Only the service is re-read. The cached dictionary is kept.
	 */
	public static void mibServiceChanged()
	{
		mibService = SnmpLocalInterfaces.getMIBService();
	}

	private MibUtils()
	{
	}
}
