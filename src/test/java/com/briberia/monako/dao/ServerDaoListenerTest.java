package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.kaleido.app.actions.ui.LoadLayoutModel;
import com.briberia.monako.dao.impl.server.ServerDAOFactory;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.StoreFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the master (an online store), the server DAOs hear each change of a bean from the store, and
 * tell the listeners bound to that bean: an update gives them the new bean, a delete none.
 */
public class ServerDaoListenerTest {

    @BeforeClass
    public static void onlineStore() {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:serverdaolistenertest");
        System.setProperty("com.briberia.store.online", "true");
        System.setProperty(DAOManager.FACTORY_KEY, ServerDAOFactory.class.getName());
        StoreFactory.reinitialize();
        DAOManager.clearFactoryCache();
    }

    @AfterClass
    public static void offlineAgain() {
        System.clearProperty("com.briberia.store.online");
        System.clearProperty(DAOManager.FACTORY_KEY);
        DAOManager.clearFactoryCache();
    }

    @Test
    public void listenersHearTheUpdatesAndDeletesTheStoreTells() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        RoomBean room = new RoomBean();
        room.setUUID(dao.generateUUID());
        room.setFriendlyName("Master control");
        room.setPath("/site1");
        dao.create(room);

        final List<Bean> heard = new ArrayList<Bean>();
        dao.bindListener(room.getUUID(), new BeanListener() {
            public void update(Bean bean) {
                heard.add(bean);
            }
        });

        // binding gives the bean as it stands
        assertEquals(1, heard.size());
        heard.clear();

        RoomBean found = dao.retrieve(room.getUUID());
        found.setFriendlyName("Master control 2");
        dao.update(found);
        assertEquals(1, heard.size());
        assertEquals("Master control 2", heard.get(0).getFriendlyName());

        dao.delete(room.getUUID());
        assertEquals(2, heard.size());
        assertNull(heard.get(1));
    }

    /** The wall's Load layout list of a room hears each new layout from the store and takes in its room's. */
    @Test
    public void aRoomsLayoutListTakesInTheNewLayoutsOfThatRoomOnly() throws Exception {
        BeanDAO<MultiHeadLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
        String roomA = dao.generateUUID();
        String roomB = dao.generateUUID();
        LoadLayoutModel model = new LoadLayoutModel(roomA);
        for (String room : new String[] {roomB, roomA}) {
            MultiHeadLayoutBean layout = new MultiHeadLayoutBean();
            layout.setUUID(dao.generateUUID());
            layout.setFriendlyName("Layout of " + room);
            layout.setPath("/" + room);
            layout.setRoomUUID(room);
            dao.create(layout);
        }
        assertEquals(1, model.getSize());
        assertEquals("Layout of " + roomA, ((DAOEntityInfo) model.getElementAt(0)).getFriendlyName());
    }
}
