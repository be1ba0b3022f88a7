package com.torrerex.ocelot.core.util.jdbc;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

public final class DaoUtils {

    private static final Logger log = LoggerFactory.getLogger(DaoUtils.class);

    /**
     * Delay in milliseconds used by the overload that takes no sleep time.
     */
    public static final int DEFAULT_SLEEP_TIME = 1000;

    private DaoUtils() {
    }

    /**
     * Executes the update and, if it fails, sleeps and tries once more.
     *
     * @param jdbcTemplate
     *            - the template used to execute the SQL
     * @param sql
     *            - The SQL statement
     * @param params
     *            - a map for parameter values
     * @param sleepTime
     *            sleep time in ms
     * @param dateFields
     *            - the fields need to be filled with a date value before
     *            executing the SQL. They are also parameter names.
     */
    public static void trySqlUpdate(NamedParameterJdbcOperations jdbcTemplate, String sql, Map<String, Object> params, long sleepTime,
            String... dateFields) {
        // Runs at most two attempts. The params map is changed in place, because each date field
        // is overwritten with the current time.
        try {
            for (String dateField : dateFields) {
                params.put(dateField, new Date());
            }

            jdbcTemplate.update(sql, params);

        } catch (DataAccessException ex) {
            log.warn(MessageFormat.format("Failed to execute \"{0}\". Will sleep {1} ms and try again", sql, sleepTime), ex);

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still makes the second attempt, so an interrupt
                // only shortens the wait.
                Thread.currentThread().interrupt();
            }

            // Dates are set again so the retry records the time of the second attempt, not the
            // first.
            for (String dateField : dateFields) {
                params.put(dateField, new Date());
            }
            // A second failure is not caught and reaches the caller.
            jdbcTemplate.update(sql, params);
        }
    }

    public static void trySqlUpdate(NamedParameterJdbcOperations jdbcTemplate, String sql, Map<String, Object> params, String... dateFields) {
        trySqlUpdate(jdbcTemplate, sql, params, DEFAULT_SLEEP_TIME, dateFields);
    }

}
