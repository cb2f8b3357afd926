// Stand-in for the outside local-database library's key annotation; written from its callers.
package library.neetoffice.com.neetdao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field; value is its column name. A Long key left null on insert is
 * assigned by SQLite.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String value();
}
