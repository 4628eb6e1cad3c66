package com.briberia.kaleido.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.monako.dao.DaoInitializationService;

/**
 * Starts the wall as the card's executive starts it: first the data access layer (its URLs), then
 * one head service for each head that the resolution manager reports, each given its head number
 * ("com.briberia.executive.headnumber") and the arguments of this start. Each head service builds its HeadFrame on its head and shows
 * the layout of its room from the data layer; they stop when the program ends.
 */
public final class KaleidoWallStart {

    private static final Log log = LogFactory.getLog(KaleidoWallStart.class);

    private KaleidoWallStart() {
    }

    public static void main(String[] args) throws Exception {
        new DaoInitializationService().start(args);
        int heads = ResolutionManager.getInstance().getActiveConfig().size();
        final List<HeadService> services = new ArrayList<HeadService>();
        for (int head = 0; head < heads; head++) {
            List<String> params = new ArrayList<String>(Arrays.asList(args));
            params.add("com.briberia.executive.headnumber=" + head);
            HeadService service = new HeadService();
            service.start(params.toArray(new String[params.size()]));
            services.add(service);
            log.info("main - head " + head + " started");
        }
        Runtime.getRuntime().addShutdownHook(new Thread("KaleidoWallStart stop") {
            @Override
            public void run() {
                for (HeadService service : services) {
                    try {
                        service.stop();
                    } catch (Exception e) {
                        log.warn("stop - " + e);
                    }
                }
            }
        });
    }
}
