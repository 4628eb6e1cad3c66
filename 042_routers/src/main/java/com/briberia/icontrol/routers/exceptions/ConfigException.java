package com.briberia.icontrol.routers.exceptions;

/**
 * This class represents general exception for handling configuration errors.
 *
 */
public class ConfigException extends RouterException
{
}
