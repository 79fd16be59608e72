package org.um.atica.fundeweb;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.um.atica.fundeweb.threads.ThreadActualizacion;
import org.um.atica.fundeweb.util.EntornoUtil;

/**
 * Controlador que gestiona la actualización de la plataforma FundeWeb.
 */
public class ControladorActualizacion extends Controlador {

	private Logger log = Logger.getLogger(ControladorActualizacion.class
			.getName());

	/** Instancia del controlador. */
	private static ControladorActualizacion controlador;
	/** Directorio de la actualización. */
	private String pathActualizacion;
	/** Versiones padre. */
	private String versionPadre;
	/** Versión de la actualización. */
	private String versionActualizacion;
	/**
	 * Última actualización disponible (puede ser o no la que se instale en el
	 * sistema).
	 */
	private String ultimaActualizacion;
	/** Directorio de FundeWeb. */
	private String pathFundeWeb;
	/** Listado de actualizaciones disponibles. */
	private List<String> actualizaciones;
	/** Hilo que gestiona la instalación. */
	private ThreadActualizacion hiloActualizacion;
	/** Listado que almacena el estado de las actualizaciones. */
	private JList<String> detalleActualizacion;

	/**
	 * Obtiene el directorio de FundeWeb.
	 * 
	 * @return Directorio de fundeweb
	 */
	@Override
	public String getPathFundeWeb() {
		return pathFundeWeb;
	}

	/**
	 * Establece el directorio de FundeWeb.
	 * 
	 * @param pathFundeWeb
	 *            Directorio de FundeWeb
	 */
	@Override
	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	/**
	 * Obtiene el hilo de la tarea de actualización.
	 * 
	 * @return Hilo de la tarea de la actualización
	 */
	public ThreadActualizacion getHiloActualizacion() {
		return hiloActualizacion;
	}

	/**
	 * Constructor privado.
	 */
	private ControladorActualizacion() {
	}

	/**
	 * Establece la versión actual instalada.
	 * 
	 * @param version
	 *            Versión
	 */
	public void setVersionActual(String version) {
		String[] parametros = version.split("-");
		String[] versionActual = parametros[2].split("\\.");

		setSO(parametros[1]);
		setArquitectura(parametros[0]);
		versionPadre = versionActual[0] + "." + versionActual[1];
		versionActualizacion = versionActual[2];
	}

	/**
	 * Obtiene el número de la última versión instalada.
	 * 
	 * @return Última versión instalada
	 */
	public String getUltimaVersionInstalada() {
		return getArquitectura() + "-" + getSO() + "-" + versionPadre + "."
				+ ultimaActualizacion;
	}

	/**
	 * Obtiene la instancia de <code>ControladorActualizacion</code>.
	 * 
	 * @return Controlador de la actualización
	 */
	public static ControladorActualizacion getInstance() {
		if (controlador == null) {
			controlador = new ControladorActualizacion();
		}

		return controlador;
	}

	/**
	 * Marca una actualización como instalada en el último lugar donde haya sido
	 * instalada.
	 * 
	 * @param actualizacion
	 *            Versión a marcar como instalada
	 */
	public void marcaActualizacionInstalada(String actualizacion) {
		try {
			String versionCompleta = getVersionPadre() + "." + actualizacion;

			ListModel<String> modelo = detalleActualizacion.getModel();
			DefaultListModel<String> nuevoModelo = new DefaultListModel<String>();

			for (int i = 0; i < modelo.getSize(); i++) {
				String versionModelo = modelo.getElementAt(i);

				if (versionModelo.equals(versionCompleta)) {
					versionModelo += " (instalada)";
				}

				nuevoModelo.addElement(versionModelo);
			}

			detalleActualizacion.setModel(nuevoModelo);
		} catch (Exception ex) {
		}
	}

	/**
	 * Obtiene la ruta de la carpeta padre que contiene las actualizaciones
	 * dentro del directorio FTP.
	 * 
	 * @return Ruta del directorio padre del FTP
	 */
	public String getRutaFTPPadre() {
		return versionPadre + "/" + getSO() + "/" + getArquitectura();
	}

	/**
	 * Comienza el proceso para instalar las actualizaciones.
	 */
	public void instalaActualizaciones() {
		hiloActualizacion = new ThreadActualizacion(getRutaFTPPadre(),
				pathFundeWeb, pathActualizacion);

		hiloActualizacion.start();
	}

	/**
	 * Comienza el proceso para instalar las actualizaciones.
	 * 
	 * @param version
	 *            Versión a actualizar
	 * @param pathFundeWeb
	 *            Directorio donde está instalado FundeWeb
	 * @param pathActualizacion
	 *            Directorio para copiar las actualizaciones
	 * @param vieneDeInstalacion
	 *            Indica si se ha invocado desde el instalador de FundeWeb u
	 *            otra aplicación
	 */
	public void instalaActualizaciones(String version, String pathFundeWeb,
			String pathActualizacion, boolean vieneDeInstalacion) {
		setVersionActual(version);

		cargaActualizacionesPendientes();

		setPathFundeWeb(pathFundeWeb);
		setPathActualizacion(pathActualizacion);

		hiloActualizacion = new ThreadActualizacion(getRutaFTPPadre(),
				pathFundeWeb, pathActualizacion, vieneDeInstalacion);
		
		hiloActualizacion.start();
	}

	/**
	 * Elimina las variables de entorno de FundeWeb del sistema.
	 */
	public void eliminarVariablesEntorno() {
		EntornoUtil.eliminaVariablesEntorno();
	}

	/**
	 * Obtiene la versión actual de la plataforma FundeWeb.
	 * 
	 * @return versión actual
	 */
	public String getVersionPadre() {
		return versionPadre;
	}

	/**
	 * Establece la versión padre.
	 * 
	 * @param versionPadre
	 *            Versión padre
	 */
	public void setVersionPadre(String versionPadre) {
		this.versionPadre = versionPadre;
	}

	/**
	 * Obtiene la versión de la actualización.
	 * 
	 * @return Versión de la actualización
	 */
	public String getVersionActualizacion() {
		return versionActualizacion;
	}

	/**
	 * Establece la versión de actualización.
	 * 
	 * @param versionActualizacion
	 *            Versión de la actualización
	 */
	public void setVersionActualizacion(String versionActualizacion) {
		this.versionActualizacion = versionActualizacion;
	}

	/**
	 * Obtiene el directorio de la actualización.
	 * 
	 * @return Directorio de la actualización
	 */
	public String getPathActualizacion() {
		return pathActualizacion;
	}

	/**
	 * Establece el directorio de la actualización.
	 * 
	 * @param pathActualizacion
	 *            Directorio de la actualización
	 */
	public void setPathActualizacion(String pathActualizacion) {
		this.pathActualizacion = pathActualizacion;
	}

	/**
	 * Obtiene el listado de actualizaciones a instalar.
	 * 
	 * @return Listado de actualizaciones
	 */
	public List<String> getActualizaciones() {
		return actualizaciones;
	}

	/**
	 * Establece el listado de actualizaciones a instalar.
	 * 
	 * @param actualizaciones
	 *            Listado de actualizaciones
	 */
	public void setActualizaciones(List<String> actualizaciones) {
		this.actualizaciones = actualizaciones;
	}

	/**
	 * Obtiene el listado que almacena el estado de las actualizaciones y
	 * muestra esta información por pantalla.
	 * 
	 * @return Listado con el estado de las actualizaciones
	 */
	public JList<String> getDetalleActualizacion() {
		return detalleActualizacion;
	}

	/**
	 * Establece el listado que almacena el estado de las actualizaciones y
	 * muestra esta información por pantalla.
	 * 
	 * @param detalleActualizacion
	 *            Listado con el estado de las actualizaciones
	 */
	public void setDetalleActualizacion(JList<String> detalleActualizacion) {
		this.detalleActualizacion = detalleActualizacion;
	}

	/**
	 * Obtiene la última actualización disponible.
	 * 
	 * @return Última actualización disponible
	 */
	public String getUltimaActualizacion() {
		return ultimaActualizacion;
	}

	/**
	 * Establece la última actualización disponible.
	 * 
	 * @param ultimaActualizacion
	 *            Última actualización disponible
	 */
	public void setUltimaActualizacion(String ultimaActualizacion) {
		this.ultimaActualizacion = ultimaActualizacion;
	}

	/**
	 * 
	 * Carga el listado de actualizaciones pendientes a partir de un directorio
	 * de instalación de FundeWeb.
	 * 
	 * @param version
	 *            Versión a comparar para deducir las actualizaciones
	 *            pendientes.
	 *            El formato de la variable es: [arquitectura]-[SO]-[versión]
	 *            Por ejemplo: i686-Linux-3.0.0
	 * @return Listado de actualizaciones pendientes
	 */
	public List<String> cargaActualizacionesPendientes(String version) {
		setVersionActual(version);
		return cargaActualizacionesPendientes();
	}

	/**
	 * 
	 * Carga el listado de actualizaciones pendientes a partir de un directorio
	 * de instalación de FundeWeb.
	 * 
	 * @return Listado de actualizaciones pendientes
	 */
	public List<String> cargaActualizacionesPendientes() {
		this.actualizaciones = new ArrayList<String>();

		actualizaciones = getControladorFTP().obtenerVersionesAInstalar(
				getVersionPadre(), getArquitectura(), getSO(),
				getVersionActualizacion());

		getInstance().setActualizaciones(actualizaciones);

		for (String actualizacion : actualizaciones) {
			if (Integer.parseInt(actualizacion) > Integer
					.parseInt(getVersionActualizacion())) {
				setUltimaActualizacion(actualizacion);
			}
		}

		return actualizaciones;
	}

	/**
	 * Obtiene el log.
	 * 
	 * @return Log
	 */
	@Override
	public Logger getLog() {
		return log;
	}
}
