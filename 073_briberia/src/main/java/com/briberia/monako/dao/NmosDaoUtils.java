/*
 * Reconciles each NMOS stream source's stored programs and elementary stream beans with the set
 * produced by the NMOS skeleton factory. For one source it clears and reloads two caches, programs
 * by number and ES beans by program number then PID. It then pairs skeleton programs with stored
 * ones by index and updates each pair in place; inside each pair, ES beans are paired by streaming
 * category. Stored items left unpaired are deleted and skeleton items left unpaired are created,
 * each with a path of "/" plus its parent's UUID. DAO failures are mostly logged rather than
 * thrown, so a run carries on past a failed step, and the caches are instance state shared by the
 * private methods for one updateNmosBean call.
 */
package com.briberia.monako.dao;

import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.util.NmosSkeletonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Synchronizes the program and elementary stream beans of the NMOS stream sources
 * in the database with the ones built by the NMOS skeleton factory.
 * 
 * The program and elementary stream beans are not known directly from NMOS, so they are built
 * from the skeleton and the database beans are updated, created or deleted to match it.
 */
public final class NmosDaoUtils {
    private static final Logger log = Logger.getLogger(NmosDaoUtils.class);
    /**
     * The three DAOs are static, fetched once when the class is initialised and shared by every
     * instance.
     */
    private static final BeanDAO<com.briberia.monako.data.bean.streaming.StreamSourceBean> streamSourceDAO = 
            DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.STREAM_SOURCE_BEAN);
    private static final BeanDAO<com.briberia.monako.data.bean.streaming.ProgramBean> programBeanDAO = 
            DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.PROGRAM_BEAN);
    private static final BeanDAO<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> esBeanDAO = 
            DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.ELEMENTARY_STREAM_BEAN);
    /**
     * Instance-level factory, so every source updated through this object takes its skeleton
     * programs and ES beans from the same factory object.
     */
    private final NmosSkeletonFactory nmosSkeletonFactory = new NmosSkeletonFactory();
    // The key integer is the program number
    private final Map<Integer, com.briberia.monako.data.bean.streaming.ProgramBean> programBeanMap = Collections.synchronizedMap(
            new HashMap<Integer, com.briberia.monako.data.bean.streaming.ProgramBean>());
    // First key integer is the program number, the second key is the ES pid
    private final Map<Integer, Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean>> programEsBeanMap = Collections.synchronizedMap(
            new HashMap<Integer, Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean>>());
    
    /**
     * Orders ES beans by ascending index (negative when bean1's index is lower); used to walk
     * stored ES beans in index order when pairing them with the skeleton.
     */
    private Comparator<ElementaryStreamBean> beanIndexComparator = new Comparator<ElementaryStreamBean>() {
        @Override
        public int compare(ElementaryStreamBean bean1, ElementaryStreamBean bean2) {
            return bean1.getIndex() - bean2.getIndex();
        }
    };
    
    /**
     * Updates all the NmosStreamSourceBeans found in the DB.
     */
    public void updateNmosBeans() {
        // Every stream source is fetched; updateNmosBean ignores any that are not
        // NmosStreamSourceBean, so only NMOS sources are changed.
        List<com.briberia.monako.data.bean.streaming.StreamSourceBean> streamSourceBeans = 
                streamSourceDAO.getAllBeans();
        for(com.briberia.monako.data.bean.streaming.StreamSourceBean streamSourceBean: streamSourceBeans) {
            updateNmosBean(streamSourceBean);
        }
    }
    
    /**
     * This updates the given NmosStreamSourceBean in the DB.
     * It will update all the necessary ElementaryStreams and Programs that belongs to this StreamSourceBean
     * in case this is a new NmosStreamSourceBean or in case it is already in the DB.
     * This means that if for example the group changes from 1 to 6 programs, it will update the new information
     * and it will create the needed Programs and ElementaryStreams automatically
     */
    public void updateNmosBean(com.briberia.monako.data.bean.streaming.StreamSourceBean streamSourceBean) {
        // Any other StreamSourceBean subtype returns without touching the database or the caches.
        if(streamSourceBean instanceof com.briberia.monako.data.bean.streaming.nmos.NmosStreamSourceBean) {
            log.debug("updateNmosBean - Will create the ProgramBeans and ElementaryStreamBeans for "+streamSourceBean);
            clearMaps();
            // So the maps always will be clean and with the old values.
            loadProgramBeans(streamSourceBean);
            // Must follow loadProgramBeans, because it iterates programBeanMap to know which
            // programs to load ES beans for.
            loadElementaryStreamBeans();
            
            // We modify already existing Programs instead of deleting all old values
            Set<ProgramBean> skeletonPrograms = nmosSkeletonFactory.getProgramBeans();
            // First sets all existing program numbers
            Set<Integer> unusedProgramNumbers = new HashSet<Integer>(programBeanMap.keySet());
            // Each skeleton program either updates every stored program with the same index or, if
            // none has it, is created afresh.
            for(com.briberia.monako.data.bean.streaming.ProgramBean skeletonProgram: skeletonPrograms) {
                int skeletonProgramIndex = skeletonProgram.getIndex();
                boolean found = false;
                // Finds the Program in the database in the same position as the skeleton program position, so it can update it.
                List<com.briberia.monako.data.bean.streaming.ProgramBean> toUpdateProgramBeans = 
                        new ArrayList<com.briberia.monako.data.bean.streaming.ProgramBean>();
                // More than one stored program can share an index; each of them is updated from
                // the same skeleton program and its number marked as used.
                for(com.briberia.monako.data.bean.streaming.ProgramBean dbProgram: programBeanMap.values()) {
                    if(dbProgram.getIndex() == skeletonProgramIndex) {
                        found = true;
                        unusedProgramNumbers.remove(dbProgram.getNumber());
                        // Runs before copySettings, so the ES cache lookup by getNumber() uses the
                        // number the stored program was loaded under, which is the cache key.
                        updateElementaryStreamBeans(dbProgram, skeletonProgram);
                        
                        dbProgram.copySettings(skeletonProgram);
                        toUpdateProgramBeans.add(dbProgram);
                        if(log.isDebugEnabled()) {
                            log.debug("updateProgramBean-Updating ProgramBean of Progam index: "+ dbProgram.getIndex()+
                                    " Program Number: "+ dbProgram.getNumber());
                        }
                    }
                }
                try {
                    // Called even when no stored program matched, in which case the list is empty;
                    // a failure is logged and the loop goes on to the next skeleton program.
                    programBeanDAO.update(toUpdateProgramBeans);
                }catch(Exception e) {
                    log.error("Unable to update programBeans: "+toUpdateProgramBeans, e);
                }
                // Example: stored number 3 sits at index 1, and the skeleton has number 3 at index
                // 2 while no stored program has index 2. No match is found, 3 is still in
                // unusedProgramNumbers, so the stored program 3 is deleted and a new one is
                // created from the skeleton.
                if(!found) {
                    // this means that the number or position changed in the skeleton
                    // so it will delete and create again later
                    if(unusedProgramNumbers.remove(skeletonProgram.getNumber())) {
                        try {
                            deleteProgramBeans(Collections.singletonList(skeletonProgram.getNumber()));
                        }catch(Exception e) {
                            log.error("Unable to delete the program with number "+skeletonProgram.getNumber(), e);
                        }
                    }
                    // Adds the new program and its ES beans to both caches, so later passes of
                    // this loop see it in programBeanMap.
                    createProgramBean(streamSourceBean, skeletonProgram);
                }
            }
            
            // What remains are stored programs that no skeleton program matched by index or
            // replaced by number; they and their ES beans are removed.
            if(unusedProgramNumbers.size()>0) {
                try {
                    deleteProgramBeans(new ArrayList<Integer>(unusedProgramNumbers));
                }catch(Exception e) {
                    log.error("Unable to delete all the unused programs.", e);
                }
            }
        }
    }
    
    private void clearMaps() {
        // Both caches are shared instance state; clearing them keeps one source's programs from
        // leaking into the next source's reconciliation.
        programBeanMap.clear();
        programEsBeanMap.clear();
    }
    
    private void loadProgramBeans(com.briberia.monako.data.bean.streaming.StreamSourceBean streamSourceBean) {
        // Programs belong to a source when their path is "/" followed by the source's UUID.
        List<com.briberia.monako.data.bean.streaming.ProgramBean> pgmBeans = 
                programBeanDAO.getAllBeans("and path = '/"+ streamSourceBean.getUUID() +"'");
        if(log.isDebugEnabled()) {
            log.debug("Got: "+pgmBeans.size()+" PGM Beans to load for '"+streamSourceBean.getUUID()+"'");
        }
        for(com.briberia.monako.data.bean.streaming.ProgramBean pgmBean : pgmBeans) {
            // Keyed by program number; if two stored programs share a number, only the last one
            // loaded stays in the cache.
            programBeanMap.put(pgmBean.getNumber(), pgmBean);
        }
    }
    
    private void loadElementaryStreamBeans() {
        for(com.briberia.monako.data.bean.streaming.ProgramBean pgmBean : programBeanMap.values()) {
            List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> esBeans = 
                    esBeanDAO.getAllBeans("and path = '/"+pgmBean.getUUID()+"'");
            if(log.isDebugEnabled()) {
                log.debug("Got: "+esBeans.size()+" ES Beans to load for '"+pgmBean.getUUID()+"'");
            }
            Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean> esBeanMap = 
                    new HashMap<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean>();
            for(com.briberia.monako.data.bean.streaming.ElementaryStreamBean esBean:esBeans) {
                // Null entries are skipped; beans with the same PID collapse to the last one
                // loaded.
                if(esBean != null) {
                    esBeanMap.put(esBean.getPid(), esBean);
                }
            }
            // Keyed by the same program number as programBeanMap, so the two caches line up by
            // number.
            programEsBeanMap.put(pgmBean.getNumber(), esBeanMap);
        }
    }
    
    /**
     * Each number must be a key in programBeanMap, otherwise remove returns null and dereferencing
     * it throws; a thrown exception stops the remaining numbers.
     */
    private void deleteProgramBeans(List<Integer> pgmNumbersToDelete) throws DAOException, DataConstraintException, 
        ReadOnlyException, NotFoundException {
        for(Integer pgmNumber: pgmNumbersToDelete) {
            com.briberia.monako.data.bean.streaming.ProgramBean pgmBean = programBeanMap.remove(pgmNumber);
            List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> beansToDelete = 
                    esBeanDAO.getAllBeans("and path = '/"+pgmBean.getUUID()+"'");
            esBeanDAO.delete(beansToDelete, true);
            if(log.isDebugEnabled()) {
                log.debug("deleteProgramBeans-Deleting ProgramBean of Program Number: "+ pgmBean.getNumber());
            }
            programBeanDAO.delete(pgmBean.getUUID());
            // Keeps the ES cache in step with programBeanMap after the program is gone.
            programEsBeanMap.remove(pgmNumber);
        }
    }
    
    private void updateElementaryStreamBeans(com.briberia.monako.data.bean.streaming.ProgramBean dbProgram, ProgramBean skeletonProgram) {
        // The TreeSet orders skeleton ES beans by their natural ordering, so they must be
        // Comparable; beans that compare as equal keep only one entry.
        SortedSet<ElementaryStreamBean> skeletonEsBeans = new TreeSet<ElementaryStreamBean>(
                nmosSkeletonFactory.getElementaryStreamBeans(skeletonProgram));
        // Sets all existing ES bean pids
        Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean> dbEsBeans = 
                programEsBeanMap.get(dbProgram.getNumber());
        // Every program in programBeanMap gets an entry from loadElementaryStreamBeans, so only a
        // program not loaded that way reaches this branch.
        if(dbEsBeans == null) {
            // Not expected, the ES beans are loaded for every program in the map
            log.error("Error, the program with number "+dbProgram.getNumber()+" was not found in the database");
            return;
        }
        List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> dbEsBeansSorted = 
                new ArrayList<com.briberia.monako.data.bean.streaming.ElementaryStreamBean>(dbEsBeans.values());
        Collections.sort(dbEsBeansSorted, beanIndexComparator);
        // Starts with every stored ES bean; each one paired with a skeleton bean is taken out,
        // leaving those to delete.
        List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> unusedElementaryStreamBeans =
                new ArrayList<com.briberia.monako.data.bean.streaming.ElementaryStreamBean>(dbEsBeans.values());
        // Copy the new values from the skeleton into the database beans
        List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> toUpdateESbeans = 
                new ArrayList<com.briberia.monako.data.bean.streaming.ElementaryStreamBean>();
        // Greedy pairing in index order. Example: stored video(0), audio(1), audio(2) against
        // skeleton video and audio gives video(0) to video and audio(1) to audio, and audio(2) is
        // deleted.
        for(com.briberia.monako.data.bean.streaming.ElementaryStreamBean dbEsBean: dbEsBeansSorted) {
            Iterator<ElementaryStreamBean> it = skeletonEsBeans.iterator();
            while(it.hasNext()) {
                ElementaryStreamBean skeletonEsBean = it.next();
                if(dbEsBean.getStreamingCategory().equals(skeletonEsBean.getStreamingCategory())) {
                    dbEsBean.copySettings(skeletonEsBean);
                    if(log.isDebugEnabled()) {
                        log.debug("updateElementaryStreamBean-Creating ES Bean with index: "+ dbEsBean.getIndex() +
                                ", PID: "+dbEsBean.getPid()+"; type: "+dbEsBean.getType());
                    }
                    toUpdateESbeans.add(dbEsBean);
                    unusedElementaryStreamBeans.remove(dbEsBean);
                    // Removing the paired skeleton bean stops it from being paired twice and
                    // leaves only unpaired ones for creation below.
                    it.remove();
                    break;
                }
            }
        }
        try {
            esBeanDAO.update(toUpdateESbeans);
        }catch(Exception e) {
            log.error("Unable to update esBeans: "+toUpdateESbeans, e);
        }
        // A failure is logged, and the creation step below still runs.
        if(!unusedElementaryStreamBeans.isEmpty()) {
            try {
                deleteElementaryStreamBeans(dbProgram.getNumber(), unusedElementaryStreamBeans);
            }catch(Exception e) {
                log.error("Unable to delete all the unused programs.", e);
            }
        }
        // Add the ESBeans that were not present in database
        List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> toCreateESbeans = 
                new ArrayList<com.briberia.monako.data.bean.streaming.ElementaryStreamBean>();
        // Looked up by the same number as the ES cache; its UUID becomes the parent path of the
        // new ES beans.
        com.briberia.monako.data.bean.streaming.ProgramBean dbProgramBean = programBeanMap.get(dbProgram.getNumber());
        // Only skeleton beans left unpaired by the loop above remain here, and each becomes a new
        // stored ES bean.
        for(ElementaryStreamBean skeletonEsBean: skeletonEsBeans) {
            if(log.isDebugEnabled()) {
                log.debug("createElementaryStreamBean-Creating ES Bean with index: "+ skeletonEsBean.getIndex()+", PID: "+
                        skeletonEsBean.getPid()+"; type: "+skeletonEsBean.getType()+" of Program number: "+
                        skeletonProgram.getNumber());
            }
            com.briberia.monako.data.bean.streaming.ElementaryStreamBean esBean = 
                    new com.briberia.monako.data.bean.streaming.ElementaryStreamBean();
            // Sets the path before copySettings, matching the order used when creating programs.
            esBean.setPath("/"+dbProgramBean.getUUID());
            esBean.copySettings(skeletonEsBean);
            toCreateESbeans.add(esBean);
        }
        try {
            esBeanDAO.create(toCreateESbeans);
        }catch(Exception e) {
            log.error("Unable to create the ElementaryStreamBeans: "+toCreateESbeans, e);
        }
    }
    
    private void deleteElementaryStreamBeans(Integer programNumber,
            List<com.briberia.monako.data.bean.streaming.ElementaryStreamBean> elementaryStreamsToDelete) {
        Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean> programEsBeans = 
                programEsBeanMap.get(programNumber);
        if(programEsBeans != null) {
            for(com.briberia.monako.data.bean.streaming.ElementaryStreamBean esBeanToDelete : elementaryStreamsToDelete) {
                // Keeps the cached PID map in step; getPid is boxed to match the Integer keys.
                programEsBeans.remove(Integer.valueOf(esBeanToDelete.getPid()));
                if(log.isDebugEnabled()) {
                    log.debug("deleteElementaryStreamBeans-Deleting ES Bean with index: "+ esBeanToDelete.getIndex()+
                            " with PID: "+esBeanToDelete.getPid()+"; elementary stream type: "+
                            esBeanToDelete.getElementaryStreamType().name()+" of Program number: "+programNumber);
                }
            }
        }
        try {
            // Runs even if the program has no cache entry, so the database delete does not depend
            // on the cache.
            esBeanDAO.delete(elementaryStreamsToDelete, true);
        }catch(Exception e) {
            log.error("Unable to delete the elementary stream beans: "+elementaryStreamsToDelete, e);
        }
    }
    
    /**
     * Creates the ProgramBean from the skeleton one and saves it on the database
     */
    private void createProgramBean(com.briberia.monako.data.bean.streaming.StreamSourceBean streamSourceBean, ProgramBean skeletonProgram) {
        // A null skeleton creates nothing and leaves both caches untouched.
        if(skeletonProgram == null) {
            return;
        }
        if(log.isDebugEnabled()) {
            log.debug("createProgramBean-Creating ProgramBean of Program Number: "+skeletonProgram.getNumber());
        }
        try {
            com.briberia.monako.data.bean.streaming.ProgramBean programBean = new com.briberia.monako.data.bean.streaming.ProgramBean();
            // Links the new program to its source through the same path format the load query
            // filters on.
            programBean.setPath("/"+streamSourceBean.getUUID());
            programBean.copySettings(skeletonProgram);
            // Creates the program before its ES beans, which need its UUID for their paths.
            programBeanDAO.create(programBean);
            // Keyed by the number copied from the skeleton, making the new program visible to
            // later index matching and deletion.
            programBeanMap.put(programBean.getNumber(), programBean);
            Set<ElementaryStreamBean> esBeans = nmosSkeletonFactory.getElementaryStreamBeans(skeletonProgram);
            Map<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean> addedElementaryStreams = 
                    new HashMap<Integer, com.briberia.monako.data.bean.streaming.ElementaryStreamBean>();
            for(ElementaryStreamBean esSqueletonBean: esBeans) {
                com.briberia.monako.data.bean.streaming.ElementaryStreamBean esBean = 
                        new com.briberia.monako.data.bean.streaming.ElementaryStreamBean();
                esBean.setPath("/"+programBean.getUUID());
                esBean.copySettings(esSqueletonBean);
                // Keyed by PID; skeleton beans sharing a PID collapse to the last one, so only one
                // is created.
                addedElementaryStreams.put(esBean.getPid(), esBean);
            }
            esBeanDAO.create(new ArrayList<com.briberia.monako.data.bean.streaming.ElementaryStreamBean>(
                    addedElementaryStreams.values()));
            // Registers the new ES beans so deleteProgramBeans or a later update can find them
            // under this program number.
            programEsBeanMap.put(skeletonProgram.getNumber(), addedElementaryStreams);
        }catch(Exception e) {
            // Any failure, including one after the program row was created, is only logged, and
            // the caller goes on to the next skeleton program.
            log.error("Unable to create bean.", e);
        }
    }
}
