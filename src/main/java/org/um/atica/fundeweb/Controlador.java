package org.um.atica.fundeweb;

import java.util.logging.Logger;

/**
 * Clase abstracta para compartir las propiedades del entorno en todas las
 * instancias del controlador
 * 
 */
public abstract class Controlador extends InicioFundeweb {

	/** Directorio donde se instala FundeWeb. */
	private String pathFundeWeb;
	/** Sistema operativo. */
	private String SO;
	/** Arquitectura. */
	private String arquitectura;

	/**
	 * Obtiene la ruta del directorio de instalación.
	 * 
	 * @return Directorio de instalacion
	 */
	public String getPathFundeWeb() {
		return pathFundeWeb;
	}

	/**
	 * Establece la ruta del directorio de instalacion.
	 * 
	 * @param pathFundeWeb
	 *            Directorio de instalacion
	 */
	public void setPathFundeWeb(String pathFundeWeb) {
		getLog().info("Ruta instalacion fundeweb: " + pathFundeWeb);
		this.pathFundeWeb = pathFundeWeb;
	}

	/**
	 * Obtiene el sistema operativo de la maquina.
	 * 
	 * @return Sistema operativo
	 */
	public String getSO() {
		return SO;
	}

	/**
	 * Establece el sistema operativo de la maquina.
	 * 
	 * @param sO
	 *            Sistema operativo
	 */
	public void setSO(String sO) {
		SO = sO;
	}

	/**
	 * Obtiene la arquitectura de la maquina.
	 * 
	 * @return Arquitectura
	 */
	public String getArquitectura() {
		return arquitectura;
	}

	/**
	 * Establece la arquitectura de la maquina.
	 * 
	 * @param arquitectura
	 *            Arquitectura
	 */
	public void setArquitectura(String arquitectura) {
		this.arquitectura = arquitectura;
	}

	/**
	 * Obtiene el log.
	 * 
	 * @return Log
	 */
	public abstract Logger getLog();

}
