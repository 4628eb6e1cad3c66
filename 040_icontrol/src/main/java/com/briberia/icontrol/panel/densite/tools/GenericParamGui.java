package com.briberia.icontrol.panel.densite.tools;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base for parameter GUI helpers. Component creation is delegated to owner, which must be set
 * before initItem is called.
 */
public class GenericParamGui
{

	protected GenericParamGuiOwner	owner;

	/**
	 * Method initItem.
	 * @param pnl
	 * @param paramId
	 * @param paramInfoId
	 * @param x
	 * @param y
	 * @param rowCnt
	 * @param colCnt
	 * @param style
	 * @param initCompCall
	 * @return JComponent
	 */
	protected JComponent initItem(JPanel pnl, String paramId, String paramInfoId, int x, int y, int rowCnt, int colCnt, int style, boolean initCompCall)
	{
		// true routes to insertItem and false to insertItem_2. Both calls receive the same
		// arguments plus this helper.
		if (initCompCall)
		{
			return owner.insertItem(this, pnl, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
		}
		else
		{
			return owner.insertItem_2(this, pnl, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
		}
	}

	/** Hook for subclasses; does nothing by default. */
	public void allDataInProgressFinished()
	{

	}

}
