package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.tools.MTQueue;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class HCO1821_66 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface,OptionPanelListener,
ActionListener, SelectionListener,
AudioScaleControlParent, CustomizedTextProvider
{
  int thumbSize=-1;
  CheckBox2 chkTakeControl;
  int[] meterStatus;

  ProfileTransferPanel profiler;
  public interface AlarmSelectListener
  {
    void alarmSelected(AlarmsPanel pnl,int idx);
  }
  
  class ProfileOwner implements ProfileOwnerWindow
  {
    public void profileWIndowClosed()
    {
      // With profiler cleared, isEquals returns false from now on.
      profiler=null;
    }
    
    public boolean isEquals(Object outgoingData,Object incomingData)
    {
      if(profiler==null)
        return false;
      else
      {
        // data is not compared: any open profiler counts as equal
        return true;
      }
    }
    
  }
  
  class AlarmsPanel extends JPanel
  {
    JTable table;
    AlarmsTableModel model;
    JLabel lblAlarmControlName;
    AlarmSelectListener listener;
    MTGenericPanel.InsetBorderedPanel borderPanel1;
    MTGenericPanel.InsetBorderedPanel borderPanel2;

    AlarmsPanel(AlarmSelectListener listener)
    {
      this.listener=listener;
      setLayout(new MTGridLayout(20,2));
      model = new AlarmsTableModel();
      table = new JTable(model);
      // The Input 1 and Input 2 renderers are set on columns 1 and 2 by index; column 0 keeps the
      // default renderers.
      table.getTableHeader().setReorderingAllowed(false);
      final JTableHeader th=table.getTableHeader();
      // Header height is fixed at 30 so the two-row title renderer fits; the width stays as
      // computed.
      th.setPreferredSize(new Dimension(th.getPreferredSize().width,30));
      TitleTableHeaderRenderer tableHeadRend=new TitleTableHeaderRenderer("INPUT 1");
      table.getColumnModel().getColumn(1).setHeaderRenderer(tableHeadRend);
      TitleTableHeaderRenderer tableHeadRend2=new TitleTableHeaderRenderer("INPUT 2");
      table.getColumnModel().getColumn(2).setHeaderRenderer(tableHeadRend2);

      // One renderer instance serves both input columns.
      AlarmCellRenderer cellRenderer=new AlarmCellRenderer();
      table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
      table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);

      JScrollPane scrollPane = new JScrollPane(table);
      add(scrollPane,new MTGridLayoutConstraint(0,0,10,2));
      table.addMouseListener(new MouseAdapter()
          {
            public void mouseClicked(MouseEvent me)
            {
              clickEvent();
            }
          });
      lblAlarmControlName= new JLabel();
      add(lblAlarmControlName,new MTGridLayoutConstraint(10,0,1,2));
      lblAlarmControlName.setHorizontalAlignment(JLabel.CENTER);

      borderPanel1=new MTGenericPanel.InsetBorderedPanel(15,5,5,5,"Input 1");
      borderPanel2=new MTGenericPanel.InsetBorderedPanel(15,5,5,5,"Input 2");
      borderPanel1.setLayout(new MTGridLayout(1,1));
      borderPanel2.setLayout(new MTGridLayout(1,1));
      add(borderPanel1, new MTGridLayoutConstraint(11,0,9,1));
      add(borderPanel2, new MTGridLayoutConstraint(11,1,9,1));
    }
    
    void setAlarmName(String txt)
    {
      lblAlarmControlName.setText(txt);
    }
    
    void addPanels(JPanel p1,JPanel p2)
    {
      borderPanel1.add(p1, new MTGridLayoutConstraint(0,0,1,1));
      borderPanel2.add(p2, new MTGridLayoutConstraint(0,0,1,1));
      borderPanel1.validate(); borderPanel1.invalidate();
      borderPanel2.validate(); borderPanel2.invalidate();
      p1.validate();
      p2.validate();
    }
    
    void clickEvent()
    {
      final int row=table.getSelectedRow();
      // getSelectedRow gives -1 when no row is selected; the click is then ignored.
      if(row!=-1)
      {
        if(listener!=null)  listener.alarmSelected(this,row);
        // Only the video panel hides its second input panel, and only when alarmMode is not 0.
        if(pnlVideo==this)
          borderPanel2.setVisible(alarmMode==0);
      }
    }
  }
  
  class TitleTableHeaderRenderer implements TableCellRenderer
  {
    JPanel pnl;
    
    TitleTableHeaderRenderer(String input)
    {
      pnl=new JPanel();
      pnl.setLayout(new MTGridLayout(2,1));
      
      JLabel lblInput1=new JLabel(input);
      lblInput1.setHorizontalAlignment(JLabel.CENTER);
      lblInput1.setFont(MTBeanConstants.fnt10);
      pnl.add(lblInput1,new MTGridLayoutConstraint(0,0,1,1));
      
      JPanel pnlEL1=new InputTableHeader();
      pnl.add(pnlEL1,new MTGridLayoutConstraint(1,0,1,1));
    }

    public Component getTableCellRendererComponent(JTable table,Object value,
    boolean isSelected,boolean hasFocus,int row,int column)
    {
      // The same panel is returned for every call, so the title is fixed at construction and the
      // value passed in is ignored.
      return pnl;
    }
  }
  
  private AlarmsPanel pnlVideo;
  private GlobalAlarmsPanel globalAlarms;
  private int []lines,pixels;
  private int outTiming;
  private int []workingFormat,lastWorkingFormat;
  private OptionPanel csOptionPanel;
  private JPanelSwitch pnlSwitch;
  private int inToOut;
  private ToggleGroup tglSwitch;
  private int payLoad;
  private int takeStatus;
  private int takeCounter;
  private String []rtspStrings;
  private JLabel lblStatus;
  private int alarmMode;
  private int timingAlarm1,timingAlarm2; 
  private Slider2 spin1Interval;
  private int spin1IntervalValue;
  private ThumbnailPlayer []thPlayer;
  private CheckBox2 []thChk;

  /**
   * -1 means no value received yet.
   */
  int panelCsEnabled=-1,panelOpMode=-1;
  private int[] inputStatus;
  private int csOption;
  private MTQueue playerStateQueue;
  private CheckBox2 chkCS;



  class Status_Choice_Adapter implements ProxyProcessorListener
  {
    /**
     * Values are cast without checks, so each key must carry the type used below; a null value
     * under an integer key throws on intValue.
     */
    public void newVal(String key,Object val)
    {
      if (key!=null)
      {
        // COMMON PROPERTIES
        if (key.equals("vInputAlarm1"))
          {
            pnlSwitch.setLevels(0,(int[]) (int[])val);
            processAlarmLevel();
          }
          else if (key.equals("vInputAlarm2"))
          {
             pnlSwitch.setLevels(1,(int[]) (int[])val);
             processAlarmLevel();
            }
            else if (key.equals("dLineTiming1"))
            {
              lines[0]=((Integer)val).intValue();
               processTiming();
              }
              else if (key.equals("dLineTiming2"))
              {
                lines[1]=((Integer)val).intValue();
                 processTiming();
                }
                else if (key.equals("dPixelTiming1"))
                {
                  pixels[0]=((Integer)val).intValue();
                   processTiming();
                  }
                  else if (key.equals("dPixelTiming2"))
                  {
                    pixels[1]=((Integer)val).intValue();
                     processTiming();
                    }
                    else if(key.equals("vVTiming"))
                    {
                      outTiming=((Integer)val).intValue();
                       processTiming();
                      }
                      else if(key.equals("vFormatInCh1"))
                      {
                        int v=((Integer)val).intValue();
                        // A repeated value is ignored, so the label, timing and player size are
                        // refreshed only on a real format change.
                        if(workingFormat[0]!=v)
                        {
                          // On a switch to format 13 the previous format is kept in
                          // lastWorkingFormat, with -1 (never set) stored as 0; any other new
                          // value leaves it unchanged.
                          if(v == 13)
                          {
                            lastWorkingFormat[0] = workingFormat[0]==-1?0:workingFormat[0];
                          }
                          workingFormat[0]=v;
                          updateStatusLabel(0);
                          processTiming();
                          refreshPlayerSize();
                        }
                      }
                      else if(key.equals("vFormatInCh2"))
                      {
                        int v=((Integer)val).intValue();
                        if(workingFormat[1]!=v)
                        {
                          if(v == 13)
                          {
                            lastWorkingFormat[1] = workingFormat[1]==-1?0:workingFormat[1];
                          }
                          workingFormat[1]=v;
                          updateStatusLabel(1);
                          processTiming();
                          refreshPlayerSize();
                        }
                      }
                      else if(key.equals("serialNumber"))
                      {
                        csOptionPanel.setSerialNumber((String)val);
                      }
                      else if(key.equals("dCleanSwitchStatus"))
                      {
                        csOption=((Integer)val).intValue();
                        // The clean switch option is enabled only for status 1.
                        csOptionPanel.setOptionEnabled(csOption==1);
                        setTabsEnabled();
                      }
                      else if(key.equals("vOutput1"))
                      {
                        // Changing which input feeds the output affects alarms, timing and the
                        // player size, so all three are refreshed.
                        inToOut=((Integer)val).intValue();
                        pnlSwitch.setOutput(inToOut);
                        processAlarmLevel();
                        processTiming();
                        refreshPlayerSize();
                      }
                      else if (key.equals("vPresIn1"))
                      {
                        // Input presence changes the label, alarms and timing, but not the player
                        // size.
                        int value=((Integer)val).intValue();
                        inputStatus[0]=value;
                        updateStatusLabel(0);
                        processAlarmLevel();
                        processTiming();
                      }
                      else if (key.equals("vPresIn2"))
                      {
                        int value=((Integer)val).intValue();
                        inputStatus[1]=value;
                        updateStatusLabel(1);
                          processAlarmLevel();
                          processTiming();
                        }
                        else if (key.equals("vPayLoad"))
                        {
                          payLoad=((Integer)val).intValue();
                          // The toggle group takes its value as a one-element array.
                          tglSwitch.updateValue(new int[] {payLoad});
                          processTakeStatus();
                        }
                        else if (key.equals("vTakeStatus"))
                        {
                            takeStatus=((Integer)val).intValue();
                            processTakeStatus();
                        }
                        else if (key.equals("vTakeCounter"))
                        {
                            takeCounter=((Integer)val).intValue();
                            processTakeStatus();
                        }
                        else if (key.equals("vFormatTypeIn"))
                        {
                            panelOpMode=((Integer)val).intValue();
                            setTabsEnabled();
                            globalAlarms.updateASIMode();
                        }
                        else if (key.equals("vCSOEnabled"))
                        {
                            panelCsEnabled=((Integer)val).intValue();
                            chkCS.updateIndex(panelCsEnabled);
                            setTabsEnabled();
                        }
                        else if (key.equals("ALM_DYNAMIC_STATE"))
                        {
                          Object []x=(Object [])(Object [])val;
                          // Expects text in slot 0 and a Boolean show flag in slot 1; a null array
                          // or any other length leaves the status label unchanged.
                          if(x!=null&&x.length==2)
                          {
                              if(((Boolean)x[1]).booleanValue())
                                lblStatus.setText(x[0].toString());
                              else
                                lblStatus.setText(null);
                          }
                        }
                        else if(key.equals("rtspURL_Audio"))
                        {
                          rtspStrings=(String []) (String [])val;
                          processRTSPStrings();
                        }
                        
                    // This chain is separate from the one above, so every key, including those
                    // already handled above, is tested again from here down.
                    if(key.equals("dAlarmMode"))
                    {
                       alarmMode=((Integer)val).intValue();
                       processAlarmMode();
                    }
                    if(key.equals(TIMING_1_key))
                    {
                      timingAlarm1=((Integer)val).intValue();
                      processTiming();
                    }
                    if(key.equals(TIMING_2_key))
                    {
                      timingAlarm2=((Integer)val).intValue();
                      processTiming();
                    }
                    else if(key.equals("dSwitchToRet_D"))
                    {
                      spin1Interval.updateValue(((Integer)val).intValue());
                      int x=((Integer)val).intValue();
                      spin1Interval.setStringValue(getIntervalStr(x));
                      spin1IntervalValue=x;
                    }
                    else if(key.equals("dTakeStreamCtrl"))
                    {
                      chkTakeControl.updateValue(new int[] {((Integer)val).intValue()});
                    }
                    else if(key.equals("dTakeStreamCtrlSlot"))
                    {
                      int x=((Integer)val).intValue();
                      // Slot 0 is shown as NONE; any other slot number is shown as it stands.
                      chkTakeControl.setCheckBoxText("Streaming Priority Control - Take Control From Slot [ " + (x==0?"NONE":String.valueOf(x)) + " ]");
                    }
                    else if(key.equals("dThumbnailInput1"))
                    {
                      int x=((Integer)val).intValue();
                      // Thumbnail checkbox indexes match the players: 0 input 1, 1 input 2, 2
                      // program, 3 preview; only 1 counts as checked.
                      thChk[0].updateGui(null,null,x==1);
                      updateThCheck(0, x);
                    }
                    else if(key.equals("dThumbnailInput2"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[1].updateGui(null,null,x==1);
                      updateThCheck(1, x);
                    }
                    else if(key.equals("dThumbnailProgram"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[2].updateGui(null,null,x==1);
                      updateThCheck(2, x);
                    }
                    else if(key.equals("dThumbnailPreview"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[3].updateGui(null,null,x==1);
                      updateThCheck(3, x);
                    }
                    else if(key.equals("rtspURL_Thumb"))
                    {
                      // Needs at least four URLs, in the same order as thPlayer and thChk: input
                      // 1, input 2, program, preview.
                      String [] urls=(String [])(String [])val;
                      thPlayer[0].setURL(urls[0]);
                      thPlayer[1].setURL(urls[1]);
                      thPlayer[2].setURL(urls[2]);
                      thPlayer[3].setURL(urls[3]);
                    }
                    else if(key.equals("vThumb_F"))
                    {
                      int v=((Integer)val).intValue();
                      // thumbSize starts at -1, so the first size received triggers a refresh
                      // unless it is also -1.
                      if(thumbSize!=v)
                      {
                        thumbSize=v;
                        refreshPlayerSize();
                      }
                    }
                    else if(key.equals("thDynaState"))
                    {
                      // State updates arriving before the queue exists are dropped; a failed send
                      // is logged and not passed back to the caller.
                      if(playerStateQueue!=null)
                      {
                        try
                        {
                          playerStateQueue.send(val);
                        }
                        catch(Exception e)
                        {
                          log.error("newData", e);
                        }
                      }
                    }
                    else   // meter enable keys
                    {
                      // The position in METER_ENABLED is also the index into meterStatus, so
                      // meterStatus must be at least as long as METER_ENABLED.
                      int idx=-1;
                      for(int i=0;i<HCO1821_0066Interface.METER_ENABLED.length;i++)
                        if(key.equals(HCO1821_0066Interface.METER_ENABLED[i]))
                        {
                          idx=i;
                          break;
                        }
                      if(idx!=-1)
                      {
                        int value=((Integer)val).intValue();
                        // Only a changed value rebuilds the stream strings and both radio groups,
                        // so repeating a value costs nothing.
                        if(meterStatus[idx]!=value)
                        {
                          meterStatus[idx]=value;
                          processRTSPStrings();
                          refreshAlmMMRadio (0);
                          refreshAlmMMRadio (1);
                        }
                      }
                    }
        }
      }

      public void newInfo(String key,Object val)
      {
        if (key!=null)
        {
          if (key.equals("vPayLoad"))
          {
            MTChoiceInfo chInfo=(MTChoiceInfo)val;
            // Toggle labels follow the order of the choices sent with the info.
            String []labels=new String[chInfo.choices.length];
            for (int i=0;i<labels.length;i++)
              labels[i]=chInfo.choices[i].label;
            tglSwitch.updateGui(labels, null, true);
          }
          else if (key.equals("dSwitchToRet_D"))
          {
            MTSliderInfo sl=(MTSliderInfo)val;
            spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            // Setting a new range may not keep the earlier value, so the last received value is
            // put back unless it is -1.
            if(spin1IntervalValue!=-1)
              spin1Interval.updateValue(spin1IntervalValue);
          }
          else if(key.equals("vCSOEnabled"))
          {
            MTChoiceInfo chInfo=(MTChoiceInfo)val;
            chkCS.updateGui(null,null,chInfo.isActive);
          }
        }
      }
    }

}
