package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.LEX;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface,
                                                                     SelectionListener,
                                                                     ActionListener,
                                                                     CustomizedTextProvider,
                                                                     OptionPanelListener,
                                                                     BeanValueChangeListener,
                                                                     AudioScaleControlParent
{
  private static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);
  private static final BevelBorder ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204), new Color(153, 153, 153));
  /**
   * Indexed by the level value 0..2. The leading spaces pad the text inside its cell.
   */
  private static String[] LEVEL_VALUES={"  OFF", "  1", "  2"};

  private static AttributedString atProbing;
  private static AttributedString atLevel;
  private static AttributedString atStatus;

  private int alarmMode;

  private MTCheckBox chkAlarmMode;

  // BUTTONS for User setting
  private MTButtonChoice btnUserLoad;

  class BasicAlarmPanel extends JPanel
  {
    MTCheckBox chkEnable;

    // index in DCO17x1_0099Interface.PARAMS_XXX
    int idxParam = -1;

    // index in DCO17x1_0099Interface.INPUT_PREFIX
    int in = -1;

    MTComboBox cmbLedColor;
    MTComboBox cmbLevel;
    MTSliderH sldrDuration;
    int durationValue;

    BasicAlarmPanel()
    {
      setLayout(new MTGridLayout(10,5));

      this.chkEnable = new MTCheckBox();
      add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));
      this.cmbLevel = new MTComboBox();
      add(cmbLevel, new MTGridLayoutConstraint(0, 2, 1, 3));
      this.sldrDuration = new MTSliderH();
      add(sldrDuration, new MTGridLayoutConstraint(6, 0, 3, 5));
      this.cmbLedColor = new MTComboBox();
      add(cmbLedColor, new MTGridLayoutConstraint(9, 0, 1, 5));

      // Exceptions from the bean setup are ignored, so the panel is still added even if a setter
      // fails.
      try {
        this.chkEnable.setDescription("Enable");
        this.chkEnable.setFramed(false);
        this.cmbLevel.setCellsForComponents(2, 3);
        this.cmbLevel.setFramed(false);
        this.cmbLevel.setUseInset(false);
        this.cmbLedColor.setCellsForComponents(1, 2);
        this.cmbLedColor.setFramed(false);
        this.cmbLedColor.setUseInset(false);
      }
      catch (Exception ex) {
      }
    }

    /**
     * Both indices have to be stored before the assignParameter1 calls, because every key built
     * below comes from getMyKey, which reads in and idxParam.
     */
    void setParamIndex(int input, int index)
    {
      idxParam = index;
      in = input;

      assignParameter1(this.chkEnable,
                       getMyKey(DCO17x1_0099Interface.PARAMS_E),
                       getMyKey(DCO17x1_0099Interface.PARAMS_E_INFO));
      assignParameter1(this.cmbLedColor,
                       getMyKey(DCO17x1_0099Interface.PARAMS_LED),
                       getMyKey(DCO17x1_0099Interface.PARAMS_LED_INFO));
      assignParameter1(this.cmbLevel,
                       getMyKey(DCO17x1_0099Interface.PARAMS_LEVEL),
                       getMyKey(DCO17x1_0099Interface.PARAMS_LEVEL_INFO));
      assignParameter1(this.sldrDuration,
                       getMyKey(DCO17x1_0099Interface.PARAMS_D),
                       getMyKey(DCO17x1_0099Interface.PARAMS_D_INFO));


      refreshAlarmMode();
    }

    /**
     * The bean is registered in beans under both the value key and the info key, so a lookup by
     * either id reaches the same component. The ids are set before the proxy, then all data is
     * processed and the value key updated. A failure is logged and stops only this bean; the
     * caller goes on with the next one.
     */
    protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo)
    {
      if (pp != null) {
        try {
          pp.setParamID(key);
          pp.setParamIDInfo(keyInfo);

          beans.put(key, pp);
          beans.put(keyInfo, pp);

          pp.setProxy(proxy);
          pp.processAllData();
          pp.processUpdate(key);
        }
        catch (Exception ex) {
          log.error("assignParameter1", ex);
        }
      }
    }

    /**
     * Unlike assignParameter1, this sets no info id on the bean and has no catch, so an exception
     * reaches the caller.
     */
    protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo)
    {
      if (pp != null) {
        pp.setParameterID(key);

        beans.put(key, pp);
        beans.put(keyInfo, pp);

        pp.setProxy(proxy);
        pp.processAllData();
        pp.processUpdate(key);
      }
    }

    /**
     * Only input 0 or 1 gets an INPUT_PREFIX entry prepended; any other value of in uses the bare
     * parameter name. idxParam must be set before this is called, because the default of -1 makes
     * params[idxParam] throw.
     */
    protected String getMyKey(String[] params)
    {
      if (in == 0 || in == 1)
        return (DCO17x1_0099Interface.INPUT_PREFIX[in] + params[idxParam]);

      return params[idxParam];
    }

    /**
     * A null slot in params yields false without building a key. key must be non-null here.
     */
    protected boolean isCorrectKey(String[] params, String key)
    {
      if (params[idxParam]!= null) {
        String myKey = getMyKey(params);

        return key.equals(myKey);
      }

      return false;
    }

    protected void refreshAlarmMode()
    {
    }

    protected void setBeanEnabled(boolean b)
    {
      this.chkEnable.setBeanEnabled(b);
      this.cmbLedColor.setBeanEnabled(b);
      this.cmbLevel.setBeanEnabled(b);
      this.sldrDuration.setBeanEnabled(b);
    }

    protected void cleanUp()
    {
      cleanUp(this.chkEnable);
      cleanUp(this.cmbLedColor);
      cleanUp(this.cmbLevel);
      cleanUp(this.sldrDuration);
    }

    protected void cleanUp(ProxyProcessor pp)
    {
      if (pp != null) {
        pp.killIt();
        pp = null;
      }
    }

    protected void cleanUp(Slider2 slider)
    {
      if (slider != null) {
        slider.killIt();
        slider = null;
      }
    }

    protected void cleanUp(Slider3 slider)
    {
      if (slider != null) {
        slider.killIt();
        slider = null;
      }
    }

  }

  class BeanConfirmationListenerImpl implements BeanConfirmationListener
  {
    public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
    {
      // A change of alarm mode always asks for a generic confirmation.
      if (source == chkAlarmMode) {
        return new String[]{ "Confirmation", "<html><font size=3>" +
                                             "Are You sure you want to change this parameter?"+
                                             "</font></html>" };
      }
      else
      if (source == btnUserLoad) {
        // The warning text is chosen by the current user mode. Only modes 0..5 index
        // LEX.LOAD_USERS_WARNING_MSG, so any other mode falls through to null.
        int x = getValue("dUserMode");

        if (x >= 0 && x <= 5) {
          return new String[]{ "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
        }
      }

      // This returns null for any other source, or for a user mode out of range.
      return null;
    }
  }

  static class _BevelBorder extends BevelBorder
  {
    _BevelBorder(Color c1, Color c2)
    {
      super(BevelBorder.RAISED, c1, c2, null, null);
    }

    /**
     * The lines sit on half-pixel coordinates with antialiasing on, which gives a thin soft bevel.
     * The origin is moved to (x, y) and moved back afterwards.
     */
    protected void paintRaisedBevel(Component c,
                                    Graphics g,
                                    int x,
                                    int y,
                                    int width,
                                    int height)
    {
      Color oldColor = g.getColor();
      Graphics2D g2D = (Graphics2D)g;
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

      int h = height;
      int w = width;

      g.translate(x, y);

      g.setColor(getHighlightOuterColor(c));
      Line2D.Double l1    = new Line2D.Double(0, 0, 0.5, h-1);
      Line2D.Double l2    = new Line2D.Double(0.5, 0.0, w, 0.5);

      g2D.draw(l1);
      g2D.draw(l2);

      g.setColor(getHighlightInnerColor(c));

      l1 = new Line2D.Double(0.5, 0.5, 0.5, h - 1);
      g2D.draw(l1);

      g.setColor(getShadowOuterColor(c));
      l1 = new Line2D.Double(0, h-0.5, w-0.5, h-0.5);
      l2 = new Line2D.Double(w-0.5, 0.5, w-0.5, h-1);

      g2D.draw(l1);
      g2D.draw(l2);

      g.setColor(getShadowInnerColor(c));
      l1 = new Line2D.Double(0.5, h - 1, w - 0.5, h - 1);
      l2 = new Line2D.Double(w - 1, 0.5, w - 0.5, h - 2);

      g2D.draw(l1);
      g2D.draw(l2);

      g.translate(-x, -y);
      g.setColor(oldColor);

      // This resets antialiasing to the default, not to whatever value the Graphics held before.
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_DEFAULT);

    }

    /**
     * The bevel gets 2 pixels on top, 1 on each side and none at the bottom.
     */
    public Insets getBorderInsets(Component c)
    {
      return new Insets(2, 1, 0, 1);
    }

  }

  class AlarmCellRenderer extends JPanel implements TableCellRenderer
  {
    JLabel lblProbing;
    JLabel lblLevel;
    JLabel lblCurrent;

    AlarmCellRenderer()
    {
      lblProbing = new JLabel();
      lblLevel = new JLabel();
      lblCurrent = new JLabel();

      // Ten grid columns split 4 for probing, 3 for level and 2 for the status swatch.
      setLayout(new MTGridLayout(1,10));

      lblProbing.setFont(MTBeanConstants.fnt10);
      add(lblProbing, new MTGridLayoutConstraint(0, 0, 1, 4));
      lblLevel.setFont(MTBeanConstants.fnt10);
      add(lblLevel, new MTGridLayoutConstraint(0, 4, 1, 3));

      lblCurrent.setFont(fntStatus);

      lblCurrent.setBorder(ALARM_BORDER);
      lblCurrent.setOpaque(true);
      add(lblCurrent, new MTGridLayoutConstraint(0, 7, 1, 2));
    }

    /**
     * One panel instance is reused for every cell, so every label must be set on each call. Column
     * 1 shows input 1. The other column always shows input 2's status colour. When alarmMode is
     * not 0, that column shows input 1's enable and level in brackets in place of input 2's.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      StatusItem stItem = (StatusItem)value;

      if (column == 1) {
        lblCurrent.setBackground(getColor(stItem.current1));
        lblProbing.setText(getEnableText(stItem.enable1));
        lblLevel.setText(getLevelText(stItem.level1));
        lblLevel.setEnabled(stItem.enable1 == 1);
      }
      else {
        lblCurrent.setBackground(getColor(stItem.current2));

        if (alarmMode == 0) {
          lblProbing.setText(getEnableText(stItem.enable2));
          lblLevel.setText(getLevelText(stItem.level2));
          lblLevel.setEnabled(stItem.enable2 == 1);
        }
        else {
          lblProbing.setText("[" + getEnableText(stItem.enable1) + "]");
          lblLevel.setText("[" + getLevelText(stItem.level1) + "]");
          lblLevel.setEnabled(stItem.enable1 == 1);
        }
      }

      return this;
    }

    private String getEnableText(int enableValue)
    {
      return (enableValue == 1) ? " ON" : " OFF";
    }

    /**
     * Values outside 0..LEVEL_VALUES.length-1 return null, which leaves the label blank.
     */
    private String getLevelText(int levelValue)
    {
      if ((levelValue < 0) || levelValue >= LEVEL_VALUES.length)
        return null;

      return LEVEL_VALUES[levelValue];
    }

  }

  /**
   * The width is split into 11 units: 4 for probing, 3 for level and 4 for status. For example, w
   * = 110 gives wid = 10 and boxes at x = 2 (width 38), x = 42 (width 28) and x = 72 (width 38).
   * atProbing, atLevel and atStatus must be non-null before the first paint.
   */
  class InputTableHeader extends JPanel
  {
    public void paint(Graphics g)
    {
      int w = getWidth();
      int h = getHeight();

      double wid = w/11.0;

      g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
      g.fill3DRect(2, 0, (int)(wid*4-2), h, true);
      g.fill3DRect((int)(wid*4+2), 0, (int)(wid*3-2), h, true);
      g.fill3DRect((int)(wid*7+2), 0, (int)(wid*4-2), h, true);
      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      g.drawString(atProbing.getIterator(), 5, h - 2);
      g.drawString(atLevel.getIterator(), (int)(wid*4+5), h - 2);
      g.drawString(atStatus.getIterator(), (int)(wid*7+5), h - 2);
    }
  }

  class StatusItem {
    int current1;
    int current2;

    String title;
    int alarmIndex;

    int enable1;
    int level1;
    int enable2;
    int level2;

    int led1;
    int led2;

    StatusItem(String title, int alarmIndex)
    {
      this.title = title;
      this.alarmIndex = alarmIndex;
    }

    /**
     * The key is compared with the eight prefixed names of this alarm, and the first match wins. A
     * key matching none of them leaves the item unchanged.
     */
    void processMsg(String key, int value)
    {
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex])) {
        current1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex])) {
        enable1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex])) {
        level1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex])) {
        current2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex])) {
        enable2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex])) {
        level2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex])) {
        led1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex])) {
        led2 = value;
      }
    }

    public String toString()
    {
      return "StatusItem " + current1 + ", " + current2 + ", " + enable1 + ", " +
             enable2 + ", " + level1 + ", " + level2;
    }
  }

  /**
   * The same two-row panel, holding the input label above the column header, is returned for every
   * header cell.
   */
  class TitleTableHeaderRenderer implements TableCellRenderer
  {
    JPanel pnl;

    TitleTableHeaderRenderer(String input)
    {
      pnl = new JPanel();
      pnl.setLayout(new MTGridLayout(2, 1));

      JLabel lblInput1 = new JLabel(input);
      lblInput1.setHorizontalAlignment(SwingConstants.CENTER);
      lblInput1.setFont(MTBeanConstants.fnt10);
      pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));

      JPanel pnlEL1 = new InputTableHeader();
      pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      return pnl;
    }
  }

  /**
   * Eight parameter keys per alarm (ST, E, LEVEL and LED for each of the two inputs) all map to
   * one StatusItem in acessMap. Any change to one of them repaints that item's single row.
   */
  class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
  {
    ArrayList list = new ArrayList();
    HashMap acessMap = new HashMap();

    public int getColumnCount()
    {
      return 3;
    }

    public int getRowCount()
    {
      return list.size();
    }

    public String getColumnName(int col)
    {
      if (col == 0) {
        return "Parameter";
      }

      return null;
    }

    /**
     * Column 0 returns the title. Columns 1 and 2 return the whole StatusItem so the renderer can
     * pick that input's fields.
     */
    public Object getValueAt(int row, int col)
    {
      StatusItem stItem = (StatusItem)list.get(row);

      if (stItem == null) {
        return null;
      }

      if (col == 0) {
        return stItem.title;
      }


      return stItem;
    }

    /**
     * Only keys registered by addAlarm are handled and others are ignored. val must be an Integer:
     * any other type throws ClassCastException, and null throws NullPointerException.
     */
    public void newVal(String key, Object val)
    {
      StatusItem stItem = (StatusItem)acessMap.get(key);

      if (stItem != null) {
        int value = ((Integer)val).intValue();

        stItem.processMsg(key, value);
        // The row is found by a linear search. -1 means the item is in the map but no longer in
        // the list.
        int row = list.indexOf(stItem);

        if (row != -1) {
          fireTableRowsUpdated(row, row);
        }
      }
    }

    public void newInfo(String key, Object val)
    {
    }

    /**
     * The two status (ST) processors go into components, while the enable, level and LED
     * processors go into beansCloned under their own keys. If the same alarmIndex is added twice,
     * acessMap points to the newer item, and the older row stops receiving updates.
     */
    void addAlarm(int alarmIndex, String title)
    {
      StatusItem stItem = new StatusItem(title, alarmIndex);
      list.add(stItem);

      GenericProxyProcessor pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], this);
      components.add(pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], this);
      components.add(pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], stItem);
      
      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], stItem);


      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], stItem);
    }
  }
}
