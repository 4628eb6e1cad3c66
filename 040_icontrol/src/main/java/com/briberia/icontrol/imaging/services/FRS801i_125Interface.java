package com.briberia.icontrol.imaging.services;

/**
 * Property key names of the FRS-801i card. It is a card of the XVP family and uses that family's
 * keys, the audio mixer keys of its HD path among them.
 */
public interface FRS801i_125Interface extends XVP801i_124Interface
{
}
