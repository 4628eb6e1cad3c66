/*
 * Base of a status tree in which each node draws one row of getInitialHeight pixels and, when
 * expanded, its children stacked below it. Drawing, height, hover and click routing all walk the
 * same layout: a node's full height is its row plus, if expanded, its children's full heights in
 * order. mouseMove and mouseClick use that sum to turn a vertical offset into a child and an
 * offset relative to that child. When the parent has oneItemExpandOnly set, flipExpand clears the
 * siblings' expanded flags before toggling. Subclasses supply the row height, drawing, text and
 * the row's own click and hover handling.
 */
package com.briberia.icontrol.beans.statustree;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public abstract class StatusNode implements StatusNodeInterface
{
	//*****************
	//** parameters
	//*****************

	int w;
	boolean leaf;
	/**
	 * Null for a leaf; the constructors create it for non-leaves, and addChild creates it on first
	 * use.
	 */
	Vector children=null;

	NodeStatusProviderInterface prov;
	
	boolean expanded;
	StatusNodeDisplay display;
	boolean expandable;
	boolean clickable=true;

	protected NodeStatusListener listener;
	
	protected boolean 		oneItemExpandOnly=true;       // only one sibling expanded at a time
	protected StatusNode 	parent;
	/**
	 * Child, or this node, that last got a hover event through mouseMove, so it can be sent
	 * mouseLeft when the pointer moves elsewhere.
	 */
	protected StatusNode 	lastNodeMouseMoved;
	
	//*****************
	//** constructors
	//*****************

	public StatusNode(NodeStatusProviderInterface _prov,
						boolean _leaf,
						StatusNodeDisplay _display,
						boolean _expandable,
						boolean _expanded,
						NodeStatusListener _listener
					)
	{
		leaf=_leaf;
		prov=_prov;
		expandable=_expandable;
		expanded=_expanded;
		display=_display;
		listener=_listener;
		if(!leaf) children = new Vector();
	}
	public StatusNode(
			boolean _leaf,
			StatusNodeDisplay _display,
			boolean _expandable,
			boolean _expanded,
			NodeStatusListener _listener
		)
	{
		leaf=_leaf;
		expandable=_expandable;
		expanded=_expanded;
		display=_display;
		listener=_listener;
		if(!leaf) children = new Vector();
	}	

	//*****************
	//** public methods
	//*****************
	
	public void addChild(StatusNode child){
		// Adding a child turns a leaf into a branch. The child takes this node's current width and
		// this node as its parent, which flipExpand and isExpandRequired rely on.
		if(leaf){ leaf=false; children=new Vector(); } 
		children.add(child);
		child.setWidth(w);
		child.parent=this;
	}
	
	public void cleanUp(){
		if(listener!=null) listener=null;
	}
	
	public void expandChildren(Graphics g, int leftPos, int topPos){
		if(leaf) return;
		int top=topPos;
		// Each child is drawn at the running top, which then advances by the child's full height,
		// so expanded grandchildren push later siblings down.
		for(int i = 0;i<children.size();i++){
			StatusNode node=(StatusNode)children.get(i);
			node.draw(g, leftPos, top);
			top+=node.getHeight();
		}
	}
	
	public void refreshStatus(){
		display.needRepaint();
	}
	
	protected int getChildrenHeight(){
		int h=0;
		return h;
	}
	
	public void setWidth(int _w){ w=_w; }
	public int getWidth() { return w; }
	protected void mouseMoved(int l,int t){ }
	
	protected void mouseMove(int l,int t){
		
		// t is measured from this node's top; a point inside its own row goes to its own handler.
		if(t<getInitialHeight()){
			mouseMoved(l, t);
			checkForMouseLeft(this);
			lastNodeMouseMoved=this;
			return;
		}
		
		// Example with 11-pixel rows and collapsed children: t=25 passes child 0 (accTop 22), then
		// hits child 1 at accTop 33 with offset 25-22=3.
		int accTop=getInitialHeight();
		StatusNode child=null;
		for(int i = 0;i<children.size();i++){
			
			child=(StatusNode)children.get(i);
			accTop+=child.getInitialHeight();
			if(t<accTop){
				child.mouseMoved(l,t-(accTop-child.getInitialHeight()));
				checkForMouseLeft(child);
				lastNodeMouseMoved=child;
				return;
			}
			
			int newT=t-(accTop-child.getInitialHeight());
			// An expanded child either takes the point recursively, with newT measured from its
			// top, or has its children's heights added to accTop so that later siblings are found
			// below them.
			if(child.expanded)
				if(newT<child.getHeight()){ child.mouseMove(l,newT); return; }
				else accTop+=child.getHeight()-child.getInitialHeight();
			
		}
	}

	/**
	 * Only the previous target on this node's record is notified, and only when it differs, so
	 * repeated moves over the same row keep its hover.
	 */
	private void checkForMouseLeft(StatusNode nowSelected){
		if(lastNodeMouseMoved!=null&&lastNodeMouseMoved!=nowSelected)
			lastNodeMouseMoved.mouseLeft();
	}
	
	protected void mouseLeft(){ }
	
	
	
	/**
	 * NONE, NA and any other unlisted value all map to black.
	 */
	protected Color getColor(int v){
		switch(v){
			case NodeStatusProviderInterface.OK:	return MTBeanConstants.ALARM_GREEN; 
			case NodeStatusProviderInterface.WARN:	return MTBeanConstants.ALARM_YELLOW; 
			case NodeStatusProviderInterface.ERR:	return MTBeanConstants.ALARM_RED;
			case NodeStatusProviderInterface.NONE:	return Color.BLACK;
		}
		return Color.black;
	}
		
	public int getHeight(){
		int h=getInitialHeight();
		// Leaves and collapsed nodes count only their own row.
		if(leaf||(!leaf&&!expanded)) return h;
		else{
			for(int i = 0;i<children.size();i++){
				StatusNode node=(StatusNode)children.get(i);
				h+=node.getHeight();
			}
			return h;
		}
		
	}

	//*****************
	//** inheritence interface
	//*****************

	public abstract int getInitialHeight();
	public abstract void draw(Graphics g,int leftPos,int topPos);
	
	/**
	 * Only the siblings' own flags are cleared; their descendants keep theirs.
	 */
	protected void flipExpand(){
		if(!expandable) return;
		// collapse all other siblings
		if(parent!=null&&parent.oneItemExpandOnly){
			for(int i = 0;i<parent.children.size();i++){
				StatusNode node=(StatusNode)parent.children.get(i);
				if(node!=this) node.expanded=false;
			}
		}
		
		expanded=!expanded;
	}
	
	

	public boolean isExpandRequired(){
		// At any depth below the root, true when siblings may expand freely or when some sibling,
		// this node included, is already expanded; false at the root.
		if(parent!=null){
			if(!parent.oneItemExpandOnly)
				return true;
			else{
				for(int i = 0;i<parent.children.size();i++){
					StatusNode node=(StatusNode)parent.children.get(i);
					if(node.expanded) return true;
				}
			}
		}
		return false;
	} 
	
	/**
	 * Marks the whole path from this node up to the root as expanded.
	 */
	public void expandParents(){
		expanded=true;
		if(parent!=null) parent.expandParents();
	}
	
	/**
	 * Clears the flag throughout the subtree, depth first.
	 */
	public void collapse(){
		
		expanded=false;
		if(!leaf){
			for(int i = 0;i<children.size();i++){
				StatusNode node=(StatusNode)children.get(i);
				node.expanded=false;
				node.collapse();
			}
		}
	}
	
	/**
	 * The child decides from the click position; LatchStatusParam2Ch agrees only for its caption.
	 */
	public void processMouseClick(StatusNode child,int l,int t){
		if(child.isFlipExpandRequired(l, t))
			child.flipExpand();

	}
	
	protected boolean isFlipExpandRequired(int l, int t){ return true; }
	
	protected StatusNode mouseClick(int l,int t){
		
		
		// Routing matches mouseMove, but the result is whatever the target's processClick returns,
		// which may be null.
		if(t<getInitialHeight()){
			return processClick(l, t);
		}
		
		int accTop=getInitialHeight();
		StatusNode child=null;
		for(int i = 0;i<children.size();i++){
			
			child=(StatusNode)children.get(i);
			accTop+=child.getInitialHeight();
			if(t<accTop) return child.processClick(l,t-(accTop-child.getInitialHeight()));
			
			int newT=t-(accTop-child.getInitialHeight());
			if(child.expanded)
				if(newT<child.getHeight()){
					child=child.mouseClick(l,newT); 
					return child;
					}
				else accTop+=child.getHeight()-child.getInitialHeight();
		}
		return null;
	}
	protected void endMouseClick(){ }
	
	/**
	 * In this base class, an expandable node may always collapse after a click.
	 */
	protected boolean processCollapse(){
		if(!expandable) return false;
		return expandable;
	}
	
	/**
	 * Default click handling: notify the listener and report this node as the one clicked.
	 */
	protected StatusNode processClick(int l,int t){
		if(listener!=null) listener.nodeClicked(this);
		return this;
	}
	
	public void setOneItemExpandOnly(boolean b){ oneItemExpandOnly=b; }

	public void setClickable(boolean x){ clickable=x; }
	public boolean isClickable() { return clickable; }
	public abstract void setText(String text);
}
