/*
 * Block property that wraps a model Option.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Option;

/**
 * OptionBlock Interface <br>
 */
public interface OptionBlock
        extends BlockProperty
{
    public Option getOption();
}
