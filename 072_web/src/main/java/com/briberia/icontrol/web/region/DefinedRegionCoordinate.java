/*
 * A RegionCoordinate parsed by its superclass from a DOM node or a string; both constructors
 * reject an auto value with InvalidSMILLayoutException, so every instance holds a defined
 * coordinate.
 */
package com.briberia.icontrol.web.region;

import org.w3c.dom.Node;

public class DefinedRegionCoordinate extends RegionCoordinate
{
    public DefinedRegionCoordinate(Node aNode)
        throws InvalidSMILLayoutException
    {
        super(aNode);
        if ( isAuto() )
        {
            throw new InvalidSMILLayoutException( "not permitted to have an auto coordinate" );
        }
    }

    public DefinedRegionCoordinate(String aCoord)
        throws InvalidSMILLayoutException
    {
        super(aCoord);
        if ( isAuto() )
        {
            throw new InvalidSMILLayoutException( "not permitted to have an auto coordinate" );
        }
    }
}
