/*
 * Turns a configured path into a usable file path. A classpath: value becomes the decoded absolute
 * path of that class path resource, or null when it cannot be found. In any other value, each
 * ${name} is replaced by the system property of that name, or by the environment variable when no
 * such property exists.
 */
package com.torrerex.security.utils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourcePathResolver {

	private static final Logger LOG = LoggerFactory.getLogger(ResourcePathResolver.class);
	private static final String DEFAULT_FILE_ENCODE = "file.encoding";
	private static final String CLASSPATH_URL_PREFIX = "classpath:";
	/**
	 * Group 2 is the name, which cannot contain $, { or }, so in "${a${b}}" only "${b}" matches.
	 */
	private static final Pattern VARIABLE_PATTERN = Pattern.compile("(\\$\\{([^\\$\\{\\}]+)\\})");

	public static boolean containVariable(String text) {
		if (text.startsWith(CLASSPATH_URL_PREFIX)) {
			return true;
		}
		Matcher matcher = VARIABLE_PATTERN.matcher(text);
		return matcher.find();
	}

	public static String resolve(String value) {
		if (value.startsWith(CLASSPATH_URL_PREFIX)) {
			return handleClassPath(value);
		}

		return handleVariable(value);

	}

	private static String handleVariable(String value) {
		StringBuilder builder = new StringBuilder(value);
		Matcher matcher = VARIABLE_PATTERN.matcher(value);
		// shift of match positions caused by earlier replacements
		int offset = 0;
		while (matcher.find() && matcher.groupCount() == 2) {
			String systemValue = getValueFromSystem(matcher.group(2));
			if (systemValue == null) {
				// a variable that is not set keeps its placeholder
				continue;
			}
			builder.replace(matcher.start(1) + offset, matcher.end(1) + offset, systemValue);
			// For "${A}/${B}" with A set to "xy", the first match spans 0 to 4 and becomes two
			// characters, so offset becomes -2; the second match, at 5 to 9 in the original text,
			// is then replaced at 3 to 7 in the builder.
			offset += systemValue.length() - (matcher.end(1) - matcher.start(1));
		}
		return builder.toString();
	}

	private static String handleClassPath(String value) {
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		// Without a context class loader, this class's own loader is used.
		if (classLoader == null) {
			classLoader = ResourcePathResolver.class.getClassLoader();
		}
		String path = value.substring(CLASSPATH_URL_PREFIX.length());
		URL url = classLoader.getResource(path);
		if (url != null) {
			try {
				String fileEncoding = getValueFromSystem(DEFAULT_FILE_ENCODE);
				// The URL path is percent-decoded with the charset named by file.encoding, so %20
				// in the path becomes a space.
				return URLDecoder.decode(url.getPath(), fileEncoding);
			} catch (UnsupportedEncodingException e) {
				LOG.error("Can't decode file path from URL:" + url.getPath(),
						e);
			}
		}
		LOG.error(new StringBuilder("class path resource [").append(path)
				.append("] cannot be resolved to absolute file path ")
				.append("because it does not reside in the file system").toString());

		return null;
	}

	private static String getValueFromSystem(String key) {
		try {
			String value = System.getProperty(key);
			if (value == null) {
				value = System.getenv(key);
			}
			return value;
		} catch (Exception ex) {
			LOG.debug("Could not access system property '" + key + "': " + ex);
			return null;
		}
	}

}
