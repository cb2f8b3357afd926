// Stand-in for the outside local-database library's query condition; written from its callers.
package library.neetoffice.com.neetdao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An SQL condition with its values kept apart as bound parameters. A null value is written as SQL
 * NULL, so it compares as SQL does. AND and OR return a new, parenthesised condition.
 */
public class Where {

    private final String selection;
    private final List<Object> args;

    private Where(String selection, List<Object> args) {
        this.selection = selection;
        this.args = args;
    }

    public static Where eq(String column, Object value) {
        return compare(column, "=", value);
    }

    public static Where notEq(String column, Object value) {
        return compare(column, "<>", value);
    }

    public static Where ge(String column, Object value) {
        return compare(column, ">=", value);
    }

    public static Where le(String column, Object value) {
        return compare(column, "<=", value);
    }

    /**
     * An empty collection matches no row.
     */
    public static Where in(String column, Collection<?> values) {
        StringBuilder sql = new StringBuilder(column).append(" IN (");
        List<Object> args = new ArrayList<>();
        String separator = "";
        for (Object value : values) {
            sql.append(separator).append(value == null ? "NULL" : "?");
            if (value != null) {
                args.add(value);
            }
            separator = ", ";
        }
        return new Where(sql.append(")").toString(), args);
    }

    public static Where in(String column, Object... values) {
        return in(column, Arrays.asList(values));
    }

    public Where AND(Where other) {
        return join(" AND ", other);
    }

    public Where OR(Where other) {
        return join(" OR ", other);
    }

    private static Where compare(String column, String operator, Object value) {
        if (value == null) {
            return new Where(column + " " + operator + " NULL", Collections.emptyList());
        }
        return new Where(column + " " + operator + " ?", Collections.singletonList(value));
    }

    private Where join(String operator, Where other) {
        List<Object> joined = new ArrayList<>(args);
        joined.addAll(other.args);
        return new Where("(" + selection + operator + other.selection + ")", joined);
    }

    String getSelection() {
        return selection;
    }

    /**
     * Booleans are bound as 1 and 0, like the columns that store them.
     */
    String[] getArgs() {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = args.get(i);
            if (value instanceof Boolean) {
                values[i] = (Boolean) value ? "1" : "0";
            } else {
                values[i] = String.valueOf(value);
            }
        }
        return values;
    }
}
