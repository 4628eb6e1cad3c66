/*
 * Tracks, for one MSB output, which slot feeds the video and each of the eight AES audio channels,
 * and whether each one is present, and publishes every change through a PropertyChangeSupport.
 * Input arrives through setMSBCommand, which takes a cloned command plus the selected video and
 * audio button models, and through the four presence setters. Each of these calls processStatus,
 * which does nothing until the command and both SDI presence arrays have been set. processStatus
 * then updates the video state, walks the AES channels in pairs (0-1, 2-3, 4-5, 6-7) under one of
 * two rule sets, and recomputes bypass. Listeners register on the object returned by
 * getPropertyHandler.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;

import java.beans.PropertyChangeSupport;

/**
 * Modelo que guarda el MSBCommand y además el estado de cada salida. Notificará via {@link PropertyChangeSupport}
 * los cambios en el estado del video o de algún audio.
 */
public class OutputStatusModel {

    /**
     * Property names passed to PropertyChangeSupport; the slot events carry a String label and the
     * status events carry one of the Integer status constants below.
     */
    public static final String VIDEO_SLOT_EVENT = "VIDEO_SLOT_EVENT";

    public static final String VIDEO_STATUS_EVENT = "VIDEO_STATUS_EVENT";

    public static final String AUDIO_1_SLOT_EVENT = "AUDIO_1_SLOT_EVENT";

    public static final String AUDIO_2_SLOT_EVENT = "AUDIO_2_SLOT_EVENT";

    public static final String AUDIO_3_SLOT_EVENT = "AUDIO_3_SLOT_EVENT";

    public static final String AUDIO_4_SLOT_EVENT = "AUDIO_4_SLOT_EVENT";

    public static final String AUDIO_5_SLOT_EVENT = "AUDIO_5_SLOT_EVENT";

    public static final String AUDIO_6_SLOT_EVENT = "AUDIO_6_SLOT_EVENT";

    public static final String AUDIO_7_SLOT_EVENT = "AUDIO_7_SLOT_EVENT";

    public static final String AUDIO_8_SLOT_EVENT = "AUDIO_8_SLOT_EVENT";

    public static final String AUDIO_1_STATUS_EVENT = "AUDIO_1_STATUS_EVENT";

    public static final String AUDIO_2_STATUS_EVENT = "AUDIO_2_STATUS_EVENT";

    public static final String AUDIO_3_STATUS_EVENT = "AUDIO_3_STATUS_EVENT";

    public static final String AUDIO_4_STATUS_EVENT = "AUDIO_4_STATUS_EVENT";

    public static final String AUDIO_5_STATUS_EVENT = "AUDIO_5_STATUS_EVENT";

    public static final String AUDIO_6_STATUS_EVENT = "AUDIO_6_STATUS_EVENT";

    public static final String AUDIO_7_STATUS_EVENT = "AUDIO_7_STATUS_EVENT";

    public static final String AUDIO_8_STATUS_EVENT = "AUDIO_8_STATUS_EVENT";

    /**
     * Fired with Boolean.TRUE or Boolean.FALSE, and only from processStatus when the computed
     * bypass state differs from the stored one.
     */
    public static final String BYPASS_EVENT = "BYPASS_EVENT";
    
    /**
     * Status values sent as the new value of status events; audio entries hold these objects
     * directly, while video keeps an index into VIDEO_STATUS.
     */
    public static final Integer SILENCE = new Integer(0);

    public static final Integer ABSENT = new Integer(1);

    public static final Integer PRESENT = new Integer(2);

    public static final Integer BLACK = new Integer(3);

    /**
     * Indexed by AES number 0..7, so index i maps to the AUDIO_(i+1) event; an index outside 0..7
     * throws ArrayIndexOutOfBoundsException.
     */
    protected static final String[] audioSlotsEvents =
        new String[] { AUDIO_1_SLOT_EVENT, AUDIO_2_SLOT_EVENT, AUDIO_3_SLOT_EVENT,
                AUDIO_4_SLOT_EVENT, AUDIO_5_SLOT_EVENT, AUDIO_6_SLOT_EVENT, AUDIO_7_SLOT_EVENT,
                AUDIO_8_SLOT_EVENT };

    protected static final String[] audioStatusEvents =
        new String[] { AUDIO_1_STATUS_EVENT, AUDIO_2_STATUS_EVENT, AUDIO_3_STATUS_EVENT,
                AUDIO_4_STATUS_EVENT, AUDIO_5_STATUS_EVENT, AUDIO_6_STATUS_EVENT,
                AUDIO_7_STATUS_EVENT, AUDIO_8_STATUS_EVENT };

    protected static final Integer[] AUDIO_STATUS =
        new Integer[] { ABSENT, PRESENT, SILENCE };

    /**
     * Indexed by videoStatus: 0 gives ABSENT and 1 gives PRESENT.
     */
    protected static final Integer[] VIDEO_STATUS =
        new Integer[] { ABSENT, PRESENT, BLACK };

    protected static String[] STR_SLOTS;

    protected static String STR_SLOT_0_V;

    protected static String STR_SLOT_0_A;

    protected static String STR_KILLED_SLOT;

    static {
        // Labels "0" to "20" for slot numbers 0..20, e.g. slot 7 gives "7"; slot 21 has no entry
        // here and is shown as the killed marker instead.
        STR_SLOTS = new String[21];
        for (int i = 0; i < STR_SLOTS.length; i++) {
            STR_SLOTS[i] = String.valueOf(i);
        }
        // Slot 0 is shown as "B" on video and "S" on audio instead of "0"; "K" marks an AES whose
        // slot is 21.
        STR_SLOT_0_V = "B";
        STR_SLOT_0_A = "S";
        STR_KILLED_SLOT = "K";
    }

    /**
     * Presence flag used for non-SDI audio sources; true yields PRESENT, false yields ABSENT.
     */
    protected boolean audPresence;

    protected boolean vidPresence;

    /**
     * aud_sdiPresence is indexed by msbCommand.audio[1] and vid_sdiPresence by AES number; 1 means
     * the signal is present, and both must be non-null before any processing happens.
     */
    protected int[] aud_sdiPresence;

    protected int[] vid_sdiPresence;

    /**
     * Last published video slot, compared with the command's slot so VIDEO_SLOT_EVENT fires only
     * on a change.
     */
    protected int videoSlot;

    /**
     * Slot per AES 0..7 in the range 0..21: 0 is silence ("S"), 21 is killed ("K"), other values
     * are source slots.
     */
    protected int[] audioSlots;

    /**
     * Index into VIDEO_STATUS; processVideoStatus only assigns 0 or 1.
     */
    protected int videoStatus;

    /**
     * Stays null for each AES until processing assigns it, so an early notify sends null as the
     * status.
     */
    protected Integer[] audioStatus;

    protected boolean byPass;

    protected PropertyChangeSupport pcSupport;

    protected MSBCommand msbCommand;

    /**
     * The concrete classes of vModel and aModel choose the branch taken in processAudioStatus2 and
     * affect bypass and presence decisions.
     */
    MSBGenericButtonModel vModel;

    MSBGenericButtonModel aModel;

    /**
     * Constructor de la clase
     */
    public OutputStatusModel() {
        // Eight entries, one per AES; slots start at 0 and statuses start null, while the presence
        // arrays stay null so processStatus remains idle.
        audioSlots = new int[8];
        pcSupport = new PropertyChangeSupport(this);
        audioStatus = new Integer[8];
    }

    /**
     * After this call msbCommand is null, so processStatus returns early until setMSBCommand is
     * called again.
     */
    public void cleanup() {
        if (msbCommand != null) {
            msbCommand = null;
        }
        if (vModel != null) {
            vModel = null;
        }
        if (aModel != null) {
            aModel = null;
        }
    }

    /**
     * Devuelve el objeto responsable de propagar los cambios de estado en las distintas salidas del MSB
     * 
     * @return el PropertyChangeSupport que propaga los cambios en las salidas del MSB
     */
    public PropertyChangeSupport getPropertyHandler() {
        return this.pcSupport;
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        // The old value is always null here, and PropertyChangeSupport only suppresses events when
        // both values are non-null and equal, so every call reaches listeners even when nothing
        // changed.
        pcSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Notifica todos los eventos de {@link PropertyChangeSupport} con el estado actual del video y de los audios
     */
    public void notifyAllProperties() {
        // Resends the current video and per-AES values, e.g. for a newly added listener; bypass is
        // not included.
        notifyVideoSlot();
        notifyVideoStatus();
        for (int i = 0; i < 8; i++) {
            notifyAudioSlot(i);
            notifyAudioStatus(i);
        }
    }

    protected void notifyVideoSlot() {
        // Example: videoSlot 0 sends "B" and videoSlot 5 sends "5"; a slot above 20 would throw
        // ArrayIndexOutOfBoundsException.
        firePropertyChange(VIDEO_SLOT_EVENT, null,
            (videoSlot == 0) ? STR_SLOT_0_V : STR_SLOTS[videoSlot]);
    }

    protected void notifyByPass() {
        firePropertyChange(BYPASS_EVENT, null, byPass ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void notifyVideoStatus() {
        firePropertyChange(VIDEO_STATUS_EVENT, null, VIDEO_STATUS[videoStatus]);
    }

    protected void notifyAudioSlot(int aes) {
        String result;
        // el slot 21 marca un AES anulado
        if (audioSlots[aes] == 21) {
            result = STR_KILLED_SLOT;
        }
        else {
            // Example: slot 0 sends "S" and slot 12 sends "12".
            result = (audioSlots[aes] == 0) ? STR_SLOT_0_A : STR_SLOTS[audioSlots[aes]];
        }
        this.firePropertyChange(audioSlotsEvents[aes], null, result);
    }

    protected void notifyAudioStatus(int aes) {
        this.firePropertyChange(audioStatusEvents[aes], null, this.audioStatus[aes]);
    }

    /**
     * Guarda una copia del MSBCommand junto con los modelos de vídeo y audio seleccionados, y recalcula el estado
     * de las salidas.
     */
    public void setMSBCommand(MSBCommand msbCommand, MSBGenericButtonModel vModel,
            MSBGenericButtonModel aModel) {
        // Keeps the clone rather than the caller's instance; a null command throws
        // NullPointerException.
        this.msbCommand = (MSBCommand) msbCommand.clone();
        this.vModel = vModel;
        this.aModel = aModel;
        processStatus();
    }

    /**
     * Indica la presencia o no del video
     * 
     * @param present
     *            true de video, false si no hay video
     */
    public void setVideoPresence(boolean present) {
        vidPresence = present;
        processStatus();
    }

    /**
     * Indica la presencia o no del audio
     * 
     * @param present
     *            true de audio, false si no hay audio (silence)
     */
    public void setAudioPresence(boolean present) {
        audPresence = present;
        processStatus();
    }

    /**
     * Indica la presencia o no de cada AES
     * 
     * @param presence
     *            1 si hay presencia del sdi, 0 si no hay presencia del sdi
     */
    public void setAESPresence_A(int[] presence) {
        // Stores the caller's array itself, so later edits to it are read on the next
        // processStatus.
        aud_sdiPresence = presence;
        processStatus();
    }

    /**
     * Indica la presencia o no de cada AES
     * 
     * @param presence
     *            1 si hay presencia del sdi, 0 si no hay presencia del sdi
     */
    public void setAESPresence_V(int[] presence) {
        vid_sdiPresence = presence;
        processStatus();
    }

    private void processStatus() {
        // Any setter called before all three inputs exist only records its value; the first call
        // that completes the set triggers the full computation.
        if (msbCommand == null || aud_sdiPresence == null || vid_sdiPresence == null) {
            return;
        }
        processVideoStatus();
        boolean byPassState = byPass;
        // killAudio equal to 1 selects processAudioStatus, and any other value selects
        // processAudioStatus2; both receive the even index of each AES pair.
        if (msbCommand.killAudio == 1) {
            for (int i = 0; i < 8; i += 2) {
                processAudioStatus(i);
            }
        }
        else {
            for (int i = 0; i < 8; i += 2) {
                processAudioStatus2(i);
            }
        }
        // Example: with videoSlot 3, audio[0] 3 sets bypass; with an SDI video model, audio[0] 0
        // also sets it; the event fires only when the state flips.
        if (msbCommand.audio[0] == msbCommand.videoSlot
                || (vModel instanceof MSBSDIButtonModel && msbCommand.audio[0] == 0)) {
            byPassState = true;
        }
        else {
            byPassState = false;
        }
        if (byPassState != this.byPass) {
            this.byPass = byPassState;
            notifyByPass();
        }
    }

    private void processVideoStatus() {
        int tmp = 0;
        // Slot 0 counts as present even without a video signal. Example: vidPresence false and
        // slot 4 gives status 0 (ABSENT), while slot 0 gives 1 (PRESENT).
        if (vidPresence || msbCommand.videoSlot == 0) {
            tmp = 1;
        }
        if (videoStatus != tmp) {
            videoStatus = tmp;
            notifyVideoStatus();
        }
        // videoSlot starts at 0, so a first command with slot 0 sends no slot event.
        if (videoSlot != msbCommand.videoSlot) {
            videoSlot = msbCommand.videoSlot;
            notifyVideoSlot();
        }
    }

    /**
     * msbCommand.audio[0] is the source slot, audio[1] indexes aud_sdiPresence, and audio[2] is
     * the target AES. When the source equals the video slot, both AES of the pair take it, or both
     * are killed if that slot is 0. When the pair contains the target, that AES gets the source
     * and its partner is silenced. Otherwise both AES are killed.
     */
    private void processAudioStatus(int aes) {
        if (msbCommand.audio[0] == msbCommand.videoSlot) {
            if (msbCommand.videoSlot == 0) {
                setAes(aes, 21, ABSENT);
                setAes(aes + 1, 21, ABSENT);
            }
            else {
                audioSlots[aes] = msbCommand.audio[0];
                if (aModel instanceof MSBSDIButtonModel) {
                    // An SDI audio model reads per-AES presence from the video SDI array; other
                    // models use the single audPresence flag.
                    audioStatus[aes] = (vid_sdiPresence[aes] == 1) ? PRESENT : ABSENT;
                }
                else {
                    audioStatus[aes] = (audPresence) ? PRESENT : ABSENT;
                }
                notifyAudioSlot(aes);
                notifyAudioStatus(aes);
                audioSlots[aes + 1] = msbCommand.audio[0];
                if (aModel instanceof MSBSDIButtonModel) {
                    audioStatus[aes + 1] = (vid_sdiPresence[aes + 1] == 1) ? PRESENT : ABSENT;
                }
                else {
                    audioStatus[aes + 1] = (audPresence) ? PRESENT : ABSENT;
                }
                notifyAudioSlot(aes + 1);
                notifyAudioStatus(aes + 1);
            }
        }
        else if (aes == msbCommand.audio[2] || (aes + 1) == msbCommand.audio[2]) {
            // Picks whichever member of the pair is the target. Example: audio[2] 5 and aes 4 give
            // _aes 5, and silenceOtherAes then sets AES 4 to slot 0.
            int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
            audioSlots[_aes] = msbCommand.audio[0];
            if (aModel instanceof MSBSDIButtonModel) {
                audioStatus[_aes] = (aud_sdiPresence[msbCommand.audio[1]] == 1) ? PRESENT : ABSENT;
            }
            else {
                audioStatus[_aes] = (audPresence) ? PRESENT : ABSENT;
            }
            notifyAudioSlot(_aes);
            notifyAudioStatus(_aes);
            silenceOtherAes(_aes);
        }
        else {
            // aes is always even here, so killOtherAes marks aes+1 as killed as well.
            audioSlots[aes] = 21;
            audioStatus[aes] = ABSENT;
            notifyAudioSlot(aes);
            notifyAudioStatus(aes);
            killOtherAes(aes);
        }
    }

    /**
     * Finds the partner by parity (4 gives 5, 5 gives 4), sets it to slot 0 and ABSENT, and fires
     * both of its events.
     */
    private void silenceOtherAes(int aes) {
        int otherAes = 0;
        if (aes % 2 == 0) {
            otherAes = aes + 1;
            audioSlots[otherAes] = 0;
            audioStatus[otherAes] = OutputStatusModel.ABSENT;
        }
        else {
            otherAes = aes - 1;
            audioSlots[otherAes] = 0;
            audioStatus[otherAes] = OutputStatusModel.ABSENT;
        }
        notifyAudioSlot(otherAes);
        notifyAudioStatus(otherAes);
    }

    /**
     * Same pairing as silenceOtherAes, but sets slot 21 so the partner shows as "K".
     */
    private void killOtherAes(int aes) {
        int otherAes = 0;
        if (aes % 2 == 0) {
            otherAes = aes + 1;
            audioSlots[otherAes] = 21;
            audioStatus[otherAes] = OutputStatusModel.ABSENT;
        }
        else {
            otherAes = aes - 1;
            audioSlots[otherAes] = 21;
            audioStatus[otherAes] = OutputStatusModel.ABSENT;
        }
        notifyAudioSlot(otherAes);
        notifyAudioStatus(otherAes);
    }

    /**
     * Rules depend on the concrete types of vModel and aModel. Unless audio[0] equals the video
     * slot, a pair is left unchanged and fires nothing when either model is not one of the listed
     * types.
     */
    private void processAudioStatus2(int aes) {
        // audio1 en el mismo slot que el vídeo, para cualquier tipo de vídeo y audio
        if (msbCommand.audio[0] == msbCommand.videoSlot) {
            if (msbCommand.videoSlot == 0) {
                setAes(aes, 21, ABSENT);
                setAes(aes + 1, 21, ABSENT);
            }
            else {
                // Unlike processAudioStatus, presence here always comes from the video SDI array,
                // whatever the audio model.
                setAes(aes, msbCommand.audio[0], (vid_sdiPresence[aes] == 1) ? PRESENT : ABSENT);
                setAes(aes + 1, msbCommand.audio[0], (vid_sdiPresence[aes + 1] == 1) ? PRESENT : ABSENT);
            }
        }
        // para VIDEO normal
        else if (vModel instanceof MSBVideoButtonModel) {
            // audio1 es el normal-> se queda el slot de audio1
            if (aModel instanceof MSBAudioButtonModel || aModel instanceof MSBAESButtonModel) {
                if ((aes == msbCommand.audio[2]) || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    audioSlots[_aes] = msbCommand.audio[0];
                    audioStatus[_aes] = (audPresence) ? PRESENT : ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    silenceOtherAes(_aes);
                }
                else {
                    setAes(aes, 21, ABSENT);
                    setAes(aes + 1, 21, ABSENT);
                }
            }
            // audio1 es SDI -> se queda el slot de audio1
            else if (aModel instanceof MSBSDIButtonModel) {
                if ((aes == msbCommand.audio[2]) || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    audioSlots[_aes] = msbCommand.audio[0];
                    audioStatus[_aes] = (aud_sdiPresence[msbCommand.audio[1]] == 1) ? PRESENT : ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    silenceOtherAes(_aes);
                }
                else {
                    setAes(aes, 21, ABSENT);
                    setAes(aes + 1, 21, ABSENT);
                }
            }
            // audio1 es Black/Silence-> se pone silencio en el AES seleccionado
            else if (aModel instanceof MSBBlackSilenceButtonModel) {
                if ((aes == msbCommand.audio[2]) || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    // A black/silence audio source puts slot 0 ("S") with ABSENT on the target
                    // AES, and its partner is silenced too.
                    audioSlots[_aes] = 0;
                    audioStatus[_aes] = ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    silenceOtherAes(_aes);
                }
                else {
                    setAes(aes, 21, ABSENT);
                    setAes(aes + 1, 21, ABSENT);
                }
            }
        }
        // para vídeo SDI normal:
        else if (vModel instanceof MSBSDIButtonModel) {
            // vídeo SDI y audio1 es normal -> se quedan el slot de video y el slots de audio seleccionado
            if (aModel instanceof MSBAudioButtonModel || aModel instanceof MSBAESButtonModel) {
                // With SDI video, an AES that is not the target keeps the video slot. Example:
                // videoSlot 4, audio[0] 9, audio[2] 2 and aes 2 give AES 2 slot 9 with
                // audPresence, and AES 3 slot 4 with vid_sdiPresence[3].
                audioSlots[aes] = (aes == msbCommand.audio[2]) ? msbCommand.audio[0] : msbCommand.videoSlot;
                if (aes == msbCommand.audio[2]) {
                    audioStatus[aes] = (audPresence) ? PRESENT : ABSENT;
                }
                else {
                    audioStatus[aes] = (vid_sdiPresence[aes] == 1) ? PRESENT : ABSENT;
                }
                notifyAudioSlot(aes);
                notifyAudioStatus(aes);
                audioSlots[aes + 1] = (aes + 1 == msbCommand.audio[2]) ? msbCommand.audio[0]
                        : msbCommand.videoSlot;
                if (aes + 1 == msbCommand.audio[2]) {
                    audioStatus[aes + 1] = (audPresence) ? PRESENT : ABSENT;
                }
                else {
                    audioStatus[aes + 1] = (vid_sdiPresence[aes + 1] == 1) ? PRESENT : ABSENT;
                }
                notifyAudioSlot(aes + 1);
                notifyAudioStatus(aes + 1);
            }
            // vídeo SDI y audio1 es SDI -> se quedan el slot de video y el slot de audio seleccionado
            else if (aModel instanceof MSBSDIButtonModel) {
                audioSlots[aes] = (aes == msbCommand.audio[2]) ? msbCommand.audio[0] : msbCommand.videoSlot;
                // Presence for the target comes from aud_sdiPresence[audio[1]], and for others
                // from vid_sdiPresence; 0 gives ABSENT and any other value gives PRESENT.
                int st = (aes == msbCommand.audio[2]) ? aud_sdiPresence[msbCommand.audio[1]] : vid_sdiPresence[aes];
                audioStatus[aes] = (st == 0) ? ABSENT : PRESENT;
                notifyAudioSlot(aes);
                notifyAudioStatus(aes);
                audioSlots[aes + 1] = ((aes + 1) == msbCommand.audio[2]) ? msbCommand.audio[0]
                        : msbCommand.videoSlot;
                st = ((aes + 1) == msbCommand.audio[2]) ? aud_sdiPresence[msbCommand.audio[1]]
                        : vid_sdiPresence[aes + 1];
                audioStatus[aes + 1] = (st == 0) ? ABSENT : PRESENT;
                notifyAudioSlot(aes + 1);
                notifyAudioStatus(aes + 1);
            }
            // vídeo SDI y audio1 es Black/Silence -> se quedan el slot de black/silence
            else if (aModel instanceof MSBBlackSilenceButtonModel) {
                if ((aes == msbCommand.audio[2]) || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    audioSlots[_aes] = 0;
                    audioStatus[_aes] = ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    // The partner of the silenced target falls back to the SDI video slot instead
                    // of being silenced.
                    if (_aes % 2 == 0) {
                        setAes(aes + 1, msbCommand.videoSlot, (vid_sdiPresence[aes + 1] == 0) ? ABSENT : PRESENT);
                    }
                    else {
                        setAes(aes, msbCommand.videoSlot, (vid_sdiPresence[aes] == 0) ? ABSENT : PRESENT);
                    }
                }
                else {
                    // Neither AES is the target, so both keep the SDI video slot with their own
                    // SDI presence.
                    setAes(aes, msbCommand.videoSlot, (vid_sdiPresence[aes] == 0) ? ABSENT : PRESENT);
                    setAes(aes + 1, msbCommand.videoSlot, (vid_sdiPresence[aes + 1] == 0) ? ABSENT : PRESENT);
                }
            }
        }
        // para vídeo Black/Silence:
        else if (vModel instanceof MSBBlackSilenceButtonModel) {
            // vídeo Black/Silence y audio1 es normal -> se queda el slot seleccionado.
            if (aModel instanceof MSBAudioButtonModel || aModel instanceof MSBAESButtonModel) {
                if ((aes == msbCommand.audio[2]) || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    audioSlots[_aes] = msbCommand.audio[0];
                    audioStatus[_aes] = (audPresence) ? PRESENT : ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    silenceOtherAes(_aes);
                }
                else {
                    setAes(aes, 21, ABSENT);
                    setAes(aes + 1, 21, ABSENT);
                }
            }
            // vídeo Black/Silence y audio1 es SDI -> se queda el slot de audio seleccionado
            else if (aModel instanceof MSBSDIButtonModel) {
                if (aes == msbCommand.audio[2] || (aes + 1) == msbCommand.audio[2]) {
                    int _aes = (aes == msbCommand.audio[2]) ? aes : aes + 1;
                    audioSlots[_aes] = msbCommand.audio[0];
                    audioStatus[_aes] = aud_sdiPresence[msbCommand.audio[1]] == 1 ? PRESENT : ABSENT;
                    notifyAudioSlot(_aes);
                    notifyAudioStatus(_aes);
                    silenceOtherAes(_aes);
                }
                else {
                    setAes(aes, 21, ABSENT);
                    setAes(aes + 1, 21, ABSENT);
                }

            }
        }
    }

    /**
     * Writes slot and status first, then fires both events, so listeners always see the updated
     * pair.
     */
    private void setAes(int aes, int slot, Integer status) {
        audioSlots[aes] = slot;
        audioStatus[aes] = status;
        notifyAudioSlot(aes);
        notifyAudioStatus(aes);
    }

}
