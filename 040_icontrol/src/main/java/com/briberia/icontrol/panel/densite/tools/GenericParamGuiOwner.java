package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.service.MTGenericAccess;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Implemented by the panel that builds components for GenericParamGui. insertItem and insertItem_2
 * receive identical arguments, and the helper's initCompCall flag decides which one is called.
 */
public interface GenericParamGuiOwner
{

	/**
	 * Method insertItem.
	 * @return the created component
	 */
	public JComponent insertItem(GenericParamGui proxy, JPanel pnl, String paramId, String paramInfoId, int x, int y, int rowCnt, int colCnt, int style);

	/**
	 * Method insertItem_2.
	 * @param i
	 * @param pnl
	 * @param paramId
	 * @param paramInfoId
	 * @param x
	 * @param y
	 * @param rowCnt
	 * @param colCnt
	 * @param style
	 * @return JComponent
	 */
	public JComponent insertItem_2(GenericParamGui i, JPanel pnl, String paramId, String paramInfoId, int x, int y, int rowCnt, int colCnt, int style);

	/**
	 * Method getComponentsList.
	 * @return the componentsList
	 */
	public List getComponentsList();

	/**
	 * Method getBeans.
	 * @return the beans
	 */
	public Map getBeans();

	/**
	 * Method getBeansCloned.
	 * @return the beansCloned
	 */
	public Map getBeansCloned();

	/**
	 * Method getProxy.
	 * @return the proxy
	 */
	public MTGenericAccess getProxy();

	/**
	 * Method isAllDataInProgress.
	 * @return boolean
	 */
	public boolean isAllDataInProgress();

}
