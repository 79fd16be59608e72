package org.um.atica.fundeweb;

import java.util.logging.Logger;

import org.um.atica.fundeweb.threads.ThreadInstalacion;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.xml.Fundeweb;

/**
 * Controlador general que gestiona el entorno durante todas la instalación.
 * <p>
 * Este controlador, al contrario del resto existentes, es usado desde los
 * selectores de instalación por lo que la instancia del mismo debe ser la misma
 * en toda la fase de instalación.
 * 
 */
public class ControladorInstalacion extends Controlador {

	/** Instancia del controlador. */
	private static ControladorInstalacion controlador;

	private Logger log = Logger.getLogger(ControladorInstalacion.class
			.getName());

	/** Ruta con el directorio de la instalación. */
	private String pathOrigenLocalFundeWeb;
	/** Opciones de instalación. */
	private Fundeweb opcionesInstalador;
	/** Hilo de la instalación. */
	private ThreadInstalacion hiloInstalacion;
	/** Indica si es una instalación desde el local o remota. */
	private boolean instalacionLocal = false;
	/** Indica si se añade entrada al AD. */
	private boolean creaAD;
	/** Indica si se borran los archivos descargados. */
	private boolean borraFich;

	/**
	 * Constructor privado.
	 */
	private ControladorInstalacion() {
	}

	/**
	 * Obtiene la instancia de <code>ControladorInstalacion</code>.
	 * 
	 * @return Controlador de la instalación
	 */
	public static ControladorInstalacion getInstance() {
		if (controlador == null) {
			controlador = new ControladorInstalacion();
		}

		return controlador;
	}

	/**
	 * Carga el sistema operativo y la arquitectura del entorno actual.
	 */
	public void cargaConfiguracionInstalador() {
		log.info("Cargando configuración de entorno");
		setSO(EntornoUtil.getSO());
		setArquitectura(EntornoUtil.getArquitectura());

		log.info("Sistema operativo: " + getSO() + " Arquitectura: "
				+ getArquitectura());
	}

	/**
	 * Obtiene el directorio inicial para realizar la instalación.
	 * 
	 * @return Directorio de la instalación
	 */
	public String getDirectorioOrigen() {
		if (isInstalacionLocal()) {
			return pathOrigenLocalFundeWeb;
		}

		return null;
	}

	/**
	 * Inicia el hilo de la instalación.
	 */
	public void instalaFundeWeb() {
		hiloInstalacion = new ThreadInstalacion(getDirectorioOrigen(),
				getPathFundeWeb());
		hiloInstalacion.start();
	}

	/**
	 * Inicializa el controlador.
	 */
	public void inicializa() {
		cargarEntornoFundeWeb();
	}

	/**
	 * Carga el directorio de FundeWeb a partir del entorno.
	 */
	public void cargarEntornoFundeWeb() {
		setPathFundeWeb(EntornoUtil.getEntornoFundeWebENV());
	}

	/**
	 * Elimina las variables de entorno de FundeWeb del sistema.
	 */
	public void eliminarVariablesEntorno() {
		EntornoUtil.eliminaVariablesEntorno();
	}

	/**
	 * Crea el entorno de FundeWeb en el directorio indicado.
	 * 
	 * @param ruta
	 *            Directorio donde se instalará FundeWeb.
	 */
	public void crearEntornoFundeWeb(String ruta) {
		log.info("Ruta instalacion fundeweb: " + ruta);
		setPathFundeWeb(ruta);
	}

	/**
	 * Obtiene las opciones de la instalación desde el XML de la instalación.
	 * 
	 * @return Opciones leídas del XML
	 */
	public Fundeweb getOpcionesInstalador() {
		return opcionesInstalador;
	}

	/**
	 * Establece las opciones de la instalación desde el XML de la instalación.
	 * 
	 * @param opcionesInstalador
	 *            Opciones leídas del XML
	 */
	public void setOpcionesInstalador(Fundeweb opcionesInstalador) {
		this.opcionesInstalador = opcionesInstalador;
	}

	/**
	 * Obtiene el hilo encargado de la instalación.
	 * 
	 * @return Hilo de la instalación
	 */
	public ThreadInstalacion getHiloInstalacion() {
		return hiloInstalacion;
	}

	/**
	 * Indica si la instalación es desde el directorio local o remoto
	 * 
	 * @return Si es una instalación local
	 */
	public boolean isInstalacionLocal() {
		return instalacionLocal;
	}

	/**
	 * Establece si la instalación es desde un directorio local.
	 * 
	 * @param instalacionLocal
	 *            Si es local o no
	 */
	public void setInstalacionLocal(boolean instalacionLocal) {
		this.instalacionLocal = instalacionLocal;
	}

	/**
	 * Indica si se añade entrada al AD.
	 * 
	 * @return Si se añade entrada al AD
	 */
	public boolean isCreaAD() {
		return creaAD;
	}

	/**
	 * Establece si se añade entrada al AD.
	 * 
	 * @param creaAD
	 *            Si se añade entrada al AD
	 */
	public void setCreaAD(boolean creaAD) {
		this.creaAD = creaAD;
	}

	/**
	 * Indica si se borran los archivos descargados de la instalación.
	 * 
	 * @return Si se borran los archivos descargados
	 */
	public boolean isBorraFich() {
		return borraFich;
	}

	/**
	 * Establece si se borran los archivos descargados de la instalación.
	 * 
	 * @param borraFich
	 *            Si se borran los archivos descargados
	 */
	public void setBorraFich(boolean borraFich) {
		this.borraFich = borraFich;
	}

	/**
	 * Obtiene el directorio con el origen de la instalación.
	 * 
	 * @return Origen de la instalación
	 */
	public String getPathOrigenLocalFundeWeb() {
		return pathOrigenLocalFundeWeb;
	}

	/**
	 * Establece el directorio con el origen de la instalación.
	 * 
	 * @param pathOrigenLocalFundeWeb
	 *            Origen de la instalación
	 */
	public void setPathOrigenLocalFundeWeb(String pathOrigenLocalFundeWeb) {
		this.pathOrigenLocalFundeWeb = pathOrigenLocalFundeWeb;
	}

	/**
	 * Obtiene el log.
	 * 
	 * @return log
	 */
	@Override
	public Logger getLog() {
		return log;
	}

}
