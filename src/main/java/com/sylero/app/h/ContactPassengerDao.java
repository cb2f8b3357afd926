/*
 * Wraps the ContactPassenger table so that stored passenger fields go through PassengerCipher.
 * Entities are encrypted before each insert, upsert, update and delete. Rows are decrypted when
 * read through list, getPrimaryPassenger and getDefaultPassenger. No Dao is cached; each method
 * that touches the table asks the database for it again. The untyped Dao interface methods cast
 * their argument to ContactPassenger and forward to the typed ones.
 */
package com.sylero.app.h;

import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.utils.PassengerCipher;

import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.QueryBuilder;
import library.neetoffice.com.neetdao.Where;

public class ContactPassengerDao implements Dao {
    private final AppDatabase database;

    @Override
    public int delete(Object o) {
        return deletePassenger((ContactPassenger) o);
    }

    @Override
    public long insert(Object o) {
        return insertPassenger((ContactPassenger) o);
    }

    @Override
    public long insertOrReplace(Object o) {
        return upsertPassenger((ContactPassenger) o);
    }

    @Override
    public Object one() {
        return findFirstPassenger();
    }

    @Override
    public int update(Object o) {
        return updatePassenger((ContactPassenger) o);
    }

    public ContactPassengerDao(AppDatabase database) {
        this.database = database;
    }

    /**
     * Looks up id 1 first and falls back to id 2. For example, with only a row of id 2 stored,
     * that row is returned decrypted; with neither stored, a new unsaved ContactPassenger with id
     * 2 is returned.
     */
    public ContactPassenger getPrimaryPassenger() {
        ContactPassenger contact;
        Dao<ContactPassenger> dao = database.getDao(ContactPassenger.class);
        contact = dao.queryBuilder().where(Where.eq("_id", 1L)).one();
        if (contact == null)
            contact = dao.queryBuilder().where(Where.eq("_id", 2L)).one();
        if (contact == null) {
            contact = new ContactPassenger(2L);
        }
        PassengerCipher.decryptContactPassenger(contact);
        return contact;
    }

    /**
     * Reads only id 2, and when that row is missing returns a new unsaved ContactPassenger with id
     * 2 rather than null.
     */
    public ContactPassenger getDefaultPassenger() {
        ContactPassenger contact;
        Dao<ContactPassenger> dao = database.getDao(ContactPassenger.class);
        contact = dao.queryBuilder().where(Where.eq("_id", 2L)).one();
        if (contact == null)
            contact = new ContactPassenger(2L);
        PassengerCipher.decryptContactPassenger(contact);
        return contact;
    }

    @Override
    public QueryBuilder<ContactPassenger> queryBuilder() {
        return database.getDao(ContactPassenger.class).queryBuilder();
    }

    @Override
    public int count() {
        return database.getDao(ContactPassenger.class).count();
    }

    /**
     * Encryption happens here, so callers pass plaintext entities; the same object is handed to
     * the cipher and then to the write.
     */
    public long insertPassenger(ContactPassenger entity) {
        PassengerCipher.encryptContactPassenger(entity);
        return database.getDao(ContactPassenger.class).insert(entity);
    }

    public long upsertPassenger(ContactPassenger entity) {
        PassengerCipher.encryptContactPassenger(entity);
        return database.getDao(ContactPassenger.class).insertOrReplace(entity);
    }

    public int updatePassenger(ContactPassenger entity) {
        PassengerCipher.encryptContactPassenger(entity);
        return database.getDao(ContactPassenger.class).update(entity);
    }

    /**
     * Deletion runs the entity through the cipher too, the same step the other writes take.
     */
    public int deletePassenger(ContactPassenger entity) {
        PassengerCipher.encryptContactPassenger(entity);
        return database.getDao(ContactPassenger.class).delete(entity);
    }

    @Override
    public List<ContactPassenger> list() {
        // Each row is passed to the cipher before the list is returned, so callers get decrypted
        // fields.
        List<ContactPassenger> list = database.getDao(ContactPassenger.class).list();
        for (ContactPassenger p : list) {
            PassengerCipher.decryptContactPassenger(p);
        }
        return list;
    }

    public ContactPassenger findFirstPassenger() {
        return (ContactPassenger) database.getDao(ContactPassenger.class).one();
    }

    @Override
    public void create() {
        database.getDao(ContactPassenger.class).create();
    }

    @Override
    public void drop() {
        database.getDao(ContactPassenger.class).drop();
    }
}
