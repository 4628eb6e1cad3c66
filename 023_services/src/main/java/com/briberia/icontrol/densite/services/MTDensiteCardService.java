package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.info.MessageKey;
import com.briberia.icontrol.densite.services.info.ServiceParamInfoCombination;
import com.briberia.icontrol.densite.services.info.ServiceParamInfoVirtual_I;
import com.briberia.icontrol.densite.services.info.ServiceParamInfo_I;
import com.briberia.icontrol.densite.services.info.ServiceParamSliderInfo_Single;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base service for Densite cards: sends the initial commands, keeps the
 * parameter values, queues the set commands and handles the patch mode.
 */

public class MTDensiteCardService extends MTDensiteService {
	public final static int NONE = -1;

	public final static int DISABLED = 0;
	public final static int OK = 1;
	public final static int WARNING = 2;
	public final static int ERROR = 3;

	HashMap opcodeToParameters = new HashMap();

	HashMap strToOpCodes = new HashMap();

	ArrayList combinations = new ArrayList();
	HashMap allParams = new HashMap();

	LinkedList linkedList = new LinkedList();
	LinkedList commands = new LinkedList();

	HashMap exchangeMap = new HashMap();
	HashMap exchangeMapS = new HashMap();
	LinkedList exchangeSet = new LinkedList();

	ArrayList cmds = new ArrayList();
	
	MTDensiteCommand initialCommands[];
	int indexInitialCommands = 0;
	
	boolean allDataReady = false;
	boolean rts;
	String keySent = null;
	
	Object objSync = new Object();
	
	boolean wasInPatch, acceptNewSets;
	
	protected boolean patchEnabled=false ;
	
	long ttime;
/**
 * Service states.
 */
	
	final int LOCAL_CONFIG          = 100;
	final int TIMEOUT			 	= 101;
	final int INIT				 	= 102;
	final int PROCESS				= 103;
	// Patch state
	final int PATCH_INIT 			= 104;
	final int PATCH_SET  			= 105;
	final int PATCH_WAIT			= 106;
	final int PATCH_GET_ALL			= 107;
	final int PATCH_SEND_LAST		= 109;
	final int RE_INIT				= 108;
	
	int state;
	/**
	 * Patch enter/exit commands and the last command sent while in patch.
	 */
	MTDensiteCommand patchIN, patchOUT, lastSentInPatch;
	
	WaitTimer timer;
	
	private boolean timerRunning = true;
	
	protected boolean initInPatch = false;
	protected boolean initPatchInSent = false;
	protected boolean initPatchOutSent = false;
	
	
	public boolean accessBlocked;
	
	protected HashMap log_parameters = new HashMap();
	MTDensiteCommand lastCommandSent[];

	void showData(String s) {}

	public MTDensiteCardService() throws RemoteException {
		super();
	}
	/**
	 * Collects the initial commands and infos of all the service parameters
	 * and builds the patch commands.
	 */
	void init() {
		/**
		 * Gather the distinct service parameters and count their initial commands.
		 */
		HashSet hs = new HashSet();
		// The HashSet removes parameters registered under several opcodes. The initial command
		// order follows its iteration order.
		hs.addAll(opcodeToParameters.values());
		ServiceParamInfo_I[] params = new ServiceParamInfo_I[hs.size()];
		Iterator it = hs.iterator();
		int in=0;
		int numberOfInitialCommands=0;
		while (it.hasNext()) {
			params[in] = (ServiceParamInfo_I)it.next();
			numberOfInitialCommands += params[in].getNumberOfInitialCommands();
			in++;
		}
		// verificamos si se definio el numero de comandos extra para incluirlos
		// en el array de comandos iniciales
		numberOfInitialCommands += this.getNumberOfExtraComands();
		// Sized as the sum of the parameters' counts plus the extras. Each parameter must return
		// exactly as many initial commands as it reports.
		initialCommands = new MTDensiteCommand[numberOfInitialCommands];
		int acc=0;
		for (int i=0; i<params.length; i++) {
			params[i].setService(this);
			MTDensiteCommand paramInitialCommands[] = params[i].getInitialCommands();
			// Parameters without initial commands are read at once, from a null message.
			if (paramInitialCommands == null) {
				exchangeMap.clear();
				if (params[i].get(null, exchangeMap)) {
					allParams.putAll(exchangeMap);
				}
			} else {
				for (int j=0; j<paramInitialCommands.length; j++) {
					initialCommands[acc] = paramInitialCommands[j];
					acc++;
				}
			}
			MTParameter inf[][] = params[i].getInfo();
			String strKeys[][] = params[i].getStrKeys();
			// strKeys must have the same shape as inf. Each info is stored under its key plus
			// "_INFO".
			for (int j=0; j<inf.length; j++) {
				for (int k=0; k< inf[j].length; k++)
					allParams.put(strKeys[j][k]+"_INFO", inf[j][k]);
			}
		}
		
		MTDensiteCommand extraCommands[] = this.getExtraCommands();
		if( extraCommands != null ){
			// remaining slots, reserved for the extra commands.
			int num = numberOfInitialCommands - acc;
			for(int i = 0; i < num; i++){
					initialCommands[acc] = extraCommands[i];
					acc++;
			}
		}
		HashMap hashMap = this.getExtraInfos(); 
		if( hashMap != null){
			allParams.putAll(hashMap);
		}
		state = INIT;
		patchIN = new MTDensiteCommand();
		// patchIN and patchOUT use the same opcode, which is also their upcode, and differ only in
		// the last byte.
		patchIN.message = new byte[3];
		patchIN.message[0] = (byte)0x00;
		patchIN.message[1] = (byte)0x0C;
		patchIN.message[2] = (byte)0x00;
		patchIN.upcode = (byte)0x0C;
		patchIN.commandType = 20;
		
		patchOUT = new MTDensiteCommand();
		patchOUT.message = new byte[3];
		patchOUT.message[0] = (byte)0x00;
		patchOUT.message[1] = (byte)0x0C;
		patchOUT.message[2] = (byte)0x03;
		patchOUT.upcode = (byte)0x0C;
		patchOUT.commandType = 20;
		if(patchEnabled) {
			timer = new WaitTimer();
			timer.start();
		}

	}
	
	protected synchronized void reinit() {
		state = RE_INIT;
		indexInitialCommands = 0;
		readyToSend();
	}

	boolean nack;
	protected void update(MTDensiteCommand message) {
		// LLego un mensaje de posible respuesta, verificar
		// tipo de mensaje
		nack = false;
		// upcode 0 is an ack, 1 is a nack, and any other value is a data reply looked up by
		// opcode.
		if ( message.upcode == 0) {
			ackReception(message);
		} else if (message.upcode == 1){
			nack = true;
			readyToSend();
		} else {
			messageReception(message);
		}
		
	}

	/**
	 * ack recibido , verificar en que estado esta el servicio y actuar
	 * en consecuencia.
	 *  
	 */	
	synchronized private void ackReception(MTDensiteCommand message) {
		showData("BEFORE ACK");
		if(state == PATCH_INIT) {
			state = PATCH_SET;
			readyToSend();
			return;
		}
		if (state == PATCH_SET) {
			ServiceParamInfo_I info = 
				(ServiceParamInfo_I) opcodeToParameters.get(strToOpCodes.get(keySent));
			if (info != null) {
				exchangeMap.clear();
				info.getLastValSent(exchangeMap,keySent);
				keySent = null;
				long l = System.currentTimeMillis();
				// While patching, listener notification is throttled. Values are flushed at most
				// once per 100 ms, or when the queue has just emptied. Between flushes they pile
				// up in ServiceStateTable.
				if ((l - ttime) > 100 || linkedList.isEmpty()) {
					ServiceStateTable.putAll(exchangeMap);
					notifyProxyListeners();
					ttime = l;
					ServiceStateTable.clear();
				} else 	ServiceStateTable.putAll(exchangeMap);
				if (!linkedList.isEmpty()) { // Si la cola no esta vacia 
					readyToSend();	   // Enviar lo que sigue
				}  else timer.startCount();
			} else ackReceivedExtra(keySent);
		} else
		if (state == PATCH_WAIT) {
			state = PATCH_SEND_LAST;
			readyToSend();			
		}
		else if (state == PATCH_SEND_LAST) {
			state = PROCESS;
		}
		else if (state == PROCESS) {
			checkFactory();
		}
		else if (initInPatch && state == INIT) readyToSend();
		showData("AFTER ACK");
	}

	/**
	 * Message received, see if it is solicited or not and take actions.
	 *  
	 */
	synchronized private void messageReception(MTDensiteCommand message) {
		showData("BEFORE Message ");
		// Data replies are dropped while the patch is being entered, set or left.
		if (state==PATCH_INIT || state==PATCH_SET || state==PATCH_WAIT) return;
		// A message in response to a command has been received
		ServiceParamInfo_I info = 
			(ServiceParamInfo_I) opcodeToParameters.get(new Integer(message.upcode));
		exchangeMap.clear();
		// && binds tighter than ||. Unknown opcodes go to messageReceivedExtra, and known ones go
		// to their info.
		if ( (info == null && messageReceivedExtra(message, exchangeMap))
			|| info != null && info.get(message.message, exchangeMap)) {
			if (state == INIT) {
				allParams.putAll(exchangeMap);
				if (info != null) {
					// During INIT, a reply only counts when it belongs to the same parameter as
					// keySent. Otherwise readyToSend runs with indexInitialCommands unchanged, so
					// the same initial command goes out again.
					if (keySent == null) {
						readyToSend();
						return;
					}
					Integer opS = (Integer)strToOpCodes.get(keySent);
					ServiceParamInfo_I infoS = (ServiceParamInfo_I) opcodeToParameters.get(opS);
					if (info != infoS) {
						readyToSend();
						return; 
					}
					ServiceStateTable.putAll(exchangeMap);
					keySent = null;
				}
				// Replies accepted by messageReceivedExtra (info null) skip the keySent check and
				// always advance the index.
				indexInitialCommands++;
				if(indexInitialCommands == initialCommands.length) {
					allDataReady = true;
					verifyCombinations(true);
					state = PROCESS;
					if (initInPatch) readyToSend();
					notifyProxyListeners();
				} else readyToSend();
			}
			else if (state==RE_INIT) {
				ServiceStateTable.putAll(exchangeMap);
				allParams.putAll(exchangeMap);
				indexInitialCommands++;
				if(indexInitialCommands == initialCommands.length) {
					verifyCombinations(true);
					notifyProxyListeners();
					// A re-read caused by the patch timeout ends by sending patchOUT (PATCH_WAIT).
					// Its ack resends the last patch value.
					if (wasInPatch) exitPatch();
					else state = PROCESS;
				} else readyToSend();
			}
			else {
				if (state == PATCH_SEND_LAST) { 
						state = PROCESS;
				} 
				else if (keySent != null) {
				}
				// The table is cleared first, so listeners get only this reply plus any
				// combination values derived from it.
				ServiceStateTable.clear();
				if (verifyOpCodeInCombinations(message.upcode))
					verifyCombinations(true);
				ServiceStateTable.putAll(exchangeMap);
				allParams.putAll(exchangeMap);
				notifyProxyListeners();
			}
		}
		showData("AFTER Message ");
	}

	void showMessage(byte x[]) {
		for(int i=0;i<x.length;i++) {
			// &0xFF avoids sign extension: (byte)0x80 prints 10000000, not 32 ones.
			System.out.println("	 message["+i+"] = "+Integer.toBinaryString(x[i]&0xFF));
		}
	}
	
	
	/**
	 * This supposes that this method will be always polled to send another command let either
	 * real or virtual to the card.
	 * 
	 */
	protected synchronized MTDensiteCommand[] getNextMessages() {

		// With initInPatch, patchIN and then patchOUT go out once each, before any initial
		// command. Their acks call readyToSend to move on.
		if (state == INIT || state == RE_INIT) {
			if (initInPatch && !initPatchInSent) { 
				initPatchInSent = true;
				return new MTDensiteCommand[]{patchIN};
			}
			if (initInPatch && initPatchInSent && !initPatchOutSent) {
				initPatchOutSent = true;
				return new MTDensiteCommand[]{patchOUT};
			}
			// keySent becomes the last key in strToOpCodes whose opcode equals this command's
			// opcode. HashMap iteration order is unspecified, so when several keys share one
			// opcode, which key is picked is not fixed.
			MTDensiteCommand message = initialCommands[indexInitialCommands];
			Integer toSend = new Integer(message.upcode);
			Iterator it = strToOpCodes.keySet().iterator();
			while (it.hasNext()) {
				String s = (String) it.next();
				if (strToOpCodes.get(s).equals(toSend)) {
					keySent = s;
				}
			}
			return new MTDensiteCommand[]{initialCommands[indexInitialCommands]};
		}
		if(state == PATCH_INIT) return new MTDensiteCommand[]{patchIN};
		if (state == PATCH_WAIT) return new MTDensiteCommand[]{patchOUT};
		if(state == PATCH_SEND_LAST) return new MTDensiteCommand[]{lastSentInPatch};
		// After a nack with nothing queued, the previous command is repeated. This is null if
		// nothing has been sent from the queue yet.
		if (nack && linkedList.isEmpty()) return lastCommandSent;
		if (linkedList.isEmpty()) return null;
		// linkedList and commands are parallel lists and must always change together. New entries
		// go in at the front and are taken from the back, so sends are first in, first out.
		String key = (String) linkedList.removeLast();
		MTDensiteCommand dc[] = (MTDensiteCommand[]) commands.removeLast();
		keySent = key;
		// Kept so the last value set in patch can be resent after patchOUT, in PATCH_SEND_LAST.
		if (state == PATCH_SET) lastSentInPatch = dc[0];
		lastCommandSent = dc;
		return dc;
	}

	
	/**
	 * Service specific methods --------------------------------------------------
	 */

	public Object getParameter(Object paramID) {
		return allParams.get(paramID);
	}

	/*
	 * This work for virtual and real params, watch out when it is
	 * a real param because it could be that it wasn't sent at the first 
	 * ack recepcion, so the data sent could be lost.
	 *  		
	 */
	public synchronized void setParameter(Object paramID, String type, Object val) {
		// While access is blocked, sets are dropped without notice.
		if (accessBlocked) return;
		String key = (String)paramID;
		
		ServiceParamInfo_I info = (ServiceParamInfo_I) opcodeToParameters.get
			(strToOpCodes.get(key));
		if (info == null) {
			setExtraCommand(key, type, val);
			return;
		}
		// For virtual parameters, the value is read back and published at once. A command is
		// queued only if set produced entries.
		if (info instanceof ServiceParamInfoVirtual_I) {
			exchangeSet.clear();
			if (info.set(key, type, val, exchangeSet)) {
				if (exchangeSet.size() != 0) 
					addCommand(key, info); 
				exchangeMapS.clear();
				info.get(null, exchangeMapS);
				ServiceStateTable.clear();
				ServiceStateTable.putAll(exchangeMapS);
				allParams.putAll(exchangeMapS);
				notifyProxyListeners();
			}
			return;
		}
		exchangeSet.clear();
		if ( !info.set(key, type, val, exchangeSet)) return;
		if (info instanceof ServiceParamSliderInfo_Single) {
			// A slider set in PROCESS drops all queued commands and starts the patch sequence.
			// patchIN is sent, and its ack moves the state to PATCH_SET.
			switch (state) {
				case PROCESS:
					if (patchEnabled) {
						enterPatch();
						state = PATCH_INIT;
					}
					break;
				case PATCH_SET:
					// A pending set must not be cut off by the patch timeout.
					timer.stopCount();
					break;
				case RE_INIT:
					if (wasInPatch) {
						// Abandons the re-read in progress and returns straight to PATCH_SET,
						// without sending patchOUT.
						stopGetting();
						state = PATCH_SET;
						wasInPatch = false;
					}
					break;			
			}
		}
		else if (state == PATCH_SET) timer.stopCount();
		addCommand(key, info);
	}
	
	private void addCommand(String key, ServiceParamInfo_I info) {
		if (exchangeSet.size() == 1) {
			MessageKey msgK = (MessageKey) exchangeSet.removeLast();
			byte b[] = msgK.b;
			key = msgK.key;
			int idx = linkedList.indexOf(key);
			MTDensiteCommand m = new MTDensiteCommand();
			byte msg[];
			// Only this single-entry path accepts a null payload, giving a two-byte message.
			if (b != null) msg = new byte[b.length + 2];
			else msg = new byte[2];
			// The message is the set opcode, high byte first, then the payload. For example,
			// opcode 0x0123 with payload {5} gives {0x01, 0x23, 5}.
			msg[0] = (byte) ((info.getOpCode_S() & 0xFF00) >> 8);
			msg[1] = (byte) (info.getOpCode_S() & 0xFF);
			if (b != null) {
				for (int i=0; i < b.length; i++) msg[2+i] = b[i];
			}
			m.message = msg;
			m.upcode = info.getOpCode_S();
			m.commandType = 20;
			// A key already queued has its pending command replaced in place, keeping its
			// position. Repeated sets to one key therefore send only the latest value.
			if (idx != -1) {
				commands.remove(idx);
				linkedList.remove(idx);
				commands.add(idx, new MTDensiteCommand[] {m});
				linkedList.add(idx, key);
			} else {
				commands.addFirst(new MTDensiteCommand[] {m});
				linkedList.addFirst(key);
			}
			readyToSend();
		} else {
			// Each entry is queued as its own one-command array. comms only holds them while they
			// are built.
			MTDensiteCommand comms[] = new MTDensiteCommand[exchangeSet.size()];
			for (int k = 0; k <  comms.length; k++) {
				MessageKey msgK = (MessageKey) exchangeSet.removeLast();
				byte b[] = msgK.b;
				key = msgK.key;
				int idx = linkedList.indexOf(key);
				byte[] msg;
				msg = new byte[b.length + 2];
				msg[0] = (byte) ((info.getOpCode_S() & 0xFF00) >> 8);
				msg[1] = (byte) (info.getOpCode_S() & 0xFF);
				for (int i = 0; i < b.length; i++) msg[2+i] = b[i];
				comms[k] = new MTDensiteCommand();
				comms[k].message = msg;
				comms[k].upcode = info.getOpCode_S();
				comms[k].commandType = 20;
				if (idx != -1) {
					commands.remove(idx);
					linkedList.remove(idx);
					commands.add(idx, new MTDensiteCommand[] {comms[k]});
					linkedList.add(idx, key);
				} else {
					commands.addFirst(new MTDensiteCommand[] {comms[k]});
					linkedList.addFirst(key);
				}
			}
			readyToSend();
		}
	}
	
	
	/**
	 * Some commands where sent to the MT, they are local and are delegated to the service,
	 * which stores them and notifies the listeners.
	 */
	public void sendCommands(HashMap map) {
		// Local values are merged and sent to listeners, and the table is cleared afterwards.
		ServiceStateTable.putAll(map); 
		allParams.putAll(map);
		notifyProxyListeners();		
		ServiceStateTable.clear();
	}
		
	/**
	 * Verify combinations of values/state and set the values which are calculated
	 * out of some other ones.
	 **/
	private void verifyCombinations(boolean ssTable) {
		HashMap tmpMap = new HashMap();
		for (int i = 0; i < combinations.size(); i++) {
			ServiceParamInfoCombination comb = 
				(ServiceParamInfoCombination)combinations.get(i);
			if (comb.get(null, tmpMap)) {
				allParams.putAll(tmpMap);
				if (ssTable) ServiceStateTable.putAll(tmpMap);
			}
		}
		verifyExtraCombinations(ssTable);
	}
	
	/**
	 * Returns true if the opcode is used by any of the combinations.
	 **/
	private boolean verifyOpCodeInCombinations(int opcode) {
		for (int i=0; i<combinations.size(); i++) {
			ServiceParamInfoCombination comb = 
				(ServiceParamInfoCombination) combinations.get(i);
			for (int j=0; j<comb.opcodes.length; j++) {
				if (opcode == comb.opcodes[j]) return true;
			}
		}
		return false;
	}
	
	private void checkFactory() {
		if (keySent == null) return;
		HashMap tmpMap = new HashMap();
		// Only the "dLoadFactory" key (any case) reads its value back after an ack in PROCESS.
		if (keySent.equalsIgnoreCase("dLoadFactory")) {
			ServiceParamInfo_I info = (ServiceParamInfo_I) opcodeToParameters.get
				(strToOpCodes.get(keySent));
			if (info.get(null, tmpMap)) {
				ServiceStateTable.putAll(tmpMap);
				allParams.putAll(tmpMap);
				notifyProxyListeners();
			}
		}
	}

	private void enterPatch() { 
		commands.clear();
		linkedList.clear();
	}
	
	private void exitPatch() { 
		acceptNewSets = false;
		wasInPatch = false;
		state = PATCH_WAIT;
		readyToSend();
	}

	private void stopGetting() {
		ServiceStateTable.clear();
		// Marks all initial commands as done, so no further reads are requested.
		indexInitialCommands = initialCommands.length;	
	}
	
	synchronized void waitTimeout() {
		wasInPatch = true;
		reinit();
	}
	
	void rts() {
		readyToSend();
	}
	
	private void enterLocalConfig() { 
		state=LOCAL_CONFIG;
	}
	
	private void exitLocalConfig() { 
		state=PROCESS;
	}
	
	public Object getServiceDataObject() {
		return allParams;
	}
	
	protected void cardInLocalConfig(boolean v) {
		if(v) {
			enterLocalConfig();
		} else {
			exitLocalConfig();
		}
	}
	
	protected void doTimeout() {}
	
	
	class WaitTimer extends Thread {
		int wTime = 2000;
		boolean wait = false;
		boolean again = false;
		void startCount() {again = true; wait = true;}
		void stopCount() {wait = false; again = false;}
		public void run() {
			synchronized(this) {
				try {
					while (timerRunning) {
						// Idle polling every 100 ms also bounds how quickly stopCommand ends the
						// loop.
						if (!wait) {
							sleep(100);
						} else {
							// wait(wTime) is never notified, so it only returns on timeout. A
							// startCount during the wait sets again and adds another wTime. The
							// timeout therefore fires at least 2000 ms after the last startCount,
							// and stopCount cancels it.
							while (wait && again) {
								again = false;
								this.wait(wTime);
							}
							
							if (wait) {
								wait = false;
								waitTimeout();
							}
						
						}	// End of else
						
					}	// End of while
				} 
				catch(Exception e) {}
			}
		}
	}
	
	protected void stopCommand() {
		super.stopCommand();
		timerRunning = false;
	}

	protected void initLog() { }

	////////////////////////////////////////////////////////////////////
	//
	//	Métodos template para implementar en subclases
	//
	//	-> getExtraCommands, simplemente se sobrecarga devolviendo los
	//					comandos extra.
	//	-> ackReceivedExtra y messageReceivedExtra, simplemente se sobrecargan
	//					deplegando los mensajes que se quiera.
	//	-> getNumberOfExtraComands, simplemente se sobrecarga retornando el
	//					número de comandos necesarios.
	//	-> getExtraInfos, simplemente se sobrecarga devolviendo el HashMap
	//					con los infos.
	////////////////////////////////////////////////////////////////////

	/**
	 * Este método se utiliza para obtener el número de comandos extra que se
	 * agregan a los comandos iniciales.
	 * @return número de comandos extra
	 */
	protected int getNumberOfExtraComands() {
		return 0;
	}
	
	
	/**
	 * método para los comandos extra,  simplemente se sobrecarga.
	 * @return comandos extra, o null si no hay
	 */
	protected MTDensiteCommand[] getExtraCommands() {
		return null;
	}
	
	
	/**
	 * Ack recibido extra, por si exite en un servicio hijo, que realice algo.
	 * Por default no lo tiene.
	 * @param key
	 */
	protected void ackReceivedExtra( String key ){
		
	}
	
	
	/**
	 * Mensaje recibido extra, por si exite en un servicio hijo, que realice algo.
	 * Por default no lo tiene.
	 * @param message
	 * @param exMap
	 * @return true si el mensaje fue procesado
	 */
	protected boolean messageReceivedExtra( MTDensiteCommand message, HashMap exMap ){
		return false;
	}
	
	protected HashMap getExtraInfos() {
		return null;
	}
	
	protected void setExtraCommand(String key, String type, Object val) {
		// nothing for defaults
	}
	
	protected void verifyExtraCombinations(boolean ssTable) {
		// no additional verifications for defaults
	}
}
