/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The library's SQL dialect turned into H2's: "select top N start at M ..." (START AT counts from 1)
 * pages with OFFSET and FETCH; table definitions get H2's names for unsigned tinyint, binary(n),
 * long varchar and long binary; "count(distinct a,b)" counts the row value "(a,b)".
 */
class H2Sql {
    private static final Pattern PAGE = Pattern.compile("(?is)(\\s*select\\s+)top\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\s+(.*)");
    private static final Pattern DDL = Pattern.compile("(?is)\\s*(create|alter)\\s+table\\s.*");
    private static final Pattern COUNT_DISTINCT = Pattern.compile("(?i)\\bcount\\(\\s*distinct\\s+([^(),]+(?:,[^(),]+)+)\\)");

    final String text;

    H2Sql(String sql) {
        Matcher m;
        sql = COUNT_DISTINCT.matcher(sql).replaceAll("count(distinct ($1))");
        if ((m = PAGE.matcher(sql)).matches()) {
            sql = m.group(1) + m.group(4) + " OFFSET " + (Long.parseLong(m.group(3)) - 1) + " ROWS FETCH NEXT " + m.group(2) + " ROWS ONLY";
        } else if (DDL.matcher(sql).matches()) {
            sql = sql.replaceAll("(?i)\\blong\\s+varchar\\b", "varchar").replaceAll("(?i)\\blong\\s+binary\\b", "varbinary")
                     .replaceAll("(?i)\\bbinary\\s*\\(", "varbinary(").replaceAll("(?i)\\btinyint\\b", "smallint");
        }
        text = sql;
    }
}
