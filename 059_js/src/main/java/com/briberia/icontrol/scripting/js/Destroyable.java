package com.briberia.icontrol.scripting.js;

/** An object whose resources can be released explicitly. */
public interface Destroyable 
{
	/** Clean up resources associated to this object. */
	public void destroy ();
}
