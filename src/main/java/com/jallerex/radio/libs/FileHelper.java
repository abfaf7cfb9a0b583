/*
 * Holds one directory path, which the caller can test for and create. The no-argument form uses a
 * fixed memory-card path.
 */
package com.jallerex.radio.libs;

import java.io.File;

/**
 * A folder on the memory card. FileHelper() is the folder that the splash saves the stations'
 * logos in; getPath() ends with the separator, so a file name can be appended to it.
 */
public class FileHelper {
	private String path;

	public FileHelper() {
		this("/mnt/sdcard/aswajaradio/img/");
	}

	public FileHelper(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean checkDir() {
		return new File(path).isDirectory();
	}

	public void createDir() {
		// mkdirs also creates any missing parent folders, and it does nothing if the whole path
		// already exists.
		new File(path).mkdirs();
	}
}
