// Stand-in for the outside local-database library's column annotation; written from its callers.
package library.neetoffice.com.neetdao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a stored field. With no columnName the column is "_" and the field name in upper case,
 * e.g. "_ENCRYPTED" for a field named encrypted; SQL matches it in any case.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    String columnName() default "";
}
