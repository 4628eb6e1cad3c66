/*
 * Declares the tree operations MTSnmpAgent implements on top of the trap operations of
 * MTSnmpTrapSenderImpl, plus the standard system-group OIDs and the result codes of the tree
 * methods.
 */
package com.briberia.icontrol.snmpagent;

import java.util.ArrayList;

public interface MTSnmpAgentImpl extends MTSnmpTrapSenderImpl
{
	public static final String sysDescrOID = "1.3.6.1.2.1.1.1.0";
	public static final String sysObjectOID = "1.3.6.1.2.1.1.2.0";
	public static final String sysUpTimeOID = "1.3.6.1.2.1.1.3.0";

	public static final String mirandaOID = "1.3.6.1.4.1.3872";
	
	/**
	 * addToTree, changeTree and removeFromTree return NO_ERROR or INVALID_VARBIND_ERROR.
	 */
	public static final int NO_ERROR = 0;
	public static final int INVALID_MODULE_ERROR = -1;
	public static final int INVALID_VARBIND_ERROR = -2;

	public void init(String moduleOID, String endOID, String description);
	public int addToTree(ArrayList vblistToAdd);
	public int changeTree(ArrayList vblistToChange);
	public int removeFromTree(ArrayList vblistToRemove);
	public void clear(String startOID, String endOID);
}
