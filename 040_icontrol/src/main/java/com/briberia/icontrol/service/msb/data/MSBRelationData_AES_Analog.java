/*
 * AES card data variant that adds nothing to MSBRelationData_AES, and because it declares only the
 * four-argument constructor it has no no-argument constructor.
 */
package com.briberia.icontrol.service.msb.data;

import java.io.Serializable;

public class MSBRelationData_AES_Analog extends MSBRelationData_AES implements Serializable
{
	private static final long serialVersionUID = -1432674679056789216L;

	/**
	 * @param slot
	 * @param name
	 * @param title
	 * @param label
	 */
	public MSBRelationData_AES_Analog(int slot, String name, String title, String label)
	{
		super(slot, name, title, label);
	}

}
