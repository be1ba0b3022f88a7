/*
 * Validation step for the optional XBRL assets. When the product config names an XBRL path, it
 * requires that path to be a directory in the uploaded zip and registers a pattern that accepts
 * .xsd files beneath it.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.core.model.XBRLConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;

import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class XBRLConfigValidate implements ConfigValidate {

	@Override
	public void validate(ProcessorContext processorContext)
			throws ConfigValidateException {
		ZipFile zipFile = processorContext.getZipPackage();
		ProductConfig config = processorContext.getProductConfig();

		XBRLConfig xbrlConfig = config.getAssets().getXbrlConfig();
		// No XBRL config or an empty path means nothing to check, and no accept pattern is added.
		if (xbrlConfig == null || StringUtils.isEmpty(xbrlConfig.getPath())) {
			return;
		}
		String configPath = ProductConfigUtil.normalizePath(xbrlConfig.getPath());
		// Throws ConfigValidateException if the normalized path is missing or is a file, before
		// any pattern is registered.
		ValidateUtil.validateFolder(zipFile, configPath);
		// The pattern is built from the normalized path, regex-quoted. For path "xbrl" it
		// matches "xbrl/a/b.xsd", because ".+" can span subfolders.
		processorContext
				.addAcceptFilePattern(Pattern.compile("^" + Pattern.quote(configPath)
						+ ".+" + "\\.xsd$"));

	}

	@Override
	public Integer getOrder() {
		return ConfigValidateOrder.XBRLConfigValidate.ordinal();
	}

}
