package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Head;

/**
 * Represents a generic Head in the Hardware Abstraction Tree. <br>
 */
public interface HeadBlock
        extends DeviceBlock
{
    /**
     * As a DeviceBlock, a head carries its own port, head and entity blocks.
     */
    public Head getHead();
}
