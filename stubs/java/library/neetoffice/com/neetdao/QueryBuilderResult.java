// Stand-in for the outside local-database library's query result step; written from its callers.
package library.neetoffice.com.neetdao;

import java.util.List;

public interface QueryBuilderResult<T> {

    QueryBuilderResult<T> limit(int limit);

    /**
     * The first matching row, or null.
     */
    T one();

    /**
     * The matching rows, in a list the caller may change.
     */
    List<T> list();
}
