package com.briberia.monako.sam.hat;

/**
 * AudioShufflerProp Interface <br>
 */
public interface AudioShufflerProp
        extends ControlProp
{

}
