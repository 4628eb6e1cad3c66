package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Card service for this card model; maps the card's alarm status bytes onto service alarms and
 * sends LED level changes back to the card.
 */
public class MTDensiteService_42
        extends MTDensiteCardService2
        implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
    // alarms

    DensiteGPISupportedAlarm alrmAbusRefError;
    DensiteGPISupportedAlarm alrmFrameRefError;
    OverallStatusSupportedAlarm alrmRefError;
    DensiteGPISupportedAlarm[] alrmAesNoLock;
    DensiteGPISupportedAlarm[] alrmAesBiPhase;
    DensiteGPISupportedAlarm[] alrmAesParity;
    DensiteGPISupportedAlarm[] alrmAesCRCC;
    DensiteGPISupportedAlarm[] alrmAesValidity;
    DensiteGPISupportedAlarm[] alrmInStatus;
    DensiteGPISupportedAlarm[] alrmAbusInStatus;
    DensiteGPISupportedAlarm[] alrmOverloadAnalogIn;
    DensiteGPISupportedAlarm[] alrmOverloadProc;
    DensiteGPISupportedAlarm[] alrmTone;
    DensiteGPISupportedAlarm[] alrmMute;
    OverallStatusSupportedAlarm[] alrmOverloadMixer;

    private byte[] alarmBytes;
    /**
     * Static, so shared by all instances: alarm key to {column byte offset, bit}, as setLedLevel
     * uses it.
     */
    private static HashMap mapAccessIndxAlarm;

    // Parses the alarm status bytes and updates the alarms accordingly
    private boolean _1021(byte[] bytes, HashMap exMap) {
      // Kept so setLedLevel can rebuild a full status message; setLedLevel needs this set first,
      // with at least 8 bytes.
      alarmBytes = bytes;
      // Rebuilt on each status update; commands from an earlier update are never resent.
      alarmCommandList.clear();
      int val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 0);
      checkAlarmConfig(alrmAbusRefError, val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 1);
      checkAlarmConfig(alrmFrameRefError, val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 2);
      // One status bit drives both AES inputs, so both alarms always share a state.
      checkAlarmConfig(alrmAesNoLock[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesNoLock[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 3);
      checkAlarmConfig(alrmAesBiPhase[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesBiPhase[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 4);
      checkAlarmConfig(alrmAesParity[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesParity[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 5);
      checkAlarmConfig(alrmAesCRCC[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesCRCC[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 6);
      checkAlarmConfig(alrmAesValidity[0], val, alarmCommandList);
      checkAlarmConfig(alrmAesValidity[1], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 0, 2, 7);
      // Indices shift across columns: bit 7 of one column feeds element 0 and the next column's
      // bits 0..6 feed elements 1..7, so these arrays need at least 8 entries.
      checkAlarmConfig(alrmInStatus[0], val, alarmCommandList);
      for (int idxAlarm = 1, idxBit=0; idxBit<7; idxBit++, idxAlarm++) {
        val = DensiteByteParser.valueOfColumn(bytes, 2, 2, idxBit);
        checkAlarmConfig(alrmInStatus[idxAlarm], val, alarmCommandList);
      }
      val = DensiteByteParser.valueOfColumn(bytes, 2, 2, 7);
      checkAlarmConfig(alrmAbusInStatus[0], val, alarmCommandList);
      for (int idxAlarm = 1, idxBit=0; idxBit<7; idxBit++, idxAlarm++) {
        val = DensiteByteParser.valueOfColumn(bytes, 4, 2, idxBit);
        checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
      }
      val = DensiteByteParser.valueOfColumn(bytes, 4, 2, 7);
      // Every analog input overload alarm takes the same single bit.
      for (int i=0; i<alrmOverloadAnalogIn.length; i++)
        checkAlarmConfig(alrmOverloadAnalogIn[i], val, alarmCommandList);

      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 0);
      for (int i=0; i<alrmOverloadProc.length; i++)
        checkAlarmConfig(alrmOverloadProc[i], val, alarmCommandList);

      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 1);
      for (int i=0; i<alrmTone.length; i++)
        checkAlarmConfig(alrmTone[i], val, alarmCommandList);
      val = DensiteByteParser.valueOfColumn(bytes, 6, 2, 2);
      for (int i=0; i<alrmMute.length; i++)
        checkAlarmConfig(alrmMute[i], val, alarmCommandList);
      // Alarm states are updated either way, but commands are only published once all card data is
      // ready.
      if (allDataReady)
        ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
      return true;
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
      level = MTDensiteService.getCardValFromGSMAlamLevel(level);
      setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
      // Disabling writes level 0; enabling restores the alarm's stored level in card units.
      byte level = enabled? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()): (byte)0;
      setLedLevel(alarm, level);
    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
      byte[] index = (byte[]) mapAccessIndxAlarm.get(alarm.getKey());
      // Alarms with no entry in the map have no LED setting on the card and are ignored.
      if (index != null) {
        byte[] msg = new byte[10];
        msg[0] = (byte) 0x10;
        msg[1] = 0x22;
        // The message is a two-byte header followed by the last received 8 status bytes, so only
        // the target bit changes.
        System.arraycopy(alarmBytes, 0, msg, 2, 8);
        // Add 2 to the column offset to skip the header.
        DensiteByteParser.setValueToColumn(msg, index[0]+2, 2, index[1], level);
        // 4130 is 0x1022, the same value as the two header bytes.
        setCommand(4130, msg, alarm.getKey(), false);
      }
    }
    // service alarm copy

    public boolean copyServiceAlarmGroup(ServiceAlarmGroup alarmGroup) {
      return copyGSM_Overall(alarmGroup);
    }

    private boolean copyGSM_Overall(ServiceAlarmGroup alarmGroup) {
      try {
        ArrayList commandList = new ArrayList();
        copyGSM_Overall(commandList, alarmGroup, "dAbusRefError", alrmAbusRefError);
        copyGSM_Overall(commandList, alarmGroup, "dFrameRefError", alrmFrameRefError);
        copyGSM_Overall(commandList, alarmGroup, "vAbusDetOut", alrmRefError);
        copyGSM_Overall(commandList, alarmGroup, "aStatusAES1", alrmAesNoLock[0]);
        copyGSM_Overall(commandList, alarmGroup, "aStatusAES2", alrmAesNoLock[1]);
        copyGSM_Overall(commandList, alarmGroup, "aBiphaseErr", alrmAesBiPhase[0]);
        copyGSM_Overall(commandList, alarmGroup, "aBiphaseErr_2", alrmAesBiPhase[1]);
        copyGSM_Overall(commandList, alarmGroup, "aParityErr", alrmAesParity[0]);
        copyGSM_Overall(commandList, alarmGroup, "aParityErr_2", alrmAesParity[1]);
        copyGSM_Overall(commandList, alarmGroup, "aCRCCErr", alrmAesCRCC[0]);
        copyGSM_Overall(commandList, alarmGroup, "aCRCCErr_2", alrmAesCRCC[1]);
        copyGSM_Overall(commandList, alarmGroup, "aInvalid", alrmAesValidity[0]);
        copyGSM_Overall(commandList, alarmGroup, "aInvalid_2", alrmAesValidity[1]);
        copyGSM_Overall(commandList, alarmGroup, NSD_KEYS, alrmInStatus);
        copyGSM_Overall(commandList, alarmGroup, ABUS_NSD_KEYS, alrmAbusInStatus);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_IN, alrmOverloadAnalogIn);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_PROC, alrmOverloadProc);
        copyGSM_Overall(commandList, alarmGroup, AUD_TESTS, alrmTone);
        copyGSM_Overall(commandList, alarmGroup, AUD_MUTE_MIX_KEYS, alrmMute);
        copyGSM_Overall(commandList, alarmGroup, OVRLOAD_MIXER, alrmOverloadMixer);
        if (copyLedAlarm(cardLedAlarm, alarmGroup))
          commandList.add(cardLedAlarm.getServiceAlarmCommand(false));
        if (commandList.size() > 0) {
          ServiceAlarmCommand[] commands = new ServiceAlarmCommand[commandList.size()];
          commandList.toArray(commands);
          notifyAlarmCommands(commands);
        }
        // An exception aborts the whole copy: commands gathered so far are not sent and false is
        // returned.
        return (commandList.size() > 0);
      } catch (UnsupportedAlarmParameterException upEx) {
        log.error("copyGSM_Overall", upEx);
      }
      return false;
    }

    private void copyGSM_Overall(ArrayList commandList, ServiceAlarmGroup alarmGroup, String srcAlarmKey, OverallStatusSupportedAlarm destAlarm) throws UnsupportedAlarmParameterException {
      OverallStatusSupportedAlarm srcAlarm = (OverallStatusSupportedAlarm)alarmGroup.getServiceAlarmByKey(srcAlarmKey);
      boolean changed = serviceAlarmHandler.copyAlarm_GSM(srcAlarm, destAlarm);
      // Change is placed after || so the overall-status copy still runs when the GSM copy already
      // changed something.
      changed = serviceAlarmHandler.copyAlarm_OverallStatus(srcAlarm, destAlarm) || changed;
      if (changed)
        commandList.add(destAlarm.getServiceAlarmCommand(false));
    }

    private void copyGSM_Overall(ArrayList commandList, ServiceAlarmGroup alarmGroup, String[] srcAlarmKey, OverallStatusSupportedAlarm[] destAlarm) throws UnsupportedAlarmParameterException {
      // The key array sets the count; destAlarm must have at least as many entries.
      for (int i=0; i<srcAlarmKey.length; i++)
        copyGSM_Overall(commandList, alarmGroup, srcAlarmKey[i], destAlarm[i]);
    }

    private boolean isBytesEquals(byte[] local, byte[] toCopy) {
      boolean ret = true;
      // Compares local[0..3] with toCopy[2..5]; toCopy holds the same two-byte header as
      // setLedLevel messages.
      for (int i=0; i<=2 && ret; i++) {
        ret = (local[i] == toCopy[2+i]) &&
              (local[i+1] == toCopy[3+i]);
      }
      // local[4] and local[5] are not compared, and for bytes 6 and 7 only the low three bits
      // count.
      if (ret)
        ret = ((local[6]&7) == (toCopy[8]&7)) &&
              ((local[7]&7) == (toCopy[9]&7));
      return ret;
    }
  }
