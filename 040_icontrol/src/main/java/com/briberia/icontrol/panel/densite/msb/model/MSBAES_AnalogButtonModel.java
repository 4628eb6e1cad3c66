package com.briberia.icontrol.panel.densite.msb.model;

/**
 * <class>MSBAES_AnalogButtonModel</class> is an extension of the
 * <class>MSBAESButtonModel</class> class.
 *
 * @see com.briberia.icontrol.panel.densite.msb.model.MSBAESButtonModel
 */
public class MSBAES_AnalogButtonModel extends MSBAESButtonModel
{
	/**
	 * Adds nothing; all behaviour, including audioType 2, comes from MSBAESButtonModel.
	 */
	public MSBAES_AnalogButtonModel()
	{
	}
}
