package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 *
 * Lista de linhas de setup com check boxes.
 *
 * Herda de ProxyProcessorImplPanel.
 *
 */
public class MTBSetupLine extends ProxyProcessorImplPanel
   implements MillisCountTimerClient {
   private static final long serialVersionUID = 4324072641783484685L;

   private static final Logger log = Logger.getLogger(MTBSetupLine.class);

   private JPanel internal;
   private MTCH[] checkBoxes;

   /** Creates a new instance of MTBSetupLine */
   public MTBSetupLine() {
      // Registers this bean as a timer client. Counter 0 is the only one used: a user write starts
      // it, and every value refresh stops it.
      MillisCountTimer.register(this, 1);

      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      initComponents();
   }

   /**
    *
    * Instantiate internal Components
    *
    */
   private void initComponents() {
      // cria inset para o titulo
      insetPanel = new InsetPanel(15, 10, 10, 10);
      insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));

      // painel para o setup
      JPanel p = new JPanel();
      p.setLayout(new BorderLayout());

      // label de Setup
      JLabel lblSetup = new JLabel("Setup");
      lblSetup.setFont(MTBeanConstants.fnt10);
      p.add(lblSetup, BorderLayout.NORTH);

      // cria sub-painel layout do radio
      internal = new JPanel();
      JScrollPane sp = new JScrollPane(internal);
      p.add(sp, BorderLayout.CENTER);

      // este bean eh x box layout
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      // adiciona elementos
      add(insetPanel);
      insetPanel.add(p);
   }

   private void setTitle() {
      insetPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), " " + description + " ",
            TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10,
            MetalLookAndFeel.getControlTextColor()));
   }

   /**
    *
    * Cria Radios
    *
    */
   private void createRadios() {
      setTitle();

      // limpa painel de radios
      internal.removeAll();

      // util
      lastVal = new int[nbRadios];
      // Rows are rebuilt from nbRadios, so labels and active must already hold at least nbRadios
      // entries, and lastVal starts all unchecked.
      checkBoxes = new MTCH[nbRadios];

      // seta o grid layout
      internal.setLayout(new GridLayout(nbRadios, 1));

      // cria RadioButtonsns
      for (int i = 0; i < nbRadios; i++) {
         checkBoxes[i] = new MTCH(i, labels[i]);
         checkBoxes[i].setFont(MTBeanConstants.fnt10);

         // seta inicial
         lastVal[i] = 0;

         internal.add(checkBoxes[i]);
      }

      // verifica linhas úteis
      if (infoEnabled)
         putBlankedForInactiveLines();
      else
         putNothingForInactiveLines(); // se nao, sem texto de blanking
   }

   /**
    *
    * colocar blanking para linhas que nao estao ativas
    *
    */
   private void putBlankedForInactiveLines() {
      for (int i = 0; i < nbRadios; i++) {
         checkBoxes[i].setEnable(active[i], true);
      }
   }

   private void putNothingForInactiveLines() {
      for (int i = 0; i < nbRadios; i++) {
         checkBoxes[i].setEnable(active[i], false);
      }
   }

   /**
    *
    * Estado do check box foi mudado
    *
    */
   private void checkItemStateChanged(int index) {
      // Both the revert below and updateValue call setSelected, which fires item events again.
      // manualChange filters those out, so only a user click reaches setParameter. It starts
      // false, so clicks before the first updateValue are ignored.
      try {
         // retorna se modificacao option
         if (!manualChange)
            return;

         // desabilita sinalizador
         manualChange = false;

         // pega valor
         boolean selected = checkBoxes[index].isSelected();

         // seta valor novamente
         checkBoxes[index].setSelected(lastVal[index] == 1);

         // reabilita sinalizador
         manualChange = true;

         // seta parametro
         setParameter(paramID, "SET", new int[] { index, selected ? 1 : 0 });

         // seta timer para um timeout
         synchronized (this) {
            // If no update for paramID arrives within 2000 ms, timeout re-reads the cached value.
            // An unconfirmed click then stays shown at its last known state.
            MillisCountTimer.startCount(this, 0, 2000);
         }
      } catch (Exception ex) {
         // Failures from setParameter end here. The box was already reverted, so the display still
         // shows lastVal.
         log.error("checkItemStateChanged", ex);
         // processa execao
         processProxySetException(ex);
      }
   }

   /**
    * Check box internal
    */
   private class MTCH extends JPanel {
      private static final long serialVersionUID = 3811413237919938515L;
      int index;
      JCheckBox chk;
      JLabel lbl;
      String firstString;

      /**
       * The listener uses the row index fixed at construction, so each box always writes its own
       * line index.
       */
      MTCH(final int index, String label) {
         int lineIndex = index;
         firstString = label;
         this.index = index;
         chk = new JCheckBox();
         lbl = new JLabel(label);
         lbl.setFont(MTBeanConstants.fnt10);
         lbl
               .setForeground(MetalLookAndFeel.getControlTextColor());
         setLayout(new BorderLayout());
         setMaximumSize(new Dimension(1000, 15));

         add(chk, BorderLayout.WEST);
         add(lbl, BorderLayout.CENTER);

         chk.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
               checkItemStateChanged(lineIndex);
            }
         });
      }

      /**
       * The suffix is added only when blanking text is requested and the line is inactive. The
       * text comes from the outer labels array, so relabelling shows only after this is called
       * again.
       */
      void setEnable(boolean enabled, boolean putBlankString) {
         chk.setEnabled(enabled);
         if (putBlankString) {
            if (enabled) {
               lbl.setText(labels[index]);
            } else {
               lbl.setText(labels[index] + "(Blanked With No Setup)");
            }
         } else {
            lbl.setText(labels[index]);
         }
      }

      void setSelected(boolean selected) {
         chk.setSelected(selected);
      }

      void setBeanEnable(boolean enabled) {
         chk.setEnabled(enabled);
         lbl.setEnabled(enabled);
      }

      boolean isSelected() {
         return chk.isSelected();
      }
   }

   ////////////////////////////////////////////
   // propriedades bean
   //

   /**
   * Getter for property description.
   * @return Value of property description.
   */
   public java.lang.String getDescription() {
      return description;
   }

   /**
   * Setter for property description. 
   * @param description New value of property description.
   */
   public void setDescription(java.lang.String description)
         throws java.beans.PropertyVetoException {
      // A veto throws before the field changes. The title border reads description only when
      // createRadios runs.
      String oldDescription = this.description;
      fireVetoableChange("description", oldDescription, description);
      this.description = description;
      firePropertyChange("description", oldDescription, description);
   }

   /**
   * Getter for property paramID.
   * @return Value of property paramID.
   */
   public java.lang.String getParamID() {
      return paramID;
   }

   /**
   * Setter for property paramID. 
   * @param paramID New value of property paramID.
   */
   public void setParamID(java.lang.String paramID)
         throws java.beans.PropertyVetoException {
      String oldParamID = this.paramID;
      fireVetoableChange("paramID", oldParamID, paramID);
      this.paramID = paramID;
      firePropertyChange("paramID", oldParamID, paramID);
   }

   /**
   * Getter for property paramIDChoiceInfo.
   * @return Value of property paramIDChoiceInfo.
   */
   public java.lang.String getParamIDInfo() {
      return paramIDChoiceInfo;
   }

   /**
   * Setter for property paramIDChoiceInfo. 
   * @param paramIDChoiceInfo New value of property paramIDChoiceInfo.
   */
   public void setParamIDInfo(java.lang.String paramIDChoiceInfo)
         throws java.beans.PropertyVetoException {
      String oldParamIDChoiceInfo = this.paramIDChoiceInfo;
      fireVetoableChange("paramIDChoiceInfo", oldParamIDChoiceInfo,
            paramIDChoiceInfo);
      this.paramIDChoiceInfo = paramIDChoiceInfo;
      firePropertyChange("paramIDChoiceInfo", oldParamIDChoiceInfo,
            paramIDChoiceInfo);
   }

   /**
    * Stops the pending timeout, since this refresh is the answer it was waiting for.
    */
   private void updateValue() {
      synchronized (this) {
         MillisCountTimer.stopCount(this, 0);
      }
      //
      // var
      //
      manualChange = false;
      // Programmatic setSelected calls below must not be sent back to the device, so manualChange
      // stays false until the end.
      MTParameter param = null;

      // pega parametro da respectiva proxy (in cache)
      try {
         // cast parametro
         param = (MTParameter) proxy.getParameter(paramID);
         if (param != null) {
            // A type 11 value is an int array with one entry per line, where 1 means checked. It
            // replaces lastVal and needs at least nbRadios entries. Other types leave the boxes as
            // they are.
            if (param.getType() == 11) {
               // pega valor
               lastVal = (int[]) param.getValue();

               // processa este resultado
               for (int i = 0; i < nbRadios; i++)
                  checkBoxes[i].setSelected(lastVal[i] == 1);
            }
         }
      } catch (RemoteException ex) {
         // The flag below is restored even when the read fails, so user clicks keep working.
         log.debug("updateValue", ex);
      }

      manualChange = true;
   }

   /**
    * da update em todos os dados
    */
   private void updateValueAll() {
      //
      // var
      //
      MTParameter param;

      // cancela timer de espera do get
      synchronized (this) {
         MillisCountTimer.stopCount(this, 0);

         param = null;
      }

      // pega parametro da respectiva proxy (in cache)
      try {
         // pega parametro
         param = (MTParameter) proxy.getParameter(paramIDChoiceInfo);

         // verifica param nulo
         if (param != null) {
            // verifica tipo parâmetro
            if (param.getType() == 22) {
               // cast parametro; pega valor e nome parametro
               MTChoiceInfo tmpInfo = (MTChoiceInfo) param.getValue();

               // pega se o nome for diferente
               if (theInfo == null || !theInfo.name.equals(tmpInfo.name))
                  // pega nome para o titulo
                  description = tmpInfo.name;

               // pega estado parametro
               infoEnabled = param.isEnabled();

               boolean updateActivation = false;
               boolean updateLabels = false;

               // primeira chamada?
               if (theInfo != null
                     && theInfo.choices.length == tmpInfo.choices.length) {
                  // vrify labels
                  for (int i = 0; i < theInfo.choices.length; i++) {
                     // The comparison ignores case, so a label that changes only in case is not
                     // redrawn.
                     if (!theInfo.choices[i].label
                           .equalsIgnoreCase(tmpInfo.choices[i].label)) {
                        updateLabels = true;
                        break;
                     }
                  }

                  // verify choices
                  for (int i = 0; i < theInfo.choices.length; i++) {
                     if (theInfo.choices[i].active != tmpInfo.choices[i].active) {
                        updateActivation = true;
                        break;
                     }
                  }
               } else // seta choiceinfo
               {
                  theInfo = tmpInfo;

                  // pega numero de radios
                  nbRadios = theInfo.choices.length;

                  // prepara array de choice (boolean)
                  active = new boolean[nbRadios];
                  labels = new String[nbRadios];

                  // preenche arrays label e active
                  for (int i = 0; i < nbRadios; i++) {
                     active[i] = theInfo.choices[i].active;
                     labels[i] = theInfo.choices[i].label;
                  }

                  // cria radios
                  createRadios();
                  internal.revalidate();
                  internal.repaint();
               }

               // update activation
               if (updateActivation) {
                  // Replaces the info kept for comparison, so the next call compares against the
                  // latest activation.
                  theInfo = tmpInfo;

                  // prepara array de choice (boolean)
                  active = new boolean[nbRadios];

                  // preenche array active
                  for (int i = 0; i < nbRadios; i++)
                     active[i] = theInfo.choices[i].active;
               }

               // update labels
               if (updateLabels) {
                  theInfo = tmpInfo;

                  // prepara array de labels
                  labels = new String[nbRadios];

                  // preenche array label
                  for (int i = 0; i < nbRadios; i++)
                     labels[i] = theInfo.choices[i].label;
               }

               // se mudou label ou ativo, entao atualiza labels
               // e pode ser que ativo mude tb, entao atualiza (blanking)
               if (updateActivation || updateLabels) {
                  // When the info parameter is disabled, inactive lines get no blanking suffix.
                  if (infoEnabled)
                     putBlankedForInactiveLines();
                  // a prioridade eh o infoEnabled; blanking soh acontece se ele estiver enabled
                  else
                     putNothingForInactiveLines();
               }

               // da update nos dados
               updateValue();
            }
         }
      } catch (RemoteException ex) {
      }
   }

   ////////////////////////////////////////////
   // interface ProxyProcessor
   //

   public boolean isProxyRequired() {
      return true;
   }

   public void processAllData() {
      updateValueAll();
   }

   /**
    * The id is ignored, and any update re-reads paramID from the cache.
    */
   public void processUpdate(String id) {
      updateValue();
   }

   ////////////////////////////////////////////
   // dados
   //

   private String description = "Name";

   private String paramID = "CHOICEVAL";
   private String paramIDChoiceInfo = "CHOICEINFO";
   private String[] labels = new String[] { "Line x", "Line y" };
   private boolean[] active = new boolean[] { true, true };
   private MTChoiceInfo theInfo;
   private boolean manualChange = false;
   private int[] lastVal = new int[] { 0, 0 };
   private InsetPanel insetPanel;
   private boolean infoEnabled;
   private boolean beanEnabled = true;
   /**
    * The defaults of 2 match the two-entry labels, active and lastVal arrays.
    */
   private int nbRadios = 2;

   ////////////////////////////////////////////
   // interface MillisCountClient
   //

   boolean activated = true;

   /**
    * After this, isActive reports false and no further timeouts are expected.
    */
   public void killIt() {
      MillisCountTimer.unregister(this);
      activated = false;
   }

   /**
    * idx is not checked, because only counter 0 is ever started.
    */
   public void timeout(int idx) {
      synchronized (this) {
         getInitialVal();
      }
   }

   ////////////////////////////////////////////
   // interface MTBeanIF
   //

   public boolean isActive() {
      return activated;
   }

   /**
    * Disabling only records the flag. Enabling triggers a full refresh of info and values.
    */
   public void setBeanEnabled(boolean enabled) {
      beanEnabled = enabled;
      if (beanEnabled)
         processAllData();
   }

   @Override
   public void getInitialVal() {
      updateValue();
   }

}
