/*
 * Serializable base for parameter descriptions, holding a kind code (RANGE or MUTEX) and an array
 * of parameter IDs.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public abstract class ParameterInfo
       implements Serializable
{
  public static final int RANGE = 0;
  public static final int MUTEX = 1;
  private int[] parameterID;
  private int parameterInfoType;


  /**
   * With no arguments, the ID array stays null and the kind is 0, which equals RANGE.
   */
  public ParameterInfo()
  {
    
  }



   public ParameterInfo(int parameterinfotype,int[] parameterid)
   {
      this.parameterInfoType = parameterinfotype;
      this.parameterID = parameterid;
   }


   public int[] getParameterID()
   {
      return parameterID;
   }




}
