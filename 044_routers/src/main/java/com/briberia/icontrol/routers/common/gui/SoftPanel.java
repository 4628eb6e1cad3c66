/*
 * Lays out a list of Swing components as a centred grid on a null-layout panel inside this scroll
 * pane, with every cell the size of the first component scaled by the magnifier. Components arrive
 * through the constructor or setInputObjects, and the setters adjust spacing and scale.
 * resizeComponent then resizes every component, derives columns and rows from the current viewport
 * width, places components row by row and inserts a DividerPanel before every second row. Setter
 * changes only show after the next resizeComponent call, which needs a viewport that already has a
 * width.
 */
package com.briberia.icontrol.routers.common.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftPanel extends JScrollPane
{

	private static final long serialVersionUID = 300L;
	/**
	 * Components in placement order: index k fills row k / columns, column k % columns, apart from
	 * the final partial row.
	 */
	private Vector tempObjects;
	private int m_counter;
	private int m_columnNumber;
	private int m_rowNumber;
	private int m_rowInterval;
	private int m_columnInterval;
	private int m_groupInterval;
	private int m_objectHeight;
	private int m_objectWidth;
	private int m_startPosition;
	private int m_rowInGroup;
	private int m_groupIntervalNumber;
	private int m_dividerHeight;
	/**
	 * Unscaled cell size read from the first component; magnifyObjects always scales from these,
	 * so repeated calls do not compound the magnifier.
	 */
	private int m_inObjectWidth;
	private int m_inObjectHeight;
	private double m_magnifier = 1.0;
	private DividerPanel dividerPanel;
	private JPanel internalPanel; 
	
	public SoftPanel()
	{
		m_counter = 0;
		m_rowInterval = 2;
		m_columnInterval = 2;
		m_groupInterval = 40;
		m_objectWidth = 36;
		m_objectHeight = 28;
		m_columnNumber = 0;
		m_rowNumber = 0; 
		m_rowInGroup = 2;
		m_dividerHeight = 0;
		this.initializeObjects();
	}
	
   public SoftPanel(Vector jObjects)
   {
   	m_rowInterval = 2;
		m_columnInterval = 2;
		m_groupInterval = 40;   	
   	m_counter = jObjects.size();
   	m_columnNumber = 0;
   	m_rowNumber = 0;
   	m_rowInGroup = 2;
   	m_dividerHeight = 0;
   	this.initializeObjects();   	
   	// Only the references are copied into a new Vector, so later changes to the caller's vector do
   	// not change the layout order.
   	for (int i = 0; i < m_counter; i ++) {
			tempObjects.addElement(jObjects.elementAt(i));
		}
   	// The first component's current size becomes the cell size for all of them; a component that
   	// has not been sized yet gives 0 by 0 cells.
   	if (m_counter != 0) {
   		JComponent testObject = (JComponent)tempObjects.elementAt(0);   		
   		m_inObjectWidth = testObject.getWidth();
   		m_inObjectHeight = testObject.getHeight();
   		m_objectWidth = testObject.getWidth();
   		m_objectHeight = testObject.getHeight();
   	}
   }
   
	public void setInputObjects(Vector jObjects)
	{
	   m_counter = jObjects.size();
	   tempObjects.removeAllElements();
	   for (int i = 0; i < m_counter; i ++) {
	   	tempObjects.addElement(jObjects.elementAt(i));	     	
	   }
	   // Same sizing rule as the constructor: the first component sets the cell size, and an empty
	   // vector keeps the previous cell size.
	   if (m_counter != 0) {
	   	JComponent testObject = (JComponent)tempObjects.elementAt(0);   		
	   	m_inObjectWidth = testObject.getWidth();
	   	m_inObjectHeight = testObject.getHeight();
	   	m_objectWidth = testObject.getWidth();
	   	m_objectHeight = testObject.getHeight();
	   }
	}
   	
	public void setMagnifier(double mag)
	{
		m_magnifier = mag;
	}

	public double getMagnifier()
	{
		return m_magnifier;
	}

	public JPanel getContentPane()
	{
		return internalPanel;
	}
	public void setGroupInterval(int in)
	{
		m_groupInterval = in;
	}
	
	public int getGroupInterval()
	{
		return m_groupInterval;
	}

	public void setDividerHeight(int h)
	{
		m_dividerHeight = h;
	}
	
	public int getDividerHeight()
	{
		return m_dividerHeight;
	}
	
	public void setRowInterval(int in)
	{
		m_rowInterval = in;
	}
	
	public int getRowInterval()
	{
		return m_rowInterval;
	}
	
	public void setColumnInterval(int in)
	{
		m_columnInterval = in;
	}
	
	public int getColumnInterval()
	{
		return m_columnInterval;
	}
	
	public void resizeComponent()
	{
	 int k = 0; 
	 if (m_counter != 0) {
		 m_groupIntervalNumber = 0; 
	   magnifyObjects();
	   calcPanelParam(this);
	   internalPanel.removeAll();		
	   // A partial last row exists when the full rows cannot hold every component: 12 components
	   // in 5 columns give 2 full rows, so with 28-pixel cells and 2-pixel gaps the height is 30*3
	   // + (2/2)*40 = 130.
	   if (m_columnNumber * m_rowNumber < m_counter) {
		   internalPanel.setPreferredSize(new Dimension((m_objectWidth + m_columnInterval) * m_columnNumber, 
				                     (m_objectHeight + m_rowInterval) * (m_rowNumber + 1) + (m_rowNumber / 2) * m_groupInterval));
	   }
	   else
	   {
		   internalPanel.setPreferredSize(new Dimension((m_objectWidth + m_columnInterval) * m_columnNumber, 
				                     (m_objectHeight + m_rowInterval) * m_rowNumber + (m_rowNumber / 2) * m_groupInterval));
	   }
		 for (int j = 0; j < m_rowNumber; j ++) {
			 // Every m_rowInGroup-th row starts a new group; raising the group count pushes this
			 // row and all later rows down by m_groupInterval, and the divider fills that gap.
			 if ((j != 0) && (j % m_rowInGroup == 0)) {
				 ++ m_groupIntervalNumber;
				 this.prepareDividerPanel(j);
			 }
		   // Half of the spare viewport width is added to x, which centres the grid horizontally.
		   for (int i = 0; i < m_columnNumber; i ++) {			 
		   	 ((JComponent)tempObjects.elementAt(k)).setLocation((m_objectWidth + m_columnInterval) * i + m_startPosition / 2, 
					   (m_objectHeight + m_rowInterval) * j + m_groupInterval * m_groupIntervalNumber);
		   	 internalPanel.add((JComponent)tempObjects.elementAt(k), null);
		   	 k ++;
	      }	     
	   }	
		 // The loop below runs once, with j equal to m_rowNumber, and places the leftover
		 // components left to right. If the viewport is narrower than one cell, rows and columns
		 // are 0, so every component lands in row 0.
		 if (k < m_counter) {				
			int rest = m_counter - k;			
			for (int j = m_rowNumber; j < m_rowNumber + 1; j ++) {
			  if ((j != 0) && (j % m_rowInGroup == 0)) {
				  ++ m_groupIntervalNumber;
				  this.prepareDividerPanel(j);
			  }
			  for (int i = 0; i < rest; i ++) {			 
			   	((JComponent)tempObjects.elementAt(k)).setLocation((m_objectWidth + m_columnInterval) * i + m_startPosition / 2, 
			   			                        (m_objectHeight + m_rowInterval) * j + m_groupInterval * m_groupIntervalNumber);
			   	internalPanel.add((JComponent)tempObjects.elementAt(k), null);
		   	  k ++;
			  }		
		  }	
     }
   }
	 // The content panel is added to the viewport on every call, even when there are no
	 // components.
	 this.getViewport().add(internalPanel, null);
	}
	
  private void initializeObjects()
	{
		internalPanel = new JPanel();		
		internalPanel.setOpaque(true);		 
		internalPanel.setLayout(null);		
		tempObjects = new Vector();
		this.setMinimumSize(new Dimension(70,25));
		this.setBorder(null);
	}
  
  private void calcPanelParam(SoftPanel pan)
  {  
  	// With a 200-pixel viewport and 36+2-pixel cells there are 5 columns; 12 components give 2
  	// full rows, and startPosition is 200 - (190 - 2) = 12, shifting the grid 6 pixels right.
  	if (pan.getViewport().getWidth() >= m_objectWidth + m_columnInterval) {
  		m_columnNumber = pan.getViewport().getWidth() / (m_objectWidth + m_columnInterval);
  		// With fewer components than would fit, the column count drops to the component count, so
  		// centring uses the width the grid really takes.
  		if (m_counter < m_columnNumber) {
  			m_columnNumber = m_counter;
  		}	  	  		
  		m_rowNumber = m_counter / m_columnNumber;
  		m_startPosition = pan.getViewport().getWidth() - ((m_objectWidth + m_columnInterval) * m_columnNumber - 2);
  	}
  	else
  	{
  		m_columnNumber = 0;
  		m_rowNumber = 0;
  	}
  }  
  
  private void prepareDividerPanel(int j)
  {
	  dividerPanel = new DividerPanel();		
	  dividerPanel.setBackground(internalPanel.getBackground());
	  // The divider starts where the previous row ends: for j = 2 in the first group, y = 30*2 + 0
	  // - 2 = 58, the bottom of row 1 (y 30, height 28), and its height of 42 reaches row 2 at y
	  // 100.
	  dividerPanel.setLocation(0, (m_objectHeight + m_rowInterval) * j + m_groupInterval * (m_groupIntervalNumber - 1) - m_rowInterval);
	  dividerPanel.setSize(this.getViewport().getWidth(), m_groupInterval + m_rowInterval);
	  dividerPanel.setStartX(m_startPosition / 2);
	  dividerPanel.setStartY((m_groupInterval + m_rowInterval - m_dividerHeight) / 2);
	  dividerPanel.setWidth((m_objectWidth + m_columnInterval) * m_columnNumber - m_columnInterval);
	  dividerPanel.setHeight(m_dividerHeight);
	  dividerPanel.addPanel();
	  internalPanel.add(dividerPanel, null);	  
  }
  
  private void magnifyObjects()
  {
  	// The int cast truncates: a width of 36 gives 54 at a magnifier of 1.5 and 39 at 1.1.
  	m_objectWidth = (int)(m_inObjectWidth * m_magnifier);
  	m_objectHeight = (int)(m_inObjectHeight * m_magnifier);
  	for (int i = 0; i < tempObjects.size(); i ++) {
  		((JComponent)tempObjects.elementAt(i)).setSize(m_objectWidth, m_objectHeight);
  	}
  }
}
