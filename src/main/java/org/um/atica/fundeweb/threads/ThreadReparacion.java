/*
 * Repairs an installed environment in a background worker. process() first deletes each selected
 * module. Then, for every update number up to the repair version, it downloads that update's files
 * in parallel, runs its operaciones.xml and unpacks the downloads, and at the end writes the
 * version file. Progress goes to the shared total bar and to a partial bar that is reset between
 * steps. A failed download surfaces as AbortOperationException, which makes process() delete what
 * was downloaded. The finally block reconfigures the installation and marks the dialog finished
 * whether or not the repair completed.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.ThreadInstalador;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.ControladorOperaciones;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;

public class ThreadReparacion extends ThreadInstalador
{

	private Logger log = Logger.getLogger(ThreadReparacion.class.getName());

	public ThreadReparacion(String rutaFTP, String rutaFundeWeb, String destinoInstalacion)
	{
		super(rutaFTP, rutaFundeWeb, destinoInstalacion);
		
		ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Reparacion\n");
	}

	/**
	 * Runs one download task per file on a pool of MAX_THREAD_DESCARGA threads, all adding to the
	 * shared downloaded-files list, and waits for all of them. Any failure, including an exception
	 * thrown inside a task, shows an error dialog, is logged and is rethrown as
	 * AbortOperationException.
	 */
	private void descargarFicheros(List<FicheroReparacion> ficheros, String version)
	{
		try
		{
			ExecutorService executor = Executors.newFixedThreadPool(Constantes.MAX_THREAD_DESCARGA);
			List<Future<?>> descargas = new ArrayList<Future<?>>();

			for (FicheroReparacion fichero : ficheros)
			{
				String rutaDescarga = getDestinoInstalacion() + File.separatorChar;

				// Installation files go above the versioned directory: for a destination of
				// "/opt/" + DIRECTORIO_FUNDEWEB + "/1.2" with version "1.2" the target is "/opt/".
				// If that segment is absent, indexOf returns -1 and substring throws, which the
				// catch turns into an abort.
				if (fichero.isInstalacion())
				{
					rutaDescarga = getDestinoInstalacion().substring(0, getDestinoInstalacion()
							.indexOf(Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar + version));
				}

				// Creamos el thread que descargara el fichero
				Runnable descargaFichero = new ThreadDescargaFichero(fichero.getFichero(), fichero.getRuta(),
						rutaDescarga, getFicherosDescargados());
				descargas.add(executor.submit(descargaFichero));
			}

			// shutdown() stops new submissions, and awaitTermination is then polled in two-minute
			// slices until every task has ended, with no overall timeout.
			executor.shutdown();

			// Esperamos a que terminen todas las descargas
			while (!executor.awaitTermination(2, TimeUnit.MINUTES))
			{
			}
			while (!executor.isTerminated())
			{
			}
			// Si alguna descarga se abortó, se aborta la reparación
			for (Future<?> descarga : descargas)
			{
				// get() rethrows a task's exception wrapped in ExecutionException, so a download
				// that failed inside the pool still reaches the catch below.
				descarga.get();
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
			getLogger().severe("Error descargando ficheros del entorno: " + e.getMessage());
			throw new AbortOperationException("Error al descargar los ficheros del entorno: " + e.getMessage());
		}
	}

	/**
	 * Maps a module name, ignoring case, to its expected file count, used as the partial bar's
	 * maximum while that module is deleted; unknown names give 0.
	 */
	private int obtenNumeroFicherosModulo(String modulo)
	{
		if ("dominios".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_DOMINIOS;
		}
		if ("eclipse".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_ECLIPSE;
		}
		if ("java".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_JAVA;
		}
		if ("servidores".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_SERVIDORES;
		}
		if ("utilidades".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_UTILIDADES;
		}
		if ("workspace".equalsIgnoreCase(modulo))
		{
			return Constantes.NUMERO_FICHEROS_MODULO_WORKSPACE;
		}

		return 0;
	}

	protected void process()
	{
		String versionPadre = ControladorReparacion.getInstance().getVersionPadre();

		try
		{

			// Modulos y actualizaciones de la reparación
			List<String> modulos = ControladorReparacion.getInstance().getComponentes();
			List<String> recuperaciones = obtenActualizacionesReparacion();

			// Five steps per module per update plus two; for example, 2 modules and 3 updates give
			// a maximum of 32.
			ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum(modulos.size() * recuperaciones.size() * 5 + 2);

			for (String modulo : modulos)
			{
				// Borramos el modulo
				BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.CERO,
						BarraProgresoEvent.BarraProgresoEventType.INIT, 0,
						"Borrando Modulo: " + modulo, 0, obtenNumeroFicherosModulo(modulo));
				establecerTexto("Borrando Modulo: " + modulo);

				// Only the workspace's .metadata folder is removed, dominios lives under the
				// wls1212_dev server folder, and filtrar-ficheros deletes nothing but still
				// advances the bar.
				if (modulo.equals("workspace"))
					borraModuloInstalado(modulo + File.separatorChar + ".metadata");
				else if (modulo.equals("dominios"))
					borraModuloInstalado("servidores" + File.separatorChar + "wls1212_dev" + File.separatorChar + modulo);
				else if (!modulo.equals("filtrar-ficheros"))
					borraModuloInstalado(modulo);

				BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
				BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.CERO,
						BarraProgresoEvent.BarraProgresoEventType.RESET);
			}

			for (String actualizacion : recuperaciones)
			{
				String versionCompleta = versionPadre + "." + actualizacion;

				// Obtenemos y descargamos los ficheros de la version
				establecerTexto("Obteniendo ficheros de reparacion: " + versionCompleta);
				List<FicheroReparacion> ficheros = obtenFicherosReparacion(modulos, actualizacion);
				BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
				// Cleared before each update so the shared list only holds the files downloaded
				// for that update.
				getFicherosDescargados().clear();

				descargarFicheros(ficheros, ControladorReparacion.getInstance().getVersionPadre());

				resetBarraProgresoParciales();

				// Ejecutamos las operaciones de la versión
				establecerTexto("Ejecutando las operaciones de " + versionCompleta);
				// Runs operaciones.xml, if present, after this update's downloads have all
				// finished and before unpacking.
				ejecutaOperacionesReparacion(modulos);
				resetBarraProgresoParciales();
				BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

				establecerTexto("Desempaquetando versión: " + versionCompleta);
				descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION);
				resetBarraProgresoParciales();
			}

			log.log(Level.INFO, "Descarga y descompresión finalizadas, configurando entorno");
			
			// Configuramos la versión
			establecerTexto("Configurando el fichero de versión: version.txt - "
					+ ControladorReparacion.getInstance().getUltimaVersionInstalada());
			
			
			configurandoFicheroVersion(ControladorReparacion.getInstance().getUltimaVersionInstalada());
			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

		}
		catch (AbortOperationException aoe)
		{
			// Only an abort is caught here; other runtime exceptions still propagate once the
			// finally block has run.
			establecerTexto("Abortando la reparación");
			borrarFicherosDescargados();
		}
		finally
		{
			// Runs on success, abort or any other exception, so pattern substitution always
			// happens and the cancel button always becomes "Finalizar".
			establecerTexto("Configurando entorno - sustituyendo patrones");
			log.log(Level.INFO, "Configuramos entorno sustituyendo patrones");
			
			ConfiguradorUtil.getInstance().configuraInstalacion(ControladorReparacion.getInstance().getSO(),
					ControladorReparacion.getInstance().getArquitectura(),
					ControladorReparacion.getInstance().getPathReparacion().substring(0, getDestinoInstalacion().lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar + versionPadre)),
					ControladorReparacion.getInstance().getPathReparacion(), getEventListener());

			resetBarraProgresoParciales();
			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);

			establecerTexto("Reparacion finalizada");
			ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
		}
	}

	/**
	 * Deletes a path relative to the install destination if it exists, then fills the partial bar
	 * to its maximum whether or not anything was deleted.
	 */
	public void borraModuloInstalado(String nombreModulo)
	{
		log.info("Borrando modulo: " + nombreModulo);

		File directorio = new File(getDestinoInstalacion() + File.separatorChar + nombreModulo);

		if (directorio.exists())
		{
			FicherosUtil.borrarFicheroDirectorio(directorio, getEventListener());
		}

		BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(), ControladorVisual.BarraProgreso.CERO,
				BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);

	}

	public List<FicheroReparacion> obtenFicherosReparacion(List<String> modulos, String actualizacion)
	{
		return getControladorFTP().obtenerFicherosReparacion(getRutaFTP(), modulos, actualizacion);
	}

	/**
	 * Keeps the update numbers from the FTP listing, in listed order, whose integer value does not
	 * exceed the repair version: with repair version "5", "3" and "5" are kept and "7" is dropped.
	 * Non-numeric names throw NumberFormatException.
	 */
	public List<String> obtenActualizacionesReparacion()
	{
		List<String> recuperaciones = new ArrayList<String>();

		for (String actualizacion : getControladorFTP().obtenerTodasActualizaciones(getRutaFTP()))
		{
			if (Integer.parseInt(actualizacion) <= Integer.parseInt(ControladorReparacion.getInstance().getVersionReparacion()))
			{
				recuperaciones.add(actualizacion);
			}
		}
		return recuperaciones;
	}

	/**
	 * Executes operaciones.xml from the install destination and then deletes it, so a later update
	 * without its own file does not run the same operations again.
	 */
	public void ejecutaOperacionesReparacion(List<String> modulos)
	{

		File ficheroOperaciones = new File(getDestinoInstalacion() + File.separator + "operaciones.xml");

		if (ficheroOperaciones.exists())
		{
			ControladorOperaciones.ejecutaOperaciones(modulos, ficheroOperaciones, ControladorReparacion.getInstance()
					.getPathFundeWeb());
			FicherosUtil.borrarFicheroDirectorio(ficheroOperaciones);
		}
	}

	protected Logger getLogger()
	{
		return log;
	}

}
