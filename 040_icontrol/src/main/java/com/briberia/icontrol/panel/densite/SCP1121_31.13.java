package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.GenericInfoProviderImpl;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.LatchGroupStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.CurrentLatchTopPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoRenederer;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener
{

    MTToggleButton  togglesA[];
    MTToggleButton  togglesV[];
    MTToggleButton  toggles_E[];

    private static String[] configParam_A;
    private static String[] configParam_V;
    private static String[] configParam_T;

    private static String[] configParam_A_Str;

    private static String[] configParam_V_Str;

    private static String[] configParam_T_Str;

    int nowSelected[];

    TreeStatus treeStatus;
    StatusProxyProcessor stPP_ST[];
    StatusProxyProcessor ccAlarm_PP;
    StatusNode tGSP, vGSP, aGSP;

    ParamStatusProviderInterface tGSPProvider, vGSPProvider, aGSPProvider;
    StatusParamImpl stParamImpl_T[];
    StatusNode statusParams_T[];
    StatusParamImpl stParamImpl[];
    StatusParamImpl stParamImplPhase, stParamImplStW;
    StatusNode statusParamsPhase, statusParamsStW;
    StatusParamImpl2Ch stParamImplSilence, stParamImplMinLevel, stParamImplMaxLevel, stParamImplOverload, stParamImplMinDyn, stParamImplSlicing;
    StatusNode statusParamsSilence, statusParamsMinLevel, statusParamsMaxLevel, statusParamsOverload, statusParamsMinDyn, statusParamsSlicing;

    StatusNode statusParams[];
    WriteOnlyProxyProcessor resetWriter;

    InfoParam infoParams[];

    MTImageStatus presenceCC, presenceCC_V;
    MTToggleButton toggleCC;
    StatusNode ccStatusParams;
    StatusParamImpl ccStatusParamsImpl;
    StatusNode ccStatusParams_V;
    StatusParamImpl ccStatusParamsImpl_V;

    // remember the format that was selected from the input status.
    int inputFormatValue = -1;

    int lastGoodFormat = -1;

    JButton btnUp;
    JButton btnMiddle;
    JButton btnBottom;
    JButton btnReset;
    AlmPlayer vuMeter;
    JPanel jpnlStatus;
    MTImageStatus wssLed;
    MTImageStatus vliLed;
    MTImageStatus vitcLed;
    JButton btnProfiles;
    MTToggleButton toggleCCValidity;

    private void createTreeStatus ()
    {
      jpnlStatus = new JPanel ();
      // The grid has 18 rows by 2 columns. Rows 0 to 1 hold the latch header, rows 2 to 16 hold
      // the tree, and row 17 holds the reset controls.
      jpnlStatus.setLayout (new MTGridLayout(18,2));

      JPanel pnlEL = new CurrentLatchTopPanel ();
      jpnlStatus.add (pnlEL, new MTGridLayoutConstraint(0,0,2,2));

      TreeStatus_Adapter listenerST = new TreeStatus_Adapter ();

      treeStatus = new TreeStatus (3);
      JScrollPane scrollPaneTreeStatus = new JScrollPane (treeStatus);
      jpnlStatus.add (scrollPaneTreeStatus, new MTGridLayoutConstraint(2,0,15,2));

      // Only one branch can be open at a time in this tree, which keeps the long audio and video
      // lists from stacking.
      treeStatus.setOneItemExpandOnly (true);

      tGSPProvider = new StatusParamImpl();
      vGSPProvider = new StatusParamImpl();
      aGSPProvider = new StatusParamImpl();

      ParamStatusListenerImpl2Ch listener2Ch = new ParamStatusListenerImpl2Ch ();
      ParamStatusListenerImpl listener1Ch = new ParamStatusListenerImpl ();

      // Group nodes go in before their children. The children are added with addChild and are not
      // inserted into the tree directly.
      tGSP = new LatchGroupStatusParam (tGSPProvider, "Carrier", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (tGSP);

      vGSP = new LatchGroupStatusParam (vGSPProvider, "Video", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (vGSP);

      aGSP = new LatchGroupStatusParam (aGSPProvider, "Audio", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (aGSP);

      // -------------------- inserting all proxy processors for getting dynamic data from the unit -----------------
      stPP_ST = new StatusProxyProcessor[configParam_A.length + configParam_V.length + configParam_T.length];

      for (int i = 0; i < configParam_A.length; i++)
      {
        stPP_ST [i] = new StatusProxyProcessor (configParam_A[i] + "_ST", listenerST);
        components.add (stPP_ST [i]);
      }

      for (int i = 0; i < configParam_V.length; i++)
      {
        stPP_ST [configParam_A.length + i] = new StatusProxyProcessor (configParam_V[i] + "_ST", listenerST);
        components.add (stPP_ST [configParam_A.length + i]);
      }

      for (int i = 0; i < configParam_T.length; i++)
      {
        // For example, with 8 audio and 12 video names, timing entry 0 goes to slot 20.
        stPP_ST [configParam_A.length + configParam_V.length + i] = new StatusProxyProcessor (configParam_T[i] + "_ST", listenerST);
        components.add (stPP_ST [configParam_A.length + configParam_V.length + i]);
      }

      // The CC presence and validity alarms share the same listener but sit outside stPP_ST. They
      // are reachable only through components.
      ccAlarm_PP = new StatusProxyProcessor ("vCCPresAlarm", listenerST);
      components.add (ccAlarm_PP);
      StatusProxyProcessor ccValAlarm_PP = new StatusProxyProcessor ("vCCValidity", listenerST);
      components.add (ccValAlarm_PP);

      // -------------------- Timing Group Status Params ---------------------
      statusParams_T = new LatchStatusParam [configParam_T_Str.length];
      stParamImpl_T = new StatusParamImpl [configParam_T_Str.length];

      for (int i = 0; i < statusParams_T.length; i++)
      {
        // The assignment inside the argument stores the impl in the array before setStatusNode
        // links it back to its node. The impl and node refer to each other.
        statusParams_T [i] = new LatchStatusParam (stParamImpl_T[i] = new StatusParamImpl(), configParam_T_Str[i], treeStatus, true, false, listener1Ch);
        tGSP.addChild (statusParams_T [i]);
        stParamImpl_T[i].setStatusNode (statusParams_T [i]);
      }

      // -------------------- Video Group Status Params ---------------------
      statusParams = new LatchStatusParam [configParam_V_Str.length];
      stParamImpl = new StatusParamImpl [configParam_V_Str.length];

      for (int i = 0; i < statusParams.length; i++)
      {
        statusParams [i] = new LatchStatusParam (stParamImpl[i] = new StatusParamImpl(), configParam_V_Str[i], treeStatus, true, false, listener1Ch);
        vGSP.addChild (statusParams [i]);
        stParamImpl[i].setStatusNode (statusParams [i]);
      }

      // -------------------- Closed Caption Group Status - only single -----------------------
      ccStatusParams_V = new LatchStatusParam (ccStatusParamsImpl_V = new StatusParamImpl(), "CC Validity", treeStatus, true, false, listener1Ch);
      vGSP.addChild (ccStatusParams_V);
      ccStatusParamsImpl_V.setStatusNode (ccStatusParams_V);

      ccStatusParams = new LatchStatusParam (ccStatusParamsImpl = new StatusParamImpl(), "Closed Captions", treeStatus, true, false, listener1Ch);
      vGSP.addChild (ccStatusParams);
      ccStatusParamsImpl.setStatusNode (ccStatusParams);

      // -------------------- Audio Group Status Param --------------------
      statusParamsSilence = new LatchStatusParam2Ch (stParamImplSilence = new StatusParamImpl2Ch(), configParam_A_Str[0], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsSilence);
      stParamImplSilence.setStatusNode (statusParamsSilence);

      statusParamsMinLevel = new LatchStatusParam2Ch (stParamImplMinLevel = new StatusParamImpl2Ch(), configParam_A_Str[1], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMinLevel);
      stParamImplMinLevel.setStatusNode (statusParamsMinLevel);

      statusParamsMaxLevel = new LatchStatusParam2Ch (stParamImplMaxLevel = new StatusParamImpl2Ch(), configParam_A_Str[2], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMaxLevel);
      stParamImplMaxLevel.setStatusNode (statusParamsMaxLevel);

      statusParamsOverload = new LatchStatusParam2Ch (stParamImplOverload = new StatusParamImpl2Ch(), configParam_A_Str[3], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsOverload);
      stParamImplOverload.setStatusNode (statusParamsOverload);

      statusParamsMinDyn = new LatchStatusParam2Ch (stParamImplMinDyn = new StatusParamImpl2Ch(), configParam_A_Str[4], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMinDyn);
      stParamImplMinDyn.setStatusNode (statusParamsMinDyn);

      statusParamsSlicing = new LatchStatusParam2Ch (stParamImplSlicing = new StatusParamImpl2Ch(), configParam_A_Str[5], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsSlicing);
      stParamImplSlicing.setStatusNode (statusParamsSlicing);

      statusParamsPhase = new LatchStatusParam (stParamImplPhase = new StatusParamImpl(), configParam_A_Str[6], treeStatus, true, false, listener1Ch);
      aGSP.addChild (statusParamsPhase);
      stParamImplPhase.setStatusNode (statusParamsPhase);

      statusParamsStW = new LatchStatusParam (stParamImplStW = new StatusParamImpl(), configParam_A_Str[7], treeStatus, true, false, listener1Ch);
      aGSP.addChild (statusParamsStW);
      stParamImplStW.setStatusNode (statusParamsStW);

      resetWriter = new WriteOnlyProxyProcessor ("RST");
      components.add (resetWriter);

      insertItem (jpnlStatus, "all_RST", "all_RST_INFO", 17, 0, 1, 1, 18 );
      JButton btnResetLatch = new JButton ("Reset Latch");
      // Only the horizontal margins are zeroed, so the label fits the narrow column while the
      // button keeps its normal height.
      btnResetLatch.setMargin(new Insets(btnResetLatch.getMargin().top, 0, btnResetLatch.getMargin().bottom,0));
      jpnlStatus.add (btnResetLatch, new MTGridLayoutConstraint(17,1,1,1));
      btnResetLatch.setFont(MTBeanConstants.fnt10);
      btnResetLatch.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae)
        {
          resetLatch ();
        }
      });

      // Slots 0 to 23 are filled below, and destroyTreeStatus calls cleanUp on every slot. The
      // three string arrays must therefore total 22 (22 + 2 = 24). A longer array leaves null
      // slots behind.
      infoParams = new InfoParam [configParam_A_Str.length + configParam_V_Str.length + configParam_T_Str.length + 2];

      VCPTreeInfoContentProviderImpl rendImpl = new VCPTreeInfoContentProviderImpl ();
      VCPTreeInfoRenederer rend = new VCPTreeInfoRenederer (rendImpl);
      GenericInfoProviderImpl genImpl = new GenericInfoProviderImpl (rend);

      VCPTreeInfoContentProviderImpl2Ch rendImpl2Ch = new VCPTreeInfoContentProviderImpl2Ch ();
      VCPTreeInfoRenederer rend2Ch = new VCPTreeInfoRenederer (rendImpl2Ch);
      GenericInfoProviderImpl genImpl2Ch = new GenericInfoProviderImpl (rend2Ch);

      EdhTreeInfoContentProviderImpl rendImplEDH = new EdhTreeInfoContentProviderImpl ();
      VCPTreeInfoRenederer rendEdh = new VCPTreeInfoRenederer (rendImplEDH);
      GenericInfoProviderImpl genImplEDH = new GenericInfoProviderImpl (rendEdh);


      // audio
      infoParams [0] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsSilence.addChild(infoParams [0]);

      infoParams [1] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMinLevel.addChild (infoParams [1]);

      infoParams [2] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMaxLevel.addChild (infoParams [2]);

      infoParams [3] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsOverload.addChild (infoParams [3]);

      infoParams [4] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMinDyn.addChild (infoParams [4]);

      infoParams [5] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsSlicing.addChild (infoParams [5]);

      infoParams [6] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParamsPhase.addChild (infoParams [6]);

      infoParams [7] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParamsStW.addChild (infoParams [7]);

      // video
      for (int i = 0; i < 9; i++)
      {
        infoParams [8 + i] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
        statusParams [i].addChild (infoParams [8 + i]);
      }

      // edh board 0
      infoParams [17] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [9].addChild (infoParams [17]);

      // edh board 1
      infoParams [18] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [10].addChild (infoParams [18]);

      // edh board 2
      infoParams [19] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [11].addChild (infoParams [19]);

      infoParams [20] = new InfoParam (genImpl, 25, treeStatus, false, false, listener1Ch);
      ccStatusParams.addChild (infoParams [20]);

      // timing group
      infoParams [21] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParams_T [0].addChild (infoParams [21]);

      infoParams [22] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParams_T [1].addChild (infoParams [22]);

      infoParams [23] = new InfoParam (genImpl, 25, treeStatus, false, false, listener1Ch);
      ccStatusParams_V.addChild (infoParams [23]);
   }


    /**
     * Tears down what createTreeStatus built. The null check makes a second call, or a call before
     * creation, do nothing, because treeStatus is cleared last.
     */
    private void destroyTreeStatus()
    {
      if (treeStatus != null) {

        for (int i = 0; i < statusParams_T.length; i++)
        {
            // Each impl is detached from its node before the node is cleaned up, so the impl no
            // longer refers to a dead node.
            stParamImpl_T [i].setStatusNode(null);
            statusParams_T [i].cleanUp();
            stParamImpl_T [i] = null;
            statusParams_T [i] = null;
        }

        for (int i = 0; i < statusParams.length; i++)
        {
            stParamImpl [i].setStatusNode(null);
            statusParams [i].cleanUp();
            stParamImpl [i] = null;
            statusParams [i] = null;
        }

        ccStatusParamsImpl.setStatusNode(null);
        ccStatusParamsImpl_V.setStatusNode(null);
        stParamImplSilence.setStatusNode(null);
        stParamImplMinLevel.setStatusNode(null);
        stParamImplMaxLevel.setStatusNode(null);
        stParamImplOverload.setStatusNode(null);
        stParamImplMinDyn.setStatusNode(null);
        stParamImplSlicing.setStatusNode(null);
        stParamImplPhase.setStatusNode(null);
        stParamImplStW.setStatusNode(null);
        ccStatusParams.cleanUp();
        ccStatusParams_V.cleanUp();
        statusParamsSilence.cleanUp();
        statusParamsMinLevel.cleanUp();
        statusParamsMaxLevel.cleanUp();
        statusParamsOverload.cleanUp();
        statusParamsMinDyn.cleanUp();
        statusParamsSlicing.cleanUp();
        statusParamsPhase.cleanUp();
        statusParamsStW.cleanUp();
        ccStatusParamsImpl = null;
        ccStatusParamsImpl_V = null;
        stParamImplSilence = null;
        stParamImplMinLevel = null;
        stParamImplMaxLevel = null;
        stParamImplOverload = null;
        stParamImplMinDyn = null;
        stParamImplSlicing = null;
        stParamImplPhase = null;
        stParamImplStW = null;
        ccStatusParams = null;
        ccStatusParams_V = null;
        statusParamsSilence = null;
        statusParamsMinLevel = null;
        statusParamsMaxLevel = null;
        statusParamsOverload = null;
        statusParamsMinDyn = null;
        statusParamsSlicing = null;
        statusParamsPhase = null;
        statusParamsStW = null;

        // Group nodes are cleaned only after all their children, reversing the build order.
        tGSP.cleanUp();
        vGSP.cleanUp();
        aGSP.cleanUp();
        tGSP = null;
        vGSP = null;
        aGSP = null;

        // Every slot is dereferenced, so this assumes createTreeStatus filled the whole array.
        for (int i = 0; i < infoParams.length; i++)
        {
            infoParams [i].cleanUp();
            infoParams [i] = null;
        }

        treeStatus = null;
      }

    }

    /**
     * Dispatches the panel buttons. The up, middle and bottom buttons map to color indices 2, 1
     * and 0. A source that matches no button is ignored.
     */
    public void actionPerformed (ActionEvent actionEvent)
    {
      Object src = actionEvent.getSource ();
      if (src == btnReset)
      {
        vuMeter.resetCounter ();
      }
      else if (src == btnUp)
      {
        showColor (2);
      }
      else if (src == btnMiddle)
      {
        showColor (1);
      }
      else if (src == btnBottom)
      {
        showColor (0);
      }
      else if (actionEvent.getSource () == btnProfiles)
      {
        showProfile ();
      }

    }

    private void updateTreeItem ()
    {
      activateTogglesStatus ();
    }

    /**
     * Enables or disables the format-dependent toggles and LEDs, depending on whether the current
     * selection matches the detected input format.
     */
    private void activateTogglesStatus ()
    {
      // Integer division folds pairs of input format values onto one selection index, e.g. 4 and 5
      // both give 2. Java truncates toward zero, so the initial -1 gives 0: before any format
      // arrives, index 0 counts as active.
      boolean active = (inputFormatValue / 2) == nowSelected[0];

      for (int i = 0; i < togglesA.length; i++)
      {
      }
      for (int i = 0; i < togglesV.length; i++)
      {
        togglesV [i].activateStatus (active);
      }
        // The CC, CC validity and second E toggles follow the same active flag as the video
        // toggles.
        toggleCC.activateStatus (active);
        toggleCCValidity.activateStatus (active);
        toggles_E [1].activateStatus (active);

      // The first E toggle stays enabled when no good format is recorded yet (-1), when the last
      // good format is the selected one, or when the selection is active. It is disabled only when
      // all three fail.
      if (lastGoodFormat == -1 || (lastGoodFormat == nowSelected[0] || active))
      {
        toggles_E [0].activateStatus (true);
      }
      else
      {
        toggles_E [0].activateStatus (false);
      }

      // While active, the LEDs take proxy notifications again, and processAllData redraws them
      // from current values instead of waiting for the next change.
      if (active)
      {
        presenceCC.setAcceptNotificationsFromProxy (true);
        presenceCC.processAllData ();
        presenceCC_V.setAcceptNotificationsFromProxy (true);
        presenceCC_V.processAllData ();
        wssLed.setAcceptNotificationsFromProxy (true);
        vliLed.setAcceptNotificationsFromProxy (true);
        vitcLed.setAcceptNotificationsFromProxy (true);
        wssLed.processAllData ();
        vliLed.processAllData ();
        vitcLed.processAllData ();
      }
      else
      {
        // While inactive, notifications are refused and each LED is forced to image 0, so a stale
        // state from another format is not left on screen.
        presenceCC.setAcceptNotificationsFromProxy (false);
        presenceCC.drawImage (0);
        presenceCC_V.setAcceptNotificationsFromProxy (false);
        presenceCC_V.drawImage (0);
        wssLed.setAcceptNotificationsFromProxy (false);
        vliLed.setAcceptNotificationsFromProxy (false);
        vitcLed.setAcceptNotificationsFromProxy (false);
        wssLed.drawImage (0);
        vliLed.drawImage (0);
        vitcLed.drawImage (0);
      }
    }

}
