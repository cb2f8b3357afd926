// Stand-in for the outside local-database library's database helper; written from its callers.
package library.neetoffice.com.neetdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens one SQLite file and holds a Dao for each class handed to the constructor. Every table is
 * created, if missing, each time the file is opened, so tables also appear in a file that another
 * helper created first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Map<Class<?>, TableDao<?>> daos = new LinkedHashMap<>();

    public DatabaseHelper(Context context, String name, int version, Class<?>... entities) {
        super(context, name, null, version);
        for (Class<?> entity : entities) {
            daos.put(entity, new TableDao<>(this, entity));
        }
    }

    /**
     * Null for a class that was not handed to the constructor.
     */
    @SuppressWarnings("unchecked")
    public <T> Dao<T> getDao(Class<T> type) {
        return (Dao<T>) daos.get(type);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in onOpen, which follows.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables are kept; missing ones are created in onOpen.
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (TableDao<?> dao : daos.values()) {
            dao.createTable(db);
        }
    }
}
