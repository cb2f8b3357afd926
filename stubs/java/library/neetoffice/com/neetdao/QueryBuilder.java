// Stand-in for the outside local-database library's query builder; written from its callers.
package library.neetoffice.com.neetdao;

import java.util.List;

/**
 * One query on one table. Each step changes this builder and returns it, so a step whose result is
 * ignored still applies.
 */
public class QueryBuilder<T> implements QueryBuilderOrder<T> {

    private final TableDao<T> dao;
    private Where where;
    private String orderBy;
    private int limit = -1;

    QueryBuilder(TableDao<T> dao) {
        this.dao = dao;
    }

    public QueryBuilderOrder<T> where(Where where) {
        this.where = where;
        return this;
    }

    @Override
    public QueryBuilderResult<T> orderAsc(String column) {
        this.orderBy = column + " ASC";
        return this;
    }

    @Override
    public QueryBuilderResult<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public T one() {
        List<T> rows = dao.query(where, orderBy, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<T> list() {
        return dao.query(where, orderBy, limit);
    }

    /**
     * Deletes the rows that match the condition, or every row when there is none; returns the
     * number deleted.
     */
    public int delete() {
        return dao.delete(where);
    }
}
