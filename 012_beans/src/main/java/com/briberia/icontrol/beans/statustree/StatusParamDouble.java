/*
 * Draws one status-tree row as a text label followed by two status buttons, C and M. Each button
 * takes its own share of the display width and its own colour from the provider's C and M status.
 * Mouse moves keep one hover flag per button and repaint only when a flag changes. Clicks are
 * routed to the listener's text, left-button or right-button callbacks, and every hit returns this
 * node.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

public class StatusParamDouble extends StatusNode{
	
	private String txt="";
	private double posTxt=0.8,posC=0.1,posM=0.1; // distributes width across each share
	private int wtxt,wC,wM;
	private int height;
	private boolean onM=false,onC=false;
	private AttributedString as;
	private Map map=new Hashtable();

	public StatusParamDouble(ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener listener){
		// Delegates with a default row height of 10. Unlike the other rows, the font size here
		// equals height rather than height-1.
		this(_prov,_txt,10,display,expandable,expanded,listener);
	}
	public StatusParamDouble(ParamStatusProviderInterface _prov, String _txt, int _height, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener listener){
		super(_prov,false, display,expandable,expanded,listener);
		this.txt=_txt;
		this.height=_height;
		map.put(TextAttribute.SIZE,new Float(height));
		map.put(TextAttribute.FAMILY,"SansSerif");
		as=new AttributedString(txt,map);
	}

	/**
	 * Normalises three weights into fractions. For example, 8, 1 and 1 give a sum of 10.0 and
	 * shares of 0.8, 0.1 and 0.1.
	 */
	public void setHorzPosDistr(int _posTxt,int _posC, int _posM){
		double sum=_posTxt+_posC+_posM;
		this.posTxt=_posTxt/sum;
		this.posC=_posC/sum;
		this.posM=_posM/sum;
	}
	
	public int getInitialHeight(){
		int h=height;
		return h;
	}
	public void setWidth(int _w){
		super.setWidth(_w);
		wtxt=(int)(_w*posTxt);
		wC=(int)(_w*posC);
		wM=(int)(_w*posM);
	}
	/** 
	 * returns color to display process C status in status color scheme
	 */
	private Color getColorC(){
		if (prov!=null) {
			return getColor(((ParamStatusProviderInterface)prov).getCStatus(this));
		}
		return Color.black;
	}
	/** 
	 * returns color to display process M status in status color scheme
	 */
	private Color getColorM(){
		if (prov!=null) {
			return getColor(((ParamStatusProviderInterface)prov).getMStatus(this));
		}
		return Color.black;
	}
	private boolean isEnabled(){
		if (prov!=null) {
			return ((ParamStatusProviderInterface)prov).isEnabled(this);
		}
		return false;
	}
	public void click(){
	}

	/**
	 * With the default shares and a width of 200, wtxt is 160, wC is 20 and wM is 20. The C button
	 * is drawn at leftPos+160 and the M button at leftPos+180, each 17 wide and one pixel below
	 * topPos.
	 */
	public void draw(Graphics g,int leftPos,int topPos){
		w=display.getDisplayWidth();
		wtxt=(int)(w*posTxt);
		wC=(int)(w*posC);
		wM=(int)(w*posM);
		
		//TODO: CHECK WEATHER ITEM WAS CHANGED AT ALL
		display.updateSurface(this,leftPos,topPos,w,height);
		
		// background
		g.setColor(Color.white);
		g.fill3DRect(leftPos,topPos,wtxt-5,height-1,false);
		g.setColor(isEnabled()?Color.black:Color.gray);
		g.drawString(as.getIterator(),leftPos,topPos+height-2);
		
		if (isEnabled()){
			g.setColor(getColorC());
			g.fill3DRect(leftPos+wtxt,topPos+1,wC-3,height-1,true);
			if(onC){
				g.setColor(Color.blue);
				g.drawRect(leftPos+wtxt,topPos+1,wC-3,height-1);
			}
			g.setColor(getColorM());
			g.fill3DRect(leftPos+wtxt+wC,topPos+1,wM-3,height-1,true);
			if(onM){
				g.setColor(Color.blue);
				g.drawRect(leftPos+wtxt+wC,topPos+1,wM-3,height-1);
			}
		}else{
			// When the row is disabled, both buttons are filled black instead of taking the status
			// colours.
			g.setColor(Color.BLACK);
			g.fill3DRect(leftPos+wtxt,topPos+1,wC-3,height-1,true);
			if(onC){
				g.setColor(Color.black);
				g.drawRect(leftPos+wtxt,topPos+1,wC-3,height-1);
			}
			g.setColor(Color.BLACK);
			g.fill3DRect(leftPos+wtxt+wC,topPos+1,wM-3,height-1,true);
			if(onM){
				g.setColor(Color.black);
				g.drawRect(leftPos+wtxt+wC,topPos+1,wM-3,height-1);
			}
		}
		
		if(expanded){
			expandChildren(g,leftPos,topPos+height);
		}
	}
	/**
	 * The hover zones match the drawn button widths, which are 3 pixels narrower than their
	 * shares. Leaving both zones clears both flags with a single repaint.
	 */
	protected void mouseMoved(int l,int t){
		if (l>wtxt && l<wtxt+wC-3) {
			if (!onC) {
				onC=true;
				display.needRepaint();
			}
		}
		else if (l>wtxt+wC && l<wtxt+wC+wM-3){
			if (!onM){
				onM=true;
				display.needRepaint();
			}
		}
		else{
			if (onC || onM) {
				onC=false;
				onM=false;
				display.needRepaint();
			}
		}
	}
	protected void mouseLeft(){
		if (onC || onM) {
			onC=false;
			onM=false;
			display.needRepaint();
		}
	}
	/**
	 * Unlike the single-button row, a click on either button also returns this node, after calling
	 * leftButtonAreaClicked for C or rightButtonAreaClicked for M. A label click returns null when
	 * the row is not clickable.
	 */
	protected StatusNode processClick(int l,int t){
		if (l>0 && l<wtxt) {
			if (!clickable) {
				return null;
			}
			if(listener!=null && clickable){
				((ParamStatusListener)listener).textAreaClicked(this);
			}
			return this; // register real click received
		}
		if (l>wtxt && l<wtxt+wC) {
			// left
			if(listener!=null){
				((ParamStatusListener)listener).leftButtonAreaClicked(this);
			}
			return this;
		}
		if (l>wtxt+wC && l<wtxt+wC+wM) {
			// right
			if(listener!=null){
				((ParamStatusListener)listener).rightButtonAreaClicked(this);
			}
			return this;
		}
		return null; 
	}

	
	public void setText(String _txt){
		this.txt=_txt;
		as=new AttributedString(txt,map);
	}
	
	public String toString(){
		return "StatusParam "+txt;
	}
}
