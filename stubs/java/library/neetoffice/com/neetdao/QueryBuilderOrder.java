// Stand-in for the outside local-database library's query ordering step; written from its callers.
package library.neetoffice.com.neetdao;

public interface QueryBuilderOrder<T> extends QueryBuilderResult<T> {

    QueryBuilderResult<T> orderAsc(String column);
}
