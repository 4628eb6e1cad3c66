/*
 * Carries the name of the salvo that could not be found; the name is available through getName and
 * is also inserted into the formatted message.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Salvo has not been found
 */
public class SalvoNotFoundException
    extends RouterException
{
	
	private static final long serialVersionUID = 7049854069105805269L;
	
    protected String m_name;
    public SalvoNotFoundException(String name)
    {
        m_name = name;
    }
    public String getName()
    {
        return m_name;
    }
    public Object[] getParams()
    {
        Object[] param = {m_name};
        return param;
    }

}
