/*
 * Unpacks one downloaded archive into a destination directory as a Runnable, so several archives
 * can be processed in parallel. Only an existing file named FundeWeb-*.zip is handled; any other
 * path returns at once without touching the bars. The thread borrows a free partial bar, unpacks
 * the archive with FicherosUtil, deletes it and retries on failure. Once the limit is reached it
 * throws AbortOperationException. On success the total bar gets one increment.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadDescomprimirFichero implements Runnable {

	private Logger				log					= Logger.getLogger(ThreadDescargaFichero.class.getName());

	/**
	 * Partial bar borrowed during run and handed back in its finally block.
	 */
	private ControladorVisual.BarraProgreso	barraProgreso;

	private String				rutaFichero;

	private String				directorioDestino;

	private BarraProgresoListener	eventListener;

	protected List<String>		ficherosDescargados;

	public ThreadDescomprimirFichero(
			String rutaFichero,
			String directorioDestino) {
		this.rutaFichero = rutaFichero;
		this.directorioDestino = directorioDestino;
		this.eventListener = new BarraProgresoListener();
	}

	/**
	 * Reports to the partial bar's label and the detail panel. Unlike the download thread, nothing
	 * is logged here.
	 */
	protected synchronized void establecerTexto(String texto) {
		ControladorVisual.getInstance().addTextoLblProgressBarParcial(
				this.barraProgreso, texto);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
	}

	/**
	 * The archive is deleted right after it is unpacked. A retry therefore repeats both the
	 * unpacking and the deletion.
	 */
	protected void descomprimeFichero(File fichero) {
		establecerTexto("Descomprimiendo " + fichero.getName());
		// Descomprimimos el fichero en el directorio destino
		FicherosUtil.descomprime(fichero, new File(this.directorioDestino), this.eventListener, this.barraProgreso);
		// Borramos el fichero tras la descompresión
		FicherosUtil.borrarFicheroDirectorio(fichero);
		// Not reached if unpacking or deletion throws; the exception goes to the retry loop in
		// run.
		establecerTexto("Descompresión de " + fichero.getName() + " finalizada");
	}

	/**
	 * Solo se descomprimen los ficheros existentes con nombre FundeWeb-*.zip
	 */
	@Override
	public void run() {

		// With MAX_REINTENTOS = 3, the 4th failure aborts, as in the download thread.
		boolean reintento = false;
		int indiceReintentos = 0;

		File fichero = new File(this.rutaFichero);

		// The name test is case-sensitive. For example, "FundeWeb-core.zip" passes, and
		// "fundeweb-core.zip" or a missing file is skipped.
		if (fichero.exists() && fichero.getName().startsWith("FundeWeb-") && fichero.getName().endsWith(".zip")) {

			try {

				this.barraProgreso = ControladorVisual.getInstance().getBarraInstalacionParcialLibre();

				do {

					try {
						// El repositorio maven se descomprime dos niveles por encima del destino
						if (fichero.getName().contains("maven_repository") && this.directorioDestino.contains(Constantes.DIRECTORIO_FUNDEWEB)
								&& !this.directorioDestino.endsWith("/../../")) {
							// For example, a destination "C:/x/FundeWeb/2.0" becomes
							// "C:/x/FundeWeb/2.0/../../". The endsWith check stops a retry from
							// appending the suffix a second time.
							this.directorioDestino = this.directorioDestino + "/../../";
						}
						descomprimeFichero(fichero);
						reintento = false;
						
					} catch (Exception ex) {
						String mensaje = "Error descomprimiendo el fichero " + fichero.getName();
						reintento = true;
						JOptionPane.showMessageDialog(
								new JFrame(), mensaje, "Error", JOptionPane.ERROR_MESSAGE);
						log.severe(mensaje + " - causa " + ex.getMessage());
						establecerTexto(mensaje);
						BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
								BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, mensaje);
						// Checked before incrementing, so there are MAX_REINTENTOS + 1 attempts in
						// total.
						if (indiceReintentos >= Constantes.MAX_REINTENTOS) {
							String mensajeAborto = "No se ha podido descomprimir el fichero " + fichero.getName() +
									" despues de " + Constantes.MAX_REINTENTOS + " reintentos";
							log.severe(mensajeAborto + ". Se aborta la actualizacion.");
							BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
									BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Abortando la operacion.");
							ControladorVisual.getInstance().addTextoPanelDetalle(
									mensajeAborto + ". \nSe aborta las operaciones.\n"); //$NON-NLS-1$

							// This abort is caught by the outer catch below and rethrown as a new
							// AbortOperationException with the "Error inesperado" prefix.
							throw new AbortOperationException(mensajeAborto + ".");
						}
						indiceReintentos++;
					}

				} while (reintento);

			} catch (Exception e) {
				// Every failure, including the retry-limit abort, leaves run as an
				// AbortOperationException.
				throw new AbortOperationException("Error inesperado. Abortamos las operaciones: " + e.getMessage()); //$NON-NLS-1$
			} finally {
				// Returns the partial bar for another thread, whether unpacking succeeded or
				// failed.
				ControladorVisual.getInstance().setBarraInstalacionParcialLibre(
						this.barraProgreso);
			}

			// Reached only on success: one total increment per unpacked archive.
			BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener,
					ControladorVisual.BarraProgreso.TOTAL, BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
					1);

		}
	}
}
