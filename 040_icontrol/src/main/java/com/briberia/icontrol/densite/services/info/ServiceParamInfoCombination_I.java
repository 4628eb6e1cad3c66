/*
 * Marks combination infos as virtual service parameter infos without adding any methods.
 */
package com.briberia.icontrol.densite.services.info;

public interface ServiceParamInfoCombination_I extends
  ServiceParamInfoVirtual_I
{
}
