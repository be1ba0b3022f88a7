/*
 * Maps a DOM manifest in the namespace returned by getNamespace into a ProductConfig, using XPath
 * queries whose "rp" and "catalog" prefixes come from its own namespace context. doParse fills
 * name, prefix and version, then an Assets object with form, DPM, XBRL, transform and icon-set
 * sections, then the required aliases and the toolset product. Each section has a private helper
 * that finds its element by an absolute path from the root and reads children and attributes
 * relative to it. Most helpers return null when their element is absent or an expression fails, so
 * optional sections leave nulls on the model. Only version and transform errors abort the whole
 * parse.
 */
package com.torrerex.ocelot.config.core.parser;

import com.torrerex.ocelot.config.core.model.AliasName;
import com.torrerex.ocelot.config.core.model.Assets;
import com.torrerex.ocelot.config.core.model.DPMConfig;
import com.torrerex.ocelot.config.core.model.FileTemplateDefintion;
import com.torrerex.ocelot.config.core.model.FormConfig;
import com.torrerex.ocelot.config.core.model.IconSets;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.core.model.RequiredAliases;
import com.torrerex.ocelot.config.core.model.ToolsetProduct;
import com.torrerex.ocelot.config.core.model.TransformConfig;
import com.torrerex.ocelot.config.core.model.Version;
import com.torrerex.ocelot.config.core.model.XBRLConfig;
import com.torrerex.ocelot.config.exception.ConfigReadException;
import com.torrerex.ocelot.config.utils.ConfigConstant;

import java.util.Arrays;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * parse the manifest.xml to ProductConfig instance.
 * <p>
 * 1. support manifest namespace is the one returned by {@link #getNamespace()}
 * <p>
 * 2. support and the xsd file is : product-config_2.0.xsd
 * 
 */

@SuppressWarnings({ "restriction", "unchecked", "rawtypes" })
@Deprecated
public class Parse18 extends AbstractConfigurationParser implements ConfigurationParser {

    // Resolves prefixes for every expression in doParse; the mapping is fixed and does not depend
    // on the document.
    @Override
    protected NamespaceContext getNamespaceContext() {
        return new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                // "rp" maps to the same value that getNamespace returns, so rp: steps only match
                // elements in the namespace that isNamespaceSupported checks.
                if ("rp".equals(prefix)) {
                    return ConfigConstant.CONFIG_NAMESPACE_ONE_EIGHT;
                } else if ("catalog".equals(prefix)) {
                    return ConfigConstant.NAMESPACE_CATALOG;
                }
                // Any other prefix maps to NAMESPACE_UNDEFINE, so expressions using it match
                // nothing.
                return ConfigConstant.NAMESPACE_UNDEFINE;
            }

            @Override
            public String getPrefix(String namespace) {
                if (ConfigConstant.CONFIG_NAMESPACE_ONE_EIGHT.equals(namespace)) {
                    return "rp";
                } else if (ConfigConstant.NAMESPACE_CATALOG.equals(namespace)) {
                    return "catalog";
                }
                // An unknown namespace gets the empty prefix.
                return "";
            }

            @Override
            public Iterator getPrefixes(String namespace) {
                // Both prefixes are returned whatever namespace is asked for.
                String[] prefixes = { "rp", "catalog" };
                return Arrays.asList(prefixes).iterator();
            }
        };
    }

    @Override
    protected ProductConfig doParse(XPath xpath, Document doc) throws ConfigReadException {

        // Fields whose elements are absent are not set on this object.
        ProductConfig manifest = new ProductConfig();

        try {

            // Evaluating to a string gives "" for a missing element, so name and prefix are never
            // null here.
            manifest.setName(xpath.compile("/rp:productConfig/rp:name/text()").evaluate(doc));
            manifest.setPrefix(xpath.compile("/rp:productConfig/rp:prefix/text()").evaluate(doc));

            manifest.setVersion(this.parseVersion(doc, xpath));

            Assets assets = new Assets();
            manifest.setAssets(assets);

            // Each asset helper queries the document on its own, so one absent section does not
            // stop the others.
            assets.setFormConfig(this.parseFormConfig(xpath, doc));

            assets.setDpmConfig(this.parseDpmConfig(xpath, doc));

            assets.setXbrlConfig(this.parseXBRLConfig(xpath, doc));

            assets.setTransforms(this.parseTransformConfig(xpath, doc));
            
            assets.setIconSets(this.parseIconSetsFormConfig(xpath, doc));

            // These are the top-level aliases; the toolset product reads its own aliases under a
            // different path.
            manifest.setRequiredAliases(this.parseRequiredAliases(xpath, doc,
                    "/rp:productConfig/rp:requiredAliases/rp:aliasName"));

            /* parse "toolset-product" */
            manifest.setToolsetProduct(this.parseToolsetProduct(xpath, doc));

        } catch (XPathExpressionException xpe) {

            // Only compile or evaluate failures for name and prefix land here. A
            // ConfigReadException from parseVersion or parseTransformConfig is not caught by this
            // clause and propagates from doParse as it is.
            throw new ConfigReadException("parse product config error!", xpe);
        }

        return manifest;

    }

    // Missing version elements give empty strings rather than null. Unlike the other helpers, a
    // failed expression here throws instead of returning null.
    private Version parseVersion(Document doc, XPath xpath) throws ConfigReadException {

        Version version = new Version();

        try {

            String implementationVersion = xpath
                    .compile("/rp:productConfig/rp:version/rp:implementationVersion/text()").evaluate(doc);

            version.setImplementationVersion(implementationVersion);

            String specificationVersion = xpath
                    .compile("/rp:productConfig/rp:version/rp:specificationVersion/text()").evaluate(doc);

            version.setSpecificationVersion(specificationVersion);
        } catch (XPathExpressionException xpe) {

            throw new ConfigReadException("version element parse fail", xpe);
        }

        return version;
    }

    private ToolsetProduct parseToolsetProduct(XPath xPath, Document document) throws ConfigReadException {

        try {

            // A null node means the element is absent, and then no toolset product is set.
            Node node = (Node) xPath.compile("/rp:productConfig/rp:toolsetProduct").evaluate(document,
                    XPathConstants.NODE);
            if (null == node) {

                return null;
            }

            ToolsetProduct toolset = new ToolsetProduct();
            // Relative expressions are evaluated against the toolsetProduct node; regulatorId
            // keeps "" when absent.
            String regulatorId = xPath.compile("rp:regulatorId/text()").evaluate(node);
            toolset.setRegulatorId(regulatorId);

            // version
            String minVersion = xPath.compile("rp:minVersion/text()").evaluate(node);
            // An empty value becomes null, for example <rp:minVersion/> gives "" and is stored as
            // null.
            toolset.setMinVersion(StringUtils.isNotEmpty(minVersion) ? minVersion : null);
            String maxVersion = xPath.compile("rp:maxVersion/text()").evaluate(node);
            toolset.setMaxVersion(StringUtils.isNotEmpty(maxVersion) ? maxVersion : null);

            // Aliases are found by an absolute path under toolsetProduct, not relative to the node
            // found above.
            RequiredAliases ra = this.parseRequiredAliases(xPath, document,
                    "/rp:productConfig/rp:toolsetProduct/rp:requiredAliases/rp:aliasName");
            toolset.setRequiredAliases(ra);

            return toolset;
        } catch (XPathExpressionException xpe) {

            /* without toolset-product ignore this error */
            return null;
        }
    }

    // Returns null rather than an empty RequiredAliases when no node matches or the expression
    // fails.
    private RequiredAliases parseRequiredAliases(XPath xPath, Document document, String xPathExpression) {

        try {

            NodeList nl = (NodeList) xPath.compile(xPathExpression).evaluate(document, XPathConstants.NODESET);

            if (null != nl && nl.getLength() > 0) {

                RequiredAliases ra = new RequiredAliases();
                for (int i = 0; i < nl.getLength(); i++) {

                    Node itemNode = nl.item(i);
                    // Aliases are appended in the order the node set returns them.
                    ra.getAliasName().add(mappingAliasName(itemNode));
                }
                return ra;
            } else {

                return null;
            }
        } catch (XPathExpressionException e) {

            /* without required-alias ignore this error */
            return null;
        }

    }

    // The type is set only when the attribute is present. The value is the element's whole text
    // content, including any descendant text.
    private AliasName mappingAliasName(Node node) {

        AliasName name = new AliasName();

        Node typeAttribute = node.getAttributes().getNamedItem("type");
        if (null != typeAttribute) {

            name.setType(typeAttribute.getTextContent());
        }

        name.setValue(node.getTextContent());

        return name;
    }

    /**
     * parse the dpm-config element.
     * 
     * @param doc
     * @return the DPMConfig instance or null if element dpm-config not exist.
     * @throws ConfigReadException
     */
    private DPMConfig parseDpmConfig(final XPath xPath, final Document doc) throws ConfigReadException {

        DPMConfig dpm = null;
        try {

            // A missing dpmConfig element yields null, not an empty DPMConfig.
            Node dpmNode = (Node) xPath.compile("/rp:productConfig/rp:assets/rp:dpmConfig").evaluate(doc,
                    XPathConstants.NODE);
            if (null == dpmNode) {

                return null;
            }
            dpm = new DPMConfig();

            String xpathFileName = "@path";
            // A STRING result is the same as the one-argument evaluate, so a missing @path gives
            // "" and then null.
            String dpmPath = (String) xPath.compile(xpathFileName).evaluate(dpmNode, XPathConstants.STRING);
            dpm.setPath(StringUtils.isNotEmpty(dpmPath) ? dpmPath : null);
            String mappingVersion = xPath.compile("@mappingVersion").evaluate(dpmNode);
            // mappingVersion is not normalised and stays "" when the attribute is missing.
            dpm.setMappingVersion(mappingVersion);

            String nativeXbrl = xPath.compile("@supportsNativeXbrl").evaluate(dpmNode);
            // Boolean.valueOf is true only for "true" in any letter case, so "1", "yes" or a
            // missing attribute give false.
            dpm.setSupportsNativeXbrl(StringUtils.isNotEmpty(nativeXbrl) ? Boolean.valueOf(nativeXbrl).booleanValue()
                    : false);

            String accessFile = xPath.compile("rp:accessFile/text()").evaluate(dpmNode);
            dpm.setAccessFile(StringUtils.isNotEmpty(accessFile) ? accessFile : null);

            String version = xPath.compile("rp:version/text()").evaluate(dpmNode);
            dpm.setVersion(StringUtils.isNotEmpty(version) ? version : null);

        } catch (XPathExpressionException xpe) {

            // without dpm-config not throw exception, ignore it
            dpm = null;
        }

        return dpm;
    }

    /**
     * parse xbrl-config element.
     * 
     * @param doc
     * @return the instance of XBRLConfig or null if xbrl-config not exist.
     */
    private XBRLConfig parseXBRLConfig(final XPath xPath, final Document doc) throws ConfigReadException {

        // Only the path is copied into the model; the catalog child is checked for presence but
        // not read.
        XBRLConfig xbrl = null;
        try {

            Node xbrlNode = (Node) xPath.compile("/rp:productConfig/rp:assets/rp:xbrlConfig").evaluate(doc,
                    XPathConstants.NODE);
            if (null == xbrlNode) {

                return null;
            }
            xbrl = new XBRLConfig();

            String xpathFileName = "@path";
            String xbrlPathElement = xPath.compile(xpathFileName).evaluate(xbrlNode);

            xbrl.setPath(StringUtils.isNotEmpty(xbrlPathElement) ? xbrlPathElement : null);

            Node catalog = (Node) xPath.compile("rp:catalog").evaluate(xbrlNode, XPathConstants.NODE);
            if (null == catalog) {
                // This exception is caught by the catch (Exception) below, so a missing catalog
                // makes the method return null instead of failing the parse.
                throw new ConfigReadException("catalog element can't found in element of 'xbrlConfig'");
            }

        } catch (Exception xpe) {

            // without xbrl-config element not throw exception, ignore it
            xbrl = null;
        }

        return xbrl;
    }

    /**
     * parse form-config element to FormConfig instance.
     * 
     * @param doc
     * @return instance the of FormConfig
     * @throws ConfigReadException
     */
    private FormConfig parseFormConfig(final XPath xPath, final Document doc) throws ConfigReadException {

        // Returns null when formConfig is absent or its @path is empty; otherwise templates are
        // added when present.
        FormConfig fc = null;
        try {
            Node root = (Node) xPath.compile("/rp:productConfig/rp:assets/rp:formConfig").evaluate(doc,
                    XPathConstants.NODE);
            if (null == root) {

                return null;
            }
            fc = new FormConfig();

            /* @path */
            String path = xPath.compile("/rp:productConfig/rp:assets/rp:formConfig/@path").evaluate(doc);
            if (StringUtils.isNotEmpty(path)) {

                fc.setPath(path);

            } else {
                // Returning here drops the whole form config, so templates are never read without
                // a path.
                return null;
            }

            /* /rp:presentationTemplate */
            Node presentationTemplate = (Node) xPath
                    .compile("/rp:productConfig/rp:assets/rp:formConfig/rp:presentationTemplate").evaluate(doc,
                            XPathConstants.NODE);

            if (null != presentationTemplate) {
                FileTemplateDefintion ftd = new FileTemplateDefintion();
                // Presentation template values are stored raw, so a missing attribute leaves "",
                // unlike the excel template below, which turns empties into null.
                String _path = xPath.compile("@path").evaluate(presentationTemplate);
                ftd.setPath(_path);
                String _suffixName = xPath.compile("@suffixName").evaluate(presentationTemplate);
                ftd.setSuffixName(_suffixName);

                fc.setPresentationTemplate(ftd);
            }

            /* /rp:excelExportTemplate */
            Node excelExportTemplate = (Node) xPath
                    .compile("/rp:productConfig/rp:assets/rp:formConfig/rp:excelExportTemplate").evaluate(doc,
                            XPathConstants.NODE);

            if (null != excelExportTemplate) {
                FileTemplateDefintion ftd = new FileTemplateDefintion();
                String _path = xPath.compile("@path").evaluate(excelExportTemplate);
                ftd.setPath(StringUtils.isNotEmpty(_path) ? _path : null);
                String _suffixName = xPath.compile("@suffixName").evaluate(excelExportTemplate);
                ftd.setSuffixName(StringUtils.isNotEmpty(_suffixName) ? _suffixName : null);

                fc.setExcelExportTemplate(ftd);
            }

        } catch (XPathExpressionException xpe) {

            // A failed expression discards any partly built FormConfig.
            fc = null;
        }

        return fc;

    }

    @Override
    protected String getNamespace() {

        return ConfigConstant.CONFIG_NAMESPACE_ONE_EIGHT;
    }

    @Override
    protected String[] getSchemaFileLocation() {
        // Only one schema is listed; validateSchema in the base class puts the catalog schema
        // before it.
        return new String[] { "xsd/product-config_2.0.xsd" };
    }

    // the xsd file is product-config_2.0.xsd
    // transforms element match the model : TransformConfig
    // transforms is optional element
    private TransformConfig parseTransformConfig(XPath xPath, Document document) throws ConfigReadException {

        try {

            Node element = (Node) xPath.compile("/rp:productConfig/rp:assets/rp:transforms").evaluate(document,
                    XPathConstants.NODE);

            if (null == element) {

                return null;
            }

            // Both @path and @suffixName are required once transforms is present.
            TransformConfig tc = new TransformConfig();

            String path = xPath.compile("@path").evaluate(element);
            if (StringUtils.isEmpty(path)) {

                // ConfigReadException is not caught by the clause below, so it leaves doParse and
                // aborts the whole parse.
                throw new ConfigReadException("transforms path can't be null");
            } else {
                tc.setPath(path);

            }

            String suffixName = xPath.compile("@suffixName").evaluate(element);
            if (StringUtils.isEmpty(suffixName)) {

                throw new ConfigReadException("transforms file suffixName can't be null");
            } else {
                tc.setSuffixName(suffixName);
            }

            // Only compile or evaluate failures are turned into null; a missing transforms element
            // also gives null.
            return tc;

        } catch (XPathExpressionException e) {

            // with ignore the error
            return null;

        }
    }

    private IconSets parseIconSetsFormConfig(XPath xPath, Document document) {
        try {
            Node iconSetsElement = (Node) xPath.compile("/rp:productConfig/rp:assets/rp:iconSets").evaluate(document,
                    XPathConstants.NODE);
            if (null == iconSetsElement) {
                return null;
            }
            
            IconSets iconSets = new IconSets();
            
            // Child elements are matched by the name rp:IconSet with a capital I.
            NodeList iconSetNl = (NodeList) xPath.compile("rp:IconSet").evaluate(iconSetsElement,
                    XPathConstants.NODESET);
            // No matching children gives null rather than an empty IconSets.
            if (null != iconSetNl && iconSetNl.getLength() > 0) {
                for (int i = 0; i < iconSetNl.getLength(); i++) {
                    Node item = iconSetNl.item(i);
                    FileTemplateDefintion iconSet = new FileTemplateDefintion();
                    Node pathEl = item.getAttributes().getNamedItem("path");
                    Node suffixName = item.getAttributes().getNamedItem("suffixName");
                    // An item lacking either attribute is skipped, so if every item is skipped the
                    // result is an IconSets with an empty list, not null.
                    if (null != pathEl && null != suffixName){
                        iconSet.setPath(pathEl.getTextContent());
                        iconSet.setSuffixName(suffixName.getTextContent());
                        iconSets.getIconSet().add(iconSet);
                    }
                }
            } else {
                return null;
            }
            
            return iconSets;
            
        } catch (XPathExpressionException e) {
            // Unlike the other helpers, this one prints the stack trace before returning null.
            e.printStackTrace();
            return null;
        }
    }

}
