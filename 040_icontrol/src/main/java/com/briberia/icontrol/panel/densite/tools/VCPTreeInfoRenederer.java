/*
 * Tree status renderer that hands every draw call to the provider given at construction.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.TreeStatusInfoRenderer;

import java.awt.Color;
import java.awt.Graphics;

public class VCPTreeInfoRenederer implements TreeStatusInfoRenderer 
{
	VCPTreeInfoContentProvider prov;

	public VCPTreeInfoRenederer( VCPTreeInfoContentProvider p ) 
	{
		prov = p;
	}

	@Override
	public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) 
	{
		// With no provider, it outlines the given area with a raised red 3D rectangle instead.
		if(prov == null)
		{ 
		    g.setColor(Color.red);
			g.draw3DRect( l, t, w, h, true );
		}
		else
		{
			prov.draw( source, g, l, t, w, h);
		}
	}

}
