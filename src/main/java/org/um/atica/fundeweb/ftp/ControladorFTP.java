package org.um.atica.fundeweb.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;

/**
 * Wraps a single FTPClient. Each public query opens its own session and closes it in a finally
 * block, so callers must not rely on a connection staying open between calls.
 */
public class ControladorFTP {

	private FTPClient client;

	private Logger log = Logger.getLogger(EntornoUtil.class.getName());

	public void connect() {
		connect(null);
	}

	/**
	 * Método que se logea con el login y clave y cambia el directorio de trabajo del FTP.
	 * 
	 * @param path
	 *            Ruta donde posicionar el cursor
	 */
	public void connect(String path) {
		try {

			// Si no está conectado nos conectamos a FTP.
			if (!isConnected()) {

				client = new FTPClient();

				// Host and port can be overridden with the fundeweb.ftp and fundeweb.ftp.puerto
				// system properties. The port defaults to 21.
				client.connect(System.getProperty("fundeweb.ftp", Constantes.FTP), Integer.getInteger("fundeweb.ftp.puerto", 21));

				// Vemos si se pudo hacer login en el FTP y lo intentamos n veces hasta que no lo logramos hacer.
				boolean reintento = true;
				byte indiceReintentos = 0;
				do {
					try {
						// Realizamos el login.
						if (!client.login("anonymous", "")) {
							log.severe("No se ha podido loggear en el FTP: " + client.getReplyCode() + " - " + client.getReplyString());
							throw new AbortOperationException("No se ha podido hacer login con el FTP: " + client.getReplyCode() + " - "
									+ client.getReplyString());
						}

						// Si se lograba login subimos el flag y salimos del bucle.
						reintento = false;
						log.log(Level.INFO, "Usuario logueado");
					} catch (Exception e) {
						reintento = true;
						// Allows MAX_REINTENTOS + 1 attempts with 5 s between them. For example, 3
						// gives 4 attempts and 15 s of waiting. The counter is a byte, so the
						// limit must stay below 127.
						if (indiceReintentos >= Constantes.MAX_REINTENTOS) {
							log.severe("No se ha podido hacer login con el FTP despues de " + Constantes.MAX_REINTENTOS
									+ " reintentos. Se abortan las operaciones.");
							throw new AbortOperationException("Abortamos. No se ha podido hacer login con el FTP despues de "
									+ Constantes.MAX_REINTENTOS + " reintentos.");
						}
						// Hacemos un sleep de 5 segundos y realizamos el siguiente reintento.
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e1) {
							Thread.currentThread().interrupt();
							throw new AbortOperationException("Abortamos. Se ha interrumpido la conexion con el FTP.");
						}
						indiceReintentos++;
					}
				} while (reintento);
			}

			// Establecemos el tipo de fichero de trasferencia como ficheros binarios y el modo como pasivo.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();

		} catch (Exception e) {
			// Mostramos mensaje al usuario del error de conexion al FTP.
			JOptionPane.showMessageDialog(new JFrame(), "Problemas de conexion con el FTP: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			// Mostramos mensaje al usuario mediante el log de del error de conexion al FTP.
			log.severe("Problemas de conexion con el FTP: " + e.getMessage());
			// Paramos el hilo
			throw new AbortOperationException("Abortamos. Problemas de conexion con el FTP: " + e.getMessage());
		}
		// Runs outside the try, so directory errors use changeWorkingDirectory's own handling and
		// messages.
		changeWorkingDirectory(path);
	}

	/** Método que nos desconecta del FTP. */
	public void disconnect() {
		try {
			if (isConnected()) {
				try {
					client.logout();
				} finally {
					// Runs even if logout fails, so the socket is always released. Failures are
					// only logged.
					client.disconnect();
				}
			}
		} catch (Exception e) {
			log.warning("No se ha podido desconectar del FTP: " + e.getMessage());
		}
	}

	/**
	 * Método que nos coloca el cursor en el nuevo directorio.
	 * 
	 * @param path
	 *            Ruta del nuevo directorio
	 */
	public void changeWorkingDirectory(String path) {
		try {
			// Cambiamos el directorio de trabajo
			if (!(client.changeWorkingDirectory("/" + Constantes.RAIZ_FTP + (path == null ? "" : "/" + path)))) {
				// Si la respuesta del servidor no es positiva abortamos.
				if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
					log.severe("No se ha podido cambiar el directorio de trabajo: " + client.getReplyCode() + " - " + client.getReplyString());
					throw new AbortOperationException("No se ha podido cambiar el directorio de trabajo: " + client.getReplyCode() + " - "
							+ client.getReplyString());
				}
			}
			log.log(Level.INFO, "Cambio directorio de trabajo del FTP: " + client.printWorkingDirectory());
		} catch (IOException e) {
			// Mostramos mensaje al usuario del error de conexion al FTP.
			JOptionPane.showMessageDialog(new JFrame(), "No se ha podido cambier el directorio de trabajo del FTP: " + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			// Mostramos mensaje al usuario mediante el log de del error de conexion al FTP.
			log.severe("Problemas de conexion con el FTP: " + e.getMessage());
			// Paramos el hilo
			throw new AbortOperationException("Abortamos. No se ha podido cambier el directorio de trabajo del : " + e.getMessage());
		}

	}

	/**
	 * Método que listar ficheros del directorio de trabajo.
	 * 
	 * @return Lista de los ficheros del directorio de trabajo.
	 */
	public FTPFile[] listFiles() throws IOException {
		return client.listFiles();
	}

	/**
	 * Método que listar ficheros de un directorio.
	 * 
	 * @param path
	 *            Ruta del directorio a listar
	 * @return Lista de los ficheros del directorio.
	 */
	public FTPFile[] listFiles(String path) throws IOException {
		return client.listFiles(path);
	}

	/**
	 * Método que lista ficheros del directorio de trabajo con unos filtros.
	 * 
	 * @param filtro
	 *            Filtro para listar ficheros
	 * @return Lista de los ficheros del directorio de trabajo.
	 */
	public FTPFile[] listFiles(FTPFileFilter filtro) throws IOException {
		// Lists by the absolute working directory, so the filter applies to the directory set by
		// connect(path).
		String path = client.printWorkingDirectory();
		return listFiles(path, filtro);
	}

	/**
	 * Método que lista ficheros de un directorio con unos filtros.
	 * 
	 * @param path
	 *            Ruta del directorio a listar
	 * @param filtro
	 *            Filtro para listar ficheros
	 * @return Lista de los ficheros del directorio.
	 */
	private FTPFile[] listFiles(String path, FTPFileFilter filtro) throws IOException {
		return client.listFiles(path, filtro);
	}

	/**
	 * Método que listar directorio del directorio de trabajo.
	 * 
	 * @return Lista de los ficheros del directorio de trabajo.
	 */
	public FTPFile[] listDirectories() throws IOException {
		return client.listDirectories();
	}

	/**
	 * Método que listar os directorios de un directorio.
	 * 
	 * @param path
	 *            Ruta del directorio a listar
	 * @return Lista de los directorios del directorio.
	 */
	public FTPFile[] listDirectories(String path) throws IOException {
		return client.listDirectories(path);
	}

	/**
	 * Método que me envía los streams de entrada y salida para que se descarguen.
	 * 
	 * @param fuente
	 *            Stream fuente
	 * @param destino
	 *            Stream de salida
	 * @param tamañoBuffer
	 *            Tamaño del buffer
	 * @param tamañoStream
	 *            Tamaño del stream
	 * @param listener
	 *            Es un listener para recibir los eventos de actualización del progreso de la operación
	 */
	public long copyStream(InputStream fuente, OutputStream destino, int tamañoBuffer, long tamañoStream, CopyStreamListener listener) throws IOException {
		return Util.copyStream(fuente, destino, tamañoBuffer, tamañoStream, listener);
	}

	/**
	 * Método que me envía los streams de entrada y salida para que se descarguen.
	 * 
	 * @param fuente
	 *            Stream fuente
	 * @param destino
	 *            Stream de salida
	 * @param tamañoBuffer
	 *            Tamaño del buffer
	 * @param tamañoStream
	 *            Tamaño del stream
	 * @param listener
	 *            Es un listener para recibir los eventos de actualización del progreso de la operación
	 * @param flush
	 *            Flush o no del stream
	 */
	public long copyStream(InputStream fuente, OutputStream destino, int tamañoBuffer, long tamañoStream, CopyStreamListener listener, boolean flush)
			throws IOException {
		return Util.copyStream(fuente, destino, tamañoBuffer, tamañoStream, listener, flush);
	}

	/**
	 * Método que recupera el archivo del servidor FTP.
	 * 
	 * @param ftpFilePath Ruta del fichero en el servidor FTP.
	 */
	public InputStream retrieveFileStream(String ftpFilePath) throws IOException {
		return client.retrieveFileStream(ftpFilePath);
	}

	/** Método que indica al servidor ftp que se complete el comando anteriormente enviado. */
	public boolean completePendingCommand() throws IOException {
		return client.completePendingCommand();

	}

	/**
	 * Método que comprueba si el cliente FTPClient está disponible y conectado al FTP.
	 * 
	 * @return Devuelve true si esta disponible y conectado o false en caso contrario.
	 */
	private boolean isConnected() {
		return (client != null && client.isAvailable() && client.isConnected());
	}

	/**
	 * Método que lista los directorios de actualización posteriores a la versión actual.
	 * 
	 * @param versionPadre
	 *            Versión padre de la instalación
	 * @param arquitectura
	 *            Arquitectura del sistema
	 * @param SO
	 *            Sistema operativo
	 * @param versionActual
	 *            Versión a partir de la cual se quiere filtrar
	 * @return Lista de ficheros actualizar a partir de una versión
	 */
	private List<FTPFile> obtenerActualizacionesAInstalar(String versionPadre, String arquitectura, String SO, String versionActual) {
		List<FTPFile> actualizaciones = new ArrayList<FTPFile>();
		// Parsed before the try, so a non-numeric current version reaches the caller as
		// NumberFormatException.
		int version = Integer.parseInt(versionActual);
		try {
			connect(versionPadre + "/" + SO + "/" + arquitectura);

			for (FTPFile dir : listDirectories()) {
				// Compares as integers, so "10" counts as newer than "9". For example, current 3
				// with "2", "4" and "5" gives "4" and "5". A non-numeric directory name ends the
				// scan with the list so far.
				if (Integer.parseInt(dir.getName()) > version) {
					actualizaciones.add(dir);
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(), "No se pudo conectar con el servidor", "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}

		return actualizaciones;
	}

	public List<String> obtenerInstalacionesPadre(String arquitectura, String SO) {
		List<String> instalacionesPadre = new ArrayList<String>();
		try {
			connect();
			for (FTPFile directorio : listDirectories()) {
				// Accepts only names like "1.2": three characters, with digits on both sides of
				// the dot. ".12" and "1.x" fail parseInt and are skipped.
				if (directorio.getName().contains(".") && directorio.getName().length() == 3) {
					try {
						Integer.parseInt(directorio.getName().substring(0, directorio.getName().indexOf('.')));
						Integer.parseInt(directorio.getName().substring(directorio.getName().indexOf('.') + 1));
						// Used as an existence probe: if the SO/arquitectura subtree is missing,
						// it throws and the version is not added.
						changeWorkingDirectory(directorio.getName() + "/" + SO + "/" + arquitectura + "/");
						instalacionesPadre.add(directorio.getName());
					} catch (Exception ex) {
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged only, so callers get a partial or empty list instead of an
			// exception.
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}
		return instalacionesPadre;
	}

	public boolean existeInstalacionesPadre(String arquitectura, String SO, String versionPadre) {
		// Opens and closes its own FTP session. A null versionPadre throws NullPointerException.
		List<String> instalacionesPadre = obtenerInstalacionesPadre(arquitectura, SO);
		for (String instalacion : instalacionesPadre) {
			if (versionPadre.equals(instalacion)) {
				return true;
			}
		}
		return false;
	}

	public List<String> obtenerVersionesAInstalar(String versionPadre, String arquitectura, String SO, String versionActual) {
		List<String> actualizaciones = new ArrayList<String>();

		for (FTPFile dir : obtenerActualizacionesAInstalar(versionPadre, arquitectura, SO, versionActual)) {
			actualizaciones.add(dir.getName());
		}
		return actualizaciones;
	}

	/**
	 * Obtiene el directorio de instalación con la versión más alta del FTP.
	 * 
	 * @return Directorio de la instalación o null si no se encuentra.
	 */
	public FTPFile obtenerInstalacion() {
		FTPFile ficheroInstalacion = null;
		try {
			connect();
			int instalacionMax = 0;
			for (FTPFile instalacion : listDirectories()) {
				// Dots are stripped before comparing. For example, "1.2" gives 12 and "2.0" gives
				// 20. A non-numeric name stops the scan, and null is returned if nothing above 0
				// was found.
				int tmp = Integer.parseInt(instalacion.getName().replace(".", ""));
				if (tmp > instalacionMax) {
					instalacionMax = tmp;
					ficheroInstalacion = instalacion;
				}
			}
		} catch (Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}
		return ficheroInstalacion;
	}

	/**
	 * Obtiene los nombres de todos los directorios de actualización de un origen.
	 * 
	 * @param origenInstalacion
	 *            Directorio del FTP a listar
	 * @return Lista de nombres de las actualizaciones.
	 */
	public List<String> obtenerTodasActualizaciones(String origenInstalacion) {
		List<String> actualizaciones = new ArrayList<String>();

		try {
			connect();
			for (FTPFile directorio : listDirectories(origenInstalacion)) {
				actualizaciones.add(directorio.getName());
			}
		} catch (Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}

		return actualizaciones;
	}

	/**
	 * Dado un origen, obtiene la lista de todos los ficheros,importantes, para la reparación de los módulos indicados.
	 * 
	 * @param origen
	 *            Directorio del fichero origen
	 * @param modulos
	 *            Lista de módulos
	 * @param actualizacion
	 *            Actualización de la que bajar el fichero
	 * @return Lista de todos los ficheros importantes.
	 */
	public List<FicheroReparacion> obtenerFicherosReparacion(String origen, List<String> modulos, String actualizacion) {
		List<FicheroReparacion> ficherosRecuperacion = new ArrayList<FicheroReparacion>();
		boolean ficheroOperaciones = false;

		for (String modulo : modulos) {
			// Obtenemos los ficheros necesarios para recuperar.
			List<FicheroReparacion> ficherosModulo = obtenerFicheroReparacion(origen, modulo, actualizacion);

			// Recorremos la parte de ficheros para absorber el operaciones xml.
			for (FicheroReparacion fichero : ficherosModulo) {
				if (!"operaciones.xml".equals(fichero.getFichero().getName())) {
					ficherosRecuperacion.add(fichero);
				} else if (!ficheroOperaciones) {
					if ("operaciones.xml".equals(fichero.getFichero().getName())) {
						ficherosRecuperacion.add(fichero);
						ficheroOperaciones = true;
					}
				}
			}
		}

		return ficherosRecuperacion;
	}

	/**
	 * Dado un modulo y una actualización obtenemos su fichero de reparación.
	 * 
	 * @param origen
	 *            Ruta e FTP.
	 * @param modulo
	 *            Modulo del que sacar la lista de ficheros.
	 * @param actualizacion
	 *            Actualización de la que bajar el fichero
	 * @return Lista de FicheroReparacion que contiene la info del fichero a descargar.
	 */
	private List<FicheroReparacion> obtenerFicheroReparacion(String origen, final String modulo, String actualizacion) {
		List<FicheroReparacion> ficherosRecuperacion = new ArrayList<FicheroReparacion>();

		try {
			// Each module opens and closes its own connection.
			connect();

			// Creamos un filtro que coja los operaciones.xml y los ficheros del modulo indicado.
			FTPFileFilter filtro = new FTPFileFilter() {
				@Override
				public boolean accept(FTPFile ftpFile) {
					// Accepts "FundeWeb-…-<modulo>.zip" files and an operaciones.xml in any letter
					// case.
					if (ftpFile.isFile()
							&& ((ftpFile.getName().startsWith("FundeWeb-") && ftpFile.getName().endsWith("-" + modulo + ".zip")) || ftpFile.getName()
									.equalsIgnoreCase("operaciones.xml"))) {
						return true;
					}
					return false;
				}
			};
			// Obtenemos los ficheros del FTP para esa actualizacion y ese módulo.
			String ruta = origen + "/" + actualizacion;
			FTPFile[] ficheros = listFiles(ruta, filtro);

			for (FTPFile fichero : ficheros) {
				ficherosRecuperacion.add(new FicheroReparacion(ruta, fichero));
			}
		} catch (Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}
		return ficherosRecuperacion;
	}

	/**
	 * Dado un origen, obtiene la lista de todos los ficheros para la actualización asociado a las actualizaciones.
	 * 
	 * @param origen
	 *            Directorio del fichero origen
	 * @param actualizaciones
	 *            Actualización de la que bajar el fichero
	 * @return Lista de todos los ficheros importantes.
	 */
	public List<FTPFile> obtenerFicherosActualizacion(String origen, List<String> actualizaciones) {
		List<FTPFile> ficherosActualizacion = new ArrayList<FTPFile>();

		for (String actualizacion : actualizaciones) {
			ficherosActualizacion.addAll(obtenerFicherosActualizacion(origen, actualizacion));
		}

		return ficherosActualizacion;
	}

	/**
	 * Dada una actualización obtenemos todos sus ficheros.
	 * 
	 * @param origen
	 *            Ruta e FTP.
	 * @param actualizacion
	 *            Actualización de la que bajar el fichero
	 * @return Lista de ficheros para una versión.
	 */
	private List<FTPFile> obtenerFicherosActualizacion(String origen, String actualizacion) {
		List<FTPFile> ficherosActualizacion = new ArrayList<FTPFile>();

		try {
			// One connection per update. A failed update adds no files and raises no error.
			connect();

			// Obtenemos los ficheros del FTP para esa actualizacion.
			String ruta = origen + "/" + actualizacion;
			FTPFile[] ficheros = listFiles(ruta, new FundeWebFTPFileFilter());

			for (FTPFile fichero : ficheros) {
				ficherosActualizacion.add(fichero);
			}
		} catch (Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage());
		} finally {
			disconnect();
		}

		return ficherosActualizacion;
	}

	/**
	 * Método estático para obtener una nueva instancia.
	 * 
	 * @return Una nueva instancia de nuesto controlador.
	 */
	public static ControladorFTP instance() {
		// Not a singleton; every call returns an unconnected controller.
		return new ControladorFTP();
	}
}
