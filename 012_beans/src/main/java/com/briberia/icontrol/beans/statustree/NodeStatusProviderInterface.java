/*
 * Status levels, from ERR down to NA, that StatusNode.getColor maps to colours.
 */
package com.briberia.icontrol.beans.statustree;

public interface NodeStatusProviderInterface 
{
	public static final int ERR=3;
	public static final int WARN=2;
	public static final int OK=1;
	public static final int NONE=0;
	public static final int NA=-1;
}
