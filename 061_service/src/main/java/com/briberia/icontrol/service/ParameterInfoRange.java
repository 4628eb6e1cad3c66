/*
 * Range description of a parameter: unit, limits, nominal value, step and fast-step multiple, all
 * set by the constructor and changeable through plain setters.
 */
package com.briberia.icontrol.service;

public class ParameterInfoRange extends ParameterInfo implements java.io.Serializable
{

    private String ParameterUnit;
    /**
     * The -1 defaults never last, because the only constructor assigns every field.
     */
    private double MinValue = -1;
    private double MaxValue = -1;
    private double NominalVal = -1;
    private double StepVal = -1;
    private int FastStepMultiple = -1;


      /**
       * Arguments run min, max, fast-step multiple, step, nominal, which is not the field order.
       * For example, new ParameterInfoRange(ids, "dB", -10, 10, 5, 0.5, 0) sets FastStepMultiple 5
       * and StepVal 0.5.
       */
      public ParameterInfoRange(int[] parameterid, String unit, double minVal, double maxVal, int FastStepmultiple, double step, double nominal) {
          // Tags the base with RANGE as the info type.
          super(ParameterInfo.RANGE, parameterid);
          ParameterUnit = unit;
          MinValue = minVal;
          MaxValue = maxVal;
          StepVal = step;
          FastStepMultiple = FastStepmultiple;
          NominalVal = nominal;
      }

      public String getParameterUnit()
      {
        return(ParameterUnit);
      }

      public void setParameterUnit(String unit)
      {
        ParameterUnit = unit;
      }

      public double getMinValue()
      {
          return(MinValue);
      }

      /**
       * Setters store values as given, and nothing keeps MinValue below MaxValue.
       */
      public void setMinValue(double minval)
      {
          MinValue = minval;
      }

      public double getMaxValue()
      {
          return(MaxValue);
      }

      public void setMaxValue(double maxval)
      {
          MaxValue = maxval;
      }

      public double getStepVal()
      {
          return(StepVal);
      }

      public void setStepVal(double step)
      {
          StepVal = step;
      }

      public int getFastStepMultiple()
      {
          return(FastStepMultiple);

      }

      public void setFastStepMultiple(int faststepmultiple)
      {
          FastStepMultiple = faststepmultiple;
      }

      public double getNominalVal()
      {
          return(NominalVal);
      }

      public void setNominalVal(double nominalval)
      {
          NominalVal = nominalval;
      }

}
