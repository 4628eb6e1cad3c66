package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Title:        MirandaProcampType <p>
 * Description:  procamp type entry<p>
 */
public class MirandaProcampType
	extends AbstractEntry
	implements ServiceControlled
{
	private static final long serialVersionUID = 0;

	public MirandaProcampType()
	{
	}

	/**
	 * The no-arg form leaves procampType null, so it matches any type in a lookup template.
	 */
	public MirandaProcampType( String _type, int _rep )
	{
		procampType = _type;
		repetFactor = _rep;
	}
	public String procampType;	// Type of procamp
	public int repetFactor;		// Repetition factor between GSM & RU
}
