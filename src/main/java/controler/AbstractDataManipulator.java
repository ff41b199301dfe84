/*
 * Base class for code that updates, inserts and deletes a record passed as a HashMap, keeping the
 * DAO given at construction.
 */
package controler;

import dao.DAO;

import java.util.HashMap;

public abstract class AbstractDataManipulator {

    private DAO dao;

    public AbstractDataManipulator(DAO dao) {
        this.dao = dao;
    }

    abstract void updateRecord(HashMap register);

    abstract void insertRecord(HashMap register);
    
    abstract void deleteRecord(HashMap register);

}
