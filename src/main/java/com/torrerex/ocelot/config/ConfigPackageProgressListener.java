package com.torrerex.ocelot.config;

import java.util.zip.ZipEntry;

/**
 * Entity Package process listener.
 * This interface can be used to monitor progress of entities into a package.
 *
 */
public interface ConfigPackageProgressListener {
    /**
     * Called when an entry of the package is processed.
     * @param entry the entry being processed
     */
    void onProcess(ZipEntry entry);
}
