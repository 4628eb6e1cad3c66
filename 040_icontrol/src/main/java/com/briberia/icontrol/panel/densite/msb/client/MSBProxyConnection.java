/*
 * Bridges a panel UI and a remote proxy for an MSB switching device: parameter updates from the
 * proxy become button models and status text, and user clicks become crosspoint commands sent
 * back. In init, one GenericProxyProcessor per key (21 card slots plus presence, format, version,
 * scan, command and DVB keys) reports to a ProxyListener, which builds models in msbModels, tracks
 * the live command in msbCommand and notifies registered listeners. Outside preset mode, clicks
 * edit msbCommandToSend and queue it for the ProxySetCommandSender thread; in preset mode they
 * build msbCommandPreset, which take() sends. A ScanThread steps through orderedModels under
 * SCAN_SYNC, selecting each model for its scan duration. The constructor starts the sender thread,
 * init must run before proxy traffic is expected, and removeMSBProxy tears the connection down.
 */
package com.briberia.icontrol.panel.densite.msb.client;

import com.briberia.icontrol.beans.GenericProxyAdapter;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.MSB1121_0036Interface;
import com.briberia.icontrol.panel.densite.msb.model.AudioSelectionControl;
import com.briberia.icontrol.panel.densite.msb.model.ConfigModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBAESButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBAES_AnalogButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBAudioButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBBlackSilenceButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBOrderedModelsClass;
import com.briberia.icontrol.panel.densite.msb.model.MSBSDIButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBVideoButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.OutputStatusModel;
import com.briberia.icontrol.panel.densite.msb.model.SDISelectionControl;
import com.briberia.icontrol.panel.densite.msb.model.VideoSelectionControl;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES_Analog;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Audio;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Video;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MessagingDelayQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MSBProxyConnection {

	private static final Logger log = Logger.getLogger(MSBProxyConnection.class);

	/**
	 * Parameter name passed to every setServiceParam call made here.
	 */
	private static final String SET = "SET";
    /**
     * Prefix of the default status text that constructMessage builds from the live command.
     */
    private static final String MSG_ACTUAL_CROSSPOINT = "CROSSPOINTS:";
    private static final String MSG_INVALID_SELECTION = "INVALID SELECTION ";
    private static final String MSG_UNABLE_TO_SCAN = "UNABLE TO SCAN";
    /**
     * Shown when a DVB-enabled SDI card is clicked while selType is not 3.
     */
    private static final String MSG_INVALID_SELECTION_DVB_DST = "INVALID SELECTION - ASI CROSSPOINT REQUIRE ALL FOLLOW";
    /**
     * Shown when the live video source is a DVB-enabled SDI card and the click would leave it
     * without selType 3.
     */
    private static final String MSG_INVALID_SELECTION_DVB_SRC = "INVALID SELECTION - LEAVING ASI CROSSPOINT REQUIRE ALL FOLLOW";
    /**
     * Button models keyed by MSB1121_0036Interface.SLOTS[slot], with MSBGenericButtonModel values.
     * The map is also the lock for model and command bookkeeping.
     */
    private HashMap msbModels = new HashMap();
	private OutputStatusModel outputModel = new OutputStatusModel();
	private ConfigModel configModel = new ConfigModel();
	/**
	 * Last command reported by the proxy under dMsbCmd. It is null until the first report, and
	 * several methods dereference it without checking.
	 */
	private MSBCommand msbCommand;
	/**
	 * Working clone of msbCommand that non-preset actions change and queue. processMSBCommand
	 * replaces it with a fresh clone on every reported command, so edits the proxy has not
	 * confirmed are discarded.
	 */
	private MSBCommand msbCommandToSend;
	/**
	 * Preset under construction while presetState is true. A videoSlot or audio[0] of -1 means
	 * that side is not preset.
	 */
	private MSBCommand msbCommandPreset;
	/**
	 * Previous dCardPresence array. checkCardsPresence treats 1 as present and -1 as absent.
	 */
	private int[] cardPresence;
	private Vector listeners = new Vector();

    private Object proxy;
    private GenericProxyProcessor msbCommandPP;
    private GenericProxyProcessor dvbPP;
    private GenericProxyProcessor scanPP;
    private GenericProxyProcessor[] cardsPP;

    /**
     * When true, sendMSBCommand and the selection setters build the preset instead of sending.
     */
    private boolean presetState;
	
	/**
	 * Filter used by getScannableDevices and nextModelIndex: 1 keeps SDI and video models, 2 keeps
	 * SDI, audio and AES models, 3 keeps any model. It is also the type passed to the model on
	 * click type 3, and ASI selections require it to be 3.
	 */
	private int selType=3;
	
	private GenericProxyAdapter serviceProxyAdapter;
	/**
	 * Monitor guarding scanStatus. ScanThread waits on it for each dwell, and scan(false) notifies
	 * it to cut the wait short.
	 */
	private Object SCAN_SYNC = new Object();
	private boolean scanStatus;
	
	/**
	 * Hands commands from caller threads to ProxySetCommandSender.
	 */
	private MTQueue proxyCommandSetQueue = new MTQueue();
	
	/**
	 * Fixed-position model array that scanning walks by index, modulo 20.
	 */
	private MSBOrderedModelsClass orderedModels = new MSBOrderedModelsClass();
	
    private ProxySetCommandSender proxySetCommandSender;
	/**
	 * Volatile so that ProxySetCommandSender sees the stop request made in removeMSBProxy.
	 */
	private volatile boolean running;
	
	/**
	 * Delivers status messages to listeners after a per-message delay.
	 */
	private MessagingDelayQueue delayQ = new MessagingDelayQueue();
	/**
	 * Status text shown until the first command arrives.
	 */
	private MSBMessage defaultMessage = new MSBMessage(101,"MSB Panel");

	/**
	 * Makes constructMessage append a lock notice.
	 */
	private boolean locked;

    /**
     * Starts the sender thread at once; until init runs, nothing feeds the proxy processors it
     * uses.
     */
    public MSBProxyConnection(Object proxy) {
        this.proxy = proxy;

        proxySetCommandSender = new ProxySetCommandSender();
        running = true;
        proxySetCommandSender.start();
    }
    
    public void init()
    {
    	Vector adapterBeans = new Vector();    	
    	ProxyListener adapter = new ProxyListener();

        // Processor i listens to the key for slot i, so cardsPP is indexed by slot number.
        // SLOT_KEY must have at least 21 entries.
        cardsPP = new GenericProxyProcessor[21]; 
        for(int i=0; i < cardsPP.length; i++) {
        	cardsPP[i] = new GenericProxyProcessor(MSB1121_0036Interface.SLOT_KEY[i], adapter);
    		adapterBeans.add(cardsPP[i]);
        }         
        
        GenericProxyProcessor cardPresPP = new GenericProxyProcessor("dCardPresence", adapter);
        adapterBeans.add(cardPresPP);
        
        GenericProxyProcessor aesPresPP = new GenericProxyProcessor("aAesPresence_A", adapter);
        adapterBeans.add(aesPresPP);

        aesPresPP = new GenericProxyProcessor("aAesPresence_V", adapter);
        adapterBeans.add(aesPresPP);
        
        GenericProxyProcessor audStatusPP = new GenericProxyProcessor("aFormatIn", adapter);
        adapterBeans.add(audStatusPP);        

        GenericProxyProcessor vidStatusPP = new GenericProxyProcessor("vFormatIn", adapter);
        adapterBeans.add(vidStatusPP);        
        
        GenericProxyProcessor version_PP = new GenericProxyProcessor("dVersion", adapter);
        adapterBeans.add(version_PP);

        scanPP = new GenericProxyProcessor("dScanStatus", adapter);
        adapterBeans.add(scanPP);
        
        msbCommandPP = new GenericProxyProcessor("dMsbCmd", adapter);
        adapterBeans.add(msbCommandPP);        

        dvbPP = new GenericProxyProcessor("vDvbAsi", adapter);
        adapterBeans.add(dvbPP);        
        
        // The adapter receives every processor built above and routes proxy values for their keys
        // to the shared ProxyListener.
        serviceProxyAdapter = new GenericProxyAdapter(proxy, adapterBeans);    	
    }
    
    /**
     * Teardown order matters. The scan is stopped and reported to the proxy first, then listeners
     * and models are dropped under this lock, then the sender thread is told to stop before its
     * queue is closed. Afterwards listeners is null, so methods that loop over listeners must not
     * run.
     */
    public void removeMSBProxy() {

    	// Turning the scan off in the proxy lets a running ScanThread see scanStatus false at its
    	// next check.
    	synchronized(SCAN_SYNC) {
    		if (scanStatus) {
    			scanStatus = false;
    			scanPP.setServiceParam(SET, new Integer(0));
    		}
		}
    	
    	synchronized(this) {
	    	listeners.removeAllElements();
	    	listeners = null;
	    	
	    	serviceProxyAdapter.stop();
	    	serviceProxyAdapter = null;
	    	
	    	if (msbModels != null) {
				Iterator it = msbModels.values().iterator();
	    		while(it.hasNext()) {
	    			MSBGenericButtonModel model = (MSBGenericButtonModel) it.next();
		    		model.cleanup();
	    		}
	    		msbModels.clear();
	    	}
    	}
                
        // Cleared before the queue closes, so that when the sender loop returns from get (normally
        // or with an exception it catches) it exits.
        running = false;
        
        try {
    		proxyCommandSetQueue.close();
    		proxyCommandSetQueue = null;
        } catch (Exception e) {
        	log.error("removeMSBProxy", e);
        }
        
		delayQ.close();
		
        for (int i = 1; i < cardsPP.length; i++) {
            cardsPP[i] = null;
        }
        
        msbCommandPP = null;
        
        for (int i = 0; i < orderedModels.models.length; i++) {
        	orderedModels.models[i] = null;
		}
        
        proxySetCommandSender = null;
        
        if (configModel != null) {
        	configModel.cleanup();
        	configModel = null;
        }
        
        if (outputModel != null) {
        	outputModel.cleanup();
        	outputModel = null;
        }
        
    }

    /**
     * Listeners are compared with equals, so registering the same listener twice has no effect. A
     * new listener at once receives the current models, the output and config models and the
     * default message.
     */
    public void addMSBProxyConnectionListener(MSBProxyConnectionListener listener) {
    	for (int i = 0; i < listeners.size(); i++) {
    		if (listeners.get(i).equals(listener)) {
    			return;
    		}
    	}
    	
    	listeners.add(listener);
    	notifyNewListener(listener);
    }
    
    /**
     * Returns true when no listener is left.
     */
    public synchronized boolean removeMSBProxyConnectionListener(MSBProxyConnectionListener listener) {
    	listeners.remove(listener);
    	return listeners.isEmpty();
    }
    
    public GenericProxyAdapter getGenericProxyAdapter() {
        return serviceProxyAdapter;
    }    
    
	/**
	 * Runs under the msbModels lock so no card is added or removed while the listener receives the
	 * map.
	 */
	private void notifyNewListener(MSBProxyConnectionListener listener) {
		synchronized(msbModels) {
			listener.modelsReady(msbModels);
			listener.outputModelReady(outputModel);
			listener.configModelReady(configModel);
			sendMessage(defaultMessage,0);
		}
	}

	/**
	 * Leaving preset mode clears the preset marking on the affected models before the preset is
	 * dropped.
	 */
	public void setPresetState(boolean state) {
    	presetState = state;
    	
    	if (!presetState) {
    		cancelPresetCommand();
    		msbCommandPreset = null;
    	}
    }
    
    /**
     * Sends the preset directly through msbCommandPP rather than through the queue. A side left at
     * -1 is filled from the live command. For example, preset videoSlot 5 with audio[0] -1 and
     * live audio 3 sends video 5 with audio 3. The preset stays set after take, so it can be taken
     * again.
     */
    public void take() {

    	if (!presetState || msbCommandPreset == null) {
    		return;
    	}
    	
    	try {
    		if (msbCommandPreset.videoSlot == -1) {
    			msbCommandPreset.videoSlot = msbCommand.videoSlot;
    		}
    		
    		if (msbCommandPreset.audio[0] == -1) {
    			msbCommandPreset.audio[0] = msbCommand.audio[0];
    		}
    		
    		msbCommandPP.setServiceParam(SET, msbCommandPreset);
    	} catch (Exception e) {
    		log.error("take", e);
    	}
    }
    
	public void sendMSBCommand(MSBGenericButtonModel model, int clickType, boolean isSelect) {        
    	if (presetState) {
    		processMSBCommand_Preset(model, clickType, isSelect);    		
    	} else {
    		processMSBCommand_SET(model, clickType, isSelect);
    	}    	
    }
    
    /**
     * Applies one audio selection to every AudioSelectionControl model, while holding the models
     * lock.
     */
    public void aesSelected(int type, int aesIndex) {
    	Iterator it;
    	
    	synchronized(msbModels) {
    		it = msbModels.values().iterator();
        	
        	while (it.hasNext()) {
        		MSBGenericButtonModel model = (MSBGenericButtonModel) it.next();
    			
        		if (model instanceof AudioSelectionControl) {
        			setSelection(model, type, aesIndex);
        		}
        	}
    	}
    }

	/**
	 * Types 0 and 1 require an AudioSelectionControl and type 16 requires an SDISelectionControl,
	 * or the cast throws; other types do nothing. The card's relation command is pushed to its
	 * slot processor in every handled case. The crosspoint is queued only outside preset mode and
	 * only when updateMSBRelationCommand reports that it changed msbCommandToSend.
	 */
	public void setSelection(MSBGenericButtonModel model, int selectionType, int selectedItem) {
		
		switch(selectionType) {
		case 1 :
		case 0 :
			
			AudioSelectionControl selControl = (AudioSelectionControl) model;
			boolean sendIt = false;
			
			if (presetState) {
				selControl.updateMSBRelationCommand(null, selectionType, selectedItem);
			} else {
				if (selControl.updateMSBRelationCommand(msbCommandToSend, selectionType, selectedItem)) {
					sendIt = true;
				}
			}
			
			cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());

			if (sendIt) {
				proxyCommandSetQueue.send(msbCommandToSend);
			}
			break;

		case 16:

			SDISelectionControl selControl2 = (SDISelectionControl) model;
			selControl2.updateMSBRelationCommand_SDISelection(null, selectionType, selectedItem);

			cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());

			break;
		}

	}
	
	/**
	 * Takes effect on the next click of type 3 and on the next scan step.
	 */
	public void setSelectionType(int type) {
		selType = type;
	}
	
	/**
	 * The card is only updated when the model reports that the duration changed.
	 */
	public void setScanDuration(MSBGenericButtonModel model, int duration) {
		if (model.updateMSBRelationCommand_ScanDuration(duration)) {
			cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());
		}
	}

	/**
	 * Passes the live msbCommand, not the working copy, so excluding a card does not queue a
	 * crosspoint.
	 */
	public void setExcluded(MSBGenericButtonModel model, boolean val) {
		if (model.updateMSBRelationCommand_Exclude(msbCommand, val)) {
			cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());
		}
	}
	
    /**
     * With a model, sets DVB on that SDI card and queues the crosspoint if the model changed it;
     * models of other types are ignored. With null, sets the global vDvbAsi flag instead.
     */
    public void setDVBEnabled(MSBGenericButtonModel model, boolean val) {
    	
		if (model != null)
		{
			if (model instanceof SDISelectionControl)
			{
				SDISelectionControl mdl = (SDISelectionControl) model;
				boolean sendIt = mdl.updateMSBRelationCommand_DVB(msbCommandToSend, val);
				
				cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());
				
				if (sendIt)
				{
					proxyCommandSetQueue.send(msbCommandToSend);
				}
			}
		}
		else
		{
			dvbPP.setServiceParam(SET, val ? Boolean.TRUE : Boolean.FALSE);
		}
    }    
    
	/**
	 * Same flow as the audio branch of setSelection, for VideoSelectionControl models; models of
	 * other types are ignored.
	 */
	public void setSetup(MSBGenericButtonModel model, int setupType, boolean val) {
		if (model instanceof VideoSelectionControl) {
			VideoSelectionControl selControl = (VideoSelectionControl) model;
			boolean sendIt = false;
			
			if (presetState) {
				selControl.updateMSBRelationCommand(null, setupType, val);
			} else {
				if (selControl.updateMSBRelationCommand(msbCommandToSend, setupType, val)) {
					sendIt = true;
				}
			}
			
			cardsPP[model.getSlot()].setServiceParam(SET, model.getMSBRelationCommand());

			if (sendIt) {
				proxyCommandSetQueue.send(msbCommandToSend);
			}			
		}
	}

	/**
	 * Requires msbCommandToSend, which exists only after the first dMsbCmd report.
	 */
	public void setKillAudio(boolean b) {
	
		msbCommandToSend.killAudio = b ? 1 : 0;
		proxyCommandSetQueue.send(msbCommandToSend);
	}

    /**
     * Passing null as the new command tells the preset's video and audio models to drop their
     * preset state.
     */
    private void cancelPresetCommand() {
    	
    	synchronized (msbModels) {
    		if (msbCommandPreset != null) {
	    		if (msbCommandPreset.videoSlot != -1) {
	    			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPreset.videoSlot]);
	    			model.setMSBCommand_Preset(null, msbCommandPreset);
	    		}
	    		
	    		if (msbCommandPreset.audio[0] != -1) {
	    			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPreset.audio[0]]);
	    			model.setMSBCommand_Preset(null, msbCommandPreset);
	    		}
    		}
		}
    }
    
    /**
     * Gives the model of the current preset's video slot both the new and the old preset, so a
     * model that was preset but is no longer can clear itself.
     */
    private void processPreset_Video(MSBCommand msbCommandPresetTMP) {
		synchronized(msbModels) {
			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPreset.videoSlot]);
			if (model != null) {
				model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
			}
		}
    }
    
    /**
     * Same as processPreset_Video, for the current preset's audio slot.
     */
    private void processPreset_Audio(MSBCommand msbCommandPresetTMP) {
		synchronized(msbModels) {
			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPreset.audio[0]]);
			if (model != null) {
				model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
			}
		}
    }
    
	/**
	 * Builds the next preset on a copy, starting from the existing preset or, if there is none,
	 * from the live command (which must then be non-null). Click types 1 and 2 pass their own type
	 * to the model, 3 passes selType and 4 passes 3. The clicked model and the models of the
	 * previous preset's slots then receive new versus old. The copy is committed only at the end,
	 * so an ASI abort or an unknown click type leaves the preset unchanged.
	 */
	private void processMSBCommand_Preset(MSBGenericButtonModel model, int clickType, boolean isSelect) {

		synchronized(msbModels) {
	        MSBCommand msbCommandPresetTMP;
	        if (msbCommandPreset != null) {
	            msbCommandPresetTMP = (MSBCommand) msbCommandPreset.clone();
	        } else {
	            msbCommandPresetTMP = (MSBCommand) msbCommand.clone();
	        }
			
	        if (checkForASIAbort(model, msbCommandPresetTMP, clickType)) {
        		return;
        	}
	        
	        switch(clickType) {
	        case 1:
	            model.updateMSBCommand_Preset(msbCommand, msbCommandPresetTMP, 1);
	            model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            if (msbCommandPreset != null && msbCommandPreset.videoSlot != -1) {
	            	processPreset_Video(msbCommandPresetTMP);
	            }
	            if (msbCommandPreset != null && msbCommandPreset.audio[0] != -1) {
	            	processPreset_Audio(msbCommandPresetTMP);
	            }
	            break;
	        case 2:
	            model.updateMSBCommand_Preset(msbCommand, msbCommandPresetTMP, 2);
	            model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            if (msbCommandPreset != null && msbCommandPreset.videoSlot != -1) {
	            	processPreset_Video(msbCommandPresetTMP);
	            }
	            if (msbCommandPreset != null && msbCommandPreset.audio[0] != -1) {
	            	processPreset_Audio(msbCommandPresetTMP);
	            }
	            break;
	        case 3:
	            model.updateMSBCommand_Preset(msbCommand, msbCommandPresetTMP, selType);
	            model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            // For a video click, the audio slot's model in the new preset is refreshed too,
	            // and for an audio or AES click the video slot's model is refreshed, so both
	            // halves show the preset.
	            if (model instanceof MSBVideoButtonModel && msbCommandPresetTMP.audio[0] != -1) {
	                MSBGenericButtonModel aModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPresetTMP.audio[0]]);
	                aModel.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            }
	            if ((model instanceof MSBAudioButtonModel || model instanceof MSBAESButtonModel) && msbCommandPresetTMP.videoSlot != -1) {
	                MSBGenericButtonModel vModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommandPresetTMP.videoSlot]);
	                vModel.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            }
	            if (msbCommandPreset != null && msbCommandPreset.videoSlot != -1) {
	            	processPreset_Video(msbCommandPresetTMP);
	            }
	            if (msbCommandPreset != null && msbCommandPreset.audio[0] != -1) {
	            	processPreset_Audio(msbCommandPresetTMP);
	            }
	            break;
	        case 4:
	            model.updateMSBCommand_Preset(msbCommand, msbCommandPresetTMP, 3);
	            model.setMSBCommand_Preset(msbCommandPresetTMP, msbCommandPreset);
	            if (msbCommandPreset != null && msbCommandPreset.videoSlot != -1) {
	            	processPreset_Video(msbCommandPresetTMP);
	            }
	            if (msbCommandPreset != null && msbCommandPreset.audio[0] != -1) {
	            	processPreset_Audio(msbCommandPresetTMP);
	            }
	            break;
	        default:
	            return;
	        }	        
	        
	        msbCommandPreset = msbCommandPresetTMP;
		}
    }    

	/**
	 * Rejects selections that would enter or leave an ASI crosspoint without "all follow".
	 */
	private boolean checkForASIAbort(MSBGenericButtonModel model, MSBCommand cmd, int clickType)
	{
		// Destination check: a DVB-enabled SDI card can only be chosen with selType 3. The error
		// shows at once and the default text returns after 3 seconds.
		if (model instanceof MSBSDIButtonModel) {
			MSBSDIButtonModel mdl = (MSBSDIButtonModel) model;
			
			if (mdl.isDVBSupported() && mdl.isDVBEnabled() && selType != 3) {
				sendMessage(new MSBMessage(104,MSG_INVALID_SELECTION_DVB_DST),0);
				sendMessage(defaultMessage,3);
				return true;
			}
		}
		
		// Source check on the current video slot: leaving a DVB-enabled SDI source is allowed with
		// selType 3, or with the black/silence button on click type 4.
		if (cmd != null)
		{
			MSBGenericButtonModel srcModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[cmd.videoSlot]);
			if (srcModel != null && srcModel instanceof MSBSDIButtonModel) {
				MSBSDIButtonModel srcMdl = (MSBSDIButtonModel) srcModel;
				if (srcMdl.isDVBSupported() && srcMdl.isDVBEnabled() && ((model instanceof MSBBlackSilenceButtonModel && clickType != 4)
						|| ((!(model instanceof MSBBlackSilenceButtonModel) && selType != 3) )))
				{
					sendMessage(new MSBMessage(104,MSG_INVALID_SELECTION_DVB_SRC),0);
					sendMessage(defaultMessage,3);
					return true;
				}
			}
		}
		
		return false;
	}
    
	/**
	 * A null model gives false, because instanceof fails on null.
	 */
	private boolean isDvbAsi(MSBGenericButtonModel model)
	{
		if (model instanceof MSBSDIButtonModel) {
			MSBSDIButtonModel mdl = (MSBSDIButtonModel) model;
			return mdl.isDVBSupported() && mdl.isDVBEnabled();
		}
		
		return false;
	}
	
	/**
	 * Click types 1, 2 and 4 pass their own type to the model, and 3 passes selType. Returns
	 * whether the working command was queued. ScanThread also calls this with click type 3.
	 */
	private boolean processMSBCommand_SET(MSBGenericButtonModel model, int clickType, boolean isSelect) {

        if (checkForASIAbort(model, msbCommandToSend, clickType)) {
    		return false;
    	}
        
        boolean sendIt = true;
		switch(clickType) {
        case 1:
        case 2:
        case 4:
       		sendIt = model.updateMSBCommand(msbCommandToSend, clickType);
            break;
        case 3:
            sendIt = model.updateMSBCommand(msbCommandToSend, selType);
            
            // After a selType 3 click moves a video-only card onto the video slot, the slot-0
            // model also gets a type-2 update on the same command. A model must exist at slot 0 or
            // this throws.
            if (sendIt && model instanceof MSBVideoButtonModel && model.getSlot() == msbCommandToSend.videoSlot && selType == 3) {
                MSBGenericButtonModel bsModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[0]);
                bsModel.updateMSBCommand(msbCommandToSend, 2);
            }
       
            break;
        default:
            return false;
        }
		
        
		if (sendIt) {
			proxyCommandSetQueue.send(msbCommandToSend);
		} else {
			// Rejected selections are reported only when no scan is running, so scan steps fail
			// silently. The default text returns after 1 second.
			if (!scanStatus) {
				sendMessage(new MSBMessage(104, MSG_INVALID_SELECTION), 0);
				sendMessage(defaultMessage, 1);
			}
		}

		return sendIt;
    }

	/**
	 * Creates the model for a newly reported card, or refreshes an existing one with the new data,
	 * under the models lock. Slot 0 always gets the black/silence model. Other slots need data of
	 * one of the five tested classes, or model stays null and setMSBRelationData throws.
	 */
	private void addCard(MSBRelationData cardData) {

		synchronized(msbModels) {
			Object existing = msbModels.get(MSB1121_0036Interface.SLOTS[cardData.getSlot()]);

			MSBGenericButtonModel model = null;
			boolean added = false;
			
			
			if (existing == null) {
				// model is new
				
				if (cardData.getSlot() != 0) { // not the "Black/Silence" card
					
					// The first matching test wins, so the order matters for data that matches
					// more than one class.
					if (cardData instanceof MSBRelationData_SDI) {
						model = new MSBSDIButtonModel();
					} else if (cardData instanceof MSBRelationData_Video) {
						model = new MSBVideoButtonModel();
					} else if (cardData instanceof MSBRelationData_Audio) {
						model = new MSBAudioButtonModel();
					} else if (cardData instanceof MSBRelationData_AES_Analog) {
						model = new MSBAES_AnalogButtonModel();
					} else if (cardData instanceof MSBRelationData_AES) {
						model = new MSBAESButtonModel();
					}
				} else {
					model = new MSBBlackSilenceButtonModel();
				}
				
				msbModels.put(MSB1121_0036Interface.SLOTS[cardData.getSlot()], model);
				model.setMSBRelationData(cardData);
				added = true;
			} else {
				// model already exists
				model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[cardData.getSlot()]);
				model.setMSBRelationData(cardData);
			}
			
			// A card that arrives while it is already in the live crosspoint is told so at once,
			// so it shows as selected.
			if (msbCommand != null) {
				if (cardData.getSlot() == msbCommand.videoSlot || cardData.getSlot() == msbCommand.audio[0]) {
					model.setMSBCommand(msbCommand, null);
				}
			}
			
			// Only new models are announced to listeners and registered with the config and
			// ordered models.
			if (added) {
                for (int i=0; i < listeners.size(); i++) {
                    MSBProxyConnectionListener listener = (MSBProxyConnectionListener) listeners.get(i);
                    listener.modelAdded(model, proxy);
                }
				
                configModel.addModel(model);

				
                // orderedModels is changed under this lock because nextModelIndex reads it under
                // the same lock.
                synchronized(this) {
                	orderedModels.addModel(model);
                }                
			}
		}
	}
	
	/**
	 * Updates for slots that have no model yet are ignored.
	 */
	private void updateCardButton(MSBRelationCommand command) {
		synchronized(msbModels) {
			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[command.getSlot()]);
			
			if (model != null) {
				model.setMSBRelationCommand(command);
			}
		}
	}
	
	/**
	 * The first report is only stored. After that, an entry going from 1 to -1 removes that card.
	 * The new array must be at least as long as the stored one.
	 */
	private void checkCardsPresence(int[] presence) {
		if (cardPresence == null) {
			cardPresence = presence;
		} else {
			// verifica se algum cartao sumiu
			for (int i=0; i < cardPresence.length; i++) {
				if (cardPresence[i] == 1 && presence[i] == -1) {
					removeCard(i);
				}
			}
		}
		
		cardPresence = presence;
	}

	/**
	 * After removing and announcing the model, any live side that used the slot is switched to
	 * slot 0 in a queued clone. For example, with live video 4 and audio 4, removing card 4 queues
	 * video 0 and audio 0. This requires msbCommand to be non-null.
	 */
	private void removeCard(int slot) {
		synchronized(msbModels) {
			MSBGenericButtonModel model = (MSBGenericButtonModel) msbModels.remove(MSB1121_0036Interface.SLOTS[slot]);
			
			for (int i=0; i < listeners.size(); i++) {
			    MSBProxyConnectionListener listener = (MSBProxyConnectionListener) listeners.get(i);
			    listener.modelRemoved(model, proxy);
			}
			
            configModel.removeModel(model);

            synchronized(this) {
            	orderedModels.removeModel(model);            	
            }
            
            boolean sendIt = false;
            MSBCommand cmd = (MSBCommand) msbCommand.clone();
            
            if (cmd.videoSlot == slot) {
            	cmd.videoSlot = 0;
            	sendIt = true;
            }
            
            if (cmd.audio[0] == slot) {
            	cmd.audio[0] = 0;
            	sendIt = true;
            }
            
            if (sendIt) {
            	proxyCommandSetQueue.send(cmd);
            }
		}
	}		
    
	/**
	 * Order matters: models are merged against the old command before msbCommand is replaced. The
	 * working copy is then recloned, which discards pending edits. While scanning, the refreshed
	 * text is not posted, so scan progress stays visible.
	 */
	private void processMSBCommand(MSBCommand cmd) {

		if (cmd == null) {
			return;
		}
		
		mergeMSBCommands(cmd, msbCommand);
		
		msbCommand = cmd;
		
		msbCommandToSend = (MSBCommand) msbCommand.clone();
		
		updateDefaultMessage();
		
		if (!scanStatus) {
			sendMessage(defaultMessage, 0);
		}
	}

    private void updateDefaultMessage() {
        defaultMessage = constructMessage(msbCommand, MSG_ACTUAL_CROSSPOINT);
    }

	
	/**
	 * The models of the new video and audio slots, and of any old slot that changed, each receive
	 * (new, old) so they can set or clear their state. For example, going from video 2/audio 2 to
	 * video 5/audio 2 calls model 5, model 2 for audio, and model 2 again as the old video slot.
	 */
	private void mergeMSBCommands(MSBCommand newCommand, MSBCommand oldCommand) {

		synchronized(msbModels) {
			MSBGenericButtonModel model = null;
	
			model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[newCommand.videoSlot]);
			if (model != null) {
				model.setMSBCommand(newCommand, oldCommand);
			}
			
			model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[newCommand.audio[0]]);
			if (model != null) {
				model.setMSBCommand(newCommand, oldCommand);
			}
					 
			if (oldCommand != null) {
				// slots anteriores (clear)
				if (newCommand.videoSlot != oldCommand.videoSlot) {
					model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[oldCommand.videoSlot]);
					if (model != null) {
						model.setMSBCommand(newCommand, oldCommand);
					}
				}
				
				if (newCommand.audio[0] != oldCommand.audio[0]) {
					model = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[oldCommand.audio[0]]);
					if (model != null) {
						model.setMSBCommand(newCommand, oldCommand);
					}
				}
			}    
		}	
	}
	
	/**
	 * actualIndex keeps the last position scanned, and -1 makes the first step start at index 0.
	 */
	private class ScanThread extends Thread
	{
		int cpType;
		int actualIndex = -1;
		
		@Override
		public void run() {
			
			MSBGenericButtonModel nextModel = null;
			boolean forceStop = false;
			
			// Holds SCAN_SYNC for the whole scan. wait releases it, so scan(false) can clear the
			// flag and notify during a dwell.
			synchronized(SCAN_SYNC)
			{
				do {
					// Recomputed on every step, so changes to selType, exclusions or durations
					// take effect mid-scan.
					int nextIndex = nextModelIndex(actualIndex);
					if (nextIndex == -1)
					{
						forceStop = true;
						break;
					}
					
					actualIndex = nextIndex;
					nextModel = orderedModels.models[nextIndex];
					
					if (scanStatus)
					{
						processMSBCommand_SET(nextModel, 3, true);
						
						try {
							StringBuffer sb = new StringBuffer("SCANNING ");
							sb.append(" SLOT [").append(nextModel.getSlot()).append("] DURING ").append(nextModel.getScanDuration());
							sb.append(" SECONDES");
							
							sendMessage(new MSBMessage(100, sb.toString()),0);
							// Models with a zero duration never reach this point, because
							// nextModelIndex skips them; wait(0) would block until notified.
							SCAN_SYNC.wait(nextModel.getScanDuration() * 1000);
						} catch (Exception e) {
							log.error("ScanThread.run", e);
							// Any failure, including an interrupt, ends the scan.
							scanStatus = false;
						}
					}
					
				} while (scanStatus);
				
				// Only set when fewer than two candidates remain, not when the scan was stopped on
				// request.
				if (forceStop) {
					processScanStatus(false, true);
					sendMessage(new MSBMessage(103,MSG_UNABLE_TO_SCAN),0);
					sendMessage(defaultMessage,1);
				}
			}
		}
	}
	
	/**
	 * true starts a new ScanThread, which runs once this method releases SCAN_SYNC. false wakes
	 * the waiting thread so it exits now rather than after its dwell.
	 */
	private void scan(boolean scanStatus) {
		
		synchronized(SCAN_SYNC) {
			this.scanStatus = scanStatus;		
			
			if (this.scanStatus) {
				new ScanThread().start();
			} else {
				SCAN_SYNC.notify();
				sendMessage(defaultMessage,0);
			}
			
		}
	}

	/**
	 * A scan needs at least two scannable devices. In every case the resulting status goes to
	 * listeners and to the proxy's dScanStatus.
	 */
	public void setScanActive(boolean scanStatus)
	{
		boolean nwStatus;
		if (scanStatus)
		{
			if (getScannableDevices() > 1)
			{
				scan(true);
				nwStatus = true;
			}
			else
			{
				nwStatus = false;
				sendMessage(new MSBMessage(103,MSG_UNABLE_TO_SCAN),0);
				sendMessage(defaultMessage,1);
			}
		}
		else
		{
			scan(false);
			nwStatus = false;
			sendMessage(defaultMessage,1);
		}
		
		processScanStatus(nwStatus, true);
	}
	
	/**
	 * Rebuilds the status text so the lock notice appears or disappears at once.
	 */
	public void setLocked(boolean locked)
	{
		this.locked = locked;
		
		updateDefaultMessage();
		sendMessage(defaultMessage,0);
	}
	
	
	/**
	 * Called from this panel with sendMessageToService true, it notifies listeners and writes
	 * dScanStatus. Called with a proxy report, it notifies listeners and stops the local scan when
	 * the proxy says off; a proxy report of on does not start a thread.
	 */
	private void processScanStatus(boolean newStatus, boolean sendMessageToService) {
	    for (int i=0; i < listeners.size(); i++) {
	        MSBProxyConnectionListener listener = (MSBProxyConnectionListener) listeners.get(i);
	        listener.notifyScanStatus(newStatus);
	    }
	    
	    if (sendMessageToService) {
	    	scanPP.setServiceParam(SET, new Integer(newStatus ? 1 : 0));
	    } else {
	    	if (newStatus == false) {
	    		scan(false);
	    	}
	    }		
	}
    
	/**
	 * Counts models that pass the selType filter with a non-zero scan duration and no exclusion.
	 * selType 1 and 2 also drop DVB-enabled SDI cards. A null slot passes isDvbAsi and then fails
	 * the null check. Any other selType counts 0.
	 */
	private int getScannableDevices() 
	{
		int i;
		int numberOfValidScans = 0;
		MSBGenericButtonModel mdl;
		
		switch(selType) {
        case 1:
        	
    		for (i=0; i < orderedModels.models.length; i++) {
    			mdl = orderedModels.models[i];

    			if (
    					!isDvbAsi(mdl) &&
    					mdl != null &&
    					mdl.getScanDuration() != 0 &&
    					!mdl.isExcluded() && 
    					(mdl instanceof MSBSDIButtonModel || mdl instanceof MSBVideoButtonModel) ) {
    					
    				numberOfValidScans++;
    			}
    		}    		
        	break;
        case 2:
        	
        	for (i=0; i < orderedModels.models.length; i++) {
    			mdl = orderedModels.models[i];
    			if (
    					!isDvbAsi(mdl) &&
    					mdl != null &&
    					mdl.getScanDuration() != 0 &&
    					!mdl.isExcluded() && 
    					(mdl instanceof MSBSDIButtonModel || 
    					 mdl instanceof MSBAudioButtonModel ||
    					 mdl instanceof MSBAESButtonModel) ) {
    				
    				numberOfValidScans++;
    			}
    		}       	
        	break;
        case 3:
    		
        	for (i=0; i < orderedModels.models.length; i++) {
    			mdl = orderedModels.models[i];
    			
    			if (
    					mdl != null &&
    					mdl.getScanDuration() != 0 &&
    					!mdl.isExcluded()) {
    				numberOfValidScans++;
    			}
    		}    		
        	break;
		}
		
		return numberOfValidScans;
	}
	
	/**
	 * Walks forward from actualIndex + 1 with wraparound modulo 20 and stops after 21 probes. For
	 * example, with candidates at 3 and 7 and actualIndex 7, it probes 8 to 19, then 0 to 3, and
	 * returns 3. Returns -1 when fewer than two candidates exist, so a scan never dwells on a
	 * single source.
	 */
	private int nextModelIndex(int actualIndex) {
		
		synchronized(this) {
			
			int devicesToScan = getScannableDevices();
			if (devicesToScan < 2)
			{
				return -1;
			}
			
			int nextIndex = -1;
			int acc = 0;
			MSBGenericButtonModel mdl;
			
			switch(selType) {
	        case 1:
	        	
	    		int i = (actualIndex + 1) % 20;
	    		
	    		while(true) {
	    			
	    			mdl = orderedModels.models[i];
	    			if (
	    					mdl != null &&
	    					!isDvbAsi(mdl) &&
	    					mdl.getScanDuration() != 0 &&
	    					!mdl.isExcluded() && 
	    					(mdl instanceof MSBSDIButtonModel || mdl instanceof MSBVideoButtonModel) ) {
	    				nextIndex = i;
	    				break;
	    			}
	    			
	    			if (++acc > 20) {
	    				break;
	    			}
	    			
	    			i = (i + 1) % 20;
	    		}
	    		
	        	break;
	        case 2:
	        	
	    		i = (actualIndex + 1) % 20;
	    		
	    		while(true) {
	    			
	    			mdl = orderedModels.models[i];
	    			if (
	    					mdl != null &&
	    					!isDvbAsi(mdl) &&
	    					mdl.getScanDuration() != 0 &&
	    					!mdl.isExcluded() && 
	    					(mdl instanceof MSBSDIButtonModel || 
	    					 mdl instanceof MSBAudioButtonModel ||
	    					 mdl instanceof MSBAESButtonModel) ) {
	    				
	    				nextIndex = i;
	    				break;
	    			}
	    			
	    			if (++acc > 20) {
	    				break;
	    			}
	    			
	    			i = (i + 1) % 20;
	    		}
	    		
	        	break;
	        case 3:
	    		
	    		i = (actualIndex + 1) % 20;
	    		
	    		while(true) {
	    			
	    			mdl = orderedModels.models[i];
	    			if (
	    					mdl != null &&
	    					mdl.getScanDuration() != 0 &&
	    					!mdl.isExcluded()) {
	    				
	    				nextIndex = i;
	    				break;
	    			}
	    			
	    			if (++acc > 20) {
	    				break;
	    			}
	    			
	    			i = (i + 1) % 20;
	    		}
	    		
	        	break;
			}
			
			return nextIndex;
		}
	}
	
	/**
	 * Queues one copy per listener, converting the delay to milliseconds; a delay of 0 delivers
	 * without waiting.
	 */
	private void sendMessage(MSBMessage msg, int delaySec) {
		
		for (int i=0; i < listeners.size(); i++) {
			MSBProxyConnectionListener listener = (MSBProxyConnectionListener) listeners.get(i);
			delayQ.setMessage(this, msg, delaySec * 1000, listener);
		}
	}

	/**
	 * The models are looked up from the field msbCommand, while slot numbers in the text come from
	 * cmd; every caller passes msbCommand. When both sides are on the same card, a short combined
	 * form is used. Otherwise video and audio are listed separately, for example "CROSSPOINTS:
	 * VIDEO SLOT [4 - " plus the signal name, then "] AUDIO SLOT [6" plus the channels.
	 */
	private MSBMessage constructMessage(MSBCommand cmd, String initialMsg) {
		
		StringBuffer sb = new StringBuffer(initialMsg);
		String video = "N/A";
		String audio;
				
		MSBGenericButtonModel vModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommand.videoSlot]);
		MSBGenericButtonModel aModel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommand.audio[0]]);
	
		if (aModel == null || vModel == null || vModel.getSlot() != aModel.getSlot()) {
			sb.append(" VIDEO SLOT [");
			
			if (cmd.videoSlot == 0) {
				sb.append("Black");
			} else {
				sb.append(cmd.videoSlot);
			}
			
			sb.append(" - ");
			video = "N/A";
			
			if (vModel != null) {
				if (vModel instanceof SDISelectionControl) {
					SDISelectionControl mdl = (SDISelectionControl) vModel;
				
					String[] signals = mdl.getSignals(16);
					if (signals != null) {
						int signal = mdl.getSelectedSignal(16);
						
						// A selected index past the end of the signal list falls back to "SDI".
						if (signal < signals.length) {
							video = signals[signal];
						} else {
							video = "SDI";
						}
						
					} else {
						video = "SDI";
					}
					
				} else if (vModel instanceof MSBVideoButtonModel) {
					video = ((MSBVideoButtonModel) vModel).getSelectedSignalName();
				}
			}
			sb.append(video);
			
			
			sb.append("] AUDIO SLOT [");
	
			if (cmd.audio[0] == 0) {
				sb.append("Silence");
			} else {
				sb.append(cmd.audio[0]);
		    }
			
			audio = "N/A";
			if (aModel != null) {
				sb.append(" - Source {");
				
		    	if (aModel instanceof AudioSelectionControl) {		
		    		AudioSelectionControl mdl = (AudioSelectionControl) aModel;
		    		
		    		int ch = mdl.getSelectedChannel(0);
		    		// -1 means no channel is selected, and the text keeps "N/A".
		    		if (ch != -1) {
		    			audio = mdl.getChannels(0)[ch];
		    		}
		    		
		    		sb.append(audio);
		    		sb.append("} Destination {");
		    		
		    		audio = "N/A";
		    		ch = mdl.getSelectedChannel(1);
		    		if (ch != -1) {
		    			audio = mdl.getChannels(1)[ch];
		    		}
		    		
		    		sb.append(audio);
		    		sb.append("}");
		    	}
			}
			sb.append("]");
		} else {
			// A shared model that is neither SDI nor black/silence adds nothing after the prefix.
			if (vModel instanceof SDISelectionControl) {
				SDISelectionControl mdl = (SDISelectionControl) vModel;
				
				sb.append(" VIDEO / AUDIO SLOT [");
				sb.append(vModel.getSlot());
				if (mdl.isDVBSupported() && mdl.isDVBEnabled()) {
					sb.append(" - ASI] ");
				} else {
					sb.append(" - SDI] ");
				}
				
			} else if (vModel instanceof MSBBlackSilenceButtonModel) {
				MSBBlackSilenceButtonModel mdl = (MSBBlackSilenceButtonModel) vModel;
				
				sb.append(" VIDEO [Black] AUDIO [Silence Destination {");
				
				int ch = mdl.getSelectedChannel(1);

				if (ch != -1) {
					sb.append(mdl.getChannels(1)[ch]);
				} else {
					sb.append("N/A");
				}
				sb.append("}]");
			}
		}
		
		if (this.locked) {
			sb.append(" - Panel is Locked");
		}
		
		return new MSBMessage(101, sb.toString());
	}
	
	/**
	 * Pushed only when models exist for both live slots. It is called after each command and after
	 * each card report, so the output model catches up when a card arrives after the command
	 * naming it.
	 */
	private void updateOutputModel() {
		synchronized(msbModels) {
			if (msbCommand != null) {
				MSBGenericButtonModel vmodel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommand.videoSlot]);
				MSBGenericButtonModel amodel = (MSBGenericButtonModel) msbModels.get(MSB1121_0036Interface.SLOTS[msbCommand.audio[0]]);
				
				if (vmodel != null && amodel != null) {
					outputModel.setMSBCommand(msbCommand, vmodel, amodel);
				}
			}
		}
	}
	
	/**
	 * Single consumer of the queue, so proxy writes run one at a time off the caller's thread. The
	 * inner catch keeps one failed send from stopping the loop, and the outer catch covers
	 * failures of get.
	 */
	private class ProxySetCommandSender extends Thread {

	    ProxySetCommandSender() {
	        super("MSBProxyConnection.ProxySetCommandSender");
	    }

	    public void run() {
	        while(running) {
	            try {
	                MSBCommand cmd = (MSBCommand) proxyCommandSetQueue.get();
	                if (cmd != null) {
	                    try {
	                        msbCommandPP.setServiceParam(SET, cmd);
	                    } catch (Exception e) {
	                        log.error("ProxySetCommandSender.run", e);
	                    }
	                }
	            } catch (Exception e) {
	                log.warn("ProxySetCommandSender.run - ignored exception", e);
	            }
	        }
	    }
	}
	
	class ProxyListener implements ProxyProcessorListener {
		/**
		 * Dispatches on the value's type first and then on the key. Relation commands are accepted
		 * only from one of the slot keys.
		 */
		public void newVal(String key, Object val) {
	    	
	        if (val instanceof MSBRelationCommand) {
	            // update card button states
	        	
	            int idx = -1;
	            for (int i=0; i < MSB1121_0036Interface.SLOT_KEY.length; i++) {
	                if (key.equals(MSB1121_0036Interface.SLOT_KEY[i])) {
	                    idx = i;
	                    break;
	                }
	            }
	            
	            if (idx == -1) {
	                return;
	            }
	
	            updateCardButton((MSBRelationCommand) val);
	        } else if (val instanceof int[]) {
	        	if (key.equals("dCardPresence")) {
	        		checkCardsPresence((int[])val);
	        	} else if (key.equals("aAesPresence_A")) {
	        		outputModel.setAESPresence_A((int[])val);
	        	} else if (key.equals("aAesPresence_V")) {
	        		outputModel.setAESPresence_V((int[])val);
	        	}
	        } else if (key.equals("dMsbCmd")) {
	
	            // processMSBCommand runs first so that updateOutputModel and the config model see
	            // the new msbCommand.
	            MSBCommand cmd = (MSBCommand) val;
				processMSBCommand(cmd);
	            
	            updateOutputModel();
				
				configModel.setMSBCommand(cmd);
	        	        
	        } else if (key.equals("vFormatIn")) {
	        	outputModel.setVideoPresence(((Integer) val).intValue()!= 7);
	        } else if (key.equals("aFormatIn")) {
	        	outputModel.setAudioPresence(((Integer) val).intValue() != 3);
	        } else if (key.equals("vDvbAsi")) {
	        	configModel.setDVBEnabled(((Integer) val).intValue() == 1);
	        } else if (key.equals("dVersion")) {
	        	configModel.setCardRevision((Integer) val);        	        	
	        }
	        else if (key.equals("dScanStatus"))
	        {
	        	// Passes false so a status the proxy reported is not written back to it.
	        	processScanStatus(((Integer) val).intValue() == 1, false);
	        }
		}
		
		/**
		 * Card descriptions from a slot key add or refresh the card's model, then the output model
		 * is refreshed in case this card completes the live crosspoint.
		 */
		public void newInfo(String key, Object val) {
		    if (val instanceof MSBRelationData) {
	            // add or update the card button
	            
	            int idx = -1;
	            for (int i=0; i < MSB1121_0036Interface.SLOT_KEY.length; i++) {
	                if (key.equals(MSB1121_0036Interface.SLOT_KEY[i])) {
	                    idx = i;
	                    break;
	                }
	            }
	            
	            if (idx == -1) {
	                return;
	            }
	
	            addCard((MSBRelationData) val);
	            updateOutputModel();
		    }
		}
	}	
}
