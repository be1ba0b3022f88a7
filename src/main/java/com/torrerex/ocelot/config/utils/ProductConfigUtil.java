package com.torrerex.ocelot.config.utils;

import com.torrerex.ocelot.config.cdi.JCRConstant;
import com.torrerex.ocelot.config.core.XMLParserUtil;
import com.torrerex.ocelot.config.core.model.FormConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigReadException;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;

/**
 * Paths of a configuration package, in the zip file and in the repository.
 */
public final class ProductConfigUtil {

    private ProductConfigUtil() {
    }

    /**
     * A folder path of a package as its zip entries name it: '/' separated, relative, ending with
     * '/'; "" for none. For example "\forms\presentation" gives "forms/presentation/".
     */
    public static String normalizePath(String path) {
        // A null path gives "". A path that is only slashes also gives "", so it adds no segment
        // to a joined path.
        String normalized = StringUtils.strip(StringUtils.defaultString(path).replace('\\', '/'), "/");
        return normalized.isEmpty() ? normalized : normalized + "/";
    }

    /** The repository folder of the package's presentation templates. */
    public static String getFormPresentationTemplatePath(ProductConfig productConfig) {
        FormConfig formConfig = productConfig.getAssets().getFormConfig();
        // For example, with prefix "ABC", version "1.2", form path "forms" and template path
        // "presentation", this gives PRODUCT_CONFIG_PATH + "/ABC/1.2/forms/presentation/".
        String path = JCRConstant.PRODUCT_CONFIG_PATH + "/" + productConfig.getPrefix() + "/" + productConfig.getVersion().getImplementationVersion()
                + "/" + normalizePath(formConfig.getPath()) + normalizePath(formConfig.getPresentationTemplate().getPath());
        // Drops the '/' that normalizePath leaves at the end. With both paths empty, the result
        // ends at the version folder.
        return StringUtils.removeEnd(path, "/");
    }

    /**
     * The manifest of an installed package, read from the repository.
     *
     * @param prefixSlashVersion e.g. "ABC/1.2"
     */
    public static ProductConfig getProductConfig(String prefixSlashVersion, Session session) throws RepositoryException, ConfigReadException {
        // A missing node makes session.getNode throw PathNotFoundException, a RepositoryException.
        return new XMLParserUtil().parse(JcrUtil.getNodeContent(session.getNode(JCRConstant.PRODUCT_CONFIG_PATH + "/" + prefixSlashVersion + "/" + JCRConstant.MANIFEST_FILE)));
    }
}
