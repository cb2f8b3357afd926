// Stand-in for the outside list-adapter library's item filter; written from its callers.
package library.neetoffice.com.genericadapter.base;

/**
 * Decides for each item whether an adapter shows it.
 */
public interface Filter<T> {

    boolean filter(T item);
}
