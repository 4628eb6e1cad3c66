/*
 * Host surface for a status tree: it supplies the width, receives each row's bounds and accepts
 * repaint requests.
 */
package com.briberia.icontrol.beans.statustree;

public interface StatusNodeDisplay 
{
	public void needRepaint();
	public void updateSurface(StatusNode node,int l,int t,int w,int h);
	public int 	getDisplayWidth();
}
