package com.briberia.icontrol.densite.services.info;

/**
* Each class for which of its instances an associated instance must be determined
* will use this relationship class.
*/
public interface ServiceParamInfoRelation_I
{
  /**
  * Condition passed to the target info when activating it.
  */
  public boolean isConditionTrue();

  /**
  * The info to activate or deactivate.
  */
  public ServiceParamInfo_I getTargetInfo();

  /**
  * The index inside the target info.
  */
  public int getTargetIndex();

}
