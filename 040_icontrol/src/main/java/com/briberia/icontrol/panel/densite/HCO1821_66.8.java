package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public class HCO1821_66 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface,OptionPanelListener,
    ActionListener,SelectionListener,AudioScaleControlParent,CustomizedTextProvider
{

    /**
     * When 0, the alarm panels of every input are enabled; any other value enables only input 0.
     */
    private int alarmMode;

    /** Paneau d'alarme de base (activation et couleur de la LED) */
    class BasicAlarmPanel extends JPanel
    {
        MTCheckBox chkEnable;
        int idxParam = -1;
        int in = -1;
        MTComboBox cmbLedColor;

        BasicAlarmPanel()
        {
            setLayout(new MTGridLayout(6,5));
            chkEnable = new MTCheckBox();
            add(chkEnable, new MTGridLayoutConstraint(0,0,1,2));
            cmbLedColor = new MTComboBox();
            add(cmbLedColor, new MTGridLayoutConstraint(5,0,1,5));
            // Any exception from configuring these controls is discarded, so construction still
            // completes.
            try
            {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
                cmbLedColor.setCellsForComponents(2,3);
                cmbLedColor.setFramed(false);
                cmbLedColor.setUseInset(false);
            } catch(Exception e) {}
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            idxParam = index;
            in = input;
            // A null entry means this alarm has no such parameter, so the control is left unbound.
            if(PARAMS_E[index] != null)
                assignParameter1(chkEnable, getMyKey(PARAMS_E), getMyKey(PARAMS_E_INFO));
            if(PARAMS_LED[index] != null)
                assignParameter1(cmbLedColor, getMyKey(PARAMS_LED), getMyKey(PARAMS_LED_INFO));
            // This runs last so the overriding setBeanEnabled of a subclass applies the state to
            // all of its components. Those components exist once construction has finished.
            refreshAlarmMode();
        }

        /** Assigner les Processeurs de Proxy.  */
        protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo)
        {
            if(pp != null) try
            {
                pp.setParamID(key);
                pp.setParamIDInfo(keyInfo);
                // The value key and the info key both map to the same processor, so both kinds of
                // message reach it.
                beans.put(key, pp);
                beans.put(keyInfo, pp);
                // The proxy must be set before processAllData and processUpdate, which read from
                // it.
                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);
            } catch(Exception e) {log.error("assignParameter1", e);}
        }

        /** Assigner les Processeurs de Proxy.  */
        protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo)
        {
            if(pp != null)
            {
                pp.setParameterID(key);
                beans.put(key, pp);
                beans.put(keyInfo, pp);
                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);
            }
        }

        /** retourner la clé en concaténant le préfixe et le paramètre */
        protected String getMyKey(String params[])
        {
            // Only inputs 0 and 1 get a prefix from INPUT_PREFIX. Any other input, including -1
            // before binding, uses the bare parameter name. idxParam must already be a valid
            // index, or the array access throws.
            if(in == 0 || in == 1)
                return new StringBuffer().append(INPUT_PREFIX[in]).append(params[idxParam]).toString();
            else
                return params[idxParam];
        }

        /** savoir si la clé estcelle recherchée */
        protected boolean isCorrectKey(String params[], String key)
        {
            // A null entry never matches a key. idxParam must be 0 or more, and key must not be
            // null; callers check both.
            if(params[idxParam] != null)
            {
                String myKey = getMyKey(params);
                return key.equals(myKey);
            }
            else
                return false;
        }

        /** Le panel est actif pour l'entrée 0, ou pour toutes les entrées si alarmMode vaut 0 */
        protected void refreshAlarmMode()
        {
            // Input 0 is always editable. Other inputs are editable only while alarmMode is 0.
            setBeanEnabled(in == 0 || alarmMode == 0);
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            chkEnable.setBeanEnabled(b);
            cmbLedColor.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            // Only the enable checkbox is released here. Subclasses release their own controls in
            // their cleanUp.
            cleanUp(chkEnable);
        }

        /** terminer ce beans */
        protected void cleanUp(ProxyProcessor pp)
        {
            if(pp != null)
            {
                pp.killIt();
                pp = null;
            }
        }

        /** terminer cet objet */
        protected void cleanUp(Slider2 slider)
        {
            if(slider != null)
            {
                slider.killIt();
                slider = null;
            }
        }

        /** terminer cet objet */
        protected void cleanUp(Slider3 slider)
        {
            if(slider != null)
            {
                slider.killIt();
                slider = null;
            }
        }
    }

    /** Paneau d'alarme avec sélection du niveau */
    class LevelAlarmPanel extends BasicAlarmPanel
    {
        /**
         * This field initializer runs only after the BasicAlarmPanel constructor returns. An
         * override such as setBeanEnabled must therefore never be reached from a super
         * constructor, or rbLevel would still be null.
         */
        MTComboBox rbLevel = new MTComboBox();

        LevelAlarmPanel()
        {
            super();
            // Unlike the base constructor, a failure here is logged before layout continues.
            try {
                rbLevel.setCellsForComponents(2,3);
            } catch(Exception ex) {
                log.error("LevelAlarmPanel",ex);
            }
            add(rbLevel, new MTGridLayoutConstraint(0,2,1,3));
            try
            {
                rbLevel.setFramed(false);
                rbLevel.setUseInset(false);
            } catch(Exception e) {}
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            // The enable and LED parameters, plus the enable state, are handled first by the base
            // class. The level parameter is bound after them.
            super.setParamIndex(input, index);
            if(PARAMS_LEVEL[index] != null)
                assignParameter1(rbLevel, getMyKey(PARAMS_LEVEL), getMyKey(PARAMS_LEVEL_INFO));
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            rbLevel.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            super.cleanUp();
            cleanUp(rbLevel);
        }
    }

    /** Paneau d'alarme avec contrôle de la durée */
    class DurationAlarmPanel extends LevelAlarmPanel implements RangeControlledListener,ProxyProcessorListener
    {
        /**
         * This processor is created with the input 0 key of PARAMS_D[1]. setParamIndex later
         * rebinds it with setParameterID to this panel's own input and index. The initializer runs
         * before the constructor body, so the processor exists when it is added to components.
         */
        RangeProxyProcessor pp_Duration = new RangeProxyProcessor(new StringBuffer().
                        append(INPUT_PREFIX[0]).append(PARAMS_D[1]).toString(), this);
        Slider2 sldrDuration;
        int durationValue;

        DurationAlarmPanel()
        {
            super();
            // The processor is registered in components together with the other processors of the
            // outer panel.
            components.add(pp_Duration);
            sldrDuration = new Slider2(true, "Duration", true, false, 1,1,0,0,1,1, false);
            add(sldrDuration, new MTGridLayoutConstraint(1,0,2,5));
            sldrDuration.addRangeControlledListener(this);
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            super.setParamIndex(input, index);
            if(PARAMS_D[index] != null)
                assignParameter2(pp_Duration, getMyKey(PARAMS_D), getMyKey(PARAMS_D_INFO));
        }

        /** cette méthode est rappelée quand une valeur est sélectionnée (retourné par RangeControlledObject)
        @param source l'objet qui est à l'origine de ce controle.
        @param value la valeur sélectionnée.
        */
        public void valueSelected(RangeControlledObject source, int value)
        {
            // The value is sent under this panel's own key, so input 0 and input 1 write separate
            // parameters.
            if(source == sldrDuration)
                sendProxyMessage(getMyKey(PARAMS_D), new Integer(value));
        }

        /** cette méthode permet de retourner la dernière valeur reçue
        (pour cela les valeurs doivent être reçue et stockées par l'objet qui implémente RangeControlled.
        @param source l'objet qui est à l'origine de ce controle.
        @return int la dernière valeur reçue ou -1 si non implémenté
        */
        public int getLastReceivedValue(RangeControlledObject source)
        {
            // -1 signals a source this panel does not handle.
            if(source == sldrDuration)
                return durationValue;
            else
                return -1;
        }

        /** A new HCInfo is received from the device.
        @param key the key identifying the HCInfo
        @param val the received HCInfo
        */
        public void newInfo(String key, Object val)
        {
            // -1 means setParamIndex has not run yet, so there is no key to match.
            if(idxParam == -1 || key == null) return;

            if(val instanceof MTSliderInfo)
            {
                MTSliderInfo sl = (MTSliderInfo)val;
                if(isCorrectKey(PARAMS_D, key))
                    sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
            }
        }

        /** a new message received from the proxy. Call the method belonging to the key
         * @param key the key identifying the HCInfo
         * @param val the received message
         */
        public void newVal(String key, Object val)
        {
            if(idxParam == -1 || key == null) return;

            if(isCorrectKey(PARAMS_D, key))
                sldrDuration.updateValue(((Integer)val).intValue());
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            sldrDuration.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            // The slider and the duration processor are released before the base controls.
            cleanUp(sldrDuration);
            cleanUp(pp_Duration);
            super.cleanUp();
        }
    }

    /** L'objet qui contient les dernières valeurs reçues pour une ligne d'alarme (plusieurs inputs)  */
    class StatusItem
    {
        /**
         * Fields ending in 1 hold input 0 values and fields ending in 2 hold input 1 values. Each
         * is 0 until its first message arrives.
         */
        int current1, current2;
        String title;
        int alarmIndex;
        int enable1, level1, enable2, level2;
        boolean showLevel, showEnabled;
        int led1, led2;

        StatusItem(String title, int alarmIndex)
        {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        void setShowLevel(boolean showLevel)
        {
            this.showLevel = showLevel;
        }

        void setShowEnable(boolean showEnabled)
        {
            this.showEnabled = showEnabled;
        }

        /**
        @param key la clé du paramètre concerné
        @param value la nouvelle valeur
        */
        void processMsg(String key, int value)
        {
            // The first matching key wins. A key that matches none of the eight is ignored and
            // leaves every field unchanged.
            if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString()))
                current1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString()))
                enable1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString()))
                level1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString()))
                current2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString()))
                enable2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString()))
                level2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString()))
                led1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString()))
                led2 = value;
        }

        public String toString()
        {
            return "StatusItem "+ current1 +", "+ current2 +", "+ enable1 +", "+ enable2 +", "+ level1 +", "+ level2;
        }
    }

    /** rendu de l'en-tête de colonne d'une entrée dans la table */
    class TitleTableHeaderRenderer implements javax.swing.table.TableCellRenderer
    {
        JPanel pnl = new JPanel();

        TitleTableHeaderRenderer(String input)
        {
            // Two rows: the input label on top and the InputTableHeader below.
            pnl.setLayout(new MTGridLayout(2,1));
            JLabel lblInput1 = new JLabel(input);
            lblInput1.setHorizontalAlignment(JLabel.CENTER);
            lblInput1.setFont(MTBeanConstants.fnt10);
            pnl.add(lblInput1, new MTGridLayoutConstraint(0,0,1,1));
            JPanel pnlEL1 = new InputTableHeader();
            pnl.add(pnlEL1, new MTGridLayoutConstraint(1,0,1,1));
        }

        /**
         * Méthode implémentée de TableCellRenderer
         */
        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The same panel is returned for every column and value, so every header using this
            // renderer looks identical.
            return pnl;
        }

    }
    /** Le modèle pour les lignes d'alarmes */
    class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
        ArrayList list = new ArrayList();
        HashMap acessMap = new HashMap(); //table servant à associer une clé à un objet StatusItem

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public int getColumnCount()
        {
            // Column 0 holds the title, and columns 1 and 2 hold the row's StatusItem.
            return 3;
        }

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Méthode de AbstractTableModel
         */
        public String getColumnName(int col)
        {
            if(col == 0) return "Parameter";
            // Only column 0 has a name; the other columns return null.
            return null;
        }

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public Object getValueAt(int row, int col)
        {
            // A row outside the list size throws. The null check covers only a null element.
            StatusItem stItem = (StatusItem)list.get(row);
            if(stItem == null) return null;
            if(col == 0) return stItem.title;
            // Columns 1 and 2 receive the whole StatusItem rather than a single field. Their
            // renderer must pick the fields it needs.
            return stItem;
        }

        /**
         * Méthode à implémenter de ProxyProcessorListener
         */
        public void newInfo(String key, Object val)
        {
        }

        /**
         * Méthode à implémenter de ProxyProcessorListener
         */
        public void newVal(String key, Object val)
        {
            // Keys not registered by addAlarm are ignored. Several keys lead to the same
            // StatusItem.
            StatusItem stItem = (StatusItem)acessMap.get(key);
            if(stItem == null) return;

            // val must be an Integer.
            int value = ((Integer)val).intValue();
            stItem.processMsg(key, value);

            // Only the one row holding this item is repainted. -1 means the item is no longer in
            // the list.
            int row = list.indexOf(stItem);
            if(row != -1)
                fireTableRowsUpdated(row, row);     //Notifier le modèle que les données ont changées
        }


        /**
        @param alarmIndex l'indice dans le tableau de l'alarme à livrer
        */
        void addAlarm(int alarmIndex, String title, boolean showEnable, boolean showLevel)
        {
            // If addAlarm is called twice with the same alarmIndex, acessMap keeps only the later
            // StatusItem for all eight keys. The earlier row then stays in the list but never
            // receives updates.
            StatusItem stItem = new StatusItem(title, alarmIndex);
            stItem.setShowLevel(showLevel);
            stItem.setShowEnable(showEnable);
            list.add(stItem);

                // Each alarm gets eight keys: status, enable, level and LED for input 0 and input
                // 1. All eight map to the same StatusItem. Status processors go into components,
                // while the other six go into beansCloned.
                GenericProxyProcessor pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString(), this);
                components.add(pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString(), this);
                components.add(pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), stItem);
        }
    }
}
