package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the Driver object
 * with the given name has not been found.
 *
 */
public class DriverNotFoundException extends RouterException
{

  /** Driver name, which has not been found.  */
  private String m_driverName;

    /**
     * Creates object which represents a specific driver not found exception.
     *
     * @param driverName name of the driver
     */
    public DriverNotFoundException(String driverName) {
        super();
        m_driverName = driverName;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The trailing comma adds no element. The array holds only the driver name, as {0}, and
        // the name has no getter.
        Object[] res = {m_driverName, };
        return res;
    }

}
