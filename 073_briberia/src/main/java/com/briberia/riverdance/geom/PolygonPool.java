/*
 * Hands out reusable java.awt.Polygon objects from one shared commons-pool GenericObjectPool,
 * reached through getInstance(). The factory makes empty polygons, and callers pair each
 * borrowPolygon with returnPolygon so the instance goes back for reuse.
 */
package com.briberia.riverdance.geom;

import java.awt.Polygon;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * @stereotype singleton
 */
public class PolygonPool extends GenericObjectPool<Polygon> {

	private static PolygonPool instance = new PolygonPool(new BasePoolableObjectFactory<Polygon>(){
		/**
		 * @see java.awt.Polygon#Polygon()
		 */
		public Polygon makeObject() throws Exception {
			return new Polygon();
		}
		// The pool calls this when a polygon is returned, and reset empties its points so the next
		// borrower starts with none.
		public void passivateObject(Polygon obj) throws Exception {
			obj.reset();
		}
	});

	private PolygonPool(PoolableObjectFactory<Polygon> factory) {
		super(factory);
    }

	public static PolygonPool getInstance() {
		return instance;
	}

	public Polygon borrowPolygon() throws Exception {
		return borrowObject();
	}

	public void returnPolygon(Polygon aPolygon) throws Exception {
		returnObject(aPolygon);
	}
}
