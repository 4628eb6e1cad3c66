package com.briberia.icontrol.densite.services.info;

/**
 * An info that has no opcode of its own on the card: the service keeps its value and reads it back
 * at once when it is set.
 */
public interface ServiceParamInfoVirtual_I extends ServiceParamInfo_I
{
}
