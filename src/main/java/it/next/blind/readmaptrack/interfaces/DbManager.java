package it.next.blind.readmaptrack.interfaces;

/**
 * Writing operations of a table manager.
 */
public interface DbManager<T> {

	void addNew(T pObject) throws Exception;

	void edit(T pObject) throws Exception;

	void deleteObject(T pObject) throws Exception;

	int getObjRowCount(String pDbName);
}
