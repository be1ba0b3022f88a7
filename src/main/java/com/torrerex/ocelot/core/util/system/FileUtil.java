/*
 * Static helpers that prepare, clear and locate files on the local file system. createFile makes
 * the missing parent folders but does not create the file itself. deleteAllFilesInFolder walks a
 * folder tree depth first. The other helpers build path strings or schedule a deletion.
 */
package com.torrerex.ocelot.core.util.system;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FileUtil {

	private FileUtil() {
		// do nothing
	}

	/**
	 * Returns null for blank input; for "out/a/b.txt" it creates out/a if absent and returns a
	 * File for b.txt that may not exist yet.
	 */
	public static File createFile(final String destination) throws IOException {
		if (StringUtils.isBlank(destination)) {
			return null;
		}

		String path = FilenameUtils.getFullPathNoEndSeparator(destination);
		if (StringUtils.isNoneBlank(path)) {
			File pathFile = new File(path);
			if (!pathFile.exists()) {
				FileUtils.forceMkdir(pathFile);
			}
		}

		return new File(destination);
	}

	public static void deleteAllFilesInFolder(final File folder, final boolean includeFolder) {
		if (null == folder) {
			return;
		}

		// The folder passed in is never deleted. With includeFolder, each subfolder is removed
		// after its contents. Deletion failures are ignored.
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (file.isDirectory()) {
					// Recursing first empties the subfolder, since File.delete fails on a
					// non-empty directory.
					deleteAllFilesInFolder(file, includeFolder);
					if (includeFolder) {
						file.delete();
					}
				} else {
					file.delete();
				}
			}
		}
	}

	public static String ensurePathEndsWithSeparator(final String dirPath) {
		if (dirPath.endsWith(File.separator)) {
			return dirPath;
		}
		return new StringBuilder(dirPath).append(File.separator).toString();
	}

	public static String getTmpFileName() {
		String userDir = System.getProperty("user.dir");
		// Joins with "/" rather than File.separator; nothing is created on disk.
		return userDir + "/" + UUID.randomUUID();
	}

	public static String getFilePath(final File file) {
		if (file.isDirectory()) {
			return file.getAbsolutePath();
		}
		// For a regular file, returns its parent path with a trailing separator, while the
		// directory branch returns a path without one.
		return FilenameUtils.getFullPath(file.getAbsolutePath());
	}

	/**
	 * Schedule the file for deletion on JVM exit, ignoring errors.
	 * @param file the file.
	 */
	public static void deleteFileQuietly(final File file) {
		try {
			FileUtils.forceDeleteOnExit(file);
		} catch (IOException e) {
			// do nothing
		}
	}
}
