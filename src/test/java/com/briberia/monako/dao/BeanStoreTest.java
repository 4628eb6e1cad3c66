package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.dao.impl.client.ClientDAOFactory;
import com.briberia.monako.dao.impl.client.HibernateClientDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.StoreFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configuration beans in the store (an in-memory HSQLDB database): the client DAOs store,
 * find, update and delete them, their listeners hear each change, and DAOTool exports the
 * configuration to a folder and imports it back; a configuration URL resolves to its bean.
 */
public class BeanStoreTest {

    @BeforeClass
    public static void inMemoryStore() {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:beanstoretest");
        System.setProperty(DAOManager.FACTORY_KEY, ClientDAOFactory.class.getName());
        StoreFactory.reinitialize();
        DAOManager.clearFactoryCache();
    }

    private static RoomBean room(BeanDAO<RoomBean> dao, String name) {
        RoomBean room = new RoomBean();
        room.setUUID(dao.generateUUID());
        room.setFriendlyName(name);
        room.setPath("/site1");
        room.setCurrentLayoutUrl("miranda.data.access:/MultiHeadLayoutBean/layout1");
        return room;
    }

    @Test
    public void storesFindsUpdatesAndDeletesBeansAndTellsTheirListeners() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = dao.create(room(dao, "Control room A"));

        final List<String> heard = new ArrayList<String>();
        dao.bindListener(room.getUUID(), new BeanListener() {
            public void update(Bean bean) {
                heard.add(bean == null ? null : bean.getFriendlyName());
            }
        });

        RoomBean found = dao.retrieve(room.getUUID());
        assertEquals("Control room A", found.getFriendlyName());
        assertEquals("miranda.data.access:/MultiHeadLayoutBean/layout1", found.getCurrentLayoutUrl());

        found.setFriendlyName("Control room B");
        dao.update(found);
        assertEquals("Control room B", dao.retrieve(room.getUUID()).getFriendlyName());
        assertTrue("the listener heard the update: " + heard, heard.contains("Control room B"));

        dao.delete(room.getUUID());
        try {
            dao.retrieve(room.getUUID());
            fail("a deleted bean is not found");
        } catch (NotFoundException e) {
            // expected
        }
    }

    @Test
    public void aFriendlyNameNoBeanHasIsNotFound() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        try {
            dao.getUUIDForFriendlyName("No such room");
            fail("a name no bean has is not found");
        } catch (NotFoundException e) {
            // expected
        }
    }

    @Test
    public void aNewDaoCreatesAndUpdatesSeveralBeansAtOnce() throws Exception {
        BeanDAO<RoomBean> dao = new HibernateClientDAO<RoomBean>(BeanClassEnum.ROOM);
        List<RoomBean> rooms = Arrays.asList(room(dao, "Studio 5"), room(dao, "Studio 6"));
        dao.create(rooms);
        rooms.get(1).setFriendlyName("Studio 7");
        dao.update(rooms);
        RoomBean found = dao.retrieve(rooms.get(1).getUUID());
        assertEquals("Studio 7", found.getFriendlyName());
        assertEquals(rooms.get(1).getXmlVersion(), found.getXmlVersion());
    }

    @Test
    public void daoToolExportsTheConfigurationAndImportsItBack() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = dao.create(room(dao, "Studio 4"));
        File folder = new File(System.getProperty("java.io.tmpdir"), "beanstoretest-" + System.nanoTime());

        DAOTool.doExport(folder.getPath());
        File exported = new File(folder, "RoomBean/site1/site1-Studio 4.xml");
        assertTrue(exported + " is written", exported.isFile());

        dao.delete(room.getUUID());
        DAOTool.doImport(folder.getPath(), true);
        assertEquals("Studio 4", dao.retrieve(room.getUUID()).getFriendlyName());
    }

    /** The content of the URL of the room of this UUID, through the handlers the data access service registers. */
    private static Object content(String uuid) throws Exception {
        URL url = new URL(null, DaoUrlEncoder.DAO_PROTOCOL + ":" + BeanClassEnum.ROOM.getName() + "/" + uuid,
            new DaoURLStreamHandlerFactory().createURLStreamHandler(DaoUrlEncoder.DAO_PROTOCOL));
        URLConnection connection = url.openConnection();
        connection.connect();
        return new DaoURLContentHandlerFactory().createContentHandler(connection.getContentType()).getContent(connection);
    }

    @Test
    public void aBeanUrlResolvesToItsBean() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = dao.create(room(dao, "Master control"));

        RoomBean resolved = (RoomBean) content(room.getUUID());
        assertEquals(room.getUUID(), resolved.getUUID());
        assertEquals("Master control", resolved.getFriendlyName());

        try {
            content(dao.generateUUID());
            fail("the URL of no bean is a missing resource");
        } catch (FileNotFoundException e) {
            // expected
        }
    }
}
