/*
 * A three-column browser for choosing a page or widget on a site server: a combo of recent hosts,
 * the sites on the chosen host, and the pages or widgets of the chosen site. Changing the host
 * reloads the site list, and selecting a site reloads the page list. Both loads run through
 * foxtrot Worker.post, which waits for the remote lookup while the interface keeps handling
 * events. Select stores the result for getSelectedValue and disposes the owning dialog. clean must
 * run when that dialog closes.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class PagesBrowserPanel extends JPanel implements Properties,
    SiteVariables {
    private static final Logger log = Logger.getLogger(PagesBrowserPanel.
        class);

  /**
   * Shared empty vector used to clear a list; this code never adds to it.
   */
  private static final Vector emptyData = new Vector();
  private JComboBox comboIP = null;
  private JDialog container = null;
  private JButton buttonSelect = new JButton("Select");
  private JButton buttonCancel = new JButton("Cancel");
  private JList siteList = new JList();
  private JList pageList = new JList();
  private String valueSelected;
  private boolean widget;
  /**
   * A newly selected host clears the site selection and empties the page list before the sites are
   * reloaded, so no page from the old host stays selectable.
   */
  private ItemListener it = new ItemListener() {

    public void itemStateChanged(ItemEvent e) {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        siteList.clearSelection();
        pageList.setListData(emptyData);
        fillSiteList();
      }
    }
  };
  public PagesBrowserPanel(JDialog container, boolean widget){
    this.container=container;
    this.widget=widget;
    init();
  }

  /**
   * Afterwards comboIP is null, so getSelectedHost and the fill methods must not run again.
   */
  public void clean(){
    comboIP.removeItemListener(it);
    comboIP=null;
    container=null;
  }
  private void init(){
    setLayout(new BorderLayout());
    add(createMainPanel(),BorderLayout.CENTER);
    add(createButtons(),BorderLayout.SOUTH);
  }

  private JPanel createButtons(){
    JPanel mainPanel= new JPanel();
    mainPanel.add(buttonSelect);
    // Starts disabled; updateButton enables it only while a page is selected.
    buttonSelect.setEnabled(false);
    buttonSelect.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        if(pageList.getSelectedIndex()!=-1){
          Site site=MirandaPageMaker.getSite();
         if (getSelectedHost().equals(site.getLocation().getHost()) && siteList.getSelectedValue().equals(site.getName()))
           valueSelected=pageList.getSelectedValue().toString();
         else {
           StringBuffer buf= new StringBuffer("http://");
           buf.append(getSelectedHost());
           buf.append("/").append("icw").append("/").append("sites");
           buf.append("/").append(siteList.getSelectedValue());
           buf.append("/").append(widget?"Widgets":"Web_pages").append("/").append(pageList.getSelectedValue());
           valueSelected=buf.toString();
         }
        }
        // The dialog is disposed even when no page is selected, in which case valueSelected keeps
        // its previous value, null if it was never set.
        container.dispose();
      }
    });

    buttonCancel.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        container.dispose();
      }
    });

    mainPanel.add(buttonCancel);
    return mainPanel;
  }

  private String getSelectedHost(){
    // Trimmed so that a host entry with surrounding spaces still matches the open site's host and
    // still resolves.
    return comboIP.getSelectedItem().toString().trim();
  }

  private JPanel createMainPanel(){
    JPanel mainPanel= new JPanel();
    mainPanel.setBorder(BorderFactory.createEtchedBorder());

    comboIP = Utils.getRecentIpComboBox();

    // The combo is preset before its listener is attached, so the preset triggers no reload; the
    // first load is the explicit fillSiteList call below.
    comboIP.setSelectedItem(MirandaPageMaker.getSite().getLocation().getHost());

     comboIP.addItemListener(it);

    siteList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    siteList.setVisibleRowCount(10);
    siteList.setLayoutOrientation( JList.VERTICAL);
    JScrollPane sitesScroller= new JScrollPane(siteList);

    // Every site-selection change reloads the pages, including clearSelection; fillPageList
    // returns early when nothing is selected.
    siteList.addListSelectionListener(new ListSelectionListener(){

      public void valueChanged(ListSelectionEvent e) {
        fillPageList();
      }
    });
    fillSiteList();
    // If the open site is in the list, selecting it fires the listener above and so fills the page
    // list at start-up.
    siteList.setSelectedValue(MirandaPageMaker.getSite().getName(),true);

    pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    pageList.setVisibleRowCount(10);
    pageList.setLayoutOrientation( JList.VERTICAL);
    pageList.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e) {
        updateButton();
      }
    });
    JScrollPane pageScroller= new JScrollPane(pageList);

    // Row 0 holds the three captions and row 1 the combo and the two scroll lists; weights of 1
    // let the lists grow, while the combo only stretches horizontally and stays at the top.
    mainPanel.setLayout(new GridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.insets.top=5;
    gc.insets.left=5;
    gc.insets.bottom=5;
    gc.insets.right=5;

    gc.gridx = 0;
    gc.gridy = 0;
    mainPanel.add(new JLabel("Server IP address or host name"), gc);
    gc.gridx = 1;
    gc.gridy = 0;
    mainPanel.add(new JLabel("Sites on server"), gc);

    gc.gridx = 2;
    gc.gridy = 0;
    mainPanel.add(new JLabel(widget? "Widgets within site" :"Pages within site"), gc);

    gc.weightx=1;
    gc.weighty=1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.gridy = 1;
    gc.anchor = GridBagConstraints.NORTH;
    mainPanel.add(comboIP, gc);

    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.CENTER;
    gc.gridx = 1;
    gc.gridy = 1;
    mainPanel.add(sitesScroller, gc);

    gc.gridx = 2;
    gc.gridy = 1;
    mainPanel.add(pageScroller, gc);

    return mainPanel;
  }

  private void fillSiteList(){
    if (comboIP.getSelectedItem()==null) return;
    final String ip=getSelectedHost();

    // The popup is closed before the blocking lookup so it does not stay open while Worker.post
    // waits.
    comboIP.setPopupVisible(false);
    try {
      // The task runs off the event thread, but post returns only when it finishes; exceptions
      // from the task, such as an unresolvable host, are rethrown here and reach the catch below.
      Vector allSites =
          (Vector) Worker.post(new Task() {

                                  public Object run() throws Exception {
                                    return SiteManager.getSiteFactory().
                                        getAllSites(InetAddress.
                                                    getByName(ip));
                                  }
                               });

      // A null result shows an empty list; otherwise the sites are sorted with MyComparator before
      // display.
      if (allSites == null) {
        siteList.setListData(emptyData);
      }
      else {
        Collections.sort(allSites, new MyComparator());
        siteList.setListData(allSites);

      }
    }
    catch (Exception ex) {
      log.error("fillSiteList - Could not retrieve sites",ex);
      ErrorDialog.showErrorDialog(container,
                                  "iControlWeb", "Could not retrieve sites",
                                  ex);
    }
  }

  private void fillPageList(){
     if (siteList.getSelectedValue()==null) return;
     // Name and host are copied into finals so the task can use them.
     final String siteName = siteList.getSelectedValue().toString();
     final String ip=getSelectedHost();
     try {
       Vector allPages =
           (Vector) Worker.post(new Task() {

                                   public Object run() throws Exception {
                                     Site site = SiteManager.getSiteFactory().
                                         getSite(InetAddress.getByName(ip),
                                                 siteName);
                                     // In widget mode the list holds the site's original widgets;
                                     // otherwise it holds all of its pages.
                                     if (widget) {
                                       return site.getOriginalWidgets(null, false);
                                     }else{
                                       return site.getAllPages();
                                     }

                                   }
                                });

       if (allPages == null) {
         pageList.setListData(emptyData);
        }
        else {
          Collections.sort(allPages, new MyComparator());
          pageList.setListData(allPages);
         }
       }
       catch (Exception ex) {
         log.error("fillPageList - Could not retrieve sites",ex);
         ErrorDialog.showErrorDialog(container,
                                     "iControlWeb", "Could not retrieve sites",
                                     ex);
       }
  }

  private void updateButton(){
    buttonSelect.setEnabled(pageList.getSelectedIndex()!=-1);
  }
  /**
   * Compares two strings case-insensitively, so "about" sorts before "Index". Other pairs that are
   * both Comparable use compareTo, and anything else falls back to a case-sensitive comparison of
   * toString.
   */
  private class MyComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      // first: case of strings
      if (o1 instanceof String && o2 instanceof String) {
        return String.CASE_INSENSITIVE_ORDER.compare( (String) o1, (String) o2);
      }

      // check if implement Comparable

      if (o1 instanceof Comparable && o2 instanceof Comparable) {
        return ( (Comparable) o1).compareTo( (Comparable) o2);
      }
      else {
        return o1.toString().compareTo(o2.toString());
      }
    }

  }

  /**
   * Holds either a bare page name or a full URL as built by Select; null if no choice was made.
   */
  public String getSelectedValue(){
    return valueSelected;
  }
}
