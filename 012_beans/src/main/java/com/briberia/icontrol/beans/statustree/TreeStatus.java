/*
 * A Swing panel that stacks top-level StatusNode objects vertically, paints them top to bottom,
 * and sends mouse presses and moves to the node whose vertical band holds the pointer, with y
 * shifted into that node's frame. By default a click on a top-level node closes the others and
 * toggles it. oldCollapsedNode remembers the last toggled node, so a second click on the same node
 * leaves everything closed. Clicks that resolve below the top level go to the node's parent. Each
 * paint clears the per-paint surface arrays that updateSurface fills.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

public class TreeStatus extends JPanel implements StatusNodeDisplay{

    /**
     * Top-level nodes in display order; summing the heights of earlier entries gives each node's
     * top offset, for both painting and hit testing.
     */
    Vector status = new Vector();
    HashMap surfaces = new HashMap();
    int numberOfChildren;
    int idxNode = 0;
    /**
     * indexes, lefts, tops, widths, heights and nodes are parallel arrays sized by
     * numberOfChildren. Slot i holds the i-th surface recorded since the last paint, and indexes
     * uses -1 for an unfilled slot and 0 for a filled one.
     */
    int[] indexes;
    int[] lefts;
    int[] tops;
    int[] widths;
    int[] heights;

    StatusNode[] nodes;
    StatusNode lastNodeMouseMoved = null;

    /**
     * Top-level node last toggled by a click in one-item mode; it is set back to null when that
     * node is clicked again or the tree is collapsed.
     */
    StatusNode oldCollapsedNode;

    /**
     * When true, clicks and expandNode close every other top-level node before opening one.
     */
    private boolean oneItemExpandOnly = true;



    public TreeStatus(int numberOfChildren){
        super();
        this.numberOfChildren = numberOfChildren;
        this.addMouseListener( new MouseAdapter(){
            public void mousePressed(MouseEvent me){
                processMouseClick(me.getX(), me.getY());
            }
        } );

        this.addMouseMotionListener( new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent me){
                processMouseMoved(me.getX(), me.getY());
            }
        } );

        lefts = new int[numberOfChildren];
        tops = new int[numberOfChildren];
        widths = new int[numberOfChildren];
        heights = new int[numberOfChildren];
        nodes  = new StatusNode[numberOfChildren];
        indexes  = new int[numberOfChildren];
        for(int i=0; i<indexes.length; i++){
            indexes[i]=-1;
        }
    }

    public void setScrollBarVisible(boolean b){
        // No-op
    }

    /**
     * Finds the band by adding up heights, with strict bounds, so a pointer exactly on a band edge
     * hits no node. With heights 20 and 30, t=25 gives the second node with local y 5, while t=20
     * hits nothing.
     */
    private void processMouseMoved(int l, int t){
        StatusNode node = null;
        int h = 0;
        int top=0;
        boolean found = false;
        for(int i=0; i<status.size(); i++){
            node = (StatusNode)status.get(i);
            h=node.getHeight();
            if (t > top && t < top+h){
                found = true;
                break;
            }
            top+=h;
        }

        if (!found) {
            // The node under the pointer earlier is told it was left, but the reference is kept.
            if (lastNodeMouseMoved != null)
                lastNodeMouseMoved.mouseLeft();
        } 
        else {                       
            node.mouseMove(l, t-top);
            if (lastNodeMouseMoved!= null && lastNodeMouseMoved != node){
                lastNodeMouseMoved.mouseLeft();
            }
            lastNodeMouseMoved = node;
        }
    }

    /**
     * Compares by identity against the top-level list only, so descendants of those nodes return
     * false.
     */
    private boolean isChild(StatusNode node){
        boolean childFound = false;
        for(int i=0; i<status.size(); i++){
            if (status.get(i) == node){
                childFound = true;
            }
        }
        return childFound;
    }

    /**
     * Expands a node from code. In one-item mode, a top-level node that is already open, or any
     * top-level node while no click has set oldCollapsedNode, is left alone and nothing repaints.
     * For a deeper node, all top-level nodes are closed and then either the whole parent chain
     * reopens (isExpandRequired) or just the direct parent, if something was open before.
     */
    public void expandNode(StatusNode node){
        if (oneItemExpandOnly){
            if (isChild(node)){
                if (node.expanded){
                    // leave it like that
                    return;
                } else {
                    if (oldCollapsedNode == null){
                        return;
                    } else {
                        // collapse all
                        for(int i=0; i<status.size(); i++){
                            StatusNode sn = (StatusNode) status.get(i);
                            sn.collapse();
                        }
                        node.expanded = true;
                    }
                }
            } else {
                boolean expandIt = node.isExpandRequired();
                boolean expandParent = false;
                // is any node expanded...
                for(int i=0; i<status.size(); i++){
                    StatusNode sn = (StatusNode)status.get(i);
                    if (sn.expanded){
                        expandParent=true;
                    }
                }
                // collapse all
                for(int i=0; i<status.size(); i++){
                    StatusNode sn = (StatusNode)status.get(i);
                    sn.collapse();
                }   
                if (expandIt){
                    node.expandParents();
                } else {
                    // keep the parent open if something was open before
                    if (node.parent!=null && expandParent){
                       node.parent.expanded = true;
                    }
                }
            }                 
        } else {
            if (isChild(node)){
               node.expanded = true;
            } else {
               node.expandParents();
            } 
        }        
        repaint();
    }



    /**
     * mouseClick may return a descendant rather than a top-level node. A null result, from a click
     * outside every band or from the node itself, closes all top-level nodes. Trace in one-item
     * mode: click A flips A and sets old=A; click A again closes all and sets old=null; a third
     * click flips A again.
     */
    private void processMouseClick(int l, int t){

        StatusNode node = mouseClick(l, t);
        if (node != null){
            if ( isChild(node) ){
                if (oneItemExpandOnly){
                    for(int i=0; i<status.size(); i++){
                        StatusNode n = (StatusNode)status.get(i);
                        n.expanded = false;
                    }
                    if (oldCollapsedNode != null &&
                        oldCollapsedNode == node){
                        oldCollapsedNode = null;
                    } else {
                            // Flags were all cleared just above, so the flip starts from the
                            // closed state.
                            node.flipExpand();
                            oldCollapsedNode = node;
                    }
                }else{
                    node.flipExpand();
                }
            } else {
                if (node.parent != null){
                    // The parent gets the panel coordinates unchanged, not coordinates shifted
                    // into the band.
                    node.parent.processMouseClick(node, l, t);
                } else {
                    node.flipExpand();
                }
            }  
            repaint();
        } else {
            for(int i=0; i<status.size(); i++){
                StatusNode n = (StatusNode)status.get(i);
                n.expanded = false;
            }
            repaint();
        }
    }

    /**
     * Applies only to top-level nodes and does not repaint.
     */
    public void setTreeWidth(int w){
        for(int i=0; i<status.size(); i++){
            StatusNode node = (StatusNode)status.get(i);
            node.setWidth(w);
        }
    }

    /**
     * Insertion order is the top-to-bottom display order.
     */
    public void insertStatusNode(StatusNode st) {
        status.add(st);
        repaint();
    }


    public void paint(Graphics g){
        super.paint(g);
        // The surface slots are reset before drawing so updateSurface records only this paint's
        // surfaces, starting again at slot 0.
        idxNode = 0;
        for(int i=0; i<indexes.length; i++){
            indexes[i]=-1;
        }
        int t=0;
        for(int i=0; i<status.size(); i++){
            StatusNode node = (StatusNode)status.get(i);
            // Each node is drawn at x 0 and at the running sum of earlier heights, the same
            // offsets that the hit tests use.
            node.draw(g, 0, t);
            t+=node.getHeight();
        }
    }


    /**
     * Uses the same strict band search as processMouseMoved and returns whatever the hit node's
     * mouseClick returns for the local y, or null when no band contains t.
     */
    public StatusNode mouseClick(int l, int t) {
        StatusNode node = null;
        int h = 0;
        int top=0;
        boolean found = false;
        for(int i=0; i<status.size(); i++){
            node = (StatusNode)status.get(i);
            h=node.getHeight();
            if (t > top && t < top+h){
                found = true;
                break;
            }
            top+=h;
        }      
        if (found) 
            return node.mouseClick(l, t-top);
	    
        return null;
    }

    public void needRepaint() {
        repaint();
    }

    public void updateSurface(StatusNode node, int l, int t, int w, int h){
        // Only status.size() surfaces, and no more than the arrays hold, are recorded per paint;
        // further calls are ignored until the next paint resets idxNode.
        if (idxNode == status.size() || idxNode >= nodes.length) return;
        nodes[idxNode]           = node;
        lefts[idxNode]           = l;
        tops[idxNode]            = t;
        widths[idxNode]          = w;
        heights[idxNode]         = h;
        // Marks the slot as filled, unlike the -1 that paint restores.
        indexes[idxNode]         = 0;
        idxNode++;
    }

    public int getDisplayWidth() {
        return getWidth();
    }

    public void setOneItemExpandOnly(boolean b){
        oneItemExpandOnly = b;
    }

    /**
     * Also clears oldCollapsedNode, so the next click on any node starts a fresh toggle and
     * expandNode ignores top-level nodes until then.
     */
    public void collapseTree(){
        for(int i=0; i<status.size(); i++){
            StatusNode node = (StatusNode)status.get(i);
            node.collapse();
        }
        oldCollapsedNode = null;
        repaint();
    }

}
