/*
 * Emulates a router with no hardware link. Crosspoint commands for levels it knows are grouped
 * into batches and queued to a background dispatcher thread, which replays each batch to the
 * RouterManager while holding the manager's monitor with its sending flag set. Added levels are
 * enabled and their destinations reset. When the simulateDisconnection property is true, a timer
 * flips every level's enabled state on each tick and reports the new state. After stop, neither
 * the timer nor the dispatcher thread can be started again.
 */
package com.briberia.icontrol.routers.dummy;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DummyRouter extends PhysicalRouterDeviceOwner {

  private static Logger log = Logger.getLogger(DummyRouter.class);

  protected static boolean simulateDisconnection = false;

  /**
   * Timer period in milliseconds, replaced by the timeout system property if it parses as an
   * integer.
   */
  protected static int timeout = 10000;

  /**
   * Static, so the alternation in getStandardTimeout is shared by every instance.
   */
  private static boolean useLongTime = false;

  private static Object timeSync = new Object();

  Properties m_properties = new Properties();

  DummyDispatcher m_dispatcher = new DummyDispatcher();

  protected Timer m_timer = new Timer("Dummy router disconnect timer");

  public Properties getPortProperties() {
    return m_properties;
  }

  class DummyDispatcher extends Thread {
    /**
     * FIFO of pending batches, guarded by its own monitor; each element is a collection of
     * CrosspointCommand.
     */
    private LinkedList m_buffer = new LinkedList();

    public void addBatch(Collection batch) {
      synchronized (m_buffer) {
        m_buffer.add(batch);
        m_buffer.notify();
      }
    }

    public void run() {
      try {
        while (true) {
          Collection batch;
          synchronized (m_buffer) {
            // The loop re-checks after waking, so a spurious wakeup cannot reach getFirst on an
            // empty list.
            while (m_buffer.size() == 0) {
              m_buffer.wait();
            }
            batch = (Collection) m_buffer.getFirst();
            m_buffer.removeFirst();
          }
          // Runs outside the buffer lock so addBatch callers are not blocked while a batch is
          // forwarded.
          handleOneCommand(batch);
        }
      } catch (InterruptedException ex) {
        // Reached when stop interrupts the thread; queued batches are discarded.
        m_buffer.clear();
      }
    }
  }

  private void handleOneCommand(Collection batch) {
    Iterator iter = batch.iterator();

    // The manager's monitor is held across the whole batch, so the sending flag stays true for all
    // its commands.
    synchronized (RouterManager.getInstance()) {
      RouterManager.getInstance().setSending(true);

      while (iter.hasNext()) {
        CrosspointCommand cmd = (CrosspointCommand) iter.next();
        log.warn("Dummy router " + getRouterName() + "(" + getRouterId() +
            ") received crosspoint command: " + cmd);
        RouterManager.getInstance().handleCrosspoint(cmd);
      }
      RouterManager.getInstance().setSending(false);
    }
  }

  /**
   * Handles crosspoint commands for known levels, passing
   * them to the dispatcher which forwards them to the manager.
   */
  protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands) {
    if (firstCommand instanceof CrosspointCommand) {
      CrosspointCommand cmd = (CrosspointCommand) firstCommand;
      LinkedList batch = new LinkedList();
      // Commands whose level is unknown stay in the iterator for the caller; known ones are
      // removed. With commands for levels 1, 9, 2 and only 1 and 2 known, the batch holds 1 and 2
      // and the one for 9 is left.
      while (cmd != null) {
        Level level = getLevel(cmd.getLevel());
        if (level != null) {
          batch.add(cmd);
          commands.remove();
        }
        cmd = null;
        if (commands.hasNext()) {
          cmd = (CrosspointCommand) commands.next();
        }
      }
      if (!batch.isEmpty()) {
        m_dispatcher.addBatch(batch);
      }

      // Returns true whenever the first command is a crosspoint command, even if no level matched
      // and nothing was queued.
      return true;
    }
    return false;
  }

  public void handleCommand(byte[] command) {
  }

  public void addLevel(Level level) {
    level.setEnabled(true);
    // Calls setDestStatus(0, i) for every destination index i before the level is registered.
    for (int i = 0; i < level.getNumberOfDestinations(); i++) {
      level.setDestStatus(0, i);
    }
    super.addLevel(level);
  }

  public byte[] getPollCommand() {
    return new byte[0];
  }

  public void checkDeadLevels() {
  }

  public int getStandardDelay() {
    return 1;
  }

  public Device createDevice() {
    return null;
  }

  public void handleBitstream(byte[] command, byte[] oldCommand) {
  }

  public int getStandardTimeout() {
    // Successive calls alternate; with timeout 10000 they return 10000, 15000, 10000 and so on.
    int time = timeout;
    synchronized (timeSync) {
      if (useLongTime) {
        time += 5000;
      }
      useLongTime = !useLongTime;
    }
    return time;
  }

  protected void handleTimerEvent() {
    synchronized (RouterManager.getInstance()) {
      synchronized (m_levels) {
        Iterator<Level> iter = m_levels.iterator();

        while (iter.hasNext()) {
          Level level = iter.next();
          // Each tick inverts the level's state; type 0 is sent when it becomes enabled, 1 when
          // disabled.
          boolean enabled = !level.isEnabled();
          level.setEnabled(enabled);
          int levelId = level.getLevelId();
          int type = enabled ? 0 : 1;
          LevelStateCommand cmd = new LevelStateCommandImpl(levelId, type);
          sendLevelState(cmd);
        }
      }
    }
  }

  protected TimerTask m_timerTask = new TimerTask() {
    public void run() {
      handleTimerEvent();
    }
  };

  public void start() {
    m_dispatcher.start();
    if (simulateDisconnection) {
      // First tick after one millisecond, then repeating with the period returned by this single
      // getStandardTimeout call.
      m_timer.schedule(m_timerTask, getStandardDelay(), getStandardTimeout());
    }
  }

  public void stop() {
    m_dispatcher.interrupt();
    m_timer.cancel();
    super.stop();
  }

  static {
    // A missing or non-"true" value yields false; a non-numeric timeout is logged and 10000 is
    // kept.
    String s = System.getProperty(
        "com.briberia.icontrol.routers.dummy.simulateDisconnection");
    simulateDisconnection = Boolean.valueOf(s).booleanValue();

    s = System.getProperty("com.briberia.icontrol.routers.dummy.timeout");
    if (s != null) {
      try {
        timeout = Integer.valueOf(s).intValue();
      } catch (NumberFormatException e) {
        log.error("<clinit>", e);
      }
    }
  }
}
