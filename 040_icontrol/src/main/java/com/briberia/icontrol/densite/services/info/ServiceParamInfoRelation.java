package com.briberia.icontrol.densite.services.info;

/**
* A class diagram relationship
*/
public abstract class ServiceParamInfoRelation implements ServiceParamInfoRelation_I
{
}
