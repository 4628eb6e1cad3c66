package com.briberia.icontrol.imaging.services;

/**
 * Interface of this card's service; the service takes its parameters by key through the generic
 * service calls.
 */
public interface ADL701i_0061Interface
{
}
