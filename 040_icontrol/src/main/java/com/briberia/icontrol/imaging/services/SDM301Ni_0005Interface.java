package com.briberia.icontrol.imaging.services;

/**
 * Interface of this card's service; the service takes its parameters by key through the generic
 * service calls.
 */
public interface SDM301Ni_0005Interface
{
}
