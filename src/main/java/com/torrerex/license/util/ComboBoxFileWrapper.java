/*
 * Wraps a File so a combo box shows only its base name (file name without extension) while getFile
 * still returns the file; fromFile gives a Guava Function for wrapping whole collections.
 */
package com.torrerex.license.util;

import com.google.common.base.Function;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class ComboBoxFileWrapper {

	private final File file;


	public ComboBoxFileWrapper(File file) {
		this.file = file;
	}


	@Override
	public String toString() {
		return FilenameUtils.getBaseName(file.getName());
	}


	public File getFile() {
		return file;
	}


	public static Function<File, ComboBoxFileWrapper> fromFile() {
		return new Function<File, ComboBoxFileWrapper>() {
			@Override
			public ComboBoxFileWrapper apply(File input) {
				return new ComboBoxFileWrapper(input);
			}
		};
	}
}
