/*
 * Service subclass for a single-channel SDI distribution amplifier card. doExtraInit sets up the
 * MSB adapter, builds the lookup entries and maps the parsed firmware version to a service version
 * and rear-module count. It then registers alarms and calls init. The rear-type hook toggles input
 * and optical parameter availability from the channel and fiber-module types. updateAlarms turns
 * the first input-status byte into signal and lock alarm states.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_93 extends MTDensiteService_94 {

    private static final long serialVersionUID = 6124051148786599987L;

    private static final Logger log =
            Logger.getLogger(MTDensiteService_93.class); 

    public MTDensiteService_93() throws RemoteException {
        // Empty
    }

    /**
     * The order matters: the adapter gets data before its parameters are built, and the entries
     * are taken before parseVersion. The version branch may still replace the entries' type slot
     * before they are stored.
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("HDA-1911","HDA-1911","HDA-1911");
        msbAdapter.setSDISignals(new String[] {"Channel A"});

        Entry[] tmp = getEntries();

        parseVersion();

        // Major version 0 is treated like minor 1, but MAX_REAR_NUM is left unchanged; for
        // example, firmware 1.5 gives serviceVersion 105 with 14 rear types.
        if (majorVersion == 0) {
            serviceVersion = 101;
        } else if (SUPPRTED_MAJOR >= majorVersion) {

            // A supported major other than 1 keeps the default serviceVersion and MAX_REAR_NUM.
            if (majorVersion == 1) {
                if (minorVersion == 1) {
                    serviceVersion = 101;
                    MAX_REAR_NUM = 9;
                } else if (minorVersion == 2) {
                    serviceVersion = 102;
                    MAX_REAR_NUM = 9;
                } else if ((minorVersion == 3) || (minorVersion == 4)) {
                    serviceVersion = 103;
                    MAX_REAR_NUM = 11;
                } else if (minorVersion == 5) {
                    serviceVersion = 105;
                    MAX_REAR_NUM = 14;
                } else if (minorVersion == 6) {
                    serviceVersion = 106;
                    MAX_REAR_NUM = 14;
                } else {
                    serviceVersion = 100;
                    MAX_REAR_NUM = 8;
                }

            }

            // The service is flagged deprecated when it runs on the newest supported major but a
            // newer middle version than it knows.
            if ((SUPPRTED_MAJOR == majorVersion ) && (SUPPRTED_MIDDLE < middleVersion)) {
                deprecated = true;
            }

        } else {
            // Firmware newer than the supported major gets serviceVersion -1 and a warning panel
            // type in entry slot 2, and updates are blocked.
            serviceVersion = -1;
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }

        entrys = tmp;
        initAlarms(getDeviceName());
        init();
    }

    /**
     * The ServiceInfo last field embeds firmware_version, so its value depends on when this is
     * called relative to the version being read.
     */
    protected Entry[] getEntries() {
        log.info("Service HDA-1911 Started");

        Entry[] tmp = new Entry[] {
                new Name("HDA-1911"),
                new Comment("Single 3Gbps HD-SDI Distribution Amplifier"),
                new BasicServiceType("densite.HDA1911_93"), 
                new MirandaServiceStatus("OK"),
                new ServiceInfo("HDA-1911", "Miranda Technologies Inc.",
                            "Miranda Technologies Inc.", "1.00", "HDA-1911",
                            "873-9900-100 (fw: " + firmware_version + ")")
        };
        return tmp;
    }

    protected String getDeviceName() {
        return "HDA-1911";
    }

    /**
     * Each critical alarm is kept in mapAccessAlarms and also added as a leaf of one group, and
     * the group is exposed as a parameter under its own key.
     */
    protected void initAlarms(String device) {
        // Init alarms

        logID_noLockChA = ServiceAlarmHandler.createGPIAlarm_Critical
                ("dNoLockChA", "No Lock Ch A", device, mapAccessAlarms);
        logID_noSignalChA = ServiceAlarmHandler.createGPIAlarm_Critical
                ("dNoSignalChA", "No Signal Ch A", device, mapAccessAlarms);
        logID_noRear = ServiceAlarmHandler.createGPIAlarm_Critical
                ("dNoRear", "No Rear", device, mapAccessAlarms);

        /* Fake Variable just to add the alarm group */
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",
                device, true);
        alarmGrp.addLeafAlarm(logID_noLockChA);
        alarmGrp.addLeafAlarm(logID_noSignalChA);
        alarmGrp.addLeafAlarm(logID_noRear);

        //add the card led alarm
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);

        //add also to the access alarms
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Adds a two-choice input selector that defaults to index 0 (electrical), and a one-choice MSB
     * output selector for channel A.
     */
    protected void fillSpecificInfo(Map x)
    {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Channel A";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Electrical A", "ELEA", true);
        chInf.choices[1] = new MTChoice("Optical A", "OPTA", true);
        x.put("vInputConfig_1_INFO",
                new MTParameter(chInf, 22, true, 2));
        x.put("vInputConfig_1", new MTParameter(new Integer(0),
                1, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "MSB Output";
        chInf.choices = new MTChoice[1];
        chInf.choices[0] = new MTChoice("Channel A", "A", true);
        x.put("dMsbConfig_INFO", new MTParameter(chInf,
                22, true, 2));
    }


    protected void refreshRearTypeDependents( Map exMap ) {
        // The update waits until the channel A, channel B and fiber-module types are all known,
        // with -1 meaning not yet received.
        if( chanAType!=-1 && chanBType!=-1 && fiberModuleType!=-1 ) {
            //handle input config and fiber signal type availability based on fiber module
            boolean enable = fiberModuleType > 0 &&
                            chanAType == 1 &&
                            rearType != 10 &&
                            rearType != 9;
            changeParameterInfo( exMap, "vInputConfig_1_INFO", enable, null );

            MTParameter p = (MTParameter) parameters.get( "vInputConfig_1_INFO" );
            if( p != null ) {
                MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
                // The optical choice ignores the fiber module, so it can stay active while the
                // whole selector is disabled; inMax_1 becomes 1 or 0 to match.
                enable = chanAType == 1 && rearType != 10 && rearType != 9;
                chInfo.choices[1].active = enable;
                inMax_1 = chInfo.choices[1].active ? 1 : 0;
                exMap.put( "vInputConfig_1_INFO", p );
            }

            // Optical config for channel A needs type 2 and a fiber module type above 1, while
            // channel B needs only type 2.
            enable = chanAType == 2 && fiberModuleType > 1;
            changeParameterInfo( exMap, "vOpticalConfig_1_INFO", enable, null );
            enable = chanBType == 2;
            changeParameterInfo( exMap, "vOpticalConfig_2_INFO", enable, null );
        }
    }

    protected void updateAlarms(Map exMap) {

        // Nothing is evaluated until a status message has filled inputStatusBytes.
        if (inputStatusBytes == null) return;

        // Status byte value 2 means no signal and value 1 means no lock; each state is republished
        // only when its cached value changes.
        int tmp = (inputStatusBytes[0] == 2) ? 1 : 0;

        if (logID_noSignalChAS != tmp) {
            logID_noSignalChAS = tmp;
            exMap.put("dNoSignalChA", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_noSignalChA,
                logID_noSignalChAS == 0 ? 0 : 1);
        }

        tmp = (inputStatusBytes[0] == 1) ? 1 : 0;

        if (logID_noLockChAS != tmp) {
            logID_noLockChAS = tmp;
            exMap.put("dNoLockChA", ServiceConstants.IntegerParams[tmp]);
        }

        // The lock alarm is dispatched on every call, and it gets -1 while there is no signal so
        // that the signal alarm alone reports the input.
        dispatchAlarm(logID_noLockChA,
            (logID_noSignalChAS == 1) ? -1 :
                (logID_noLockChAS == 0) ? 0 : 1);
    }

}
