package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * Botao.
 *
 * Herda de ProxyProcessorImplPanel.
 *
 */
public class MTButton extends ProxyProcessorImplPanel {
   private static final long serialVersionUID = 1L;

   private static final Logger log = Logger.getLogger(MTButton.class);

   private JButton btnAction;

   /** Creates a new instance of MTButton */
   public MTButton() {
      super();
      initComponents();
      btnAction.setFont(MTBeanConstants.fnt10);
      btnAction.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            try {
               // Every click writes the same value, 1, so the parameter acts as a trigger.
               setParameter(paramID, "SET", new Integer(1));
            } catch (Exception e) {
               // Set failures are passed on to the shared proxy handler.
               processProxySetException(e);
            }
         }
      });
   }

   private void initComponents() {
      // este bean eh x box layout
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      // cria botao
      btnAction = new JButton();

      // este bean eh x box layout
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      // adiciona componente
      btnAction.setText(description);
      // Shows the default description until the info parameter supplies a name.
      add(btnAction);
   }

   ////////////////////////////////////////////
   // propriedades bean
   //

   private String description = "Write Data";
   private String paramIDInfo = "BUTTONINFO";
   private String paramID = "BUTTONVAL";
   private boolean beanEnabled = true;

   /**
   * Getter for property paramIDInfo.
   * @return Value of property paramIDInfo.
   */
   public java.lang.String getParamIDInfo() {
      return paramIDInfo;
   }

   public JButton getButton() {
      return btnAction;
   }

   /**
   * Setter for property paramIDInfo. 
   * @param paramIDInfo New value of property paramIDInfo.
   */
   public void setParamIDInfo(java.lang.String paramIDInfo)
         throws java.beans.PropertyVetoException {
      String oldParamIDInfo = this.paramIDInfo;
      fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
      this.paramIDInfo = paramIDInfo;
      firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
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

   ////////////////////////////////////////////
   // interface ProxyProcessor
   //

   private void updateInfoValue() {
      // Only type 24 (param info) and type 22 (choice info) are handled, and both set the label
      // from their name. A null or other-typed parameter leaves the button unchanged.
      try {
         // params
         MTParameter param = null;
         MTParamInfo info;
         MTChoiceInfo choices;

         // pega parametro
         param = (MTParameter) proxy.getParameter(paramIDInfo);

         // nao achou paramID? sair
         if (param == null)
            return;

         // pega parametro tipo paraminfo
         if (param.getType() == 24) {
            // cast paramval
            info = (MTParamInfo) param.getValue();

            // label do botao
            description = info.name;

            // seta botao
            btnAction.setText(description);

            // seta enable
            btnAction.setEnabled(param.isEnabled() && beanEnabled);
            // pega parametro tipo choiceInfo
         } else if (param.getType() == 22) {
            // cast paramval
            choices = (MTChoiceInfo) param.getValue();

            // Pega titulo do choice Ao inves eh um nome que vai ficar no botao
            description = choices.name;

            // seta botao
            btnAction.setText(description);

            // seta enable
            btnAction.setEnabled(param.isEnabled() && beanEnabled);
         }
      } catch (RemoteException ex) {
         log.error("updateInfoValue", ex);
      }
   }

   public boolean isProxyRequired() {
      return true;
   }

   public void processAllData() {
      updateInfoValue();
   }

   /**
    * The id is ignored, and every update re-reads paramIDInfo.
    */
   public void processUpdate(String id) {
      updateInfoValue();
   }

   /**
    * Nothing to release, because this bean registers no timer.
    */
   public void killIt() {
   }

   ////////////////////////////////////////////
   // interface MTBeanIF
   //

   public void setBeanEnabled(boolean enabled) {
      // Disabling greys the button at once. Enabling re-reads the info, which decides whether the
      // button becomes usable.
      beanEnabled = enabled;
      if (beanEnabled)
         processAllData();
      else
         btnAction.setEnabled(false);
   }
}
