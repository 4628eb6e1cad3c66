package com.briberia.monako.command.dictionary;

/**
 * A definition of the common PCode properties for any layout or "body" related commands.
 * 
 *
 */
public interface LayoutPCode extends SlotPCode
{
	
}
