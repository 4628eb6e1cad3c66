/*
 * Defines a plugin whose embedded script is only a loader. It creates a log4j logger tagged with
 * the target host and fetches the real driver script over HTTP from a web server at the local
 * machine's address. It runs that script with eval and logs start and finish lines around the
 * step.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

public class SkyStream_MediaPlex extends BasePlugin {

	public static final String PLUGIN_NAME = "SkyStream_MediaPlex";

	/**
	 * readLibrary's GET is synchronous and returns the body only for status 200. Otherwise it logs
	 * the status and returns undefined, so eval runs nothing. Errors thrown by the fetched code
	 * are caught and logged, and the finish line is still written.
	 */
	public static final String SCRIPT = 
			" HEADER = \"$Id: SkyStream_MediaPlex.java,v 1.4 2006/12/18 21:33:03 amorgan Exp $\";\n" +
			"//\n" +
			"// Install plugin\n" +
			"//  Name:       mediaplex\n" +
			"//  Path:       snmp/SkyStream/Mediaplex/10.0.0.22\n" +
			"//  Agent host: 10.0.0.22\n" +
			"//\n" +
			"// Authour: Sam Taylor, 2005-10\n" +
			"// Maintained by: Alex Morgan\n" +
			"//\n" +
			"//The code was moved into skyStream/Mediaplex/Scripts/GSM/Mediaplex_driver.js\n" +
			"//\n" +
			"// For instructions on how to compile this into a Jar file, see GSM/SNMP.java\n" +
			"\n" +
			"var tag = \"MediaPlex.\" + host;\n" +
			"var gsmIP = Packages.java.net.InetAddress.getLocalHost().getHostAddress();\n" +
			"var log = Packages.org.apache.log4j.Logger.getLogger( tag );\n" +
			"log.info(\"------- Starting \" + HEADER + \" host=\" + host + \" -------\");\n" +
			"\n" +
			"//the real script is included to avoid 64kb file size limit.\n" +
			"var file = \"http://\" + gsmIP + \"/icw/sites/Mediaplex/Scripts/GSM/Mediaplex_driver.js\";\n" +
			"\n" +
			"function readLibrary(/*String*/ url) {\n" +
			"   var req = new XMLHttpRequest();\n" +
			"   req.open('GET', url, false); \n" +
			"   req.send(null);\n" +
			"   if (req.status == 200) {\n" +
			"      return req.responseText;\n" +
			"   } else {\n" +
			"      log.error(\"readLibrary - failed for \" + url + \" status=\" + req.status);\n" +
			"   }\n" +
			"   return;\n" +
			"}\n" +
			"\n" +
			"try {\n" +
			"    eval(readLibrary(file));\n" +
			"} catch( ex ) {\n" +
			"    log.error(\"failed to include file=\" + file + \": \" + ex);\n" +
			"}\n" +
			"\n" +
			"log.info(\"------- Finished \" + HEADER + \" -------\");\n";

	/**
	 * Compiled once at class initialization and shared by every instance through getFunction.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	protected Function getFunction() {
		return function;
	}
}
