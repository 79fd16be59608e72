/*
 * Runs the pending updates, one version at a time, through the inherited installer steps, then
 * configures the environment and closes the progress display. The update list, parent version,
 * install path, OS and architecture all come from the ControladorActualizacion singleton. For each
 * update the downloaded-file list is emptied, the version's files are downloaded, its operations
 * are run, and its archives are unpacked, in that order. The version is then marked as installed.
 * The outcome is shown through the total progress bar and the detail panel. An
 * AbortOperationException stops the loop, removes the downloaded files and still lets the closing
 * steps in the finally block run.
 */
package org.um.atica.fundeweb.threads;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.ThreadInstalador;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadActualizacion extends ThreadInstalador {

	private Logger				log					= Logger.getLogger(ThreadActualizacion.class.getName());

	/**
	 * When true, the total bar's maximum is not recomputed here. The environment is configured at
	 * the end even if there are no updates.
	 */
	private boolean				vieneDeInstalacion	= false;

	public ThreadActualizacion(
			String rutaFTP,
			String rutaFundeWeb,
			String destinoInstalacion) {
		this(rutaFTP, rutaFundeWeb, destinoInstalacion, false);
	}

	public ThreadActualizacion(
			String rutaFTP,
			String rutaFundeWeb,
			String destinoInstalacion,
			boolean vieneDeInstalacion) {
		super(rutaFTP, rutaFundeWeb, destinoInstalacion);
		ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Actualizacion\n"); //$NON-NLS-1$	
		this.vieneDeInstalacion = vieneDeInstalacion;
	}

	@Override
	protected void process() {
		// Prefix that each update name is appended to when building the full version label.
		String versionPadre = ControladorActualizacion.getInstance().getVersionPadre();
		boolean hayActualizaciones = false;
		boolean abortada = false;
		try {
			String rutaVersion = "";
			// Establecemos el máximo de la barra total
			if (!this.vieneDeInstalacion) {
				// The list is only needed for its size, so it is cleared right after the maximum
				// is set.
				List<FTPFile> ficherosActualizacion = getControladorFTP().obtenerFicherosActualizacion(getRutaFTP(),
						ControladorActualizacion.getInstance().getActualizaciones());
				// Each file of the list adds one TOTAL increment when downloaded and one when
				// unpacked. For example, 5 files give a maximum of 5*2+3 = 13.
				ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum(ficherosActualizacion.size() * 2 + 3);
				ficherosActualizacion.clear();
			}
			// With an empty list the loop and the version file are skipped, and only the finally
			// block runs.
			hayActualizaciones = ControladorActualizacion.getInstance().getActualizaciones().size() > 0;
			if (hayActualizaciones) {
				for (String actualizacion : ControladorActualizacion.getInstance().getActualizaciones()) {
					// With versionPadre "2.0" and update "3", the label is "2.0.3" and the path is
					// rutaFTP + "/3".
					String versionCompleta = versionPadre + "." + actualizacion; //$NON-NLS-1$
					rutaVersion = getRutaFTP() + "/" + actualizacion; //$NON-NLS-1$
					establecerTexto("Descargando versión: " + versionCompleta); //$NON-NLS-1$
					// Emptied before each version so that it holds only the files fetched for this
					// version.
					getFicherosDescargados().clear();
					descargaFicherosInstalacion(rutaVersion, getDestinoInstalacion()); //$NON-NLS-1$
					// The partial bars are reset after every step so the next step starts from
					// empty bars.
					resetBarraProgresoParciales();
					establecerTexto("Ejecutando las operaciones de " + versionCompleta); //$NON-NLS-1$
					ejecutarOperaciones(ControladorActualizacion.getInstance().getPathFundeWeb()); //$NON-NLS-1$
					resetBarraProgresoParciales();
					BarraProgresoListener.notifyBarraProgresoEvent(
							this.getEventListener(),
							ControladorVisual.BarraProgreso.TOTAL,
							BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
							1);
					establecerTexto("Desempaquetando versión: " + versionCompleta); //$NON-NLS-1$
					descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION);
					resetBarraProgresoParciales();
					// Marked only after unpacking succeeds. getUltimaVersionInstalada below then
					// reflects the last version that completed.
					ControladorActualizacion.getInstance().marcaActualizacionInstalada(actualizacion);
				}
				log.log(Level.INFO, "Descarga y descompresión finalizadas, configurando entorno"); //$NON-NLS-1$
				establecerTexto("Configurando el fichero de versión: version.txt" +
						" - " + ControladorActualizacion.getInstance().getUltimaVersionInstalada()); //$NON-NLS-1$
				// Written once, after the loop, with the last version marked as installed.
				configurandoFicheroVersion(ControladorActualizacion.getInstance().getUltimaVersionInstalada());
				BarraProgresoListener.notifyBarraProgresoEvent(
						this.getEventListener(),
						ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
						1);
			}
		} catch (AbortOperationException aoe) {
			// The flag tells the finally block which final label to show and whether to fill the
			// total bar. The return only takes effect after finally has run.
			abortada = true;
			establecerTexto("Abortando la actualización"); //$NON-NLS-1$
			borrarFicherosDescargados();
			return;
		} finally {
			// Configuration also runs after an abort, as long as some updates were listed.
			if (this.vieneDeInstalacion || hayActualizaciones) {
				BarraProgresoListener.notifyBarraProgresoEvent(this.getEventListener(),
						ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.SET_LABEL,
						"Configuramos entorno - sustituyendo patrones");
				log.log(Level.INFO, "Configuramos entorno sustituyendo patrones");
				ConfiguradorUtil.getInstance()
						.configuraInstalacion(ControladorActualizacion.getInstance().getSO(),
								ControladorActualizacion.getInstance().getArquitectura(),
								getRutaFundeWeb(),
								getDestinoInstalacion(),
								this.getEventListener());
				resetBarraProgresoParciales();
			}
			// An abort leaves the total bar at its current value instead of showing it as full.
			if (!abortada) {
				BarraProgresoListener.notifyBarraProgresoEvent(this.getEventListener(),
						ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);
			}

			// The cancel button becomes the finish button whether the run succeeded or aborted.
			establecerTexto(abortada ? "Actualización abortada" : "Actualización finalizada");
			ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
		}

	}

	@Override
	protected Logger getLogger() {
		return this.log;
	}
}
