package org.um.atica.fundeweb;

import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.um.atica.fundeweb.threads.ThreadReparacion;
import org.um.atica.fundeweb.util.EntornoUtil;

/**
 * Controlador que gestiona el proceso de reparación de una instalación
 * existente.
 */
public class ControladorReparacion extends Controlador {

	private Logger log = Logger.getLogger(ControladorReparacion.class.getName());

	/** Instancia del controlador. */
	private static ControladorReparacion controlador;
	/** Directorio de la reparación. */
	private String pathReparacion;
	/** Versiones padre. */
	private String versionPadre;
	/** Versión de la reparación. */
	private String versionReparacion;
	/** Listado de componentes a actualizar. */
	private List<String> componentes;
	/** Hilo que gestiona la reparación. */
	private ThreadReparacion hiloRestauracion;
	/** Listado que almacena el estado de las actualizaciones. */
	private JList<String> detalleRestauracion;

	/**
	 * Obtiene el hilo de la tarea de la reparación.
	 * 
	 * @return Hilo de la tarea de la reparación
	 */
	public ThreadReparacion getHiloRestauracion() {
		return hiloRestauracion;
	}

	/**
	 * Constructor privado.
	 */
	private ControladorReparacion() {
	}

	/**
	 * Obtiene la instancia de <code>ControladorReparacion</code>.
	 * 
	 * @return Controlador de la reparación
	 */
	public static ControladorReparacion getInstance() {
		if (controlador == null) {
			controlador = new ControladorReparacion();
		}

		return controlador;
	}

	/**
	 * Establece la versión actual a partir de una cadena con el formato
	 * [arquitectura]-[SO]-[versión].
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
		versionReparacion = versionActual[2];
	}

	/**
	 * Marca una versión como instalada en el último lugar donde haya sido
	 * instalada.
	 * 
	 * @param version
	 *            Versión
	 */
	public void marcaVersionInstalada(String version) {
		
		ListModel<String> modelo = detalleRestauracion.getModel();
		DefaultListModel<String> nuevoModelo = new DefaultListModel<String>();

		for (int i = 0; i < modelo.getSize(); i++) {
			String actualizacion = modelo.getElementAt(i);

			if (actualizacion.equals(version)) {
				actualizacion += " (instalada)";
			}

			nuevoModelo.addElement(actualizacion);
		}

		detalleRestauracion.setModel(nuevoModelo);
	}

	/**
	 * Obtiene el número de versión completo.
	 * 
	 * @return Número de la versión
	 */
	public String getNumeroVersion() {
		return versionPadre + "." + versionReparacion;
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
	 * Obtiene el último número de versión instalada completo.
	 * 
	 * @return Número de la versión instalada
	 */
	public String getUltimaVersionInstalada() {
		return getArquitectura() + "-" + getSO() + "-" + versionPadre + "."
				+ versionReparacion;
	}

	/**
	 * Comienza el proceso de reparación.
	 */
	public void iniciaReparacion() {
		hiloRestauracion = new ThreadReparacion(getRutaFTPPadre(),
				getPathFundeWeb(), pathReparacion);
		hiloRestauracion.start();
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
	 * Obtiene la versión de la reparación.
	 * 
	 * @return Versión de la reparación
	 */
	public String getVersionReparacion() {
		return versionReparacion;
	}

	/**
	 * Establece la versión de la reparación.
	 * 
	 * @param versionReparacion
	 *            Versión de la reparación
	 */
	public void setVersionReparacion(String versionReparacion) {
		this.versionReparacion = versionReparacion;
	}

	/**
	 * Obtiene el directorio de la reparación.
	 * 
	 * @return Directorio de la reparación
	 */
	public String getPathReparacion() {
		return pathReparacion;
	}

	/**
	 * Establece el directorio de la reparación.
	 * 
	 * @param pathReparacion
	 *            Directorio de la reparación
	 */
	public void setPathReparacion(String pathReparacion) {
		this.pathReparacion = pathReparacion;
	}

	/**
	 * Obtiene el listado que almacena el estado de las actualizaciones y
	 * muestra esta información por pantalla.
	 * 
	 * @return Listado con el estado de las actualizaciones
	 */
	public JList<String> getDetalleRestauracion() {
		return detalleRestauracion;
	}

	/**
	 * Establece el listado que almacena el estado de las actualizaciones y
	 * muestra esta información por pantalla.
	 * 
	 * @param detalleRestauracion
	 *            Listado con el estado de las actualizaciones
	 */
	public void setDetalleRestauracion(JList<String> detalleRestauracion) {
		this.detalleRestauracion = detalleRestauracion;
	}

	/**
	 * Obtiene el listado de componentes a actualizar.
	 * 
	 * @return Listado de componentes a actualizar
	 */
	public List<String> getComponentes() {
		return componentes;
	}

	/**
	 * Establece el listado de componentes a actualizar.
	 * 
	 * @param componentes
	 *            Listado de componentes a actualizar
	 */
	public void setComponentes(List<String> componentes) {
		this.componentes = componentes;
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
