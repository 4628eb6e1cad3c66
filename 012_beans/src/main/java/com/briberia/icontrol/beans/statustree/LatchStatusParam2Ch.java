/*
 * Draws one status-tree row: a caption box followed by four coloured boxes, two per channel. It
 * also turns mouse movement and clicks on that row into highlight changes and listener calls. Each
 * paint splits the width offered by the display into a caption share and a box share, and caches
 * those widths. The mouse handlers reuse the cached widths for hit testing, so w1Btn stays 0 until
 * the first draw. Box colours come from a ParamStatusProviderInterface2Ch, queried at channel
 * indexes 0 and 2 on every paint, and clicks are reported to a ParamStatusListener2Ch.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class LatchStatusParam2Ch extends StatusNode 
{
	Color cErr=Color.red;
	Color cWarn=Color.yellow;
	Color cOK=Color.green;
	Color cNone=Color.gray;
	
	String txt="";
	
	/**
	 * Fractions of the row width given to the caption and to the four boxes together; the defaults
	 * 0.7 and 0.3 are replaced by setHorzPosDistr.
	 */
	double distTxt=0.7;
	double distBtn=0.3;
	int wTxt;
	/**
	 * Width of one box, a quarter of wBtn; it is set only in draw.
	 */
	int w1Btn;
	int wBtn;
	
	/**
	 * Row height in pixels; the font size is one less, so the default of 11 gives size 10.
	 */
	int height=11;
	
	/**
	 * Hover flags; mouseMoved keeps at most one of the four set, and draw outlines the box whose
	 * flag is on.
	 */
	boolean onButton1=false;
	boolean onButton2=false;
	boolean onButton3=false;
	boolean onButton4=false;
	boolean onTXT=false;
	/**
	 * Whether the last click hit the caption; processCollapse reads it.
	 */
	boolean textClicked;
	AttributedString as;
	AttributedString asL;
	AttributedString asR;
	/**
	 * Font attributes shared by all three attributed strings; setText reuses them.
	 */
	Map map=new Hashtable();

	public LatchStatusParam2Ch(	ParamStatusProviderInterface _prov,
								String _txt, 
								StatusNodeDisplay display,
								boolean expandable,
								boolean expanded,
								ParamStatusListener listener,
								String leftString,
								String rightString
								)
	{
		super(_prov,false,display,expandable,expanded,listener);
		txt=_txt;
		// Font size follows the row height, so the text matches the boxes, which are drawn
		// height-1 tall.
		map.put(TextAttribute.SIZE, new Float(height-1));
		map.put(TextAttribute.FAMILY,"Dialog");
		as = new AttributedString(txt,map);
		// leftString labels the first and third boxes, and rightString labels the second and
		// fourth.
		asL = new AttributedString(leftString,map);
		asR = new AttributedString(rightString,map);
	}
	public LatchStatusParam2Ch(
			ParamStatusProviderInterface _prov,
							  String _txt,
							  int _height, 
							  StatusNodeDisplay display,
									boolean expandable,
									boolean expanded,
									ParamStatusListener listener,
									String leftString,
									String rightString
							 )
	{
		super(_prov,false,display,expandable,expanded,listener);
		txt=_txt;
		// The caller's height is stored before the map is built, so the font follows it.
		height=_height;
		map.put(TextAttribute.SIZE, new Float(height-1));
		map.put(TextAttribute.FAMILY,"Dialog");
		as = new AttributedString(txt,map);
		asL = new AttributedString(leftString,map);
		asR = new AttributedString(rightString,map);
	}
	
	public void setText(String _txt)
	{
		// The attributed string must be rebuilt because draw paints as, not txt.
		txt=_txt;
		as = new AttributedString(txt,map);
	}
	public void setHorzPosDistr(int _posTxt, int _posB1, int _posB2)
	{
		// Converts three relative weights into fractions: 6, 2, 2 gives distTxt 0.6 and distBtn
		// 0.4. The two box weights are only summed, and all-zero weights give NaN.
		double total=(double)_posTxt+_posB1+_posB2;
		distTxt =_posTxt/total;
		distBtn=(_posB1+_posB2)/total;
	}

	@Override
	public int getInitialHeight()
	{
		int h=height;
		return h;
	}
	public void setWidth(int _w)
	{
		super.setWidth(_w);
		// draw overwrites these widths, measuring from the display width instead.
		wTxt = (int)(_w*distTxt);
		wBtn=(int)(_w*distBtn);
	}

	
	private Color getColorC()
	{
		// prov must implement ParamStatusProviderInterface2Ch for this cast to succeed; index 0
		// matches CHANNEL1 and index 2 matches CHANNEL2.
		if(prov!=null)  
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelCStatus(this, 0));
		return Color.black;
	}
	private Color getColorM()
	{
		if(prov!=null) 
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelMStatus(this, 0));
		return Color.black;
	}
	private Color getColorC2()
	{
		if(prov!=null) 
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelCStatus(this, 2));
		return Color.black;
	}
	private Color getColorM2()
	{
		if(prov!=null) 
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelMStatus(this, 2));
		return Color.black;
	}
	
	public void click(){
		
	}
	private boolean isEnabledCh1()
	{
		// A disabled channel's C box is painted black and, when hovered, outlined black instead of
		// blue.
		if(prov!=null)
			return ((ParamStatusProviderInterface2Ch)prov).isChannelEnabled(this, 0);
		return false;
	}
	
	private boolean isEnabledCh2()
	{
		if(prov!=null)
			return ((ParamStatusProviderInterface2Ch)prov).isChannelEnabled(this, 2);
		return false;
	}

	@Override
	public void draw(Graphics g,int leftPos,int topPos)
	{
		// Widths are recomputed on each paint from the display width minus the indent: a width of
		// 400 with leftPos 0 gives wTxt 280, wBtn 120 and w1Btn 30.
		w= (int)(display.getDisplayWidth()-leftPos);
		wTxt = (int)(w*distTxt);
		wBtn=(int)(w*distBtn);
		
		w1Btn=(int)(wBtn/4);
		
		
		// Reports this row's bounds to the display before painting.
		display.updateSurface(this,leftPos,topPos,w,height);
		g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
		g.fill3DRect(leftPos,topPos+1,wTxt, height-1,true);
		g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
		g.drawString(as.getIterator(),leftPos+1,topPos+height-1);
		
		if(isEnabledCh1())
			g.setColor(getColorC());
		else
			g.setColor(Color.BLACK);
		// C box of the first channel; with the example widths it starts at x 281.
		g.fill3DRect(leftPos+wTxt+1,topPos,w1Btn-1, height-1,true);
		if(isEnabledCh1()&&onButton1)
		{
			g.setColor(Color.blue);
			g.drawRect(leftPos+wTxt+1,topPos,w1Btn-2,height-1);
		}
		else if(onButton1)
		{
			g.setColor(Color.black);
			g.drawRect(leftPos+wTxt+1,topPos,w1Btn-2,height-1);
		}
		
		if(isEnabledCh2())
			g.setColor(getColorC2());
		else
			g.setColor(Color.BLACK);
		g.fill3DRect(leftPos+wTxt+w1Btn+1,topPos,w1Btn-1, height-1,true);
		if((isEnabledCh2())&&onButton2)
		{
			g.setColor(Color.blue);
			g.drawRect(leftPos+wTxt+w1Btn+1,topPos,w1Btn-2,height-1);
		}
		else if(onButton2)
		{
			g.setColor(Color.BLACK);
			g.drawRect(leftPos+wTxt+w1Btn+1,topPos,w1Btn-2,height-1);
		}
		
		
		// M boxes take their status colour even when the channel is disabled; enablement only
		// changes their hover outline. The extra 3 pixels leave a gap after the C pair, so the
		// third box starts at 343 in the example.
		g.setColor(getColorM());
		g.fill3DRect(leftPos+wTxt+w1Btn+w1Btn+3,topPos,w1Btn-1, height-1,true);
		if(onButton3)
		{
			g.setColor((isEnabledCh1())?Color.BLUE:Color.black);
			g.drawRect(leftPos+wTxt+w1Btn+w1Btn+3,topPos,w1Btn-2,height-1);
		}
		g.setColor(getColorM2());
		g.fill3DRect(leftPos+wTxt+w1Btn+w1Btn+w1Btn+3,topPos,w1Btn-1, height-1,true);
		if(onButton4)
		{
			g.setColor((isEnabledCh2())?Color.BLUE:Color.black);
			g.drawRect(leftPos+wTxt+w1Btn+w1Btn+w1Btn+3,topPos,w1Btn-3,height-1);
		}
		
		g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
		// Labels are drawn after the fills so they sit on top; the M pair's labels shift 3 pixels
		// to follow the gap.
		g.drawString(asL.getIterator(),leftPos+wTxt+3,topPos+height-3);
		g.drawString(asR.getIterator(),leftPos+wTxt+w1Btn+3,topPos+height-3);
		g.drawString(asL.getIterator(),leftPos+wTxt+w1Btn+w1Btn+6,topPos+height-3);
		g.drawString(asR.getIterator(),leftPos+wTxt+w1Btn+w1Btn+w1Btn+6,topPos+height-3);

		// Children are stacked directly below this row.
		if(expanded)
			expandChildren(g,leftPos,topPos+height);
		
		
	}
	
	protected void mouseMoved(int l, int t){
		// l is compared with offsets that start at the caption box, without leftPos. The bounds
		// are strict, so a point exactly on a box edge counts as outside and clears the highlight.
		if((l)>(wTxt)&&(l)<(wTxt+w1Btn))
		{
			// A repaint is requested only on a change, so steady movement within one box asks for
			// no paints.
			if(!onButton1)
			{
				onButton1=true;
				onButton2=false;
				onButton3=false;
				onButton4=false;
				display.needRepaint();
			}
		}
		else if((l)>(wTxt+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn))
		{
			if(!onButton2)
			{
				onButton2=true;
				onButton1=false;
				onButton3=false;
				onButton4=false;
				display.needRepaint();
			}
		}
		else if((l)>(wTxt+w1Btn+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn+w1Btn))
		{
			if(!onButton3)
			{
				onButton3=true;
				onButton1=false;
				onButton2=false;
				onButton4=false;
				display.needRepaint();
			}
		}
		
		else if((l)>(wTxt+w1Btn+w1Btn+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn+w1Btn+w1Btn))
		{
			if(!onButton4)
			{
				onButton4=true;
				onButton1=false;
				onButton2=false;
				onButton3=false;
				display.needRepaint();
			}
		}
		else
		{
			// Clearing only the first set flag is enough, because at most one flag is ever set.
			if(onButton1) {onButton1=false;display.needRepaint();}
			else if(onButton2) {onButton2=false;display.needRepaint();}
			else if(onButton3) {onButton3=false;display.needRepaint();}
			else if(onButton4) {onButton4=false;display.needRepaint();}
		}
	}
	
	/**
	 * The parent's checkForMouseLeft calls this when the pointer moves to another row.
	 */
	protected void mouseLeft()
	{
		if(onButton1) {onButton1=false;display.needRepaint();}
		else if(onButton2) {onButton2=false;display.needRepaint();}
		else if(onButton3) {onButton3=false;display.needRepaint();}
		else if(onButton4) {onButton4=false;display.needRepaint();}
	}


	
	protected StatusNode processClick(int l, int t)
	{
		// Returns this only for a click on a clickable caption; box clicks notify the listener and
		// return null. The listener must implement ParamStatusListener2Ch for these casts to
		// succeed.
		if((l)>(0)&&(l)<wTxt)
		{
			if(!clickable) return null;
			if(listener!=null)
				((ParamStatusListener2Ch)listener).textAreaClicked(this);
			textClicked=true;
			return this;
		}
		if((l)>(wTxt)&&(l)<(wTxt+w1Btn))
		{
			if(listener!=null)
				((ParamStatusListener2Ch)listener).leftButtonAreaClicked(this);
			textClicked=false;
			return null;
		}
		else if((l)>(wTxt+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn))
		{
			if(listener!=null)
				((ParamStatusListener2Ch)listener).leftButtonAreaClickedCh2(this);
			textClicked=false;
			return null;
		}
		else if((l)>(wTxt+w1Btn+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn+w1Btn))
		{
			if(listener!=null)
				((ParamStatusListener2Ch)listener).rightButtonAreaClicked(this);
			textClicked=false;
			return null;
		}
		else if((l)>(wTxt+w1Btn+w1Btn+w1Btn)&&(l)<(wTxt+w1Btn+w1Btn+w1Btn+w1Btn))
		{
			if(listener!=null)
				((ParamStatusListener2Ch)listener).rightButtonAreaClickedCh2(this);
			textClicked=false;
			return null;
		}
		
		return null;
	}
	
	
	
	
	protected boolean isFlipExpandRequired(int l, int t)
	{
		// Only caption clicks toggle expansion, so box clicks never fold or open the row.
		if((l)>(0)&&(l)<wTxt) return true;
		else return false;
	}
	
	protected void endMouseClick()
	{
	}
	
	protected boolean processCollapse()
	{
		if(!expandable)
			return false;
		// Collapse is requested only when the last click hit the caption of an expandable row.
		if(textClicked)
			return true;
		else
			return false;
	}
	
	public String toString() { return "StatusParam "+txt; }

}
