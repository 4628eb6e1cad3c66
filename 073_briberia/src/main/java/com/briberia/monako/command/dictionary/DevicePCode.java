package com.briberia.monako.command.dictionary;

/**
 * A definition of the common PCode properties for the ones intended to address the whole card or the
 * whole fleet (broadcasted to all cards).  
 *
 */
public interface DevicePCode extends SlotPCode
{
}
