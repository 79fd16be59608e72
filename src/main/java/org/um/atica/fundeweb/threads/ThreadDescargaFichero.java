/*
 * Downloads a single FTP file into a local directory as a Runnable, so several files can be
 * fetched in parallel. Each instance opens its own ControladorFTP connection and borrows a free
 * partial progress bar from ControladorVisual, returning it when done. A failed transfer deletes
 * the partial local file, reconnects and retries, and aborts with AbortOperationException once the
 * retry limit is hit. A successful download adds the local path to the shared list it was given
 * and adds one increment to the total bar.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadDescargaFichero implements Runnable {

	private Logger							log						= Logger.getLogger(ThreadDescargaFichero.class
																			.getName());

	/**
	 * Partial bar borrowed in run. It is null until then and is handed back in run's finally
	 * block.
	 */
	private ControladorVisual.BarraProgreso	barraProgreso;

	private FTPFile							ficheroFtp;

	private String							directorioOrigen;

	private String							directorioDestino;

	private ControladorFTP					controladorFTP;

	/**
	 * List owned by the caller. Every finished file, or one that already existed, has its local
	 * path appended here.
	 */
	protected List<String>					ficherosDescargados;

	private BarraProgresoListener			eventListener;

	public ThreadDescargaFichero(
			FTPFile ficheroFtp,
			String directorioOrigen,
			String directorioDestino,
			List<String> ficherosDescargados) {
		this.ficheroFtp = ficheroFtp;
		this.directorioOrigen = directorioOrigen;
		this.directorioDestino = directorioDestino;
		// A separate FTP connection per thread, so parallel downloads do not share one control
		// channel.
		this.controladorFTP = new ControladorFTP();
		this.ficherosDescargados = ficherosDescargados;
		this.eventListener = new BarraProgresoListener();
	}

	protected synchronized void establecerTexto(String texto) {
		log.info(texto);
		BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
				BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, texto);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
	}

	/**
	 * Copy a file from ftp server to host machine.
	 */
	protected void copyFtpFileToHostFile(FTPFile ftpFile, String hostfilePath) throws IOException {

		// Copies only when the local file is missing. An existing file is not fetched again but is
		// still recorded as downloaded.
		InputStream fis = null;
		FileOutputStream fos = null;

		try {
			File outFile = new File(hostfilePath);
			if (!outFile.exists()) {
				fis = controladorFTP.retrieveFileStream(ftpFile.getName());
				fos = new FileOutputStream(outFile);
				// Inicializamos la barra parcial con el tamaño del fichero
				BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
						BarraProgresoEvent.BarraProgresoEventType.INIT,
						0,
						null,
						0,
						(int) ftpFile.getSize());
				// Adds each transferred chunk's size to the partial bar, which INIT sized to the
				// file length.
				CopyStreamAdapter streamListener = new CopyStreamAdapter() {
					@Override
					public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
						super.bytesTransferred(totalBytesTransferred, bytesTransferred, streamSize);
						ControladorVisual.getInstance().incrementaBarraInstalacion(barraProgreso, bytesTransferred);
					}
				};
				// Copies in 4096-byte buffers. The size lets the listener receive the total stream
				// length.
				controladorFTP.copyStream(fis, fos, 4096, ftpFile.getSize(), streamListener, true);
				fis.close();
				fos.close();
				// Commons Net requires completePendingCommand after a retrieveFileStream transfer.
				// A false result means the server did not confirm the transfer, so it is treated
				// as a failure.
				if (!controladorFTP.completePendingCommand()) {
					throw new IOException("Transferencia incompleta de " + ftpFile.getName());
				}
			}
			// Recorded only when no exception occurred, which covers both a completed copy and an
			// existing file.
			ficherosDescargados.add(outFile.getPath());
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			// The streams may already be closed after a successful copy. These closes cover the
			// failure paths, and their errors are ignored.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					//Nothing to do
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					//Nothing to do
				}
			}
		}
	}

	@Override
	public void run() {

		// indiceReintentos counts failed attempts so far. With MAX_REINTENTOS = 3, attempts 1 to 3
		// fail and retry, and the 4th failure aborts.
		boolean reintento = false;
		int indiceReintentos = 0;

		try {

			// Establecemos la conexión		
			controladorFTP.connect(this.directorioOrigen);
			// Taken after connecting, so a failed connect leaves barraProgreso null when finally
			// hands it back.
			this.barraProgreso = ControladorVisual.getInstance().getBarraInstalacionParcialLibre();

			establecerTexto("Descargando: " + this.ficheroFtp.getName());

			do {

				try {

					copyFtpFileToHostFile(this.ficheroFtp, this.directorioDestino + File.separatorChar
							+ this.ficheroFtp.getName());
					reintento = false;

				} catch (Exception ex) {

					String mensaje = "Error descargando el fichero " + this.ficheroFtp.getName();
					reintento = true;
					// El fichero a medias se borra para que el reintento lo descargue entero
					new File(this.directorioDestino + File.separatorChar + this.ficheroFtp.getName()).delete();
					JOptionPane.showMessageDialog(
							new JFrame(), mensaje, "Error", JOptionPane.ERROR_MESSAGE);
					log.severe(mensaje + " - causa:" + ex.getMessage());

					BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
							BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, mensaje);
					ControladorVisual.getInstance().addTextoPanelDetalle(
							mensaje + " - causa: " + ex.getMessage() + "\n");

					// Checked before incrementing, so the total number of attempts is
					// MAX_REINTENTOS + 1.
					if (indiceReintentos >= Constantes.MAX_REINTENTOS) {
						String mensajeAborto = "No se ha podido descargar el fichero " + this.ficheroFtp.getName() +
								" despues de " + Constantes.MAX_REINTENTOS + " reintentos";
						log.severe(mensajeAborto + ". Se aborta la actualizacion.");
						BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener, this.barraProgreso,
								BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Abortando la operacion.");
						ControladorVisual.getInstance().addTextoPanelDetalle(
								mensajeAborto + ". \nSe aborta la actualizacion.\n"); //$NON-NLS-1$

						throw new AbortOperationException(mensajeAborto + ".");
					}
					indiceReintentos++;

					// Nueva conexión para el reintento: la transferencia fallida deja pendiente su respuesta en el FTP
					controladorFTP.disconnect();
					// Reopens the connection before the loop repeats.
					controladorFTP.connect(this.directorioOrigen);
				}

			} while (reintento);

		} catch (Exception e) {
			// Any failure, including the abort, is logged and rethrown to the thread's caller
			// after the finally block.
			log.severe(e.getMessage());
			throw e;
		} finally {
			// Always disconnects and returns the partial bar, whether the download succeeded or
			// failed.
			controladorFTP.disconnect();
			ControladorVisual.getInstance().setBarraInstalacionParcialLibre(this.barraProgreso);
		}

		// Reached only after success: the total bar gets its one increment per downloaded file.
		establecerTexto("Descarga de " + this.ficheroFtp.getName() + " finalizada.");
		BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener,
				ControladorVisual.BarraProgreso.TOTAL, BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
				1);

	}
}
