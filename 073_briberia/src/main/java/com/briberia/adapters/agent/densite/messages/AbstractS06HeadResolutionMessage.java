package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.head.SdiResolution;

import java.io.IOException;
import java.util.List;

/**
 * ABC class for S06Command related to head resolution. 
 * The process() method here is unsupported; child classes that receive messages must override it. 
 * @see SendHeadResolutionMessage
 */
public abstract class AbstractS06HeadResolutionMessage extends AbstractDensiteMessage {

    /**
     * Fixed size of the message.
     */
    static final protected int MAX_MESSAGE_LENGTH = 8;

    /**
     * Enumeration of supported resolutions. 
     * Also contains conversion utilities.
     */
    protected enum S06HeadResolution{
        /**
         * The two placeholders have width and height 0 and a null SdiResolution. Their indices, -2
         * and -1, never clash with wire indices 0 and 1.
         */
        UNASSIGNED(-2),
        UNSUPPORTED(-1),
        RESOLUTION_1080i(0, 1920, 1080, SdiResolution.SDI_1080i),
        RESOLUTION_1080p(1, 1920, 1080, SdiResolution.SDI_1080p);

        int s06Index;
        int width;
        int height;
        SdiResolution sdiResolution;

        S06HeadResolution(final int index, final int width, final int height, final SdiResolution sdiResolution){
            this.s06Index = index;
            this.width = width;
            this.height = height;
            this.sdiResolution = sdiResolution;
        }

        S06HeadResolution(final int index){
            this.s06Index = index;
            this.width = 0;
            this.height = 0;
            this.sdiResolution = null;
        }

        /**
         * Get the S06Index associated to the resolution.
         * @return int
         */
        public int getS06Index(){
            return s06Index;
        }
        
        /**
         * Get the width (in pixel) of the resolution.
         * @return int
         */
        public int getWidth(){
            return width;
        }

        /**
         * Get the height (in pixel) of the resolution
         * @return int
         */
        public int getHeight(){
            return height;
        }

        /**
         * Get the SdiResolution associated to the resolution.
         * @return SdiResolution
         * @see com.briberia.monako.data.bean.head.SdiResolution
         */
        public SdiResolution getSdiResolution(){
            return sdiResolution;
        }

        /**
         * Get the head resolution associated to the given parameters
         * @param width : the width of the head
         * @param height : the height of the head
         * @param sdiResolution : the format of the head
         * @return S06HeadResolution
         */
        public static S06HeadResolution getHeadResolution(final int width, final int height, final SdiResolution sdiResolution){
            for (S06HeadResolution headResolution :  values()){
                // sdiResolution is dereferenced, so it must not be null. Both real entries are
                // 1920x1080, so only the SdiResolution tells 1080i from 1080p. Entries with a null
                // SdiResolution never match.
                if((headResolution.getWidth() == width) 
                        && (headResolution.getHeight() == height) 
                        && sdiResolution.equals(headResolution.getSdiResolution())){
                    return headResolution;
                }
            }
            // Any other size or format gives UNSUPPORTED, never null.
            return UNSUPPORTED;
        }

        /**
         * Get the head resolution with the given s06index
         * @param s06Index 
         * @return S06HeadResolution
         */
        public static S06HeadResolution getHeadResolution(final int s06Index){
            // An index of -2 returns UNASSIGNED. Every value outside -2..1 falls through to
            // UNSUPPORTED.
            for (S06HeadResolution headResolution :  values()){
                if(headResolution.getS06Index() == s06Index){
                    return headResolution;
                }
            }
            return UNSUPPORTED;
        }

        /**
         * Get the head resolution UUID associated with the S06HeadResolution. 
         * @return The UUID of the resolution linked to the S06HeadResolution
         */
        public String getHeadResolutionUUID(){

            // Reads every resolution bean on each call and matches on width and height only. 1080i
            // and 1080p therefore resolve to the same UUID, the first 1920x1080 bean found. If no
            // bean matches, the result is null.
            BeanDAO<ResolutionSettingsBean> resDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
            List<ResolutionSettingsBean> resSettingsBeans = resDao.getAllBeans();

            for (final ResolutionSettingsBean resSettingsBean : resSettingsBeans) {
                if((resSettingsBean.getWidth() == this.getWidth()) && 
                        (resSettingsBean.getHeight() == this.getHeight())) {
                    return resSettingsBean.getUUID();
                }
            }
            return null;
        }
    }

    // One cached resolution per head (2 heads)
    protected static S06HeadResolution[] headResolutionCache = {S06HeadResolution.UNSUPPORTED, S06HeadResolution.UNSUPPORTED}; 


    /**
     * Constructor. Forward parameters to super. 
     * @param opcode Densite command opcode
     * @param length Length of the buffer
     * @param position Position of the data
     * @param limit Limit of the buffer
     */
    public AbstractS06HeadResolutionMessage(final DensiteOpcode opcode, final int length, final int position, final int limit){
       super(opcode, length, position, limit);
    }

    /**
     * Process method. Not supported.
     * @param session Densite Session 
    */
    public void process(final DensiteSession session) throws IOException{
        throw new UnsupportedOperationException();
    }
}
