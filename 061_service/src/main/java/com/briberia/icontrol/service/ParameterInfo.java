/*
 * Abstract serializable base that holds the parameter ID array shared by parameter descriptions.
 */
package com.briberia.icontrol.service;

public abstract class ParameterInfo implements java.io.Serializable
{
    public static final int RANGE = 0;
    public static final int MUTEX = 1;
    private int[] ParameterID;

    public ParameterInfo()
    {
    }

      public ParameterInfo(int infoType, int[] parameterid)
      {
          ParameterID = parameterid;
      }

     public int[] getParameterID()
     {
         // Returns the stored array itself, so callers share it.
         return(ParameterID);
     }

}
