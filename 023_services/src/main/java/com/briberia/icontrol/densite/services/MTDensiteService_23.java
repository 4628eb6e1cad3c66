/*
 * Runs the service for a FIO-1811 receiver card and also acts as its MSB relation endpoint by
 * delegating to an SDI_MSBAdapter built with this service as parent. doExtraInit registers lookup
 * entries, prepares the adapter and derives serviceVersion from the card's major version. That
 * version decides how the RX status list in getParamInfos and the decoding in processCh line up.
 * Requests 0x08 and 0x1036 are answered by 0x09 and 0x1037, which messageReceived routes to the
 * rear-type and channel handlers. processCh's verdict drives both the input alarm and the adapter
 * through processSignal.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_23
    extends MTDensiteCardService2 implements FIO18XX_Interface, MSBRelationInterface, MSBAdapterParent
{
	protected OverallStatusSupportedAlarm logID_InputError;

	static Logger log = Logger.getLogger(MTDensiteService_23.class);
    /**
     * Last rear code from bits 0-1 of reply 0x09; -1 means none yet, so the first reply always
     * publishes.
     */
    private int rearVal = -1;

    private SDI_MSBAdapter msbAdapter;
    /**
     * Either 4 or 1, set in doExtraInit; it fixes whether the RX status list has 8 or 9 entries
     * and which index processCh uses when bit 0x10 is clear.
     */
    private int serviceVersion;

    /** Creates new MTDensiteService_23 */
    public MTDensiteService_23()
            throws RemoteException
    {
        super();
        log.info("Service FIO-1811_23 Started");
        msbAdapter = new SDI_MSBAdapter(this);
        createServiceAlarmHandler();
    }

    protected void reinit()
    {
        // Clearing the cache makes the next rear reply republish even if it is unchanged.
        rearVal = -1;
        super.reinit();
    }

    private Entry[] getEntries()
    {
        return new Entry[] {
            new Name("FIO-1811"),
            new Comment("Single Optical to Electrical Converter (Rx)"),
            new BasicServiceType("densite.FIO1811_23"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("FIO-1811",
             "Example Systems Ltd.",
             "Example Systems Ltd.", "1.00", "FIO-1811",
             ("689-9800-204 [1.0.1] (fw: "+firmware_version+")"))
        };
    }

    protected void doExtraInit()
    {
        entrys = getEntries();
        // The adapter receives the service data before its parameters and its single SDI signal
        // name, RX, are set.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("FIO-1811", "FIO-1811", "FIO-1811");
        msbAdapter.setSDISignals(new String[]{"RX"});
        parseVersion();
        // Major version 0 and any value of 4 or above select version 4; any other value, such as
        // 2, selects 1.
        if (majorVersion == 0)
        {
            serviceVersion = 4;
        }
        else if (majorVersion >= 4)
        {
            serviceVersion = 4;
        }
        else
        {
            serviceVersion = 1;
        }
        // Alarms are created before init() so that processCh can dispatch to logID_InputError as
        // soon as replies arrive.
        initAlarms();
        init();
    }

    private void initAlarms()
    {
        String device = "FIO-1811";

        // Création des alarmes
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vInput1","No RX",device,mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

    /**
     * Fournit les commandes d'initialisation du service.
     * @return MTDensiteCommand[] - Les commandes d'initialisation.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // The second request is sent as bytes 0x10, 0x36, and its upcode packs the same two bytes
        // into 0x1036, answered by reply 0x1037.
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
        int idx = 0;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]
                                       {0x00, 0x08};
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx++].commandType = 10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]
                                       {0x10, 0x36};
        initialCommands[idx].upcode = 0x1036;
        initialCommands[idx++].commandType = 10;

        return initialCommands;
    }

    /**
     * Fournit les informations statiques sur les paramètres
     * gérés par ce service.
     * @return HashMap - Les paramètres gérés.
     */
    protected HashMap getParamInfos()
    {
        HashMap infos = new HashMap(7);

        MTStatusInfo stInfo = new MTStatusInfo();
        MTStatus[] status;

        stInfo.name = LEX.GenericTitles[31];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[45],null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[44],null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[7],null,  3);
        stInfo.status = status;
        infos.put("dRearType_INFO",  new MTParameter(stInfo, 23, true, 1));

        // Indexes 0-5 are the states processCh reports without an alarm; from index 6 on, the
        // input alarm is raised.
        status = new MTStatus[serviceVersion >= 4? 8:9];
        status[0] = new MTStatus(LEX.GenericKeys[258],null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[265],null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[259],null, 1);
        status[3] = new MTStatus(LEX.GenericKeys[260],null, 1);
        status[4] = new MTStatus(LEX.GenericKeys[261],null, 1);
        status[5] = new MTStatus(LEX.GenericKeys[262],null, 1);
        status[6] = new MTStatus(LEX.GenericKeys[264],null, 3);
        // On version 4, GenericKeys[5] sits at index 7; older versions put GenericKeys[263] at 7
        // and move it to 8, which matches the index processCh picks when bit 0x10 is clear.
        if (serviceVersion >= 4)
            status[7] = new MTStatus(LEX.GenericKeys[5], null, 3);
        else
        {
            status[7] = new MTStatus(LEX.GenericKeys[263], null, 3);
            status[8] = new MTStatus(LEX.GenericKeys[5], null, 3);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "RX";
        stInfo.status = status;
        infos.put("vInput1_INFO",  new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[19],null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[18],null, 2);
        stInfo.status = status;
        infos.put("dLocalConfig_INFO",  new MTParameter(stInfo, 23, true, 1));
        infos.put("dLocalConfig",  new MTParameter(new Integer(0), 1, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
        infos.put("dLoadFactory_INFO",  new MTParameter(chInf, 22, true, 2));
        infos.put("dLoadFactory",  new MTParameter(new Integer(0), 1, true, 2));

        return infos;
    }


    /**
     * Ajuste les paramètres selon les paramètres reçu par
     * le SM5K->LNK
     * @param message - Le message reçu.
     * @param exMap - Les paramètres à fournir au Widget.
     * @return boolean - Si le paramètre est géré par la méthode.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        switch (message.upcode)
        {
        case 0x09:
            return handleRearType(message, exMap);
        case 0x1037:
            return handleChannel(message, exMap);
        }
        return false;
    }

    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
        case 0x08:
            return 0x09;
        case 0x1036:
            return 0x1037;
        }
        return -1;
    }


    private boolean handleRearType(MTDensiteCommand message, HashMap exMap)
    {
        byte[] bytes = message.message;
        if (bytes.length != 1)
            return false;
        // Bits 3-4 carry the LED state and bits 0-1 the rear code; for example, 0x19 gives LED
        // value 3 and rear code 1.
        checkLedAlarm(cardLedAlarm,getLedNativeValue((message.message[0] >> 3) & 0x03),exMap);
        int value = bytes[0] & 0x03;
        if (rearVal != value)
        {
            rearVal = value;
            // Codes 0 and 1 both publish index 0, 2 publishes 1 and 3 publishes 2, matching the
            // three rear entries in getParamInfos.
            exMap.put("dRearType",new MTParameter(new Integer(rearVal == 0?0:rearVal-1), 1, true, 1));
        }
        return true;
    }

    private boolean handleChannel(MTDensiteCommand message, HashMap exMap)
    {
        byte[] bytes = message.message;
        // Only the first byte is decoded, always as channel 1.
        processCh(1,bytes[0],exMap);
        return true;
    }

    // Décode l'état de l'entrée à partir des bits du code reçu
    private void processCh(int ch, byte code, HashMap exMap)
    {
        // Bits are tested from 0x20 down, and the first clear one decides: 0x20 gives 7, 0x10
        // gives 7 on version 4 or 8 otherwise, and 0x08 gives 6. With all three set, the low three
        // bits give 0-5, and 6 and 7 are folded to 6.
        int tmp = ((code & 0x20) == 0x00) ? (0):(1);
        if (tmp == 0)
        {
            tmp = 7;
        }
        else
        {
            tmp = ((code & 0x10) == 0x00) ? (0):(1);
            if (tmp == 0)
            {
                tmp = serviceVersion >= 4?7:8;
            }
            else
            {
                tmp = ((code & 0x08) == 0x00) ? (0):(1);
                if (tmp == 0)
                {
                    tmp = 6;
                }
                else
                {
                    // Example: 0x3B has 0x20, 0x10 and 0x08 set and low bits 3, so the index is 3;
                    // 0x1B has 0x20 clear, so the index is 7.
                    tmp = code & 0x07;
                    if (tmp > 5)tmp=6;
                }
            }
        }
        exMap.put("vInput1",ServiceConstants.IntegerParams[tmp]);
        // Indexes 0-5 clear the input alarm; 6 and above raise it.
        dispatchAlarm(logID_InputError, tmp <= 5 ? 0:1);

        // true means the input is in one of the alarm states.
        processSignal(tmp > 5);
    }


    /**
     * Effectue le traitement des paramètres configurables
     * qui ne sont pas géré par le SM5K.
     * @param paramID - Le paramètre modifié.
     * @param type - Le type de modification (BOUTON...)
     * @param val - La valeur associée.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        // Only the exact key dLoadFactory, with case respected, is handled; other keys are
        // ignored.
        if (paramID.equals("dLoadFactory"))
            loadFactory((String) paramID, type, val);
    }

    public JoinManager getJoinManager()
    {
        return joinManager;
    }

    /**
     * Reports the base allDataReady flag as the initialization state.
     */
    public boolean isServiceInitialized()
    {
        return allDataReady;
    }

    protected void processPostInit()
    {
        super.processPostInit();

        // The adapter is started after the base post-init and before the alarm group is bound to
        // the handler with the service token.
        msbAdapter.initAdapter();
        initServiceAlarmHandler(data.token, alarmGrp);
    }




    protected void processSignal(boolean signal)
    {
        // Forwards the processCh verdict to the adapter.
        msbAdapter.signalStatusChanged(signal);
    }

    /**
     * This method and the relation methods after it only delegate to msbAdapter.
     */
    public void setRelationListener(MSBRelationListener rtl)
    {
      msbAdapter.setRelationListener(rtl);
    }

    public String getToken()
    {
      return msbAdapter.getToken();
    }

    public MSBRelationData getMSBRelationData()
    {
      return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap paramMapExParams)
    {
      return msbAdapter.getMSBRelationCommand(paramMapExParams);
    }

    public HashMap setMSBRelationCommand(MSBRelationCommand paramMSBRelationCommand)
    {
      return msbAdapter.setMSBRelationCommand(paramMSBRelationCommand);  
    }

    public boolean isPersistanceRequired()
    {
      return msbAdapter.isPersistanceRequired();
    }

    protected boolean writeServiceAttributes(PersistentData psp)
    {
      // The adapter writes its attributes before the base ones; the value returned is the base
      // result.
      msbAdapter.writeServiceAttributes(psp);
      return super.writeServiceAttributes(psp);
    }

    public void stopCommand() {
      // The adapter is cleaned up and dropped before the base stop runs, so the delegating methods
      // cannot be used after this call.
      msbAdapter.cleanUp();
      msbAdapter = null;
      super.stopCommand();       
    }
}
