/*
 * Draws one status-tree row as a text label followed by one colored status button, and turns mouse
 * input on the row into hover outlines and listener callbacks. The label and button widths are
 * fractions of the display width and are recomputed on every draw. mouseMoved and processClick
 * then hit-test against the widths from the last draw or setWidth. The provider must implement
 * ParamStatusProviderInterface, because the enabled flag and the C status are read through casts.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class StatusParam extends StatusNode{

	Color cErr=Color.red,cWarn=Color.yellow,cOK=Color.green,cNone=Color.gray;
	
	String txt="";
	double posTxt=0.8,posButton=0.2; // distributes width across each share
	int wtxt,wButton;
	int height=11;
	boolean onButton=false;
	boolean onTXT=false;
	boolean buttonClicked,textClicked;
	AttributedString as;
	
  	/**
  	 * Holds the font attributes for every AttributedString built here, so text set later keeps
  	 * size height-1 and the SansSerif family.
  	 */
  	Map map=new Hashtable();

	public StatusParam(ParamStatusProviderInterface _prov, String _txt, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener listener){
		super(_prov,false, display,expandable,expanded,listener);
		this.txt=_txt;
		map.put(TextAttribute.SIZE,new Float(height-1));
		map.put(TextAttribute.FAMILY,"SansSerif");
		as=new AttributedString(txt,map);
	}
	public StatusParam(ParamStatusProviderInterface _prov, String _txt, int _height, StatusNodeDisplay display,boolean expandable,boolean expanded,ParamStatusListener listener){
		super(_prov,false, display,expandable,expanded,listener);
		this.txt=_txt;
		this.height=_height;
		map.put(TextAttribute.SIZE,new Float(height-1));
		map.put(TextAttribute.FAMILY,"SansSerif");
		as=new AttributedString(txt,map);
	}

	/**
	 * Turns two integer weights into fractions of the row width, summing into a double so the
	 * division is not integer division. For example, weights 4 and 1 give a sum of 5.0, so posTxt
	 * is 0.8 and posButton is 0.2. Two zero weights give NaN shares, and the int casts later turn
	 * these into zero widths.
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
	public void setWidth(int _w){
		super.setWidth(_w);
		wtxt=(int)(_w*posTxt);
		wButton=(int)(_w*posButton);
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
	private boolean isEnabled(){
		if (prov!=null) {
			return ((ParamStatusProviderInterface)prov).isEnabled(this);
		}
		return false;
	}
	public void click(){
	}

	/**
	 * Recomputes the region widths from the display width before painting. With the default shares
	 * and a width of 200, the label box is 155 wide and the button starts at leftPos+160 with
	 * width 37.
	 */
	public void draw(Graphics g,int leftPos,int topPos){
		w=display.getDisplayWidth();
		wtxt=(int)(w*posTxt);
		wButton=(int)(w*posButton);
		
		//TODO: CHECK WEATHER ITEM WAS CHANGED AT ALL
		display.updateSurface(this,leftPos,topPos,w,height);
		
		// background
		g.setColor(Color.white);
		g.fill3DRect(leftPos,topPos,wtxt-5,height-1,false);
		if (isEnabled()){
			g.setColor(MetalLookAndFeel.getControlTextColor());
		}else{
			g.setColor(MetalLookAndFeel.getInactiveControlTextColor());
		}
		g.drawString(as.getIterator(),leftPos+1,topPos+height-3);
		
		if (isEnabled()){
			// A set buttonClicked flag paints the button yellow instead of the provider's C status
			// colour.
			if(buttonClicked){
				g.setColor(Color.yellow);
				g.fill3DRect(leftPos+wtxt,topPos,wButton-3,height-1,true);
			}else{
				g.setColor(getColorC());
				g.fill3DRect(leftPos+wtxt,topPos,wButton-3,height-1,true);
			}
			if(onButton){
				g.setColor(Color.blue);
				g.drawRect(leftPos+wtxt,topPos,wButton-3,height-1);
			}
		}else{
			g.setColor(Color.gray);
			g.fill3DRect(leftPos+wtxt,topPos,wButton-3,height-1,true);
			if(onButton){
				g.setColor(Color.black);
				g.drawRect(leftPos+wtxt,topPos,wButton-3,height-1);
			}
		}
		
		if(expanded){
			expandChildren(g,leftPos,topPos+height);
		}
	}
	protected void mouseMoved(int l,int t){
		// The hover zone matches the drawn button, which is 3 pixels narrower than its share. A
		// repaint is requested only when onButton flips.
		if (l>wtxt && l<wtxt+wButton-3) {
			if (!onButton) {
				onButton=true;
				display.needRepaint();
			}
		}else{
			if (onButton) {
				onButton=false;
				display.needRepaint();
			}
		}
	}
	protected void mouseLeft(){
		if (onButton) {
			onButton=false;
			display.needRepaint();
		}
	}
	/**
	 * l is measured from the row's left edge, and the bounds are exclusive, so l equal to 0 or
	 * wtxt hits nothing. A label click returns this node only when clickable; a button click
	 * notifies the listener and returns null.
	 */
	protected StatusNode processClick(int l,int t){
		if (l>0 && l<wtxt) {
			if (!clickable) {
				return null;
			}
			if(listener!=null){
				((ParamStatusListener)listener).textAreaClicked(this);
			}
			textClicked=true;
			return this; // register real click received 
		}
		if (l>wtxt && l<wtxt+wButton) { // no click for main button
			// left
			if(listener!=null){
				((ParamStatusListener)listener).leftButtonAreaClicked(this);
			}
			textClicked=false;
			return null; 
		}
		return null; 
	}
	protected boolean isFlipExpandRequired(int l,int t){
		if (l>0 && l<wtxt) {
			return true;
		}
		return false;
	}
	protected void endMouseClick(){
	}
	/**
	 * Collapse is allowed only for an expandable row whose last handled click landed in the label.
	 * A click outside both regions leaves textClicked unchanged.
	 */
	protected boolean processCollapse(){
		if (!expandable) {
			return false;
		}
		if (textClicked) {
			return true;
		}
		return false;
	}

	
	public void setText(String _txt){
		this.txt=_txt;
		as=new AttributedString(txt,map);
	}
	
	public String toString(){
		return "StatusParam "+txt;
	}
}
