/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The library's SQL dialect turned into H2's: "select top N start at M ..." (START AT counts from 1)
 * pages with OFFSET and FETCH; a column named twice in an INSERT column list or an UPDATE SET list
 * keeps its last value, and the parameters are renumbered; table definitions get H2's names for
 * unsigned tinyint, binary(n), long varchar and long binary; "count(distinct a,b)" counts the row
 * value "(a,b)".
 */
class H2Sql {
    private static final Pattern PAGE = Pattern.compile("(?is)(\\s*select\\s+)top\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\s+(.*)");
    private static final Pattern INSERT = Pattern.compile("(?is)(\\s*insert\\s+into\\s+\\S+\\s*\\()(.*?)(\\)\\s*values\\s*\\()(.*)(\\)\\s*)");
    private static final Pattern UPDATE = Pattern.compile("(?is)(\\s*update\\s+\\S+\\s+set\\s+)(.*?)(\\s+where\\s+.*)?");
    private static final Pattern DDL = Pattern.compile("(?is)\\s*(create|alter)\\s+table\\s.*");
    private static final Pattern COUNT_DISTINCT = Pattern.compile("(?i)\\bcount\\(\\s*distinct\\s+([^(),]+(?:,[^(),]+)+)\\)");

    final String text;
    /** The H2 parameter of each given parameter, 0 where it was dropped; null keeps the numbers. */
    private int[] _parameters;

    H2Sql(String sql) {
        Matcher m;
        sql = COUNT_DISTINCT.matcher(sql).replaceAll("count(distinct ($1))");
        if ((m = PAGE.matcher(sql)).matches()) {
            sql = m.group(1) + m.group(4) + " OFFSET " + (Long.parseLong(m.group(3)) - 1) + " ROWS FETCH NEXT " + m.group(2) + " ROWS ONLY";
        } else if ((m = INSERT.matcher(sql)).matches()) {
            List<String> columns = split(m.group(2));
            List<String> values = split(m.group(4));
            boolean[] kept = lastOfEach(columns);
            if (columns.size() == values.size() && kept != null) {
                sql = m.group(1) + join(columns, kept) + m.group(3) + join(values, kept) + m.group(5);
                renumber(values, kept, "");
            }
        } else if ((m = UPDATE.matcher(sql)).matches()) {
            List<String> items = split(m.group(2));
            List<String> columns = new ArrayList<String>();
            for (String item : items) {
                columns.add(item.split("=")[0]);
            }
            boolean[] kept = lastOfEach(columns);
            if (kept != null) {
                String where = m.group(3) == null ? "" : m.group(3);
                sql = m.group(1) + join(items, kept) + where;
                renumber(items, kept, where);
            }
        } else if (DDL.matcher(sql).matches()) {
            sql = sql.replaceAll("(?i)\\blong\\s+varchar\\b", "varchar").replaceAll("(?i)\\blong\\s+binary\\b", "varbinary")
                     .replaceAll("(?i)\\bbinary\\s*\\(", "varbinary(").replaceAll("(?i)\\btinyint\\b", "smallint");
        }
        text = sql;
    }

    int parameter(int index) {
        return _parameters == null ? index : index <= _parameters.length ? _parameters[index - 1] : 0;
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<String>();
        for (String item : list.split(",")) {
            items.add(item.trim());
        }
        return items;
    }

    /**
     * Which columns to keep, or null when no column is named twice.
     */
    private static boolean[] lastOfEach(List<String> columns) {
        boolean[] kept = new boolean[columns.size()];
        Set<String> seen = new HashSet<String>();
        for (int i = columns.size() - 1; i >= 0; i--) {
            kept[i] = seen.add(columns.get(i).trim().toLowerCase(Locale.ROOT));
        }
        return seen.size() == columns.size() ? null : kept;
    }

    private static String join(List<String> items, boolean[] kept) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (kept[i]) {
                sb.append(sb.length() == 0 ? "" : ", ").append(items.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Numbers the parameters of the kept items, then those of the rest of the statement.
     */
    private void renumber(List<String> items, boolean[] kept, String rest) {
        List<Integer> numbers = new ArrayList<Integer>();
        int next = 1;
        for (int i = 0; i < items.size(); i++) {
            for (int n = count(items.get(i)); n > 0; n--) {
                numbers.add(kept[i] ? next++ : 0);
            }
        }
        for (int n = count(rest); n > 0; n--) {
            numbers.add(next++);
        }
        _parameters = new int[numbers.size()];
        for (int i = 0; i < _parameters.length; i++) {
            _parameters[i] = numbers.get(i);
        }
    }

    private static int count(String text) {
        return text.length() - text.replace("?", "").length();
    }
}
