package com.briberia.monako.dao.constraints.cascade;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import java.util.List;

/**
 * What a DAO deletes with a bean: onDelete names the beans of other DAOs to delete with it, and
 * postDelete runs once the batch is deleted.
 */
public interface CascadeDeleteInterface {

    List<Bean> onDelete(Bean bean, BeanDAO currentDAO) throws DataConstraintException;

    void postDelete();
}
