package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtro de los ficheros locales de una instalación por prefijo y extensión
 * del nombre.
 */
public class FileInstaladorFilter implements FileFilter {

	/** Prefijo del nombre. */
	private final String prefijo;
	/** Extensión del nombre. */
	private final String extension;

	/**
	 * Constructor general.
	 * 
	 * @param prefijo
	 *            Prefijo del nombre
	 * @param extension
	 *            Extensión del nombre
	 */
	public FileInstaladorFilter(String prefijo, String extension) {
		this.prefijo = prefijo;
		this.extension = extension;
	}

	@Override
	public boolean accept(File fichero) {
		return fichero.getName().startsWith(prefijo) && fichero.getName().endsWith(extension);
	}
}
