/*
 * Shows a titled row, or two rows, of MTColorBoxStatus indicators, one for each entry of params.
 * Each box is bound to a parameter ID and to the Info ID at the same position in paramsI. The
 * constructors fix the count from params.length and build everything in initC. getBeans then
 * exposes the boxes under both IDs.
 */
package com.briberia.icontrol.beans;

import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Titled panel holding one MTColorBoxStatus bean per AES parameter.
 */
public class MTAESDetected extends ProxyProcessorImplPanel implements MultipleProxyProcessor
{
	/**
	 * One shared Insets leaves a 15-pixel top margin for the title border and 5 pixels on the
	 * other sides.
	 */
	private static final Insets insets = new Insets(15, 5, 5, 5);
	
	private MTColorBoxStatus[] aess;
	private int len;
	private String[] params;
	private String[] paramsI;
	private String title = "AES Detected";
	private String[] boxTitles;

/**
 * params must not be null. paramsI, and boxTitles when given, need at least as many entries, since
 * initC indexes them up to len.
 */
public MTAESDetected(String[] params, String[] paramsI)
{
	this.params = params;
	this.paramsI = paramsI;
	len = this.params.length;
	this.aess = new MTColorBoxStatus[len];
	initC();
}

public MTAESDetected(String[] params, String[] paramsI, String title)
{
	this.title = title;
	this.params = params;
	this.paramsI = paramsI;
	len = this.params.length;
	this.aess = new MTColorBoxStatus[len];
	initC();
}

public MTAESDetected(String[] params, String[] paramsI, String title, String[] boxTitles)
{
	this.title = title;
	this.params = params;
	this.paramsI = paramsI;
	len = this.params.length;
	this.boxTitles = boxTitles;
	this.aess = new MTColorBoxStatus[len];
	initC();
}

public Insets getInsets()
{
	return insets;
}

public void useDefaultColors()
{
    for (int i=0;i<len;i++) aess[i].useDefaultColors();
}

public void setShowToolTip(boolean b)
{
    for (int i=0;i<len;i++) aess[i].setShowToolTip(b);
}

private void initC()
{
	updateTitle();

	// Any exception stops the loop silently, leaving the remaining array slots null.
	try {
	  for (int i=0;i<len;i++) {
            aess[i] = new MTColorBoxStatus();  	            
            aess[i].setParamID(params[i]); 	           
            aess[i].setParamIDInfo(paramsI[i]); 	           
		
            // Without boxTitles the boxes are numbered from 1, for example "1" to "4" for four
            // parameters.
            if (boxTitles == null) aess[i].setLabel(String.valueOf(i + 1));
            else aess[i].setLabel(boxTitles[i]);
		
            aess[i].replaceRedByDefault();
	  }
	} catch (Exception ex) {}
	
	// Only the counts 2, 4, 8, 16 and 32 get a layout. For 1, or for any other count, the boxes
	// are built but never added. Each box spans 3 columns followed by a one-column gap, so box i
	// starts at column 4i. Four boxes therefore need 4*4-1 = 15 columns.
	switch (len) {
	  case 1:
		break;

	  case 2:
		this.setLayout(new MTGridLayout(1, 7)); 
		this.add(aess[0], new MTGridLayoutConstraint(0,0,1,3));
		this.add(aess[1], new MTGridLayoutConstraint(0,4,1,3));
		break;

	  case 4:
		this.setLayout(new MTGridLayout(1, 15)); 
		this.add(aess[0], new MTGridLayoutConstraint(0,0,1,3));
		this.add(aess[1], new MTGridLayoutConstraint(0,4,1,3));
		this.add(aess[2], new MTGridLayoutConstraint(0,8,1,3));
		this.add(aess[3], new MTGridLayoutConstraint(0,12,1,3));
		break;

	  case 8:
		this.setLayout(new MTGridLayout(1, 31)); 
		this.add(aess[0], new MTGridLayoutConstraint(0,0,1,3));
		this.add(aess[1], new MTGridLayoutConstraint(0,4,1,3));
		this.add(aess[2], new MTGridLayoutConstraint(0,8,1,3));
		this.add(aess[3], new MTGridLayoutConstraint(0,12,1,3));
		this.add(aess[4], new MTGridLayoutConstraint(0,16,1,3));
		this.add(aess[5], new MTGridLayoutConstraint(0,20,1,3));
		this.add(aess[6], new MTGridLayoutConstraint(0,24,1,3));
		this.add(aess[7], new MTGridLayoutConstraint(0,28,1,3));
		break;

	  // The last box starts at column 60 and ends at column 62 of the 64.
	  case 16:
		this.setLayout(new MTGridLayout(1, 64)); 

		for (int j=0,i=0; i<16; i++,j+=4) 
		    this.add(aess[i], new MTGridLayoutConstraint(0,j,1,3));
		break;

	  case 32:
		this.setLayout(new MTGridLayout(2, 64)); 
		for (int j=0,i=0; i<16; i++,j+=4) 
		    this.add(aess[i], new MTGridLayoutConstraint(0,j,1,3));

		// k runs from 16 to 31, placing the second half in row 1 at the same columns as the first
		// half.
		for (int j=0,i=0,k=16; i<16; i++,k++,j+=4) 
		    this.add(aess[k], new MTGridLayoutConstraint(1,j,1,3));
		break;
	}
}

private void updateTitle()
{
	this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " " + title + " ", TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
}

/**
 * Hashtable rejects null keys, so every entry of params and paramsI must be non-null here.
 */
public Hashtable getBeans()
{
	Hashtable beans = new Hashtable(8);
    for (int i=0;i<len;i++) {
    	beans.put(params[i], aess[i]);
    	beans.put(paramsI[i], aess[i]);
    }
	return beans;
}

/**
 * Does nothing; the boxes are not released.
 */
public void killIt()
{
}


public boolean isProxyRequired()
{
	return true;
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

public void processUpdate(String paramID)
{
}

/**
 * Always vetoes; each box gets its parameters at construction.
 */
public void setParamID(String paramID) throws PropertyVetoException
{
	throw new PropertyVetoException(null, null);
}

public void setParamIDInfo(String paramID) throws PropertyVetoException
{
	throw new PropertyVetoException(null, null);
}

/**
 * This Bean have no enable/disable support.
 */
public void setBeanEnabled(boolean b)
{
}
}
