package com.briberia.icontrol.panel;

import com.briberia.icontrol.service.MTGenericAccess;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Extended a standard JPanel. It adds these methods :
 * <ul>
 *    <li> Add Component (with label) in grid layout
 *    <li> return a list of Definition Component visible in this panel
 *    <li> return a list of MTGenericBean displayed (should be similar to the method above)
 *    <li> return a list of MTGenericBean cloned (from the interface)
 *    <li> associated the Proxy interface
 * </ul>
 *
 */
public interface MTGenericPanelInterface extends ExtendedPanelInterface {
	/**
	 * Add a tool tip component in a defined panel cell with a label at the left
	 * @param pnl the panel to insert the tooltip into
	 * @param name the label (situated at the left of the component)
	 * @param description description to insert into the tooltip
	 * @param nbCellPerRow number of cell per row
	 * @param posFromRight position (starting from 0 in left position) in the row
	 * @param plus1 number of lines on which the component must span
	 * @param plus2 number of column on which the component must span
	 * @param cst GridBag constraint style
	 * @return the component created
	 */
    JComponent insertItem(JPanel pnl, String name, String description, int nbCellPerRow, int posFromRight, int plus1, int plus2, int cst);

	/**
	 * Insert an item in the display with similar behaviour as insertItem, but the description tooltip is 
	 * split so that it always stay readable
	 * @param pnl the panel to insert the tooltip into
	 * @param name the label (situated at the left of the component)
	 * @param description description to insert into the tooltip
	 * @param nbCellPerRow number of cell per row
	 * @param posFromRight position (starting from 0 in left position) in the row
	 * @param plus1 number of lines on which the component must span
	 * @param plus2 number of column on which the component must span
	 * @param cst GridBag constraint style
	 * @return the component created
	 */
    JComponent insertItem_2(JPanel pnl, String name, String description, int nbCellPerRow, int posFromRight, int plus1, int plus2, int cst);
    
	/**
	 * return the displayed definition component
	 * @return a list of definition component
	 */
    List getComponentsList();

	/**
	 * return the displayed MTGeneric_Bean 
	 * @return a HashMap of MTGeneric_Bean ( key : bean name, Object : corresponding bean )
	 */
	 Map getBeans();
	 
	 /**
	  * Counterpart of getBeans for the cloned beans mentioned in the type comment. Like getBeans
	  * it returns a raw Map rather than a list, so callers must cast the values themselves.
	  */
	 Map getBeansCloned();
	      
	/**
	 * return the proxy associated to the panel
	 * @return the proxy associated to the panel
	 */
	public MTGenericAccess getProxy();
}
