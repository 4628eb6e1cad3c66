/*
 * Panel that splits its size among registered child panels in proportion to their weights. A child
 * calls setPar, which adds it to the parent's list and adds its weight to the parent's running sum
 * for the parent's current orientation. On each paint the parent sets every child's preferred size
 * to its share along the box axis and to the full size across it. setLay chooses an X or Y
 * BoxLayout, or a BorderLayout under which no sizing is done.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MTAutoResizablePanel extends JPanel {

	protected int  weightX=1;
	protected int  weightY=1;

	/**
	 * @return Returns the weightX.
	 */
	public int getWeightX() {
		return weightX;
	}
	/**
	 * @param weightX The weightX to set.
	 */
	public void setWeightX(int weightX) {
		this.weightX = weightX;
	}
	/**
	 * @return Returns the weightY.
	 */
	public int getWeightY() {
		return weightY;
	}
	/**
	 * @param weightY The weightY to set.
	 */
	public void setWeightY(int weightY) {
		this.weightY = weightY;
	}
	protected int width;
	protected int height;
	
	/**
	 * Registered children, in the order setPar was called; paint walks them in that order.
	 */
	private Vector enfants = new Vector();

	private MTAutoResizablePanel parent;
	
	/**
	 * @return Returns the parent.
	 */
	public MTAutoResizablePanel getPar() {
		return parent;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setPar(MTAutoResizablePanel parent) throws PropertyVetoException {
		// A veto throws before anything changes. The parent must be non-null, and calling this
		// again registers the panel again, so its weight is counted twice.
		MTAutoResizablePanel oldParent = this.parent;
		fireVetoableChange ("parent", oldParent, parent);
		this.parent = parent;
		firePropertyChange ("parent", oldParent, parent);		
		parent.addEnfant(this);
	}
	
	private int sommeX=0;
	private int sommeY=0;
	
	/**
	 * The weight is added to the sum for the orientation in force now, so the parent's lay and the
	 * child's weight must be set before registration; later changes are not reflected in the sums.
	 */
	public void addEnfant(MTAutoResizablePanel pnl) {
		enfants.add(pnl);
		if (orientation==BOX_LAYOUT_Xaxis) {
			sommeX+=pnl.weightX;
		}
		else if (orientation==BOX_LAYOUT_Yaxis) {
			sommeY+=pnl.weightY;
		}
	}

	/**
	 * Constructor for MTAutoResizablePanel.
	 */
	public MTAutoResizablePanel() {
		// The orientation field starts at 0, equal to BoxLayout.X_AXIS, so a new panel sums X
		// weights.
		super();
		/* this layout is used only for calculation
		 * the real layout can be change using the 
		 * variable lay
		 */
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
	}
	
	public void setWidth(int w) {
		width=w;
		setSize();
	}
	public void setHeight(int h) {
		this.height=h;
		setSize();
	}
	
	/**
	 * Only the minimum size is set; width and height each stay 0 until their setter is called.
	 */
	private void setSize() {
		Dimension d=new Dimension(width,height);
		setMinimumSize(d);
		
	}
	/**
	 * After normal painting, recomputes each child's preferred size from the current size; the
	 * println calls trace the values on standard output.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int wx=0;
		int wy=0;
		int wid=0;
		int hei=0;
		
		int w=this.getWidth();
		int h=this.getHeight();
		System.out.println("Panel " + getName()+" Enf= "+enfants.size()+" W= "+w+" H= "+h);
		for (int i=0;i<enfants.size();i++) {
			MTAutoResizablePanel pnl=(MTAutoResizablePanel)enfants.get(i);
			if (orientation==BOX_LAYOUT_Xaxis) {
				wx=pnl.getWeightX();
				// Example: w=300 with child weights 1 and 2 (sommeX=3) gives widths 100 and 200.
				// Integer division truncates, so three weights of 1 over w=100 give 33 each.
				wid=wx*w/sommeX;
				hei=h;
			}
			else if (orientation==BOX_LAYOUT_Yaxis) {
				wy=pnl.getWeightY();
				hei=wy*h/sommeY;
				wid=w;
			}
			else {
				// Under BorderLayout no child size is changed.
				continue;
			}
			System.out.println("Width= "+wid+" Heigth= "+hei);
			Dimension d = new Dimension(wid,hei);
			pnl.setPreferredSize(d);
			
		}
	}

	/**
	 * @return Returns the lay.
	 */
	public int getLay() {
		return lay;
	}
	/**
	 * @param lay The lay to set.
	 */
	public void setLay(int lay) {
		this.lay = lay;
		// BoxLayout.X_AXIS is 0 and Y_AXIS is 1; any other value selects BorderLayout with
		// orientation 2.
		if (lay == BOX_LAYOUT_Xaxis || lay == BOX_LAYOUT_Yaxis) {
			orientation = lay;
			setLayout(new BoxLayout(this,lay));
		}
		else { 
			orientation = BORDER_LAYOUT;
			setLayout(new BorderLayout());
		}
	}
	
	private int lay;
	
	private int BORDER_LAYOUT=2;
	private int BOX_LAYOUT_Xaxis=BoxLayout.X_AXIS;
	private int BOX_LAYOUT_Yaxis=BoxLayout.Y_AXIS;
	
	private int orientation;
	
    /**
     * Proxy-related methods are empty or return false or null, since this panel reads no
     * parameters.
     */
    public boolean isProxyRequired() {
        return false;
    }

    public void processUpdate()
    {        
    } 
    
    public String getParamID()
    {
        return null;
    }
    
    public String getParamIDInfo()
    {
        return null;
    }
    
    public void processAllData()
    {        
    } 

    public void setProxy(MTGenericAccess proxy) {

    }
}
