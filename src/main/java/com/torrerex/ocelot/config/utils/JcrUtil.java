package com.torrerex.ocelot.config.utils;

import java.io.InputStream;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

/**
 * Reads files kept in the repository.
 */
public final class JcrUtil {

    private JcrUtil() {
    }

    /** The content of a file node (nt:file). */
    public static InputStream getNodeContent(Node node) throws RepositoryException {
        // The stream is returned open, and the caller must close it.
        return node.getNode(Property.JCR_CONTENT).getProperty(Property.JCR_DATA).getBinary().getStream();
    }
}
