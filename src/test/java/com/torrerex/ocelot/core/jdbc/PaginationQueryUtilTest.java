/*
 * Runs PaginationQueryUtil's JDBC and JPA queries over 35 rows, asking for the page that starts at
 * row index 20 and holds 10 rows. Each result must report the 35 rows the whole query matches
 * while holding only rows 20 through 29. This shows that the count covers the full query and that
 * the page is cut from it. Both queries write ORDER BY in mixed case, and the JPA test also counts
 * a query with From in mixed case.
 */
package com.torrerex.ocelot.core.jdbc;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Id;
import javax.persistence.Persistence;

import org.junit.Test;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

public class PaginationQueryUtilTest {

    @Entity
    public static class Row {
        @Id
        public int id;
    }

    /**
     * start is a zero-based row index and size the row limit: page(20, 10) yields the values 20 to
     * 29.
     */
    private static Pagination page(int start, int size) {
        Pagination pagination = new PaginationImpl();
        pagination.setStartRowIndex(start);
        pagination.setPageSize(size);
        return pagination;
    }

    @Test
    public void jdbcPageCountsAllRowsAndKeepsThePage() {
        NamedParameterJdbcTemplate jdbc = new NamedParameterJdbcTemplate(
                new SimpleDriverDataSource(new org.h2.Driver(), "jdbc:h2:mem:jdbcpaging;DB_CLOSE_DELAY=-1", "sa", ""));
        jdbc.getJdbcOperations().execute("create table NUMBERS (N int)");
        for (int i = 0; i < 35; i++) {
            jdbc.getJdbcOperations().update("insert into NUMBERS (N) values (?)", i);
        }
        // Row mapper reads column N; the query keeps the mixed case and double space in Order  By,
        // which the paging and count must cope with.
        PageResult<Integer> page = PaginationQueryUtil.query(jdbc, (rs, row) -> rs.getInt("N"),
                "select N from NUMBERS where N >= :min Order  By N", Collections.<String, Object>singletonMap("min", 0), page(20, 10));
        assertEquals(35, page.getRowCount());
        assertEquals(10, page.getResultList().size());
        assertEquals(Integer.valueOf(20), page.getResultList().get(0));
        assertEquals(Integer.valueOf(29), page.getResultList().get(9));
    }

    @Test
    public void jpaPageCountsAllRowsAndKeepsThePage() {
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("paging-test");
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        for (int i = 0; i < 35; i++) {
            Row row = new Row();
            row.id = i;
            em.persist(row);
        }
        // Committed before querying, so the count and page queries see all 35 rows.
        em.getTransaction().commit();

        // JPQL names the nested entity PaginationQueryUtilTest$Row; the parameter min = 0 matches
        // every row.
        PageResult<Row> page = PaginationQueryUtil.query(em, "select r from PaginationQueryUtilTest$Row r where r.id >= :min order by r.id",
                Collections.<String, Object>singletonMap("min", 0), page(20, 10));
        List<Row> rows = page.getResultList();
        assertEquals(35, page.getRowCount());
        assertEquals(10, rows.size());
        assertEquals(20, rows.get(0).id);
        assertEquals(29, rows.get(9).id);
        // the keyword in any case
        assertEquals(35, PaginationQueryUtil.query(em, "select r From PaginationQueryUtilTest$Row r Order By r.id",
                Collections.<String, Object>emptyMap(), page(0, 10)).getRowCount());
        em.close();
        factory.close();
    }
}
