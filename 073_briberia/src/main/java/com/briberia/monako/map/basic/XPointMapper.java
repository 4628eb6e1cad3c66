/*
 * Marker interface: extends EntityMapper and declares no members of its own.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.map.EntityMapper;

public interface XPointMapper extends EntityMapper
{
}
