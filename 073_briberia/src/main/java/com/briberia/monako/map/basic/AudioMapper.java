/*
 * Marker type for audio mappers; it adds nothing to EntityMapper.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.map.EntityMapper;

public interface AudioMapper extends EntityMapper {
}
