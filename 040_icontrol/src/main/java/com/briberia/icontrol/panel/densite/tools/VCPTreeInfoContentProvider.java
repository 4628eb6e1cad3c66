/*
 * Pluggable drawing hook that paints an InfoParam; VCPTreeInfoRenederer delegates its draw calls
 * to it.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.statustree.InfoParam;

import java.awt.Graphics;

public interface VCPTreeInfoContentProvider 
{	
    public void draw(InfoParam source, Graphics g, int l, int t, int w, int h);    

}
