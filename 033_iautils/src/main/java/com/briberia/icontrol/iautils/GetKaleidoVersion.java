/*
 * Reads a fixed key=value version file, if it is present, and copies four recognised keys into
 * installer variables during install. Uninstall does nothing. install hands the proxy to
 * getKaleidoVersion, which scans the file line by line and skips lines beginning with "#". For
 * each line whose prefix matches one of the four keys, it stores everything after the first "="
 * under the matching variable. When the file is missing, no variable is set.
 */
package com.briberia.icontrol.iautils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Gets the current Kaleido Version
 * The file includes a list of KVP's:
 *	VersionNumber=<versionnumber>
 *	BugFixNumber=<bugfixnumber>
 *	BuildNumber=<buildnumber>
 *	VersionType=<versiontype>
 *
 * These values are stored in IA variables.
 */

public class GetKaleidoVersion extends CustomCodeAction
{
	private static final String INSTALL_MESSAGE		= "Getting Memory Information";
    private static final String UNINSTALL_MESSAGE	= "";
	private static final String VERSION_NUMBER_FILE	= "C:/iControl/Startup/version.number";
	private static final String FILE_MATCH_VERSION_NUMBER	= "VersionNumber=";
	private static final String FILE_MATCH_BF_NUMBER		= "BugFixNumber=";
	private static final String FILE_MATCH_BUILD_NUMBER		= "BuildNumber=";
	private static final String FILE_MATCH_VERSION_TYPE		= "VersionType=";

    private static final String IA_VERSION_NUMBER			= "KALEIDO_VERSION_NUMBER";
    private static final String IA_BF_NUMBER				= "KALEIDO_BF_NUMBER";
    private static final String IA_BUILD_NUMBER				= "KALEIDO_BUILD_NUMBER";
	private static final String IA_VERSION_TYPE				= "KALEIDO_VERSION_TYPE";
	

	/**
	 * A later line with the same key overwrites the earlier value, because each match calls
	 * setVariable again. Lines that match no prefix are ignored.
	 */
	private void getKaleidoVersion( InstallerProxy proxy )
	{
		File versionFile = new File( VERSION_NUMBER_FILE );

		if ( !versionFile.exists() )
			return;

		BufferedReader reader = null;

		// Any IOException ends the scan without being reported, and variables already set keep
		// their values. The finally block closes the reader whenever it was opened.
		try
		{
			reader =  new BufferedReader( new FileReader( versionFile ) );

			while ( reader.ready() )
			{
				String line = reader.readLine();

				if ( line.startsWith( "#" ) )
					continue;

				if ( line.startsWith( FILE_MATCH_VERSION_NUMBER ) )
				{
					// For "VersionNumber=5.2" the "=" is at index 13, so "5.2" is stored. Any
					// later "=" characters stay in the value.
					proxy.setVariable( IA_VERSION_NUMBER, line.substring( line.indexOf("=") + 1 ));
				}
				else if ( line.startsWith( FILE_MATCH_BF_NUMBER ) )
				{
					proxy.setVariable( IA_BF_NUMBER, line.substring( line.indexOf("=") + 1 ));
				}
				else if ( line.startsWith( FILE_MATCH_BUILD_NUMBER ) )
				{
					proxy.setVariable( IA_BUILD_NUMBER, line.substring( line.indexOf("=") + 1 ));
				}
				else if ( line.startsWith( FILE_MATCH_VERSION_TYPE ) )
				{
					proxy.setVariable( IA_VERSION_TYPE, line.substring( line.indexOf("=") + 1 ));
				}
			}

		} catch ( IOException ioe )
		{
		} finally
		{
			if ( reader != null )
				try { reader.close(); } catch ( IOException ioe ) {};
		}
	}
    
	public void install(InstallerProxy proxy) throws InstallException
	{
		getKaleidoVersion( proxy );
    }
    
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
    }

    public String getInstallStatusMessage() {
        return INSTALL_MESSAGE;
    }

    public String getUninstallStatusMessage() {
        return UNINSTALL_MESSAGE;
    }
}
