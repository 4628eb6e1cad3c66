/*
 * Draws one status-tree row as a text label followed by two channel buttons side by side, which
 * split the button share equally. Each channel has its own enabled flag and status colour, read
 * from a ParamStatusProviderInterface2Ch provider through casts. Mouse moves set per-button hover
 * flags and ask the display to repaint only when a flag changes. processClick sends label and
 * per-channel clicks to a ParamStatusListener2Ch listener. textClicked records whether the last
 * handled click hit the label, and processCollapse uses that record.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class StatusParam2Ch extends StatusNode{

	private String txt="";
	private double posTxt=0.8,posButton=0.2; // distributes width across each share
	private int wtxt,wButton;
	private int height;
	private boolean onButton1=false,onButton2=false;
	private boolean textClicked;
	private AttributedString as;
	
  	private Map map=new Hashtable();

	public StatusParam2Ch(ParamStatusProviderInterface2Ch _prov, String _txt, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener2Ch listener){
		// Delegates with a default row height of 11, which gives a font size of 10.
		this(_prov,_txt,11,display,expandable,expanded,listener);
	}
	public StatusParam2Ch(ParamStatusProviderInterface2Ch _prov, String _txt, int _height, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener2Ch listener){
		super(_prov,false, display,expandable,expanded,listener);
		this.txt=_txt;
		this.height=_height;
		map.put(TextAttribute.SIZE,new Float(height-1));
		map.put(TextAttribute.FAMILY,"SansSerif");
		as=new AttributedString(txt,map);
	}

	/**
	 * Works like the single-button row: weights 4 and 1 give shares of 0.8 and 0.2, and the button
	 * share is halved later between the two channels.
	 */
	public void setHorzPosDistr(int _posTxt,int _posC){
		double sum=_posTxt+_posC;
		this.posTxt=_posTxt/sum;
		this.posButton=_posC/sum;
	}
	
	public int getInitialHeight(){
		int h=height;
		return h;
	}
	/**
	 * Each channel gets half the button share. For example, a width of 200 gives wtxt 160 and
	 * wButton 20, so channel 1 starts at 160 and channel 2 starts at 180.
	 */
	public void setWidth(int _w){
		super.setWidth(_w);
		wtxt=(int)(_w*posTxt);
		wButton=(int)(_w*posButton/2);
	}
	/** 
	 * returns color to display process C status in status color scheme
	 */
	private Color getColorC(){
		if (prov!=null) {
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelCStatus(this,0));
		}
		return Color.BLACK;
	}
	/**
	 * Reads the status of channel index 2 for the second button.
	 */
	private Color getColorC2(){
		if (prov!=null) {
			return getColor(((ParamStatusProviderInterface2Ch)prov).getChannelCStatus(this,2));
		}
		return Color.BLACK;
	}
	private boolean isEnabled(){
		if (prov!=null) {
			return ((ParamStatusProviderInterface2Ch)prov).isEnabled(this);
		}
		return false;
	}
	private boolean isEnabledCh1(){
		if (prov!=null) {
			return ((ParamStatusProviderInterface2Ch)prov).isChannelEnabled(this,0);
		}
		return false;
	}
	private boolean isEnabledCh2(){
		if (prov!=null) {
			return ((ParamStatusProviderInterface2Ch)prov).isChannelEnabled(this,2);
		}
		return false;
	}

	public void click(){
	}

	/**
	 * Recomputes the widths from the display width on every call, then registers the surface and
	 * paints the label, the two buttons and, when expanded, the children below. Each button is
	 * drawn 2 pixels narrower than its wButton slot.
	 */
	public void draw(Graphics g,int leftPos,int topPos){
		w=display.getDisplayWidth();
		wtxt=(int)(w*posTxt);
		wButton=(int)(w*posButton/2);
		
		//TODO: CHECK WEATHER ITEM WAS CHANGED AT ALL
		display.updateSurface(this,leftPos,topPos,w,height);
		
		// background
		g.setColor(Color.WHITE);
		g.fill3DRect(leftPos,topPos,wtxt-5,height-1,false);
		g.setColor(isEnabled()?Color.BLACK:Color.GRAY);
		g.drawString(as.getIterator(),leftPos+1,topPos+height-4);
		
		// When the row is enabled, a disabled channel is painted grey. Its hover outline is black
		// instead of blue.
		if (isEnabled()){
			if(isEnabledCh1()){
				g.setColor(getColorC());
			}else{
				g.setColor(Color.GRAY);
			}
			g.fill3DRect(leftPos+wtxt,topPos,wButton-2,height-1,true);
			if(isEnabledCh1() && onButton1){
				g.setColor(Color.blue);
				g.drawRect(leftPos+wtxt,topPos,wButton-2,height-1);
			}else if(onButton1){
				g.setColor(Color.BLACK);
				g.drawRect(leftPos+wtxt,topPos,wButton-2,height-1);
			}
			if(isEnabledCh2()){
				g.setColor(getColorC2());
			}else{
				g.setColor(Color.GRAY);
			}
			g.fill3DRect(leftPos+wtxt+wButton,topPos,wButton-2,height-1,true);
			if(isEnabledCh2() && onButton2){
				g.setColor(Color.blue);
				g.drawRect(leftPos+wtxt+wButton,topPos,wButton-2,height-1);
			}else if(onButton2){
				g.setColor(Color.BLACK);
				g.drawRect(leftPos+wtxt+wButton,topPos,wButton-2,height-1);
			}
		}else{
			g.setColor(Color.GRAY);
			g.fill3DRect(leftPos+wtxt,topPos,wButton-2,height-1,true);
			g.fill3DRect(leftPos+wtxt+wButton-1,topPos,wButton-2,height-1,true);
			g.setColor(Color.BLACK);
			if(onButton1){
				g.drawRect(leftPos+wtxt-1,topPos,wButton-2,height-1);
			}else if(onButton2){
				g.drawRect(leftPos+wtxt+wButton-1,topPos,wButton-2,height-1);
			}
		}
		
		if(expanded){
			expandChildren(g,leftPos,topPos+height);
		}
	}
	/**
	 * With wtxt 160 and wButton 20, channel 1 hovers for l from 161 to 178 and channel 2 for l
	 * from 181 to 199. Outside both zones, one call clears at most one flag, onButton1 before
	 * onButton2.
	 */
	protected void mouseMoved(int l,int t){
		if (l>wtxt && l<wtxt+wButton-1) {
			if (!onButton1) {
				onButton1=true;
				display.needRepaint();
			}
		}else if (l>wtxt+wButton && l<wtxt+wButton+wButton) {
			if (!onButton2) {
				onButton2=true;
				display.needRepaint();
			}
		}else{
			if (onButton1) {
				onButton1=false;
				display.needRepaint();
			}else if (onButton2) {
				onButton2=false;
				display.needRepaint();
			}
		}
	}
	protected void mouseLeft(){
		if (onButton1) {
			onButton1=false;
			display.needRepaint();
		}else if (onButton2) {
			onButton2=false;
			display.needRepaint();
		}
	}
	/**
	 * A label click returns this node only when clickable and sets textClicked. A click on either
	 * channel notifies its own listener method, clears textClicked and returns null, so it never
	 * counts as a node click. The bounds are exclusive, so l equal to wtxt or wtxt+wButton hits
	 * nothing.
	 */
	protected StatusNode processClick(int l,int t){
		if (l>0 && l<wtxt) {
			if (!clickable) {
				return null;
			}
			if(listener!=null){
				((ParamStatusListener2Ch)listener).textAreaClicked(this);
			}
			textClicked=true;
			return this; // register real click received 
		}
		if (l>wtxt && l<wtxt+wButton) { // no click for main button
			// left
			if(listener!=null){
				((ParamStatusListener2Ch)listener).leftButtonAreaClicked(this);
			}
			textClicked=false;
			return null; 
		}
		if (l>wtxt+wButton && l<wtxt+wButton+wButton) { // no click for main button
			// second channel
			if(listener!=null){
				((ParamStatusListener2Ch)listener).leftButtonAreaClickedCh2(this);
			}
			textClicked=false;
			return null; 
		}
		return null; 
	}
	protected boolean isFlipExpandRequired(int l,int t){
		return l>0 && l<wtxt;
	}
	protected void endMouseClick(){
	}
	/**
	 * Collapse is allowed only for an expandable row whose last handled click was on the label.
	 */
	protected boolean processCollapse(){
		return expandable && textClicked;
	}

	
	public void setText(String _txt){
		this.txt=_txt;
		as=new AttributedString(txt,map);
	}
	
	public String toString(){
		return "StatusParam "+txt;
	}
}
