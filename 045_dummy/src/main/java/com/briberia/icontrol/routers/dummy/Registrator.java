/*
 * Registers DummyRouter's class name with the RouterManager singleton under the driver name
 * "Emulator" when register is called.
 */
package com.briberia.icontrol.routers.dummy;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator
    implements DriverReg {

  public Registrator() {
  }

  public void register() {
    RouterManager.getInstance().registerDriver("Emulator",
                                               "com.briberia.icontrol.routers.dummy.DummyRouter");
  }

}
