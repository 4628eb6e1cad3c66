/*
 * Static helpers that resolve a status-config fragment to a status ID, read that status's current
 * data from the data service, and, on the final video input, report the MADI-presence state.
 * getMadiPresenceValue chains the other two and falls back to a default at each failing step.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusIDImpl;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.adapters.agent.densite.status.DensiteStatusURIConverter;
import com.briberia.adapters.agent.densite.status.parser.StatusConfigBean;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

public class SendStatusMessageUtil
{
   protected final static org.apache.commons.logging.Log log =
      org.apache.commons.logging.LogFactory.getLog(SendStatusMessageUtil.class);

   /**
    * Returns null when the fragment has no entry in the status config. Otherwise the type comes
    * from the entry's type string through StatusType.valueOf, and the index comes from the caller.
    */
   public static DensiteStatusID getStatusIdFromFragment(String fragment, int index)
   {
      StatusConfigBean scb = DensiteStatusMapperRegistry.getInstance().getStatusConfigBean();
      StatusInfoBean statusInfoBean = scb.getStatusInfo(fragment);
      DensiteStatusID statusId = null;
      if (statusInfoBean != null)
         statusId = new DensiteStatusIDImpl(DensiteStatusID.StatusType.valueOf(statusInfoBean.getType()), index, 0, 0, statusInfoBean.getId());

      return statusId;
   }

   /**
    * Resolves the ID to a URI and asks the data service for its current value; any exception is
    * logged and turned into null.
    */
   public static Data getDataFromDensiteStatusId(DensiteStatusID statusId)
   {
      final URINode uri = DensiteStatusURIConverter.getURI(statusId);
      final DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
      try
      {
         return dsi.getCurrentData(uri);
      }
      catch (Exception e)
      {
         log.error("Cannot return the MADI status");
         return null;
      }
   }

   public static int getMadiPresenceValue(int videoIndex)
   {
      // 30 is returned unless a MADI state can actually be read.
      int madiPresenceValue = 30;
      // Only a KMX_3921 card's last video input is checked: with 4 inputs, index 3 is queried,
      // while index 2 returns 30.
      if (NativeInfo.isKMX_3921Card() && videoIndex == DensiteStatusMapperRegistry.getVideoInputCount() - 1)
      {
         final DensiteStatusID madiStatusId = getStatusIdFromFragment("/madi#madi_present", videoIndex);
         if (madiStatusId != null)
         {
            final Data madiData = getDataFromDensiteStatusId(madiStatusId);
            // Data that is not StatusData keeps the default.
            if (madiData != null && madiData instanceof StatusData)
               madiPresenceValue = ((StatusData) madiData).getStateValue();
         }
      }
      return madiPresenceValue;
   }
}
