/*
 * Shared base for the preset handlers. It holds an optional display name and turns a
 * PresetOperation's option and preset id into the parameter name and user preset index that
 * subclasses send over the proxy. Both helpers throw IllegalArgumentException instead of returning
 * null, so subclasses can use their results directly.
 */
package com.briberia.icontrol.tools.profilemanager.handler;

import com.briberia.icontrol.tools.profilemanager.PresetUtils;

import org.apache.commons.lang.ClassUtils;

public abstract class PresetHandlerBase implements PresetHandler
   {
   private String  name;

   public PresetHandlerBase()
      {
      this(null);
      }

   public PresetHandlerBase(String name)
      {
      setName(name);
      }

   public String  getName()                     { return name; }
   public void    setName(String name)          { this.name = name; }


   protected String getOpType(PresetOperation op)
      {
      String opType = null;
      final int option        = op.getOption();
      // OPTION_LOAD (1) gives dLoadConfig and OPTION_SAVE (2) gives dSaveConfig; any other value,
      // such as 0, leaves opType null and is rejected below.
      switch (option)
         {
         case PresetOperation.OPTION_LOAD: opType = "dLoadConfig";
                                           break;
         case PresetOperation.OPTION_SAVE: opType = "dSaveConfig";
                                           break;
         }

      if (opType == null)
         {
         throw new IllegalArgumentException("invalid option: " + option);
         }

      return opType;
      }

   protected Integer getPresetIndex(PresetOperation op)
      {
      if (op == null)
         {
         throw new IllegalArgumentException("invalid operation: " + op);
         }
      final Integer presetId  = op.getPresetId();
      final Integer value     = PresetUtils.toUserPresetIndex(presetId);
      // A null from PresetUtils.toUserPresetIndex means the id has no user index, and it becomes
      // an exception here.
      if (value == null)
         {
         throw new IllegalArgumentException("invalid preset id: " + presetId);
         }
      return value;
      }

   /** @return a meaningful debugging string */
   @Override
   public String toString()
      {
      // The name may be null, which gives text such as "null/SimplePresetHandler".
      return getName() + "/" + ClassUtils.getShortClassName(getClass());
      }
   }
