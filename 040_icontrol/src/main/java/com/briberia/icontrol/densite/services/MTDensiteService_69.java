/*
 * Card service that sets up its lookup entries and alarms. doExtraInit builds the entries,
 * including the firmware version text, stores them, calls init and then builds an alarm group
 * holding one overall status alarm. The alarm handler is registered under the service data token.
 * The constructor creates the alarm handler, so the handler already exists whenever doExtraInit
 * runs on the instance.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HRS1801_0068Interface;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_69 extends MTDensiteCardService2 implements
    HRS1801_0068Interface
{

  static Logger log = Logger.getLogger(MTDensiteService_69.class);

  

  protected void doExtraInit()
  {

    Entry tmp[] = { new Name("HRS-1801-Input"),
        new Comment("HD Router"),
        new BasicServiceType("densite.HRS1801_69"),

        new MirandaServiceStatus("OK"),

        new ServiceInfo("HRS-1801-Input",
            "Miranda Technologies Inc.",
            "Miranda Technologies Inc.",
            "1.03",
            "HRS1801",
            "0821-0100-100 [1.0.0] (fw: "
                + firmware_version
                + ")")
    };
    // The entries are stored before init and the alarm setup run.
    entrys = tmp;
    init();
    initAlarms();
  }

  private void initAlarms()
  {
    String device = "HRS-1801-Input";

    this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

    // The overall alarm is the only alarm created here, and it uses the same device text as the
    // group.
    StatusLogAlarm overallAlarm = new StatusLogAlarm("overall_status",
        "Overall",
        device,
        (byte) 10);

    // The data token is passed both as the handler's identity and as its source, with "@" between
    // them.
    initServiceAlarmHandler(this.data.token,
        this.data.token,
        "@",
        this.alarmGrp,
        overallAlarm);
  }

  public MTDensiteService_69() throws RemoteException
  {
    log.info("Service HRS-1801 Started");

    createServiceAlarmHandler();
  }
}
