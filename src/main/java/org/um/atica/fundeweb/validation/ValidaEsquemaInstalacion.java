package org.um.atica.fundeweb.validation;

import java.io.File;
import java.util.List;

import org.um.atica.fundeweb.util.FicherosUtil;

/**
 * Valida que un directorio contenga lo que descomprime una instalación de
 * FundeWeb.
 */
public class ValidaEsquemaInstalacion {

	/** Directorios de los módulos que debe contener la instalación. */
	private final List<String> modulos;

	/**
	 * Constructor general.
	 * 
	 * @param modulos
	 *            Directorios de los módulos de la instalación
	 */
	ValidaEsquemaInstalacion(List<String> modulos) {
		this.modulos = modulos;
	}

	/**
	 * Indica si el directorio contiene todos los módulos de la instalación.
	 * 
	 * @param directorio
	 *            Directorio de la versión instalada
	 * @return Si es una instalación válida
	 */
	public boolean valida(String directorio) {
		for (String modulo : modulos) {
			if (!FicherosUtil.isDirectory(directorio + File.separatorChar + modulo)) {
				return false;
			}
		}
		return true;
	}
}
