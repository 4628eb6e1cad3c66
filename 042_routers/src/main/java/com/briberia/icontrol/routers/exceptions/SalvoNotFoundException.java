package com.briberia.icontrol.routers.exceptions;

public class SalvoNotFoundException extends RouterException {
	private static final long serialVersionUID = 7049854069105805269L;

	/** Salvo name, which has not been found.  */
    protected String m_name;

    /**
     * Creates object which represents a specific salvo not found exception.
     *
     * @param name    salvo name
     */
    public SalvoNotFoundException(String name)
    {
        super();

        m_name = name;
    }

    /**
     * Gets the name of salvo which was not found in the system.
     *
     * @return salvo name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The salvo name is the only placeholder, {0}, in SalvoNotFoundException_msg. A null name
        // prints as the text null.
        Object[] param = {m_name};

        return param;
    }

}
