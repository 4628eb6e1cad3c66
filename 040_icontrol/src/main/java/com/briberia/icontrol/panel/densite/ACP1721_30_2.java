/*
 * Extends the parent panel with latched alarm indications for nine status parameters, six of which
 * have two channels. setupTreeStatus builds the status tree nodes and the reset buttons.
 * processLatch fills the shared latchVal table, either from the proxy under a key built from the
 * local IP address or from the current statuses. processLeftStatus sets latches when a status
 * reports 1, and getLatchStatus turns the table into display codes. The reset paths clear latches
 * whose status has gone back to 0 and then save the table under a matching key. While the table is
 * still null, the other latch methods do nothing or return 1.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.statustree.LatchStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam2Ch;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.panel.densite.tools.CurrentLatchTopPanel;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ACP1721_30_2 extends ACP1721_30
{
  /**
   * Latch table with one row per parameter and one column per channel. Rows 0 to 5 are overload,
   * max level, min level, silence, min dyn and slicing; rows 6 to 8 are phase, StW and Imb, which
   * use column 0 only. It stays null until processLatch assigns it.
   */
  int[][] latchVal;

  /**
   * Channel labels passed to every two-channel node for its first and second channel.
   */
  static final String LEFT = "1";
  static final String RIGHT = "2";

  protected String getBasicServiceName()
  {
    return "ACP1721_30_2";
  }

  protected void setupTreeStatus()
  {
    jpnlStatus.setLayout(new MTGridLayout(18, 2));

    // Creo il top panel
    JPanel pnlEL = new CurrentLatchTopPanel(true);
    jpnlStatus.add(pnlEL, new MTGridLayoutConstraint(0, 0, 2, 2));

    // TreeStatus
    treeS = new TreeStatus(9);
    JScrollPane scrollPaneTreeStatus = new JScrollPane(treeS);
    jpnlStatus.add(scrollPaneTreeStatus, new MTGridLayoutConstraint(2, 0, 15, 2));

    // Nodes are inserted in display order, not latch-row order, but each node's probeParamString
    // index equals its latchVal row (silence uses probeParamString[3] and row 3). Each impl is
    // handed its node afterwards, so updateNode can refresh it.
    statusParamsSilence = new LatchStatusParam2Ch(stParamImplSilence = new StatusParamImpl2Ch(), probeParamString[3],
                                                  treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsSilence);
    stParamImplSilence.setStatusNode(statusParamsSilence);

    statusParamsMinLevel = new LatchStatusParam2Ch(stParamImplMinLevel = new StatusParamImpl2Ch(), probeParamString[2],
                                                   treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMinLevel);
    stParamImplMinLevel.setStatusNode(statusParamsMinLevel);

    statusParamsMaxLevel = new LatchStatusParam2Ch(stParamImplMaxLevel = new StatusParamImpl2Ch(), probeParamString[1],
                                                   treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMaxLevel);
    stParamImplMaxLevel.setStatusNode(statusParamsMaxLevel);

    statusParamsOverload = new LatchStatusParam2Ch(stParamImplOverload = new StatusParamImpl2Ch(), probeParamString[0],
                                                   treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsOverload);
    stParamImplOverload.setStatusNode(statusParamsOverload);

    statusParamsMinDyn = new LatchStatusParam2Ch(stParamImplMinDyn = new StatusParamImpl2Ch(), probeParamString[4],
                                                 treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMinDyn);
    stParamImplMinDyn.setStatusNode(statusParamsMinDyn);

    // Phase, StW and Imb are single-channel nodes built with StatusParamImpl and listener1Ch; the
    // channel-less getLatchStatus and processRightButtonAreaClicked overloads serve them.
    statusParamsPhase = new LatchStatusParam(stParamImplPhase = new StatusParamImpl(), probeParamString[6], treeS,
                                             true, false, listener1Ch);
    treeS.insertStatusNode(statusParamsPhase);
    stParamImplPhase.setStatusNode(statusParamsPhase);

    statusParamsSlicing = new LatchStatusParam2Ch(stParamImplSlicing = new StatusParamImpl2Ch(), probeParamString[5],
                                                  treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsSlicing);
    stParamImplSlicing.setStatusNode(statusParamsSlicing);

    statusParamsStW = new LatchStatusParam(stParamImplStW = new StatusParamImpl(), probeParamString[7], treeS, true,
                                           false, listener1Ch);
    treeS.insertStatusNode(statusParamsStW);
    stParamImplStW.setStatusNode(statusParamsStW);
    statusParamsImb = new LatchStatusParam(stParamImplImb = new StatusParamImpl(), probeParamString[8], treeS, true,
                                           false, listener1Ch);
    treeS.insertStatusNode(statusParamsImb);
    stParamImplImb.setStatusNode(statusParamsImb);

    // Creo il button
    insertItem(jpnlStatus, "aResetAll", "aResetAll_INFO", 17, 0, 1, 1, 18);

    JButton btnResetLatch = new JButton("Reset Latch");
    // Keeps the button's default top and bottom margins and removes the left and right ones.
    btnResetLatch.setMargin(new Insets(btnResetLatch.getMargin().top, 0, btnResetLatch.getMargin().bottom, 0));
    jpnlStatus.add(btnResetLatch, new MTGridLayoutConstraint(17, 1, 1, 1));
    btnResetLatch.setFont(MTBeanConstants.fnt10);
    // Swing runs this handler on the event dispatch thread, so resetLatch and its save happen
    // there.
    btnResetLatch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        resetLatch();
      }
    });
  }

  /**
   * Returns the new latch value: a latch equal to 1 survives only while the current status is
   * nonzero. For example, latch 1 with status 0 gives 0, latch 1 with status 2 gives 1, and latch
   * -1 or 2 gives 0.
   */
  int checkLatch(int current, int latch)
  {
    if (latch == 1)
      return current == 0 ? 0 : 1;
    else
      return 0;
  }

  /**
   * Applies checkLatch to every used cell, repaints the tree and saves the table. Cells whose
   * status is still nonzero stay latched.
   */
  void resetLatch()
  {
    if (latchVal == null)
      return;

    // Column 1 of rows 6 to 8 is never passed through checkLatch here, so the -1 placed there by
    // processLatch stays.
    latchVal[0][0] = checkLatch(stParamImplOverload.leftStatus, latchVal[0][0]);
    latchVal[0][1] = checkLatch(stParamImplOverload.leftStatusCh2, latchVal[0][1]);
    latchVal[1][0] = checkLatch(stParamImplMaxLevel.leftStatus, latchVal[1][0]);
    latchVal[1][1] = checkLatch(stParamImplMaxLevel.leftStatusCh2, latchVal[1][1]);
    latchVal[2][0] = checkLatch(stParamImplMinLevel.leftStatus, latchVal[2][0]);
    latchVal[2][1] = checkLatch(stParamImplMinLevel.leftStatusCh2, latchVal[2][1]);
    latchVal[3][0] = checkLatch(stParamImplSilence.leftStatus, latchVal[3][0]);
    latchVal[3][1] = checkLatch(stParamImplSilence.leftStatusCh2, latchVal[3][1]);
    latchVal[4][0] = checkLatch(stParamImplMinDyn.leftStatus, latchVal[4][0]);
    latchVal[4][1] = checkLatch(stParamImplMinDyn.leftStatusCh2, latchVal[4][1]);
    latchVal[5][0] = checkLatch(stParamImplSlicing.leftStatus, latchVal[5][0]);
    latchVal[5][1] = checkLatch(stParamImplSlicing.leftStatusCh2, latchVal[5][1]);
    latchVal[6][0] = checkLatch(stParamImplPhase.leftStatus, latchVal[6][0]);
    latchVal[7][0] = checkLatch(stParamImplStW.leftStatus, latchVal[7][0]);
    latchVal[8][0] = checkLatch(stParamImplImb.leftStatus, latchVal[8][0]);
    treeS.needRepaint();

    saveLatch();
  }

  void processLatch()
  {
    try
    {
      String IP = InetAddress.getLocalHost().getHostAddress();
      // The key is the text "getLatch" followed by the local host address, which pairs with the
      // "setLatch" key written in saveLatch.
      Object latch = proxy.getParameter("getLatch" + IP);
      if (latch != null)
      {
        MTParameter p = (MTParameter) latch;
        // The value is assumed to be a table of at least 9 by 2, since other methods index up to
        // [8][1]. If it is not an int[][], the cast throws before the assignment, and latchVal
        // keeps its previous value.
        latchVal = (int[][]) p.getValue();
      }
      else
      {
        // With nothing stored, the table is seeded from the current statuses. Any nonzero status
        // then reads as latched in getLatchStatus, but checkLatch keeps only cells equal to 1.
        latchVal = new int[9][2];

        latchVal[0][0] = stParamImplOverload.leftStatus;
        latchVal[0][1] = stParamImplOverload.leftStatusCh2;

        latchVal[1][0] = stParamImplMaxLevel.leftStatus;
        latchVal[1][1] = stParamImplMaxLevel.leftStatusCh2;

        latchVal[2][0] = stParamImplMinLevel.leftStatus;
        latchVal[2][1] = stParamImplMinLevel.leftStatusCh2;

        latchVal[3][0] = stParamImplSilence.leftStatus;
        latchVal[3][1] = stParamImplSilence.leftStatusCh2;

        latchVal[4][0] = stParamImplMinDyn.leftStatus;
        latchVal[4][1] = stParamImplMinDyn.leftStatusCh2;

        latchVal[5][0] = stParamImplSlicing.leftStatus;
        latchVal[5][1] = stParamImplSlicing.leftStatusCh2;

        latchVal[6][0] = stParamImplPhase.leftStatus;
        // -1 fills the unused second column of the single-channel rows.
        latchVal[6][1] = -1;

        latchVal[7][0] = stParamImplStW.leftStatus;
        latchVal[7][1] = -1;

        latchVal[8][0] = stParamImplImb.leftStatus;
        latchVal[8][1] = -1;
      }

      treeS.needRepaint();
    }
    catch (Exception e)
    {
      // A failed host lookup or cast is only printed; latchVal may then stay null, and the latch
      // methods fall back to their null guards.
      e.printStackTrace();
    }
  }

  /**
   * Sends the whole table under "setLatch" plus the local IP address. If this fails, the error is
   * printed and the table stays changed in memory only.
   */
  void saveLatch()
  {
    try
    {
      String IP = InetAddress.getLocalHost().getHostAddress();
      setParameter("setLatch" + IP, SET, latchVal);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * For the single-channel nodes, returns 3 when column 0 of the node's row is nonzero and 1
   * otherwise; it also returns 1 for a null table or for any other node. For example,
   * latchVal[7][0] == 1 on the StW node gives 3.
   */
  int getLatchStatus(StatusNode stNode)
  {
    if (latchVal == null)
      return 1;
    int idx = -1;
    if (stNode == statusParamsPhase)
      idx = 6;
    else if (stNode == statusParamsStW)
      idx = 7;
    else if (stNode == statusParamsImb)
      idx = 8;

    if (idx == -1)
      return 1;

    return latchVal[idx][0] == 0 ? 1 : 3;
  }

  /**
   * The channel is used directly as the column, so only 0 and 1 are valid; any other value throws
   * ArrayIndexOutOfBoundsException once the node matches.
   */
  public int getLatchStatus(StatusNode stNode, int channel)
  {
    if (latchVal == null)
      return 1;
    int idx = -1;
    if (stNode == statusParamsSilence)
      idx = 3;
    else if (stNode == statusParamsMinLevel)
      idx = 2;
    else if (stNode == statusParamsMaxLevel)
      idx = 1;
    else if (stNode == statusParamsOverload)
      idx = 0;
    else if (stNode == statusParamsMinDyn)
      idx = 4;
    else if (stNode == statusParamsSlicing)
      idx = 5;

    if (idx == -1)
      return 1;

    return latchVal[idx][channel] == 0 ? 1 : 3;
  }

  /**
   * Clears one single-channel latch if its status is back to 0, refreshes that node and saves the
   * table. For example, StW with latch 1 and leftStatus 0 becomes 0.
   */
  void processRightButtonAreaClicked(StatusNode stNode)
  {
    int idx = -1;
    int current = 0;
    StatusParamImpl stImpl = null;
    if (stNode == statusParamsPhase)
    {
      idx = 6;
      stImpl = stParamImplPhase;
      current = stParamImplPhase.leftStatus;
    }
    else if (stNode == statusParamsStW)
    {
      idx = 7;
      stImpl = stParamImplStW;
      current = stParamImplStW.leftStatus;
    }
    else if (stNode == statusParamsImb)
    {
      idx = 8;
      stImpl = stParamImplImb;
      current = stParamImplImb.leftStatus;
    }
    // An unknown node would leave stImpl null, so returning here also avoids calling updateNode on
    // null.
    if (idx == -1 || latchVal == null)
      return;

    latchVal[idx][0] = checkLatch(current, latchVal[idx][0]);
    stImpl.updateNode();
    saveLatch();
  }

  void processRightButtonAreaClicked(StatusNode stNode, int channel)
  {
    int idx = -1;
    int current = 0;
    StatusParamImpl2Ch stImpl = null;
    if (stNode == statusParamsSilence)
    {
      idx = 3;
      stImpl = stParamImplSilence;
      current = channel == 0 ? stParamImplSilence.leftStatus : stParamImplSilence.leftStatusCh2;
    }
    else if (stNode == statusParamsMinLevel)
    {
      idx = 2;
      stImpl = stParamImplMinLevel;
      current = channel == 0 ? stParamImplMinLevel.leftStatus : stParamImplMinLevel.leftStatusCh2;
    }
    else if (stNode == statusParamsMaxLevel)
    {
      idx = 1;
      stImpl = stParamImplMaxLevel;
      current = channel == 0 ? stParamImplMaxLevel.leftStatus : stParamImplMaxLevel.leftStatusCh2;
    }
    else if (stNode == statusParamsOverload)
    {
      idx = 0;
      stImpl = stParamImplOverload;
      current = channel == 0 ? stParamImplOverload.leftStatus : stParamImplOverload.leftStatusCh2;
    }
    else if (stNode == statusParamsMinDyn)
    {
      idx = 4;
      stImpl = stParamImplMinDyn;
      current = channel == 0 ? stParamImplMinDyn.leftStatus : stParamImplMinDyn.leftStatusCh2;
    }
    else if (stNode == statusParamsSlicing)
    {
      idx = 5;
      stImpl = stParamImplSlicing;
      current = channel == 0 ? stParamImplSlicing.leftStatus : stParamImplSlicing.leftStatusCh2;
    }
    // Returning here skips the save as well, so unknown nodes and a missing table change nothing.
    if (idx == -1 || latchVal == null)
      return;

    latchVal[idx][channel] = checkLatch(current, latchVal[idx][channel]);
    stImpl.updateNode();
    saveLatch();
  }

  /**
   * Only sets latches and never clears them. Rows other than 6 to 8 and values other than 1 are
   * ignored, so a status of 2 does not latch.
   */
  void processLeftStatus(int idxParamSingleChannel, int value)
  {
    if (latchVal != null
        && (idxParamSingleChannel == 6 || idxParamSingleChannel == 7 || idxParamSingleChannel == 8) && value == 1)
      latchVal[idxParamSingleChannel][0] = 1;
  }

  void processLeftStatus(int idxParamDoubleChannel, int idxChannel, int value)
  {
    // The row is limited to 0 through 5, while idxChannel is used unchecked as the column.
    if (latchVal != null && idxParamDoubleChannel >= 0 && idxParamDoubleChannel <= 5 && value == 1)
      latchVal[idxParamDoubleChannel][idxChannel] = 1;
  }

  public String getPanelVersion()
  {
    return "2.00";
  }
}
