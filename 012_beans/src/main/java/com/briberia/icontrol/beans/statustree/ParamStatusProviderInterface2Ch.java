/*
 * Per-channel status queries; the channel indexes are CHANNEL1 0 and CHANNEL2 2, which
 * LatchStatusParam2Ch passes as literals.
 */
package com.briberia.icontrol.beans.statustree;

public interface ParamStatusProviderInterface2Ch extends ParamStatusProviderInterface
{
	public final static int CHANNEL1=0;
	public final static int CHANNEL2=2;
	public int getChannelCStatus(StatusNode node,int ch);
	public int getChannelMStatus(StatusNode node,int ch);
	public boolean isChannelEnabled(StatusNode node, int ch);
}
