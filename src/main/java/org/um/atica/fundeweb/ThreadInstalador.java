package org.um.atica.fundeweb;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.ftp.FundeWebFTPFileFilter;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.threads.ThreadDescargaFichero;
import org.um.atica.fundeweb.threads.ThreadDescomprimirFichero;
import org.um.atica.fundeweb.threads.ThreadTips;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.ControladorOperaciones;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.util.FileInstaladorFilter;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Base for the install operations. Subclasses implement process(); the helpers here share one FTP
 * controller and one list of paths of downloaded or found zips, which the unzip and delete steps
 * then walk.
 */
public abstract class ThreadInstalador extends Thread {

	private final ControladorFTP controladorFTP;
	private final String rutaFTP;
	private final String rutaFundeWeb;
	private final String destinoInstalacion;
	/**
	 * Synchronized because the download tasks add to this list from pool threads.
	 */
	private final List<String> ficherosDescargados = Collections.synchronizedList(new ArrayList<String>());
	private final BarraProgresoListener eventListener = new BarraProgresoListener();

	public ThreadInstalador(String rutaFTP, String rutaFundeWeb, String destinoInstalacion) {
		controladorFTP = new ControladorFTP();
		this.rutaFTP = rutaFTP;
		this.rutaFundeWeb = rutaFundeWeb;
		this.destinoInstalacion = destinoInstalacion;
	}
	public BarraProgresoListener getEventListener() {
		return eventListener;
	}

	public ControladorFTP getControladorFTP() {
		return controladorFTP;
	}

	public String getRutaFTP() {
		return rutaFTP;
	}

	public String getRutaFundeWeb() {
		return rutaFundeWeb;
	}

	public String getDestinoInstalacion() {
		return destinoInstalacion;
	}

	public List<String> getFicherosDescargados() {
		return ficherosDescargados;
	}

	/**
	 * Descarga los ficheros totales para instalar FundeWeb en el entorno correspondiente.
	 * 
	 * @param directorioOrigen
	 *            Directorio del FTP donde estan ubicados los ficheros.
	 * @param dirDestino
	 *            Directorio local donde se descargan los ficheros.
	 */
	protected void descargaFicherosInstalacion(String directorioOrigen, String dirDestino) {
		descargaDirectorioFtp(directorioOrigen, dirDestino);
	}

	/**
	 * Descarga los ficheros necesarios dato un directorio local.
	 * 
	 * @param directorioOrigen
	 */
	protected void descargaDirectorioLocal(String directorioOrigen) {
		File directorio = new File(directorioOrigen);

		// Si existe el directorio origen hay que recorrer los ficheros de ese
		// directorio origen.
		if (directorio.exists() && directorio.isDirectory()) {
			// Only records the paths of matching local zips; nothing is copied.
			for (File fichero : directorio.listFiles(new FileInstaladorFilter("FundeWeb-", "zip"))) {
				ficherosDescargados.add(fichero.getPath());
			}
		}
	}

	/**
	 * Descarga los ficheros necesarios dato un directorio del FTP.
	 * 
	 * @param directorioOrigen
	 */
	protected void descargaDirectorioFtp(String directorioOrigen, String directorioDestino) {
		FTPFile[] ficheros = null;

		try {
			// If this step fails, the catch rethrows, so the download loop never runs with a null
			// array. The finally block always closes this listing connection before any download
			// starts.
			controladorFTP.connect(directorioOrigen);
			ficheros = controladorFTP.listFiles(new FundeWebFTPFileFilter());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
			getLogger().severe("Error descargando ficheros del entorno: " + e.getMessage());
			throw new AbortOperationException("Error al descargar los ficheros del entorno: " + e.getMessage());
		} finally {
			controladorFTP.disconnect();
		}

		try {
			ExecutorService executor = Executors.newFixedThreadPool(Constantes.MAX_THREAD_DESCARGA);
			List<Future<?>> descargas = new ArrayList<Future<?>>();

			for (FTPFile aFile : ficheros) {
				Runnable descargaFichero = new ThreadDescargaFichero(aFile, directorioOrigen, directorioDestino, ficherosDescargados);
				descargas.add(executor.submit(descargaFichero));
			}

			executor.shutdown();
			while (!executor.awaitTermination(2, TimeUnit.MINUTES)) {
			}
			while (!executor.isTerminated()) {
			}
			// Si alguna descarga se abortó, se aborta la operación
			for (Future<?> descarga : descargas) {
				// get() rethrows any failure from a task as ExecutionException, so one failed
				// download aborts the whole operation through the catch below.
				descarga.get();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
			getLogger().severe("Error descargando ficheros del entorno: " + e.getMessage());
			throw new AbortOperationException("Error al descargar los ficheros del entorno: " + e.getMessage());
		}
	}

	/**
	 * Descomprime los ficheros descargados en sus mismos directorios.
	 * 
	 * @param threads
	 *            Numero de hilos con los que descomprimir
	 */
	protected void descomprimeFicheros(int threads) {
		try {
			ExecutorService executor = Executors.newFixedThreadPool(threads);
			List<Future<?>> descompresiones = new ArrayList<Future<?>>();

			// Walks the shared list without locking, so it should run only after the download pool
			// has terminated.
			for (String rutaFichero : ficherosDescargados) {
				// Keeps the trailing separator, so each zip is extracted next to itself. For
				// example, "C:\tmp\FundeWeb-a.zip" gives "C:\tmp\". A path with no separator gives
				// "".
				String rutaDescomprimir = rutaFichero.substring(0, rutaFichero.lastIndexOf(File.separatorChar) + 1);
				Runnable descomprimeFichero = new ThreadDescomprimirFichero(rutaFichero, rutaDescomprimir);
				descompresiones.add(executor.submit(descomprimeFichero));
			}

			executor.shutdown();
			while (!executor.awaitTermination(2, TimeUnit.MINUTES)) {
			}
			while (!executor.isTerminated()) {
			}
			// Si alguna descompresión se abortó, se aborta la operación
			for (Future<?> descompresion : descompresiones) {
				// Same rule as for downloads: one failed extraction rethrows here and aborts the
				// operation.
				descompresion.get();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
			getLogger().severe("Error descargando ficheros del entorno: " + e.getMessage());
			throw new AbortOperationException("Error al descargar los ficheros del entorno: " + e.getMessage());
		}

	}

	/**
	 * Metodo para calcular el numero de directorios y ficheros de la version a instalar.
	 * 
	 * @param versionAInstalar
	 *            Indica la version a instalar
	 * @return Devuelve el tamaño necesario para el calculo del numero maximo de los elementos en la barras de progreso
	 */
	protected int calculaTamanioInicial(String versionAInstalar) {
		// Inicializamos el progress a 0
		int directorios = 0;
		try {
			controladorFTP.connect();

			// Inicializamos el tamaño inicial con el número de módulos a instalar
			FTPFile[] subFiles = controladorFTP.listDirectories(versionAInstalar);
			// Count = subdirectories of the version plus the entries inside each entry of it. For
			// example, modules with 3 and 4 entries give 2 + 3 + 4 = 9.
			directorios = subFiles.length;

			// Sacamos todos los directorios
			for (FTPFile version : controladorFTP.listFiles(versionAInstalar)) {
				// Sumamos al progress para el cálculo de las barras de progreso
				directorios += controladorFTP.listFiles(versionAInstalar + "/" + version.getName()).length;
			}
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Error en la conexión al FTP");
			// An IOException returns whatever was counted so far. An AbortOperationException from
			// connect() is not caught here and reaches the caller.
			return directorios;
		} finally {
			controladorFTP.disconnect();
		}

		return directorios;
	}

	/**
	 * Establece el texto en el log y en el panel de detalle.
	 * 
	 * @param texto
	 */
	protected synchronized void establecerTexto(String texto) {
		getLogger().info(texto);
		ControladorVisual.getInstance().addTextoLblProgressBarTotal(texto);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
	}

	/** Borramos todos los ficheros descargados en esta versión. */
	protected void borrarFicherosDescargados() {
		for (String ficheroDescargado : ficherosDescargados) {
			FicherosUtil.borrarFicheroDirectorio(ficheroDescargado);

		}
	}

	/**
	 * Se encarga de sobreescribir el fichero de version con la version instalada.
	 **/
	protected void configurandoFicheroVersion(String directorio, String version) {
		FileWriter writer = null;
		try {
			File ficheroVersion = new File(directorio + File.separatorChar + "version.txt");
			// FileWriter truncates, so the file holds only the last version written.
			writer = new FileWriter(ficheroVersion);
			writer.write(version);
		} catch (IOException e) {
			// Errors are reported but not rethrown, so the install goes on without a version file.
			e.printStackTrace();
			getLogger().warning("Error estableciendo el fichero de version. " + e.getMessage());
			JOptionPane.showMessageDialog(new JFrame(), "Error estableciendo el fichero de version", "Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Se encarga de sobreescribir el fichero de version con la version instalada.
	 **/
	protected void configurandoFicheroVersion(String version) {
		configurandoFicheroVersion(destinoInstalacion, version);
	}

	/**
	 * Ejecuta el fichero de operaciones asociado a un directorio descargado del FTP.
	 * 
	 * @param rutaFundeWeb
	 *            Ruta de FundeWeb en el servidor
	 */
	protected void ejecutarOperaciones(String rutaFundeWeb) {
		// Ejecutamos el XML de operaciones si existe.
		File operaciones = new File(destinoInstalacion + File.separator + "operaciones.xml");
		if (operaciones.exists()) {
			// The file is always read from destinoInstalacion. The parameter is only passed to the
			// operations.
			ControladorOperaciones.ejecutaOperaciones(operaciones, rutaFundeWeb);
		}
		// Deleted whether or not it ran, so the same operations are not run again.
		FicherosUtil.borrarFicheroDirectorio(operaciones);
	}

	/**
	 * Resetea todas las barras de progreso del panel.
	 */
	protected void resetBarraProgresoParciales() {
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.RESET);
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.UNO, BarraProgresoEvent.BarraProgresoEventType.RESET);
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.DOS, BarraProgresoEvent.BarraProgresoEventType.RESET);
	}

	/** Arranca el hilo de consejos, ejecuta la operación y marca la instalación como finalizada. */
	@Override
	public void run() {
		ThreadTips hiloTips = new ThreadTips();
		hiloTips.start();

		process();

		// Reached only when process() returns normally. An exception thrown from process() skips
		// this call.
		hiloTips.setInstalacionFinalizada(true);
	}

	/**
	 * Método que implementan las clases, esta es la implementación de la operación
	 */
	protected abstract void process();

	/**
	 * Método que devuelve el logger de la operación
	 * 
	 * @return Logger correspondiente
	 */
	protected abstract Logger getLogger();

}
