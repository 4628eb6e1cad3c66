/*
 * Exposes a reference module as a parameter service. The constructor maps named parameters to bit
 * ranges of a single status page and builds fixed status descriptors, and init publishes Jini
 * lookup entries and hands them to initProtocol. Each parameter is read by reflectively invoking
 * the getter named in its pItem. Reference presence, type and input format are cached in the v_
 * fields. A change seen by one getter re-reads the dependent values and the derived avRefStatus
 * into ServiceStateTable, which notificationFromTheModule sends to proxy listeners after each
 * message.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0050 extends MTGenImagingService implements REFMOD_0050Interface {

 private final static int MAX_NUM_PAGES=1;
 /**
  * One map per page from parameter key to pItem; with a single page only params[0] exists.
  */
 private HashMap [] params = new HashMap[MAX_NUM_PAGES]; 
 private HashMap infoStatic=new HashMap();
 /**
  * Keys whose values are computed from cached state, not read from page bits; the -1 positions
  * mark them as having no bit range.
  */
 private HashMap virtualParams = new HashMap();
 /**
  * Last values read for input format, reference type and reference presence. They start at -1 so
  * the first real read always counts as a change and triggers the cascade.
  */
 private int v_inputformat = -1;
 private int v_reftype = -1;
 private int v_refpresence = -1;
 private OverallStatusSupportedAlarm logID_Reference;

 public ImagingService_0050() throws RemoteException {
  super();
  createServiceAlarmHandler();
  initAlarms();
  params[0]= new HashMap();
  // avError and avWarning each occupy a single bit (10 and 11); no setter is named, so set
  // requests for them stop in setParameter.
  params[0].put("avError",new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
  params[0].put("avWarning",new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
  params[0].put("vFormatIn",new pItem("vFormatIn", "getInputFormat", null, 0, 12, 12, 0, 1, 0));
  params[0].put("avRefExtType",new pItem("avRefExtType", "getRefType", null, 0, 13, 13, 0, 1, 0));
  // avRefPres is bit 14, the same bit notificationFromTheModule reads directly to drive the
  // reference alarm.
  params[0].put("avRefPres",new pItem("avRefPres", "getRefPres", null, 0, 14, 14, 0, 1, 0));
  virtualParams.put("avRefStatus",new pItem("avRefStatus", "getRefStatusDB", null, 0, -1,-1, -1, -1, -1));

  MTStatusInfo StatusInfo = new MTStatusInfo();
  StatusInfo.name="Global Error";
  MTStatus []Status=new MTStatus[2];
  Status[0]=new MTStatus("OK","OK",1);
  Status[1]=new MTStatus("Error","ERR",3);
  StatusInfo.status=Status;
  infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true, 1));

  StatusInfo = new MTStatusInfo();
  StatusInfo.name="Global Warning";
  Status=new MTStatus[2];
  Status[0]=new MTStatus("OK","OK",1);
  Status[1]=new MTStatus("Warning","WARN",2);
  StatusInfo.status=Status;
  infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true, 1));

  // The status order here is the index returned by getRefStatusDB: 0 is 525 video, 1 is 625 video,
  // 2 is digital audio and 3 is absent.
  StatusInfo = new MTStatusInfo();
  StatusInfo.name="Reference";
  Status=new MTStatus[4];
  Status[0]=new MTStatus("Video 525","525",1);
  Status[1]=new MTStatus("Video 625","625",1);
  Status[2]=new MTStatus("Digital Audio","DAUD",1);
  Status[3]=new MTStatus("Absent","NONE",0);
  StatusInfo.status=Status;
  infoStatic.put("avRefStatus_INFO", new MTParameter(StatusInfo,23,true, 1));

  StatusInfo = new MTStatusInfo();
  StatusInfo.name="Video Input Format";
  Status=new MTStatus[2];
  // Index 1 means 525 lines, matching the v_inputformat == 1 test in getRefStatusDB.
  Status[0]=new MTStatus("625 Lines","625",1);
  Status[1]=new MTStatus("525 Lines","525",1);
  StatusInfo.status=Status;
  infoStatic.put("vFormatIn_INFO", new MTParameter(StatusInfo,23,true, 1));

  StatusInfo = new MTStatusInfo();
  StatusInfo.name="Reference Type";
  Status=new MTStatus[2];
  Status[0]=new MTStatus("Audio","AUD",1);
  Status[1]=new MTStatus("Video","VID",1);
  StatusInfo.status=Status;
  infoStatic.put("avRefExtType_INFO", new MTParameter(StatusInfo,23,true, 1));

  StatusInfo = new MTStatusInfo();
  StatusInfo.name="Reference Presence";
  Status=new MTStatus[2];
  Status[0]=new MTStatus("Absent","NO",0);
  Status[1]=new MTStatus("Present","YES",1);
  StatusInfo.status=Status;
  infoStatic.put("avRefPres_INFO", new MTParameter(StatusInfo,23,true, 1));
 }

 private void initAlarms(){
   String device = "REF-MOD_50";

   // The critical alarm is keyed on avRefPres and is also registered in mapAccessAlarms so it can
   // be looked up by key.
   logID_Reference= ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres","Reference Presence",device, mapAccessAlarms);
   
   alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
   // add alarms to group.
   alarmGrp.addLeafAlarm(logID_Reference);
   // The card LED alarm joins the same group and is registered under its own key, so both leaf
   // alarms are reachable through mapAccessAlarms.
   alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
   mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
 }

 public void init(Object reader, Object writer, String token,int frameType,
                       int frameAddress,int slotAddress) {
  System.out.println("REFMOD ID 50 FOUND!");
  setModuleParameters(1,48,1);
  // The physical group is built from the frame type, frame ID and slot decoded from the message
  // token, so each card instance gets a distinct location.
  Entry[] temp= {new Name("REF-MOD ID 50"),
                        new Comment("Symphonie Video Reference Module"),
                        new BasicServiceType("REF-MOD_50"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                        new LogicalGroup("Grp0","Fct0"),
                        new ServiceInfo ("REF-MOD_0050", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "REF-MOD","0121-4500-201")};
  // serviceType is assigned before initProtocol, so it is already set when the protocol is
  // initialised.
  serviceType="REF-MOD_50";
  initProtocol(reader,writer,token,frameType,frameAddress,slotAddress,temp,new MTGenProxy(this,nameList));
 }

 /**
  * Builds a full snapshot by reading every page and virtual parameter fresh; null reads are left
  * out. Reading can change the v_ caches and add entries to ServiceStateTable as a side effect.
  */
 public Object getServiceDataObject() {
  HashMap all_params=new HashMap();
  Object obj=null;

  for (int i=0;i<MAX_NUM_PAGES;i++) {
   Iterator it = params[i].values().iterator();
   while (it.hasNext()) {
     pItem item=(pItem)it.next();
     obj=getParam(item.key);
     if (obj!=null) all_params.put(item.key,obj);
   }
  }

  // virtual paramertrs
  Iterator it = virtualParams.values().iterator();
  while (it.hasNext()) {
     pItem item=(pItem)it.next();
     obj=getParam(item.key);
     if (obj!=null) all_params.put(item.key,obj);
  }
  // Static descriptors and the alarm group are added last; the alarm group is stored under its own
  // key, outside the parameter maps.
  all_params.putAll(infoStatic);
  all_params.put("dServiceAlarmGroup", alarmGrp);

  return(all_params);
 }

 public void notificationFromTheModule(String token, byte []data, int messagetype) {
     // A message whose first byte is zero is dropped before any state is touched.
     if (data[0] == 0x00) {
        return;
     }
    Object obj = null;
    boolean updateClient = false;
    int pageID=0;
    byte[] currentPage = new byte[10];
    // ServiceStateTable holds only this message's changes, including entries that the getters add
    // through the cascade.
    ServiceStateTable.clear();
    // The old page is saved before being overwritten, so each parameter's bits can be compared old
    // against new.
    System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
    synchronized(pageBuf) {
      System.arraycopy(data,0,pageBuf[pageID],0,data.length);
    }

    Iterator it = params[pageID].values().iterator();

    while (it.hasNext()) {
      pItem item=(pItem)it.next();
      // Each item spans lsb..msb inclusive; for example, bits 14..14 give a size of 1.
      int size = item.msb - item.lsb + 1;
      // Until serviceReady is true, every parameter is read and sent, whether or not its bits
      // changed.
      if((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || serviceReady == false) {
         obj = getParam(item.key);
         if (obj != null) {
           ServiceStateTable.put(item.key,obj);
           updateClient = true;
         }
      }
    }

    // A non-empty table also covers entries that the getters put in directly, even when the
    // top-level read returned null.
    if( updateClient == true || ServiceStateTable.size() != 0) {
     notifyProxyListeners();
    }

   // With bit 14 equal to 1, |1-1| = 0 is dispatched; with 0, |0-1| = 1 is dispatched.
   dispatchAlarm(logID_Reference, Math.abs(DataParser.getValueFromBitStream(data, 14, 1)-1));   // if Bit is zero -> error else ok
 }  //notificationFromTheModule


/**
 * Resolves a key to its pItem and invokes the getter it names. Page maps are searched before
 * virtualParams, so a key present in both resolves to the page entry. Keys that are not Strings,
 * unknown keys and items without a getter yield null.
 */
private Object getParam(Object key) {
       pItem item=null;
       boolean found=false;

        if (key instanceof String) {
           for (int i=0;i<MAX_NUM_PAGES;i++) {
            if (params[i].containsKey(key)) {item=(pItem)params[i].get(key);found=true;break;}
           }
            if (!found) if (virtualParams.containsKey(key)) item=(pItem)virtualParams.get(key);
        }
        else return(null);
        if (item==null) return (null);
        if (item.getfunc==null) return (null);
        try {
            Class [] getpars={Class.forName("java.lang.Object")};
            Object [] values={item};
            // getDeclaredMethod sees only methods declared on the runtime class that take a single
            // Object parameter; a lookup failure or a thrown exception is printed, and null is
            // returned.
            Method m=this.getClass().getDeclaredMethod(item.getfunc,getpars);
            if (m == null) return (null);
            return (m.invoke(this,values));
        }
        catch(Exception exc) { exc.printStackTrace(); }
    return (null);
    } //getParam

    /**
     * The alarm group is answered directly because it is not registered as a pItem.
     */
    public Object getParameter(Object key){
        if ( key.equals("dServiceAlarmGroup")){
           return alarmGrp;
        } else
          return getParam(key);
    }

public void setParameter(Object key,String type, Object val) {
       // When checkAlarmConfigCommands returns true, the request is treated as handled and no
       // setter runs.
       if( checkAlarmConfigCommands(key, val) ){
        return;
    }
       pItem item=null;
       boolean found=false;

        if (key instanceof String) {
           for (int i=0;i<MAX_NUM_PAGES;i++) {
                if (params[i].containsKey(key)) {item=(pItem)params[i].get(key);found=true;break;}
            }
            // Unknown keys give null here and end the call at the next check.
            if (!found) item=(pItem)virtualParams.get(key);
        }
        else return;
        if (item==null) return;
        if (item.setfunc==null) return;
        try {
            // Setters must be declared on the runtime class with the signature (String type,
            // Object value, Object item).
            Class [] setpars={Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
            Object [] values={type,val,item};
            Method m=this.getClass().getDeclaredMethod(item.setfunc,setpars);
            if (m!=null) m.invoke(this,values);
        }
        catch(Exception exc) { exc.printStackTrace(); }
    } //setParam

 // converters from the module format to MT format and back
 private Object getGenInt(Object item) {
  // Returns the item's bits as an Integer wrapped in an MTParameter; a ParameterException is
  // printed and null is returned, so callers skip the item.
  MTParameter ret=null;

  pItem pi=(pItem)item;
  try {
    Integer tmp=new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
    ret= new MTParameter((Object)tmp,1,true,2);
  } catch(ParameterException ex) { ex.printStackTrace(); }
  return(ret);
 }  //getGenInt

 private void setGenInt(String type,Object val, Object item) {
   int tmp=1;

   pItem pi=(pItem)item;
   if (type.compareTo("SET")==0) tmp=((Integer)val).intValue();
   else tmp=((Integer)val).intValue();
   // The key, range, bit span and the item's wb value are all passed through, so doSet can write
   // the value to the item's own bits.
   this.doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
 }  // setGenInt

 /**
  * A no-op pair with the reflective signatures: an item naming them reads as null and ignores
  * writes.
  */
 private Object getNull(Object item) {return (null); }
 private void setNull(String type,Object val, Object item) {}

 /**
  * Derives an index into avRefStatus_INFO from the cached values. For example, presence 1, type 1
  * and format 1 give 0; presence 1 and type 0 give 2; presence 0, or -1 before the first read,
  * gives 3.
  */
 private Object getRefStatusDB(Object item) {
   int temp = -1;

   if (v_refpresence==1){  //present
     if(v_reftype == 1){ // video
       if(v_inputformat == 1){
         temp = 0;   //video 525
       } else {
         temp = 1;   //video 625
       }
     } else {
         temp = 2;   // AUD
       }
   } else {
     temp = 3;   //absent (NONE)
   }

   return new MTParameter(new Integer(temp),1, true, 1);
 }

 private Object getInputFormat(Object item) {
   MTParameter ret=null;

   pItem pi=(pItem)item;
   try {
     Integer tmp=new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
     // On a change, the cache is updated first so that getRefStatusDB sees the new format.
     if(v_inputformat != tmp.intValue()){
         v_inputformat = tmp.intValue();
         ServiceStateTable.put("avRefStatus",getRefStatusDB(virtualParams.get("avRefStatus")));
     }
     ret= new MTParameter((Object)tmp,1,true,1);
   } catch(ParameterException ex) { ex.printStackTrace(); }
   return(ret);
 }

 private Object getRefType(Object item) {
   MTParameter ret=null;

   pItem pi=(pItem)item;
   try {
     Integer tmp=new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
     // A type change refreshes the input format as well, since the derived status depends on both.
     if(v_reftype != tmp.intValue()){
         v_reftype = tmp.intValue();
         ServiceStateTable.put("vFormatIn",getInputFormat(params[0].get("vFormatIn")));
         ServiceStateTable.put("avRefStatus",getRefStatusDB(virtualParams.get("avRefStatus")));
     }
     ret= new MTParameter((Object)tmp,1,true,1);
   } catch(ParameterException ex) { ex.printStackTrace(); }
   return(ret);
 }

 private Object getRefPres(Object item) {
   MTParameter ret=null;
   pItem pi=(pItem)item;
   try {
     Integer tmp=new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
     // A presence change re-reads type and format before recomputing status. getRefType may itself
     // refresh format and status again, which is harmless because the caches are already current.
     if(v_refpresence != tmp.intValue()){
         v_refpresence = tmp.intValue();
         ServiceStateTable.put("avRefExtType",getRefType(params[0].get("avRefExtType")));
         ServiceStateTable.put("vFormatIn",getInputFormat(params[0].get("vFormatIn")));
         ServiceStateTable.put("avRefStatus",getRefStatusDB(virtualParams.get("avRefStatus")));
     }
     ret= new MTParameter((Object)tmp,1,true,1);
   } catch(ParameterException ex) { ex.printStackTrace(); }
   return(ret);
 }
}
