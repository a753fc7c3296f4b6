/*
 * Generic persistence contract for one entity type; mutating calls report success as a boolean and
 * queries return lists.
 */
package com.obletec.miguread.shelf.dao;

import java.util.List;

/**
 * 描述：数据库操作接口
 */
public interface DBInterface<T> {

    boolean insert(T data);

    boolean insertMult(List<T> dataList);

    boolean update(T data);

    List<T> queryBySql(String where, String[] param);

    List<T> queryAll();

    boolean delete(T data);

    boolean deleteAll();

    void closeDB();
}
