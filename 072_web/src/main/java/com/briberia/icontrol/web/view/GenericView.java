package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.Figure;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * Contract for figures placed by the website creator. Group views call these methods on each
 * child.
 */
public interface GenericView extends Figure,ScriptablePropertySupport {

	/**
	 * Returns an ID which is used as a variable name for this view in scripts
	 *
	 * @return String unique string ID
	 */
	public String getScriptID();

	/**
	 * Sets the unique ID for this view
	 *
	 * @param zoneID new ID
	 */
	public void setScriptID(String zoneID);

	/**
	 * Size a view reports for itself; GroupFigureView uses 100 by 100.
	 */
	public Dimension getDefaultSize();
	public Dimension getMinimumSize();
	public void remove();
	/**
	 * May return null when a view has no properties dialog, as GroupFigureView does.
	 */
	public JDialog getPropertiesFrame(MirandaPageMaker editor);
	
	/**
	 * Brings object to the front of the drawn objects
	 *
	 */
	public void bringToFront();

	/**
	 * Sends object to the back of the drawn objects
	 *
	 */	
	public void sendToBack();	
	
	/**
	 * Scriptable Object used in script code
	 *
	 * @return Object[] properties used if there are none return null
	 */
	public Object[] scriptProperties();
}
