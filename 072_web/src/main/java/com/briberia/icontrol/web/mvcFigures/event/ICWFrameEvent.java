/*
 * Event whose source is the ICWFrame it concerns, passed to frameClosed.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.web.runtime.ICWFrame;

import java.util.EventObject;

public class ICWFrameEvent extends EventObject
{

   public ICWFrameEvent( ICWFrame source )
   {
      super( source );
   }
}
