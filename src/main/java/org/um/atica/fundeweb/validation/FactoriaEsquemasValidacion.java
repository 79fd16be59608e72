package org.um.atica.fundeweb.validation;

import java.util.Arrays;

import org.um.atica.fundeweb.util.Constantes;

/**
 * Factoría de los validadores del esquema de una instalación de FundeWeb.
 */
public class FactoriaEsquemasValidacion {

	/**
	 * Obtiene el validador del esquema de una instalación. Todas las versiones
	 * publicadas comparten los mismos módulos.
	 * 
	 * @param versionPadre
	 *            Versión padre de la instalación
	 * @param arquitectura
	 *            Arquitectura de la instalación
	 * @param so
	 *            Sistema operativo de la instalación
	 * @return Validador del esquema
	 */
	public static ValidaEsquemaInstalacion getValidaEsquemaInstalacion(String versionPadre, String arquitectura,
			String so) {
		return new ValidaEsquemaInstalacion(Arrays.asList(Constantes.MODULO_ECLIPSE, Constantes.MODULO_JAVA,
				Constantes.MODULO_SERVIDORES, Constantes.MODULO_UTILIDADES, Constantes.MODULO_WORKSPACE));
	}
}
