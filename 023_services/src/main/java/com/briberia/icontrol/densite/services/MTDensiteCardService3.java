/*
 * Runs a request/response exchange with a card as a state machine. `getNextMessages` picks what to
 * send from `state`, and `update` handles each reply: upcode 0 is an ack, 1 a nack, and any other
 * reply is decoded by `messageReception` into `ServiceStateTable` and `parameters`, then announced
 * through `notifyProxy`. Startup sends the initial SET commands, then the initial GET commands; a
 * GET advances only on its ack or its expected reply opcode, and finishing sets `allDataReady` for
 * `getServiceDataObject`. `setParameter` queues writes through `setParam`/`setCommand`, and
 * writing a key in `keysActivationPatch` runs patch mode: patchIN, the queued sets, patchOUT once
 * `PatchTimer` sees 2 s without a set, a resend of the last set, then optional status reads.
 * `TimerClient` calls `readyToSend` again when 1 s passes with no response.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCardService_I;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class MTDensiteCardService3
    extends MTDensiteService
    implements MTDensiteCardService_I
{
  /**
   * Scratch map, cleared before each decode by `messageReceived` or `ackReception`, so its
   * contents always belong to the current reply only.
   */
  protected HashMap exchangeMap = new HashMap();
  protected LinkedList exchangeSet = new LinkedList();

  /**
   * Index of the current initial GET command; unlike the SET index it moves only on an ack or an
   * expected reply, so a resend repeats the same GET, and reaching `initialCommands.length` ends
   * initialization.
   */
  protected int indexInitialCommands = 0;

  protected MTDensiteCommand[] initialCommands;

  protected static final int INIT = 100;
  protected static final int PROCESS = 101;
  protected static final int PATCH_INIT = 102;
  protected static final int PATCH_SET = 103;
  protected static final int PATCH_TIMEOUT = 104;
  protected static final int PATCH_FINALIZE = 105;
  protected static final int GET_ALL_STATUS = 106;

  protected int state;

  /**
   * Guarded by `syncAllData`; set true only when the initial GET commands have all been answered,
   * and polled by `getServiceDataObject`.
   */
  protected boolean allDataReady = false;

  /**
   * One-shot flag: the next `getNextMessages` call first tries the block stored on disk and clears
   * the flag whatever the outcome.
   */
  protected boolean memBlockProvidedByService = false;

  protected boolean setCommandCalled = false;

  /**
   * True while the card is in local configuration; `setParameter` then drops every write.
   */
  protected boolean accessBlocked = false;

  /**
   * One-element array returned as-is so a nack or timeout can resend it; in PROCESS and PATCH_SET
   * it is replaced by the array taken from `commands`.
   */
  protected MTDensiteCommand[] lastCommandSent = new MTDensiteCommand[1];

  /**
   * Set by a retryable nack or a timeout so that `getNextMessages` resends `lastCommandSent`;
   * `update` clears it before handling each reply.
   */
  protected boolean nack;

  /**
   * Parallel queues: `linkedList` holds keys and `commands` holds one-element command arrays at
   * the same index; entries are added at the front and taken from the back, so the oldest key is
   * sent first.
   */
  protected LinkedList linkedList = new LinkedList();
  protected LinkedList commands = new LinkedList();

  /**
   * Status reads sent after a patch ends; when null the patch returns straight to PROCESS.
   */
  protected MTDensiteCommand[] statusCommands;
  protected int indexStatusCommands = 0;

  protected HashMap log_parameters = new HashMap();

  protected String lastKeySent = null;

  protected MTDensiteCommand[] initialSetCommands;

  protected int indexInitialSetCommands;
  protected boolean initialSetCommandsFinished = false;

  /**
   * Counts consecutive nacks; any ack resets it to zero.
   */
  private boolean inNack = false;

  private int inNackCounter = 0;

  protected boolean _DEBUG = true;

  /**
   * In INIT and GET_ALL_STATUS, this many consecutive nacks restart the whole initialization
   * through `reinit`.
   */
  protected int maxNackCounter = 30;

  /**
   * Outside INIT and GET_ALL_STATUS: with 2, the first nack is resent, the second resets the
   * counter and drops the command, and a third is resent again.
   */
  protected int maxNackCounter_PROCESS = 2;

  /**
   * Shared patch entry and exit commands, both opcode 12 with command type 20 (SET), differing
   * only in their last byte.
   */
  static MTDensiteCommand patchIN = new MTDensiteCommand();
  static MTDensiteCommand patchOUT;
  static
  {
    patchIN.message = new byte[] {0, 12, 0};
    patchIN.upcode = 12;
    patchIN.commandType = 20;
    patchOUT = new MTDensiteCommand();
    patchOUT.message = new byte[] {0, 12, 3};
    patchOUT.upcode = 12;
    patchOUT.commandType = 20;
  }

  /**
   * Parameter IDs whose write, in PROCESS or GET_ALL_STATUS, switches the service into patch mode.
   */
  protected String[] keysActivationPatch;

  /**
   * Copy of the last patch SET, taken by `PatchTimer` and resent in PATCH_FINALIZE.
   */
  MTDensiteCommand[] lastCommandToSentAfterPatch = new MTDensiteCommand[1];

  protected int majorVersion = -1, middleVersion = -1, minorVersion = -1;

  /**
   * Reply opcode expected for the last INIT or GET_ALL_STATUS command, from `getReceptionOpcode`;
   * -1 means the command's ack advances the sequence instead.
   */
  protected int opcodeToBeReceived = -1;

  /**
   * Stops a second matching reply from advancing the index twice; while it is true, nacks in INIT
   * and GET_ALL_STATUS are ignored.
   */
  private boolean opcodeToBeReceived_Received = false;

  protected Object syncAllData = new Object();
  /**
   * When false, nacks outside INIT and GET_ALL_STATUS are not resent.
   */
  protected boolean retry = true;
  protected TimerClient tc = new TimerClient();

  private PatchTimer patchTimer = new PatchTimer();

  public MTDensiteCardService3() throws RemoteException
  {
    parameters = new HashMap();
  }

  protected void init()
  {
    // Both lists come from hooks; if both are null there is nothing to initialize and the service
    // starts in PROCESS.
    initialSetCommands = getInitialSetCommands();
    initialCommands = getInitializationCommands();
    HashMap infos = getParamInfos();
    if (infos != null)
      parameters.putAll(infos);
    if (initialSetCommands == null && initialCommands == null)
    {
      state = PROCESS;
    }
    else
    {
      String msg = "";
      if (initialSetCommands != null)
      {
        msg += " Initial SET Commands ((" + initialSetCommands.length + "))";
      }
      if (initialCommands != null)
      {
        msg += " Initial GET Commands ((" + initialCommands.length + "))";
      }
      showDebugMessage(msg);
      state = INIT;
      // An empty array lets later checks compare `indexInitialCommands` with `length` when only
      // SET commands exist.
      if (initialCommands == null)
      {
        initialCommands = new MTDensiteCommand[0];
      }
    }
  }

  protected void reinit()
  {
    // Rewinds both initial sequences so the SET and GET commands are all sent again from the
    // start, and triggers the first send.
    showDebugMessage("REINIT firmware: " + data.firmware_version);
    state = INIT;
    indexInitialCommands = 0;
    initialSetCommandsFinished = false;
    indexInitialSetCommands = 0;
    nack = false;
    readyToSend();
  }

  protected void update(MTDensiteCommand message)
  {
    nack = false;
    // upcode 0 is an ACK, upcode 1 a NACK
    if (message.upcode == 0)
    {
      inNack = false;
      inNackCounter = 0;
      if (state == INIT)
      {
        // A SET's index was already advanced when it was taken, so equality here means the last
        // SET was acked. Example with two SETs: send [0] (index 1), ack, send [1] (index 2), ack,
        // mark finished, and `readyToSend` then moves on to the GET commands.
        if (initialSetCommandsFinished == false && initialSetCommands != null)
        {
          if (indexInitialSetCommands == initialSetCommands.length)
          {
            initialSetCommandsFinished = true;
          }
          readyToSend();
        }
        else
        {
          // During the GET phase an ack advances only commands with no expected reply opcode;
          // completion is checked when the next data reply arrives.
          if (opcodeToBeReceived == -1 && indexInitialCommands < initialCommands.length)
          {
            indexInitialCommands++;
          }
        }
      }
      else if (state == PATCH_INIT)
      {
        // The card accepted patchIN, so the queued SET commands may now go out.
        state = PATCH_SET;
        readyToSend();
      }
      else if (state == PATCH_SET)
      {
        exchangeMap.clear();
        // `ackReception` turns the acknowledged SET into values; only when it returns true are
        // they published and the next queued command sent.
        if (this.ackReception(exchangeMap))
        {
          ServiceStateTable.putAll(exchangeMap);
          notifyProxy();
          if (!linkedList.isEmpty())
          {
            readyToSend();
          }
        }
      }
      else if (state == PATCH_TIMEOUT)
      {
        state = PATCH_FINALIZE;
        readyToSend();
      }
      else if (state == PATCH_FINALIZE)
      {
        // After the resent last SET is acked, every status command is read back; without status
        // commands the response timer stops and normal processing resumes.
        state = GET_ALL_STATUS;
        if (statusCommands != null)
        {
          indexStatusCommands = 0;
          readyToSend();
        }
        else
        {
          state = PROCESS;
          tc.stopCount();
          patchExited();
          if (!linkedList.isEmpty())
          {
            readyToSend();
          }
        }
      }
      else if (state == GET_ALL_STATUS)
      {
        // Each ack advances through the status reads; once past the last one the patch is over.
        indexStatusCommands++;
        if (indexStatusCommands != statusCommands.length)
        {
          readyToSend();
        }
        else
        {
          state = PROCESS;
          tc.stopCount();
          patchExited();
        }
      }
    }
    else if (message.upcode == 1)
    {
      // Nack outside INIT and GET_ALL_STATUS, where at most one resend happens before the command
      // is dropped (see `maxNackCounter_PROCESS`).
      if (state != INIT && state != GET_ALL_STATUS)
      {
        inNackCounter++;
        if (inNackCounter == maxNackCounter_PROCESS)
        {
          inNackCounter = 0;
          nack = false;
        }
        else if (retry)
        {
          nack = true;
          nackReception();
          readyToSend();
        }
      }
      else
      {
        // The expected reply already arrived, so a late nack must not trigger a resend.
        if (opcodeToBeReceived_Received)
        {
          return;
        }
        if (inNack == false)
        {
          inNack = true;
        }
        inNackCounter++;
        // Example: with 30, the 30th consecutive nack resets the counter and restarts
        // initialization, and nacks 1 to 29 each resend.
        if (inNackCounter == maxNackCounter)
        {
          inNackCounter = 0;
          nack = false;
          showDebugMessage("*** NACK counter MAX REINIT");
          reinit();
        }
        else
        {
          nack = true;
          nackReception();
          readyToSend();
        }
      }
    }
    else
    {
      messageReception(message);
    }
  }

  private synchronized void messageReception(MTDensiteCommand message)
  {
    exchangeMap.clear();
    if (messageReceived(message, exchangeMap))
    {
      if (exchangeMap.size() > 0)
      {
        // Only in PROCESS and GET_ALL_STATUS are decoded values published; in INIT they go quietly
        // into `parameters`, and in patch states they are dropped.
        if (state == PROCESS || state == GET_ALL_STATUS)
        {
          synchronized (ServiceStateTable)
          {
            ServiceStateTable.putAll(exchangeMap);
          }
          notifyProxy();

          if (!linkedList.isEmpty())
          {
            readyToSend();
          }
        }
        else if (state == INIT)
        {
          parameters.putAll(exchangeMap);
        }
      }
    }

    boolean callRTS = false;

    if (state == INIT)
    {
      if (opcodeToBeReceived != -1)
      {
        // Restarts the 1 s response timer, because any reply shows the card is still answering.
        tc.startCount();
        // Only the first reply with the expected opcode advances the GET sequence; any other reply
        // leaves the index unchanged, so `readyToSend` sends the same GET again.
        if (opcodeToBeReceived == message.upcode && opcodeToBeReceived_Received == false)
        {
          opcodeToBeReceived_Received = true;
          if (indexInitialCommands < initialCommands.length)
          {
            indexInitialCommands++;
          }
          else
          {
            return;
          }
          if (indexInitialCommands == initialCommands.length)
          {
            showDebugMessage("Initialization Finished");
            tc.stopCount();
            synchronized (syncAllData)
            {
              allDataReady = true;
            }
            state = PROCESS;
            processPostInit();
          }
          else
          {
            callRTS = true;
          }
        }
        else
        {
          callRTS = true;
        }
      }
      else
      {
        // With no reply opcode expected, the index was already advanced by the ack, so this reply
        // only checks whether the sequence is complete.
        if (indexInitialCommands == initialCommands.length)
        {
          showDebugMessage("Initialization Finished");
          tc.stopCount();
          synchronized (syncAllData)
          {
            allDataReady = true;
          }
          state = PROCESS;
          processPostInit();
        }
        else
        {
          callRTS = true;
        }
      }
    }
    if (callRTS)
    {
      readyToSend();
    }
  }

  protected void notifyProxy()
  {
    // Locks are taken in the order `ServiceStateTable`, then `parameters`; new values are merged
    // into `parameters` before listeners run, and the table is cleared afterwards so each value is
    // announced once.
    synchronized (ServiceStateTable)
    {
      if (ServiceStateTable.size() != 0)
      {
        synchronized (parameters)
        {
          parameters.putAll(ServiceStateTable);
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }
    }
    // Pending alarm commands are announced the same way, but only after the alarm handler is
    // initialized.
    if (alarmCommandList != null && alarmsHandlerInitialized)
    {
      synchronized (alarmCommandList)
      {
        if (alarmCommandList.size() != 0)
        {
          synchronized (ServiceStateTable)
          {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
            this.notifyProxyListeners();
            synchronized (parameters)
            {
              parameters.putAll(ServiceStateTable);
            }
            ServiceStateTable.clear();
          }
          alarmCommandList.clear();
        }
      }
    }
  }

  /**
   * Returns the commands to send now, or null when there is nothing, based on `state`, `nack` and
   * the queues.
   */
  protected MTDensiteCommand[] getNextMessages()
  {
    if (memBlockProvidedByService)
    {
      memBlockProvidedByService = false;
      if (isMemBlockExistsOnDisk())
      {
        MTDensiteCommand cmd = getMemBlockFromDisk();
        if (cmd != null)
          return new MTDensiteCommand[]
              {cmd};
      }
    }
    if (state == INIT)
    {
      // Resends the last initial command and re-arms its expected reply opcode, so a matching
      // reply is counted again.
      if (nack == true && lastCommandSent[0] != null)
      {
        opcodeToBeReceived = getReceptionOpcode(lastCommandSent[0].upcode);
        opcodeToBeReceived_Received = false;
        if (opcodeToBeReceived != -1)
        {
          tc.startCount();
        }
        return lastCommandSent;
      }
      else if (initialSetCommands != null
               && initialSetCommandsFinished == false
               && indexInitialSetCommands < initialSetCommands.length)
      {
        // SET commands advance when they are taken, so after a nack the `lastCommandSent` branch
        // above repeats them rather than this one.
        lastCommandSent[0] = initialSetCommands[indexInitialSetCommands++];
      }
      else if (indexInitialCommands < initialCommands.length)
      {
        lastCommandSent[0] = initialCommands[indexInitialCommands];
      }
      else
      {
        lastCommandSent[0] = null;
      }
    }
    else if (state == PROCESS || state == PATCH_SET)
    {
      if (nack == true && lastCommandSent[0] != null)
      {
        return lastCommandSent;
      }
      if (!linkedList.isEmpty())
      {
        // Takes the back of both queues, i.e. the key queued longest ago, with its command.
        lastKeySent = (String) linkedList.removeLast();
        lastCommandSent = (MTDensiteCommand[]) commands.removeLast();
      }
      else
      {
        return null;
      }
    }
    else if (state == PATCH_INIT)
    {
      lastCommandSent[0] = patchIN;
    }
    else if (state == PATCH_TIMEOUT)
    {
      // Each send of patchOUT restarts the response timer, so a lost ack leads to another
      // patchOUT.
      tc.startCount();
      return new MTDensiteCommand[]
          {patchOUT};
    }
    else if (state == PATCH_FINALIZE)
    {
      tc.startCount();
      return lastCommandToSentAfterPatch;
    }
    else if (state == GET_ALL_STATUS)
    {
      // All status reads have been acked; nothing more is sent in this state.
      if (indexStatusCommands == statusCommands.length)
      {
        return null;
      }
      lastCommandSent[0] = statusCommands[indexStatusCommands];
    }
    else
    {
      lastCommandSent[0] = null;
    }
    if (lastCommandSent[0] != null)
    {
      // Reply-opcode tracking applies only to initial and status commands; queued sets rely on the
      // ack or nack alone.
      if (state == INIT || state == GET_ALL_STATUS)
      {
        opcodeToBeReceived = getReceptionOpcode(lastCommandSent[0].upcode);
        opcodeToBeReceived_Received = false;
        if (opcodeToBeReceived != -1)
        {
          tc.startCount();
        }
      }
      return lastCommandSent;
    }
    else
    {
      return null;
    }
  }

  protected void setCommand(int opcode, byte[] msg, String key, boolean isGet)
  {
    MTDensiteCommand command = new MTDensiteCommand();
    command.message = msg;
    command.upcode = opcode;
    // 10 marks a GET command, 20 a SET command
    command.commandType = isGet ? 10 : 20;
    // A key that is already queued keeps its place and only its command is replaced. Example: with
    // A and B queued, a new value for A changes A in place, and a new key C goes to the front and
    // is sent after both.
    int index = linkedList.indexOf(key);
    if (index != -1)
    {
      commands.remove(index);
      linkedList.remove(index);
      commands.add(index, new MTDensiteCommand[]
                   {command});
      linkedList.add(index, key);
    }
    else
    {
      commands.addFirst(new MTDensiteCommand[]
                        {command});
      linkedList.addFirst(key);
    }
    readyToSend();
  }

  public Object getParameter(Object paramID)
  {
    return parameters.get(paramID);
  }

  public void setParameter(Object paramID, String type, Object val)
  {
    // The checks run in order: local config blocks everything, and alarm or reference
    // configuration commands are consumed before any patch handling.
    if (accessBlocked)
    {
      return;
    }
    if (checkAlarmConfigCommands(paramID, val))
    {
      return;
    }
    if (checkRefConfigCommand(paramID, val))
    {
      return;
    }
    boolean canEnterPatch = false;
    if ( (state == GET_ALL_STATUS || state == PROCESS) && keysActivationPatch != null)
    {
      for (int i = 0; i < keysActivationPatch.length; i++)
      {
        if (keysActivationPatch[i].equals(paramID))
        {
          state = PATCH_INIT;
          patchEntered();
          canEnterPatch = true;
          break;
        }
      }
    }
    // Each write during a patch restarts the 2 s patch timer and stops the response timer, so the
    // patch ends 2 s after the last write.
    if (canEnterPatch || state == PATCH_SET)
    {
      tc.stopCount();
      patchTimer.startCount();
    }
    setCommandCalled = true;
    setParam(paramID, type, val);
  }

  public Object getServiceDataObject()
  {
    int count = 0;
    synchronized (syncAllData)
    {
      try
      {
        // Polls once a second, up to 300 times (about five minutes), for initialization to finish;
        // an interrupt ends the wait early.
        while (allDataReady == false && count < 300)
        {
          count++;
          showDebugMessage("^^^ NOT INITIALIZED YET");
          syncAllData.wait(1000);
        }
      }
      catch (Exception e)
      {}
      if (allDataReady == false)
      {
        showDebugMessage("^^^ UNABLE TO INITIALIZE");
        return null;
      }
    }
    return parameters;
  }

  protected void cardInLocalConfig(boolean local)
  {
    if (local)
      enterLocalConfig();
    else
      exitLocalConfig();
  }

  protected void doTimeout()
  {
    // A missed response is treated like a nack, so the last command is resent.
    nack = true;
    readyToSend();
  }

  protected void stopCommand()
  {
    super.stopCommand();
    removeFromMemBlockSaver();
    // The timers are unregistered and set to null, so a second stop call skips them.
    if (tc != null)
    {
      tc.stopCount();
      tc.stop();
      tc = null;
    }
    if (patchTimer != null)
    {
      patchTimer.stopCount();
      patchTimer.stop();
      patchTimer = null;
    }
  }

  protected void initLog()
  {}

  protected void enterLocalConfig()
  {
    accessBlocked = true;
    MTParameter param = (MTParameter) parameters.get("dLocalConfig");
    // Expects `dLocalConfig` to be present with an `Integer` value, and publishes the change only
    // when the value actually flips.
    if ( ( (Integer) param.getValue()).intValue() == 0)
    {
      param.setValue(new Integer(1));
      ServiceStateTable.put("dLocalConfig", param);
      notifyProxy();
    }
  }

  protected void exitLocalConfig()
  {
    accessBlocked = false;
    // Sending is halted while access is blocked, so an unfinished initialization is restarted from
    // where it stood.
    if (allDataReady == false)
    {
      readyToSend();
    }
    MTParameter param = (MTParameter) parameters.get("dLocalConfig");
    if ( ( (Integer) param.getValue()).intValue() == 1)
    {
      param.setValue(new Integer(0));
      ServiceStateTable.put("dLocalConfig", param);
      notifyProxy();
    }
  }

  public void saveMemBlock()
  {}

  protected void removeFromMemBlockSaver()
  {}

  protected boolean isMemBlockExistsOnDisk()
  {
    return false;
  }

  protected MTDensiteCommand getMemBlockFromDisk()
  {
    return null;
  }

  protected MTDensiteCommand[] getInitializationCommands()
  {
    return null;
  }

  protected MTDensiteCommand[] getInitialSetCommands()
  {
    return null;
  }

  protected HashMap getParamInfos()
  {
    return null;
  }

  protected boolean ackReception(HashMap map)
  {
    return false;
  }

  protected void nackReception()
  {}

  protected boolean messageReceived(MTDensiteCommand message, HashMap map)
  {
    return false;
  }

  protected void setParam(Object paramID, String type, Object val)
  {}

  protected int valueOfColumn(byte[] b, int firstByteIndex, int numberOfBytes,
                              int columnIndex)
  {
    // Returns `Integer.MAX_VALUE` when the range runs past the array.
    if (b == null || (b.length < firstByteIndex + numberOfBytes))
    {
      return java.lang.Integer.MAX_VALUE;
    }
    int val = 0;
    // Reads bit `columnIndex` of each byte in the range as one binary number, the first byte being
    // the most significant. Example: b = {0x04, 0x00, 0x04}, firstByteIndex 0, numberOfBytes 3,
    // columnIndex 2 gives mul 4, so bytes 0 and 2 add 4 and 1, giving 5.
    int mul = (1 << columnIndex);
    for (int j = firstByteIndex, i = 0; j < firstByteIndex + numberOfBytes; j++, i++)
    {
      if ( (b[j] & mul) != 0)
      {
        val += Math.pow(2, (numberOfBytes - (i + 1)));
      }
    }
    return val;
  }

  protected void showMessage(String op, byte[] b)
  {
    if (_DEBUG == false)
    {
      return;
    }
    for (int i = 0; i < b.length; i++)
    {
      // Prints each byte both as unsigned hex and as its signed value.
      System.out.println("\t [" + data.token + "]" + op + "[ " + i + " ] "
                         + Integer.toHexString(b[i] & 0xFF) + " \t intValue "
                         + b[i]);
    }
  }

  protected void parseVersion()
  {
    firmware_version = data.firmware_version;
    if (firmware_version != null && firmware_version.trim().equals("") == false)
    {
      // "2.1.7" gives 2, 1 and 7. A part that fails to parse leaves it and later parts at their
      // previous values, and more than three parts parse nothing.
      StringTokenizer st = new StringTokenizer(firmware_version, ".");
      int count = st.countTokens();
      if (count == 1)
      {
        try
        {
          majorVersion = Integer.parseInt(st.nextToken());
        }
        catch (Exception e)
        {
        }
      }
      else if (count == 2)
      {
        try
        {
          majorVersion = Integer.parseInt(st.nextToken());
          middleVersion = Integer.parseInt(st.nextToken());
        }
        catch (Exception e)
        {
        }
      }
      else if (count == 3)
      {
        try
        {
          majorVersion = Integer.parseInt(st.nextToken());
          middleVersion = Integer.parseInt(st.nextToken());
          minorVersion = Integer.parseInt(st.nextToken());
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  protected void showDebugMessage(String msg)
  {
    System.out.println("_DEBUG " + data.token + "[" + msg + "] AT " +
                       new Date(System.currentTimeMillis()));
  }

  protected int getReceptionOpcode(int opc)
  {
    return -1;
  }

  class TimerClient implements MillisCountTimerClient
  {
    boolean stopped = false;

    TimerClient()
    {
      // Registers one timer slot; index 0 is used below with a 1 s period.
      MillisCountTimer.register(this, 1);
    }

    /**
     * Only calls `readyToSend` again; in INIT the GET index has not moved, so the same GET is
     * resent.
     */
    public void timeout(int idx)
    {
      showDebugMessage("Service Did Not Send Response RTS WILL BE CALLED");
      readyToSend();
    }

    void startCount()
    {
      MillisCountTimer.startCount(this, 0, 1000);
    }

    void stopCount()
    {
      MillisCountTimer.stopCount(this, 0);
    }

    void stop()
    {
      synchronized (this)
      {
        if (!stopped)
        {
          showDebugMessage("Densite Initialization UNREGISTERED");
          MillisCountTimer.unregister(this);
          stopped = true;
        }
      }
    }
  }

  protected void processPostInit()
  {}

  protected void patchEntered()
  {
    System.out.println("Patch IN");
  }

  protected void patchExited()
  {
    System.out.println("Patch OUT");
  }

  class PatchTimer implements MillisCountTimerClient
  {
    boolean stopped = false;

    PatchTimer()
    {
      MillisCountTimer.register(this, 1);
    }

    public void timeout(int idx)
    {
      // Only an active patch-set phase may time out, which moves the patch to sending patchOUT.
      if (state != PATCH_SET)
      {
        return;
      }
      state = PATCH_TIMEOUT;
      // Copies the last SET's bytes into a new command so later changes to `lastCommandSent`
      // cannot alter what PATCH_FINALIZE resends.
      byte[] msg = new byte[lastCommandSent[0].message.length];
      for (int i = 0; i < msg.length; i++)
      {
        msg[i] = lastCommandSent[0].message[i];
      }
      MTDensiteCommand command = new MTDensiteCommand();
      command.message = msg;
      command.upcode = lastCommandSent[0].upcode;
      command.commandType = lastCommandSent[0].commandType;
      lastCommandToSentAfterPatch[0] = command;
      readyToSend();
    }

    void startCount()
    {
      MillisCountTimer.startCount(this, 0, 2000);
    }

    void stopCount()
    {
      MillisCountTimer.stopCount(this, 0);
    }

    void stop()
    {
      synchronized (this)
      {
        if (!stopped)
        {
          showDebugMessage("Densite Timer UNREGISTERED");
          MillisCountTimer.unregister(this);
          stopped = true;
        }
      }
    }
  }

}
