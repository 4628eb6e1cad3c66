/*
 * Checked exception thrown when SMIL layout input breaks a rule, such as two root-layout elements
 * or an auto coordinate where a defined one is required.
 */
package com.briberia.icontrol.web.region;

public class InvalidSMILLayoutException extends Exception
{
	private static final long serialVersionUID = 2824179707497600894L;

    public InvalidSMILLayoutException()
    {
    }

    public InvalidSMILLayoutException( String aMessage )
    {
        super( aMessage );
    }

    public InvalidSMILLayoutException( Throwable aCause )
    {
        super( aCause );
    }

    public InvalidSMILLayoutException( String aMessage, Throwable aCause )
    {
        super( aMessage, aCause );
    }

}
