/*
 * Pulls messages out of exception cause chains. getExceptionMessage tries each target type in
 * order and returns the message of the first matching cause, found with a Guava causal-chain
 * filter. createExceptionTargets copies its varargs into the typed array that getExceptionMessage
 * takes.
 */
package com.torrerex.ocelot.core.util;

import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;

import java.util.List;

public final class ExceptionUtil {
    private static final String UNHANDLED_ERROR = "Unhandled error: %s";

    private ExceptionUtil() {

    }

    /**
     * Target order sets priority: with targets {SQLException, IOException}, an SQLException
     * anywhere in the chain wins over an IOException nearer the top. Returns null when nothing
     * matches or when the matched message is itself null.
     */
    public static String getExceptionMessage( Throwable t, Class< ? extends Throwable >[] targets ) {
        for (Class<? extends Throwable> target : targets) {
            Throwable e = getException( t, target );
            if (e != null) {
                return e.getMessage();
            }
        }
        return null;
    }

    public static Class<? extends Throwable>[] createExceptionTargets(Class<? extends Throwable>... args) {
        @SuppressWarnings("unchecked")
        Class<? extends Throwable>[] targets = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            targets[i] = args[i];
        }
        return targets;
    }

    /**
     * The chain starts with t itself and runs down its causes, so the match is the outermost cause
     * of the type or any subtype.
     */
    private static Throwable getException(final Throwable t, Class<? extends Throwable> target) {
        List<Throwable> causalChain = Throwables.getCausalChain(t);
        Iterable<? extends Throwable> itr = Iterables.filter(causalChain, target);
        return itr.iterator().hasNext() ? itr.iterator().next() : null;
    }

    public static String getUnhandledExceptionMessage( Throwable e ) {
        // For a NullPointerException the class name replaces the message.
        return String.format( UNHANDLED_ERROR, e.getClass() == NullPointerException.class ? NullPointerException.class.toString() : e.getMessage() );
    }
}
