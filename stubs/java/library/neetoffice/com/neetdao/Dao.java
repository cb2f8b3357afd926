// Stand-in for the outside local-database library's data-access interface; written from its
// callers. The app's raw implementors (AirportInfoDao, ContactPassengerDao) override every method.
package library.neetoffice.com.neetdao;

import java.util.List;

/**
 * Reads and writes one stored class. Failures surface as unchecked android.database.SQLException.
 */
public interface Dao<T> {

    /**
     * Deletes the row with the entity's key; returns the number of rows deleted.
     */
    int delete(T entity);

    /**
     * Returns the new row id. A row whose key already exists is refused with an exception.
     */
    long insert(T entity);

    /**
     * Like insert, but a row with the same key is replaced.
     */
    long insertOrReplace(T entity);

    /**
     * Writes every column of the row with the entity's key; returns the number of rows changed.
     */
    int update(T entity);

    /**
     * The first row, or null when the table is empty.
     */
    T one();

    /**
     * Every row, in a list the caller may change.
     */
    List<T> list();

    int count();

    QueryBuilder<T> queryBuilder();

    /**
     * Creates the table if it does not exist.
     */
    void create();

    /**
     * Drops the table if it exists.
     */
    void drop();
}
