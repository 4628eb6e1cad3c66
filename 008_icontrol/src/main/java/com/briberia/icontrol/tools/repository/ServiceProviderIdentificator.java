package com.briberia.icontrol.tools.repository;

/**
 * Class to represent a service provider unique identificator 
 * This class has no methods to implement. Its only function
 * is to make a distinction between the different service 
 * providers.
 */

public interface ServiceProviderIdentificator {
   
}
