package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.service.MTChoiceInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BlankingPanel extends JPanel {
	private static final long serialVersionUID = 310L;
	LineControl []lineControl = new LineControl[17]; // lines 6 to 22 -> idx 0 to 16
     BlankingPanelParent blankingParent;
     /**
      * Adds a fourth radio column and a Decode header; LineControl reads it, so it must be set
      * before the rows are built.
      */
     boolean decode;
     /**
      * Read only by processInfo in the ten-choice case, so setIncludeLine21 takes effect on the
      * next processInfo call.
      */
     boolean includeLine21;
     public BlankingPanel(BlankingPanelParent blankingParent){
         this(blankingParent, false);
     }
     public BlankingPanel(BlankingPanelParent blankingParent, boolean decode){

          this.blankingParent=blankingParent;
          this.decode=decode;
          setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
          InsetPanel insetPanel = new InsetPanel(15,10,5,10);
          add(insetPanel);
          insetPanel.setLayout(new BoxLayout(insetPanel,BoxLayout.X_AXIS));
          JPanel contents = new JPanel();
          insetPanel.add(contents);
          Border pnlCtrlBorder = BorderFactory.createTitledBorder(
  			BorderFactory.createEtchedBorder(), "Line By Line", 
  			TitledBorder.LEADING, TitledBorder.TOP,
  			MTBeanConstants.fnt10, 
  			MetalLookAndFeel.getControlTextColor());
          insetPanel.setBorder(pnlCtrlBorder);
          // Row 0 holds the headers, and rows 1 to 17 hold the LineControls, each spanning every
          // column.
          contents.setLayout(new MTGridLayout(18,decode ? 5 : 4));

          JLabel lblPass=new JLabel("Process");
          lblPass.setFont(MTBeanConstants.fnt10);
          contents.add(lblPass,new MTGridLayoutConstraint(0,1,1,1));
          JLabel lblBlank=new JLabel("Pass");
          lblBlank.setFont(MTBeanConstants.fnt10);
          contents.add(lblBlank,new MTGridLayoutConstraint(0,2,1,1));
          JLabel lblProcess=new JLabel("Blank");
          lblProcess.setFont(MTBeanConstants.fnt10);
          contents.add(lblProcess,new MTGridLayoutConstraint(0,3,1,1));
          if (decode){
               JLabel lblDecode=new JLabel("Decode");
               lblDecode.setFont(MTBeanConstants.fnt10);
               contents.add(lblDecode,new MTGridLayoutConstraint(0,4,1,1));
          }
          for (int i=0;i<17;i++){
               contents.add(lineControl[i]=new LineControl(i),new MTGridLayoutConstraint(i+1,0,1,decode ? 5 : 4));
          }

     }
    public void setIncludeLine21(boolean b){
     includeLine21=b;
    }
    public boolean isIncludeLine21(){return includeLine21;}
     public void cleanup(){
          blankingParent=null;
     }

     /**
      * processInfo - process a MTChoiceInfo object in order to activate or not the controls
      */
     public void processInfo(MTChoiceInfo info){
          // Every row first takes the info's active state, so a later call can re-enable rows that
          // an earlier call disabled.
          for (int i=0;i<17;i++){
              // each row
              lineControl[i].setActive(info.isActive);
          }
          if (info.isActive){
             if (info.choices.length == 10){
                  // disable lines 6 to 9
                  for (int i=0;i<4;i++){
                      lineControl[i].setActive(false);
                  }
                  // disable line 21 unless it is included
                  if (!includeLine21) {
                      lineControl[15].setActive(false);
                  }
                  // disable line 22
                  lineControl[16].setActive(false);
             } else if (info.choices.length == 11){
                  // disable lines 6 to 10
                  for (int i=0;i<5;i++){
                      lineControl[i].setActive(false);
                  }
                  // disable lines 21 and 22
                  lineControl[15].setActive(false);
                  lineControl[16].setActive(false);
             }
          }
     }

     /**
      * values needs at least 17 entries, each an option index valid for that row's radios.
      */
     public void processData(int [] values){
          for (int i=0;i<17;i++){
              lineControl[i].setData(values[i]);
          }
     }
     /**
      * LineControl : control for one line of the blanking panel
      */
     class LineControl extends JPanel implements ItemListener{
 		private static final long serialVersionUID = 310L;
 		int line;
          /**
           * Stays -1 until the first setData; user clicks are ignored while it is -1.
           */
          int data=-1;
          JRadioButton []radios;
          /**
           * True while this code changes a radio, so the item events this fires are skipped.
           */
          boolean radioLocalChange;
          LineControl(int i){
              setLayout(new MTGridLayout(1,decode ? 5 : 4));
             radios=new JRadioButton[decode ? 4 : 3];
              line=i;
              JLabel lblLine=new JLabel(String.valueOf(i+6));
              lblLine.setFont(MTBeanConstants.fnt10);
              add(lblLine,new MTGridLayoutConstraint(0,0,1,1));
              add(radios[0]=new JRadioButton(),new MTGridLayoutConstraint(0,1,1,1));
              add(radios[1]=new JRadioButton(),new MTGridLayoutConstraint(0,2,1,1));
              add(radios[2]=new JRadioButton(),new MTGridLayoutConstraint(0,3,1,1));
              radios[0].addItemListener(this);
              radios[1].addItemListener(this);
              radios[2].addItemListener(this);
              if (decode){
                 add(radios[3]=new JRadioButton(),new MTGridLayoutConstraint(0,4,1,1));
                    radios[3].addItemListener(this);
              }
          }
          void setActive(boolean b){
               radios[0].setEnabled(b);
               radios[1].setEnabled(b);
               radios[2].setEnabled(b);
               if (decode){
                  radios[3].setEnabled(b);
               }
          }
          /**
           * Selects radio i and deselects the previous one only when the value changes;
           * radioLocalChange keeps these changes from being handled as user clicks.
           */
          void setData(int i){
              radioLocalChange=true;
              if (data!=i){
                  radios[i].setSelected(true);
                  if (data!=-1){
                      radios[data].setSelected(false);
                  }
                  data=i;
              }
             radioLocalChange=false;
          }
          /**
           * A click on another radio turns that radio back off and sends {line, idx} to the
           * parent, leaving the display on data until setData confirms the change. A click that
           * unselects the current radio turns it back on. Example: with data 0, clicking radio 2
           * sends {row, 2} to setParam, and radio 0 stays selected.
           */
          public void itemStateChanged(ItemEvent e){
              if (data==-1 || radioLocalChange) return;
              int idx=-1;
              if (e.getSource() == radios[0]) idx =0;
              else if (e.getSource() == radios[1]) idx =1;
              else if (e.getSource() == radios[2]) idx =2;
              else if (decode && e.getSource() == radios[3]) idx =3;
              if (idx==-1) return;
              if (idx != data){
                  radioLocalChange=true;
                  int []val= new int []{line,idx};
                 radios[idx].setSelected(false);
                  radioLocalChange=false;
                  if (blankingParent!=null)
                       blankingParent.setParam(val);
              }
              else{
                  radioLocalChange=true;
                  radios[idx].setSelected(true);
                  radioLocalChange=false;
              }
          }
     }
}
