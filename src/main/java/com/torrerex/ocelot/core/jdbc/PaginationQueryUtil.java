/*
 * Fetches one page of results plus the total row count, through either Spring named-parameter JDBC
 * or a JPA EntityManager. The JDBC path counts by wrapping the SQL, cut before its last ORDER BY,
 * in a select count(*) subquery. It then streams the full ordered query and keeps only the rows in
 * the requested window. The JPA paths run a count query and then the real query with first-result
 * and max-result limits. The three-argument JPA form builds that count query itself by rewriting
 * the select and ORDER BY clauses.
 */
package com.torrerex.ocelot.core.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

public final class PaginationQueryUtil {

    private static final Pattern ORDER_BY_PATTERN = Pattern.compile("order\\s+by", Pattern.CASE_INSENSITIVE);

    private static final String ORDER_BY = "ORDER BY";

    private PaginationQueryUtil() {

    }

    public static <T> PageResult<T> query(NamedParameterJdbcOperations namedParamJt, final RowMapper<T> rowMapper, String directSql, Map<String, Object> paramMap, final Pagination pagination) {

        // Rewriting every case and spacing of order by to ORDER BY lets lastIndexOf find it, so
        // 'select * from t Order  By name' becomes 'select * from t ' for counting. The cut text
        // feeds only the count; the data query below still runs directSql with its ordering.
        String originalSql = ORDER_BY_PATTERN.matcher(directSql).replaceAll(ORDER_BY);
        // assume only one order by clause
        int lastOrderByIndex = originalSql.lastIndexOf(ORDER_BY);
        if(lastOrderByIndex != -1){
            originalSql = originalSql.substring(0, lastOrderByIndex);
        }
        
        
        /**
         * If we have order by this will be thrown ORA-00907: missing right parenthesis
         */
        String sqlCountQuery = String.format("select count(*) from ( %s ) a", originalSql);
        long rowCount = namedParamJt.queryForObject(sqlCountQuery, paramMap, Long.class);

        final PageResult<T> page = new PageResult<T>();
        page.setRowCount(rowCount);
        page.setResultList(new ArrayList<T>());

        // Rows are read from the start and the loop stops once startRowIndex + pageSize rows are
        // consumed. For example, start 20 and size 10 map rows 20 to 29, each with its row number;
        // rows 0 to 19 are read but not mapped.
        namedParamJt.query(directSql, paramMap, new ResultSetExtractor<Void>() {

            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {

                List<T> pageItems = page.getResultList();
                int currentRow = 0;
                while (rs.next() && currentRow < pagination.getStartRowIndex() + pagination.getPageSize()) {
                    if (currentRow >= pagination.getStartRowIndex()) {
                        pageItems.add(rowMapper.mapRow(rs, currentRow));
                    }
                    ++currentRow;
                }
                return null;
            }
        });
        return page;
    }

    /**
     * countJpql must return a single Long and accept the same named parameters, because every
     * entry of params is bound to both queries. Under JPA, a name that a query does not declare
     * makes setParameter throw.
     */
    public static <T> PageResult<T> query(EntityManager em, String jpql, String countJpql, Map<String, Object> params, Pagination pagination) {

        Query countQuery = em.createQuery(countJpql);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            countQuery.setParameter(entry.getKey(), entry.getValue());
        }
        Long rowCount = (Long) countQuery.getSingleResult();

        PageResult<T> page = new PageResult<T>();
        page.setRowCount(rowCount);

        Query query = em.createQuery(jpql);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            query.setParameter(entry.getKey(), entry.getValue());
        }
        @SuppressWarnings ("unchecked")
        List<T> result =  query.setFirstResult(pagination.getStartRowIndex()).setMaxResults(pagination.getPageSize()).getResultList();
        page.setResultList(result);

        return page;
    }

    public static <T> PageResult<T> query(EntityManager em, String jpql, Map<String, Object> params, Pagination pagination) {
        // TODO Following solution for order by is not a perfect solution.
        String countSQL = ORDER_BY_PATTERN.matcher(jpql).replaceAll(ORDER_BY).replaceAll("(?i)\\bfrom\\b", "FROM");
        int lastOrderByIndex = countSQL.lastIndexOf(ORDER_BY);
        // This is the first FROM, taken before the cut. For example, 'select e from Emp e where
        // e.id in (select d.id from Dept d) order by e.name' becomes 'select count(*) FROM Emp e
        // where e.id in (select d.id FROM Dept d) '. JPQL with no from makes this -1, and the
        // substring below then throws StringIndexOutOfBoundsException.
        int fromIndex = countSQL.indexOf("FROM");
        if(lastOrderByIndex != -1){
            countSQL = countSQL.substring(0, lastOrderByIndex);
        }
        // remove select clause
        countSQL = "select count(*) " + countSQL.substring(fromIndex, countSQL.length());
        // The caller's jpql, ordering included, is used for the page query.
        return query(em, jpql, countSQL, params, pagination);
    }

}
