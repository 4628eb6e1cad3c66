package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.ParamStatusListener2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface2Ch;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.StatusNodeInterface;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface,
    CustomizedTextProvider, CollapsablelayoutListener, ItemListener,
    GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
    GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {

  MTToggleButton[] togglesA;

  /**
   * Static, so every instance of this panel shares one array.
   */
  private static String[] configParam_A;

  TreeStatus treeStatus;

  StatusNode tGSP;
  StatusNode vGSP;
  StatusNode aGSP;

  StatusParamImpl[] stParamImpl_T;
  StatusParamImpl[] stParamImpl;

  StatusNode[] statusParams;
  StatusParamImpl stParamImplPhase;
  StatusParamImpl stParamImplStW;

  StatusParamImpl2Ch stParamImplSilence;
  StatusParamImpl2Ch stParamImplMinLevel;
  StatusParamImpl2Ch stParamImplMaxLevel;
  StatusParamImpl2Ch stParamImplOverload;
  StatusParamImpl2Ch stParamImplMinDyn;
  StatusParamImpl2Ch stParamImplSlicing;

  StatusNode statusParamsSilence;
  StatusNode statusParamsMinLevel;
  StatusNode statusParamsMaxLevel;
  StatusNode statusParamsOverload;
  StatusNode statusParamsMinDyn;
  StatusNode statusParamsSlicing;

  WriteOnlyProxyProcessor resetWriter;

  Integer ONE = new Integer(1);

  class StatusParamImpl implements ParamStatusProviderInterface {

    StatusNodeInterface node;
    int leftStatus = 0;
    int rightStatus = 0;
    boolean enabled = false;

    /**
     * Does nothing until setStatusNode has been called.
     */
    void updateNode() {
      if (node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n) {
      node = n;
    }

    public boolean isEnabled(StatusNode stNode) {
      if (stNode == tGSP) {
        return isTransportParamStatusEnabled();
      }
      if (stNode == vGSP) {
        return isVideoParamStatusEnabled();
      }
      if (stNode == aGSP) {
        return isAudioParamStatusEnabled();
      }
      return enabled;
    }

    /**
     * The three group nodes report an aggregate over their children. Any other node reports 3 if
     * leftStatus is nonzero, otherwise 1.
     */
    public int getCStatus(StatusNode stNode) {
      if (stNode == tGSP) {
        return getTransportParamStatus();
      }
      if (stNode == vGSP) {
        return getVideoParamStatus();
      }
      if (stNode == aGSP) {
        return getAudioParamStatus();
      }
      if (leftStatus == 0)
        return 1;
      else
        return 3;
    }

    /**
     * Same delegation as getCStatus, but driven by rightStatus and the *_Latch aggregates.
     */
    public int getMStatus(StatusNode stNode) {
      if (stNode == tGSP) {
        return getTransportParamStatus_Latch();
      }
      if (stNode == vGSP) {
        return getVideoParamStatus_Latch();
      }
      if (stNode == aGSP) {
        return getAudioParamStatus_Latch();
      }
      if (rightStatus == 0)
        return 1;
      else
        return 3;
    }

  }

  private boolean isTransportParamStatusEnabled() {
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].enabled) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns 3 if any enabled entry has a nonzero leftStatus, otherwise 1. An empty array gives 1.
   */
  private int getTransportParamStatus() {
    int ret = 1;
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].leftStatus != 0) {
        if (stParamImpl_T[i].enabled) {
          ret = 3;
        }
      }
    }
    return ret;
  }

  /**
   * Unlike getTransportParamStatus, any nonzero rightStatus counts whether or not the entry is
   * enabled.
   */
  private int getTransportParamStatus_Latch() {
    int ret = 1;
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].rightStatus != 0) {
        ret = 3;
      }
    }
    return ret;
  }

  /**
   * True if any entry in stParamImpl or either cc entry is enabled. stParamImpl and both cc fields
   * must be set before the video group node is queried.
   */
  private boolean isVideoParamStatusEnabled() {
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].enabled) {
        return true;
      }
    }
    if (ccStatusParamsImpl.enabled) {
      return true;
    }
    if (ccStatusParamsImpl_V.enabled) {
      return true;
    }
    return false;
  }

  /**
   * The cc entries are consulted only when no array entry already gave 3. Each counts only if
   * enabled.
   */
  private int getVideoParamStatus() {
    int ret = 1;
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].leftStatus != 0) {
        if (stParamImpl[i].enabled) {
          ret = 3;
          break;
        }
      }
    }
    // If ccStatusParamsImpl is enabled but clear, the check falls through to ccStatusParamsImpl_V.
    if (ret == 1) {
      if (ccStatusParamsImpl.enabled
          && ccStatusParamsImpl.leftStatus != 0) {
        ret = 3;
      }
      else {
        if (ccStatusParamsImpl_V.enabled
            && ccStatusParamsImpl_V.leftStatus != 0) {
          ret = 3;
        }
      }
    }
    return ret;
  }

  private int getVideoParamStatus_Latch() {
    int ret = 1;
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].rightStatus != 0) {
        ret = 3;
        break;
      }
    }
    if (ret == 1) {
      if (ccStatusParamsImpl.enabled
          && ccStatusParamsImpl.rightStatus != 0) {
        ret = 3;
      }
      else {
        if (ccStatusParamsImpl_V.enabled
            && ccStatusParamsImpl_V.rightStatus != 0) {
          ret = 3;
        }
      }
    }
    return ret;
  }

  /**
   * Returns 3 at the first enabled channel with a nonzero leftStatus. The second channel counts
   * only when enabledCh2 is set. Phase and StW have a single channel.
   */
  private int getAudioParamStatus() {
    // CHANNEL 1 - 2
    if (stParamImplOverload.leftStatus != 0) {
      if (stParamImplOverload.enabled) {
        return 3;
      }
    }
    if (stParamImplOverload.leftStatusCh2 != 0) {
      if (stParamImplOverload.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMaxLevel.leftStatus != 0) {
      if (stParamImplMaxLevel.enabled) {
        return 3;
      }
    }
    if (stParamImplMaxLevel.leftStatusCh2 != 0) {
      if (stParamImplMaxLevel.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMinLevel.leftStatus != 0) {
      if (stParamImplMinLevel.enabled) {
        return 3;
      }
    }
    if (stParamImplMinLevel.leftStatusCh2 != 0) {
      if (stParamImplMinLevel.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplSilence.leftStatus != 0) {
      if (stParamImplSilence.enabled) {
        return 3;
      }
    }
    if (stParamImplSilence.leftStatusCh2 != 0) {
      if (stParamImplSilence.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMinDyn.leftStatus != 0) {
      if (stParamImplMinDyn.enabled) {
        return 3;
      }
    }
    if (stParamImplMinDyn.leftStatusCh2 != 0) {
      if (stParamImplMinDyn.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplSlicing.leftStatus != 0) {
      if (stParamImplSlicing.enabled) {
        return 3;
      }
    }
    if (stParamImplSlicing.leftStatusCh2 != 0) {
      if (stParamImplSlicing.enabledCh2) {
        return 3;
      }
    }

    // SINGLE CHANNEL
    if (stParamImplPhase.leftStatus != 0) {
      if (stParamImplPhase.enabled) {
        return 3;
      }
    }
    if (stParamImplStW.leftStatus != 0) {
      if (stParamImplStW.enabled) {
        return 3;
      }
    }
    return 1;
  }

  /**
   * Latched state ignores the enabled flags: any nonzero rightStatus on either channel gives 3.
   */
  private int getAudioParamStatus_Latch() {
    if (stParamImplOverload.rightStatus != 0) {
      return 3;
    }
    if (stParamImplOverload.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMaxLevel.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMaxLevel.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMinLevel.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMinLevel.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplSilence.rightStatus != 0) {
      return 3;
    }
    if (stParamImplSilence.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMinDyn.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMinDyn.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplSlicing.rightStatus != 0) {
      return 3;
    }
    if (stParamImplSlicing.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplPhase.rightStatus != 0) {
      return 3;
    }
    if (stParamImplStW.rightStatus != 0) {
      return 3;
    }
    return 1;
  }

  /**
   * Only the first-channel enabled flags are tested here.
   */
  private boolean isAudioParamStatusEnabled() {

    if (stParamImplOverload.enabled) {
      return true;
    }

    if (stParamImplMaxLevel.enabled) {
      return true;
    }

    if (stParamImplMinLevel.enabled) {
      return true;
    }

    if (stParamImplSilence.enabled) {
      return true;
    }

    if (stParamImplMinDyn.enabled) {
      return true;
    }

    if (stParamImplSlicing.enabled) {
      return true;
    }

    if (stParamImplPhase.enabled) {
      return true;
    }

    if (stParamImplStW.enabled) {
      return true;
    }
    return false;
  }

  class StatusParamImpl2Ch implements ParamStatusProviderInterface2Ch {

    StatusNodeInterface node;

    int leftStatus = 0;
    int rightStatus = 0;
    int leftStatusCh2 = 0;
    int rightStatusCh2 = 0;

    boolean enabled = false;
    boolean enabledCh2 = false;

    void updateNode() {
      if (node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n) {
      node = n;
    }

    /**
     * The node argument is ignored. The check is enabled if either channel is.
     */
    public boolean isEnabled(StatusNode stNode) {
      return enabled || enabledCh2;
    }

    /**
     * The second channel is queried as number 2, not 1. Any other number reads as disabled.
     */
    public boolean isChannelEnabled(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0)
        return enabled;
      if (channelNumber == 2)
        return enabledCh2;
      return false;
    }

    /**
     * Per-node status of a two-channel check is always 1. Its real state comes only from the
     * getChannel* methods.
     */
    public int getCStatus(StatusNode stNode) {
      return 1;
    }

    public int getMStatus(StatusNode stNode) {
      return 1;
    }

    /**
     * An unknown channel number reports 3, not 1.
     */
    public int getChannelCStatus(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0) {
        return (leftStatus == 0) ? 1 : 3;
      }
      if (channelNumber == 2) {
        return (leftStatusCh2 == 0) ? 1 : 3;
      }
      return 3;
    }

    public int getChannelMStatus(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0) {
        return (rightStatus == 0) ? 1 : 3;
      }
      if (channelNumber == 2) {
        return (rightStatusCh2 == 0) ? 1 : 3;
      }
      return 3;
    }

  }

  class ParamStatusListenerImpl2Ch implements ParamStatusListener2Ch {
    public void nodeClicked(StatusNode sn) {
    }

    public void textAreaClicked(StatusNode source) {
      // The flag is true only while the toggle is selected from a tree click, so toggle listeners
      // can tell this apart from a user press. togglesA must keep the order silence, min level,
      // max level, overload, min dyn, slicing.
      treeStatusMouseClickFired = true;
      if (source == statusParamsSilence) {
        togglesA[0].setSelected(true);
      }
      else if (source == statusParamsMinLevel) {
        togglesA[1].setSelected(true);
      }
      else if (source == statusParamsMaxLevel) {
        togglesA[2].setSelected(true);
      }
      else if (source == statusParamsOverload) {
        togglesA[3].setSelected(true);
      }
      else if (source == statusParamsMinDyn) {
        togglesA[4].setSelected(true);
      }
      else if (source == statusParamsSlicing) {
        togglesA[5].setSelected(true);
      }
      treeStatusMouseClickFired = false;
    }

    /**
     * Indices here must stay in step with leftButtonAreaClickedCh2, which uses the odd index of
     * each pair.
     */
    public void leftButtonAreaClicked(StatusNode source) {
      int idx = -1;
      if (source == statusParamsSilence) {
        idx = 0;
      }
      else if (source == statusParamsMinLevel) {
        idx = 2;
      }
      else if (source == statusParamsMaxLevel) {
        idx = 4;
      }
      else if (source == statusParamsOverload) {
        idx = 6;
      }
      else if (source == statusParamsMinDyn) {
        idx = 8;
      }
      else if (source == statusParamsSlicing) {
        idx = 10;
      }
      if (idx != -1) {
        // configParam_A keeps two names per audio check: an even index for the first channel and
        // the next odd index for the second. The reset is written as that name plus "_RST" with
        // value ONE. A node not in the list writes nothing.
        resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
      }
    }

    public void leftButtonAreaClickedCh2(StatusNode source) {
      int idx = -1;
      if (source == statusParamsSilence) {
        idx = 1;
      }
      else if (source == statusParamsMinLevel) {
        idx = 3;
      }
      else if (source == statusParamsMaxLevel) {
        idx = 5;
      }
      else if (source == statusParamsOverload) {
        idx = 7;
      }
      else if (source == statusParamsMinDyn) {
        idx = 9;
      }
      else if (source == statusParamsSlicing) {
        idx = 11;
      }
      if (idx != -1) {
        resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
      }
    }

    /**
     * The order matters. findNode_A_andReset must run before resetRightChannel so both read the
     * same left/right pair before rightStatus is replaced. saveLatch comes last so it stores the
     * updated latchVal.
     */
    public void rightButtonAreaClicked(StatusNode source) {
      findNode_A_andReset(source, 0);
      resetRightChannel(source, 0);
      treeStatus.needRepaint();
      saveLatch();
    }

    public void rightButtonAreaClickedCh2(StatusNode source) {
      // Passes 1 for the second channel, while the status provider methods number that channel 2.
      // These helpers only test ch against 0.
      findNode_A_andReset(source, 1);
      resetRightChannel(source, 1);
      treeStatus.needRepaint();
      saveLatch();
    }
  }

  void resetRightChannel(StatusNode source, int ch) {
    StatusParamImpl2Ch paramImpl = null;
    if (source == statusParamsSilence) {
      paramImpl = stParamImplSilence;
    }
    else if (source == statusParamsMinLevel) {
      paramImpl = stParamImplMinLevel;
    }
    else if (source == statusParamsMaxLevel) {
      paramImpl = stParamImplMaxLevel;
    }
    else if (source == statusParamsOverload) {
      paramImpl = stParamImplOverload;
    }
    else if (source == statusParamsMinDyn) {
      paramImpl = stParamImplMinDyn;
    }
    else if (source == statusParamsSlicing) {
      paramImpl = stParamImplSlicing;
    }
    if (paramImpl != null) {
      if (ch == 0) {
        paramImpl.rightStatus = checkLatch(paramImpl.leftStatus, paramImpl.rightStatus);
      }
      else {
        paramImpl.rightStatusCh2 = checkLatch(paramImpl.leftStatusCh2,
                                              paramImpl.rightStatusCh2);
      }
    }
  }

  /**
   * Maps a clicked audio node and channel (0 first, any other value second) to its slot in
   * latchVal and stores checkLatch of that channel's pair there. The slots run overload 9/10, max
   * level 11/12, min level 13/14, silence 15/16, min dyn 17/18, slicing 19/20, so latchVal needs
   * at least 21 entries. An unknown node writes nothing.
   */
  void findNode_A_andReset(StatusNode source, int ch) {
    int idx = -1;
    StatusParamImpl2Ch paramImpl = null;
    if (source == statusParamsSilence) {
      paramImpl = stParamImplSilence;
      idx = (ch == 0) ? 15 : 16;
    }
    else if (source == statusParamsMinLevel) {
      paramImpl = stParamImplMinLevel;
      idx = (ch == 0) ? 13 : 14;
    }
    else if (source == statusParamsMaxLevel) {
      paramImpl = stParamImplMaxLevel;
      idx = (ch == 0) ? 11 : 12;
    }
    else if (source == statusParamsOverload) {
      paramImpl = stParamImplOverload;
      idx = (ch == 0) ? 9 : 10;
    }
    else if (source == statusParamsMinDyn) {
      paramImpl = stParamImplMinDyn;
      idx = (ch == 0) ? 17 : 18;
    }
    else if (source == statusParamsSlicing) {
      paramImpl = stParamImplSlicing;
      idx = (ch == 0) ? 19 : 20;
    }
    if (paramImpl != null) {
      if (ch == 0) {
        latchVal[idx] = checkLatch(paramImpl.leftStatus, paramImpl.rightStatus);
      }
      else {
        latchVal[idx] = checkLatch(paramImpl.leftStatusCh2, paramImpl.rightStatusCh2);
      }
    }
  }

  StatusParamImpl ccStatusParamsImpl;
  StatusParamImpl ccStatusParamsImpl_V;

  /**
   * Matches by reference and returns the first index found, or -1 if the node is not in
   * statusParams.
   */
  int findNode_V(StatusNode source) {
    int idx = -1;
    for (int i = 0; i < statusParams.length; i++) {
      if (statusParams[i] == source) {
        idx = i;
        break;
      }
    }
    return idx;
  }

  private boolean treeStatusMouseClickFired;

  int[] latchVal;

}
