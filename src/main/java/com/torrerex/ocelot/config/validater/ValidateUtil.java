/*
 * Static checks on the entries of a configuration zip, each throwing ConfigValidateException at
 * the first problem and returning normally otherwise. validateFolder and validateFile look an
 * entry up by its exact name and hand it to validateResource with the expected kind.
 * validateSuffixName scans every entry under a prefix, and validateSuffixNames tests one name
 * against a list of allowed endings without touching the zip.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.exception.ConfigValidateException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ValidateUtil {
	public static void validateFolder(ZipFile zipFile, String dirName)
			throws ConfigValidateException {
		ZipEntry zipEntry = zipFile.getEntry(dirName);
		if (zipEntry == null) {
			throw new ConfigValidateException(String.format(
					"Path  %s can't be found under the zip file", dirName));
		}
		validateResource(zipEntry, true);
	}

	/**
	 * isDirectory is the kind the caller expects; the method throws only when the entry's own kind
	 * differs, so a matching entry passes silently.
	 */
	private static void validateResource(ZipEntry zipEntry, boolean isDirectory)
			throws ConfigValidateException {

		if (!zipEntry.isDirectory() && isDirectory) {
			throw new ConfigValidateException(String.format(
					"%s is not a directory", zipEntry.getName()));
		}
		if (zipEntry.isDirectory() && !isDirectory) {
			throw new ConfigValidateException(String.format(
					"%s is not a file", zipEntry.getName()));
		}

	}

	public static void validateFile(ZipFile zipFile, String fileName)
			throws ConfigValidateException {
		ZipEntry zipEntry = zipFile.getEntry(fileName);
		if (zipEntry == null) {
			throw new ConfigValidateException(String.format(
					"File %s can't be found under the zip file", fileName));
		}
		validateResource(zipEntry, false);
	}

	public static void validateSuffixName(ZipFile zipFile, String fileName, String suffixName) throws ConfigValidateException {
		List<String> list = new ArrayList<String>();
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry zipEntry = entries.nextElement();
			// This is a plain string prefix, so entries in nested subfolders are collected too,
			// while the folder's own entry fileName/ is skipped. With fileName xbrl and suffix
			// .xsd, xbrl/a.xsd passes, xbrl/b.txt throws, and a nested folder entry such as
			// xbrl/sub/ is also checked and throws.
			if (zipEntry.getName().startsWith(fileName)&&!zipEntry.getName().equals(fileName+"/")) {
				list.add(zipEntry.getName());
			}
		}
		if (list.size()==0) {
			throw new ConfigValidateException("there is no file under "+fileName);
		}
		for (String entryName : list) {
			if(!entryName.endsWith(suffixName)) {
				throw new ConfigValidateException("the file suffixName is not correct under "+fileName);
			}
		}
	}
	
	/**
	 * Passes if the name ends with any one of the suffixes; an empty array leaves correctSuffix
	 * false and so always throws.
	 */
	public static void validateSuffixNames(String fileName, String[] suffixName) throws ConfigValidateException {
			boolean correctSuffix = false;
	        for(String suffix : suffixName) {
	            if (fileName.endsWith(suffix)) {
	            	correctSuffix = true;
	            }
	        }
	        if (!correctSuffix) {
				throw new ConfigValidateException("the file " + fileName + " suffixName is not correct in this path");
			}
	}
}
