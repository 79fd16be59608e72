/*
 * Installs the base version: it asks the FTP server for the installable version and sizes the
 * total progress bar. It refuses an existing version folder, then creates the environment and
 * downloads and unpacks the files. Finally it writes the version file and can create a desktop
 * shortcut. The sequence runs in order inside process, using the download and unpack steps of
 * ThreadInstalador. After a successful run it hands over to ControladorActualizacion to apply
 * updates on top of the new version, passing true as the last argument. An AbortOperationException
 * deletes the downloaded files, shows an error dialog and skips the updates.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.ThreadInstalador;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadInstalacion extends ThreadInstalador {

	private Logger	log	= Logger.getLogger(ThreadInstalacion.class.getName());

	/**
	 * The FundeWeb path is used both as the installer's FundeWeb path and as the installation
	 * destination.
	 */
	public ThreadInstalacion(String rutaFTP, String rutaFundeWeb) {
		super(rutaFTP, rutaFundeWeb, rutaFundeWeb);
		ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Instalacion\n"); //$NON-NLS-1$
	}

	/**
	 * Failures here are shown and logged but do not abort the installation.
	 */
	private void creaAccesoDirecto(String version) {
		log.log(Level.INFO, "Creando el acceso directo."); //$NON-NLS-1$
		String comando = construyeScriptVB(version);
		// The script is written to creaAD.vbs, resolved against the process's working directory.
		// The text is encoded with the platform's default charset.
		File plantilla = new File("creaAD.vbs");
		byte[] leido = new byte[500];
		try {
			FileOutputStream fos = new FileOutputStream(plantilla);
			fos.write(comando.getBytes());
			fos.close();
			// The script is started through "cmd /c". The process is not waited on.
			String[] command = { "cmd", "/c", plantilla.getAbsolutePath() };
			Process proc = Runtime.getRuntime().exec(command);
			InputStream inputstream = proc.getInputStream();
			// A single read of at most 500 bytes of the script's output, which is then discarded.
			inputstream.read(leido);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
					new JFrame(), "Error creando acceso directo", "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error creando acceso directo: " + e.getMessage()); //$NON-NLS-1$
			ControladorVisual.getInstance().addTextoPanelDetalle("Error al crear el acceso directo: " + e.getMessage() + "\n"); //$NON-NLS-1$
		}

		// Deleting only when the JVM exits leaves the script in place while the started process
		// may still be reading it.
		plantilla.deleteOnExit();

	}

	/**
	 * Builds a VBScript that saves a FundeWeb2.lnk shortcut on the user's desktop, pointing at
	 * eclipse.exe of the given version.
	 */
	private String construyeScriptVB(String version) {
		String pathFundeWeb = ControladorInstalacion.getInstance().getPathFundeWeb();
		// One trailing backslash is removed so the joins below do not double it. For example,
		// "C:\Apps\" with version "2.1" gives the target
		// "C:\Apps\FundeWeb\2.1\eclipse\eclipse.exe".
		if (pathFundeWeb.endsWith("\\")) {
			pathFundeWeb = pathFundeWeb.substring(0, pathFundeWeb.length() - 1);
		}
		return "set WshShell = WScript.CreateObject(\"WScript.Shell\") \n"
				+ "strDesktop = WshShell.SpecialFolders(\"Desktop\") \n" + "set oShellLink = WshShell.CreateShortcut(strDesktop & \"\\"
				+ "FundeWeb2.lnk\")  \n"
				+ "oShellLink.TargetPath =\""
				+ pathFundeWeb
				+ "\\"
				+ "FundeWeb"
				+ "\\" + version + "\\" + "eclipse\\eclipse.exe\"   \n" + "oShellLink.WindowStyle = 1       \n"
				+ "oShellLink.IconLocation = \"" + ControladorInstalacion.getInstance().getPathFundeWeb() + "\\"
				+ "FundeWeb" + "\\" + version + "\\icon.ico, 0\"        \n" + "oShellLink.Description = \""
				+ "FundeWeb" + " " + version + "\"        \n" + "oShellLink.WorkingDirectory =\""
				+ pathFundeWeb + "\\" + "FundeWeb" + "\\" + version + "\\" + "eclipse\"   \n" + " oShellLink.Save";

	}

	@Override
	protected void process() {

		// Default values, used if the server returns no installation entry. In that case the
		// origin stays the plain FTP path.
		String versionPadre = "2.0";
		String origen = getRutaFTP();
		String version = versionPadre + ".0";
		String versionMini = EntornoUtil.getArquitectura() + "-" + EntornoUtil.getSO() + "-" + version; //$NON-NLS-1$ //$NON-NLS-2$

		try {

			establecerTexto("Obteniendo la ultima versión disponible"); //$NON-NLS-1$
			FTPFile versionInstalacion = getControladorFTP().obtenerInstalacion();

			if (versionInstalacion != null) {
				versionPadre = versionInstalacion.getName();
				// For example, entry "2.1" on SO "windows" and architecture "x64" gives the path
				// "2.1/windows/x64". The files are then taken from its "/0" subfolder, the version
				// is "2.1.0" and versionMini is "x64-windows-2.1.0".
				String versionAInstalar = versionPadre + "/" + EntornoUtil.getSO() + "/" + EntornoUtil.getArquitectura();
				// Two increments per counted file, plus the four fixed increments that process
				// itself sends.
				ControladorVisual.getInstance().getBarraInstalacionTotal()
						.setMaximum(calculaTamanioInicial(versionAInstalar) * 2 + 4);
				origen = versionAInstalar + "/0";
				version = versionPadre + ".0"; //$NON-NLS-1$
				versionMini = EntornoUtil.getArquitectura() + "-" + EntornoUtil.getSO() + "-" + version; //$NON-NLS-1$ //$NON-NLS-2$
				establecerTexto("Descargando versión: " + version); //$NON-NLS-1$
			}

			// An existing folder for this version aborts the installation before anything is
			// created or downloaded.
			if (FicherosUtil.exists(getDestinoInstalacion() + File.separatorChar
					+ Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar + versionPadre)) {
				throw new AbortOperationException("Existe la carpeta: " + getDestinoInstalacion() + File.separatorChar
						+ Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar + versionPadre);
			}
			// First fixed increment, sent after the environment is created.
			EntornoUtil.crearFundeWebENV(getDestinoInstalacion(), versionPadre);
			BarraProgresoListener.notifyBarraProgresoEvent(this.getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL, BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
					1);

			// Aseguramos que el destino termina con separador
			descargaFicherosInstalacion(origen, getDestinoInstalacion() + File.separatorChar);
			// Partial bars are cleared between download and unpacking, and again after unpacking,
			// so each step starts from empty bars.
			resetBarraProgresoParciales();

			establecerTexto("Desempaquetando versión: " + version); //$NON-NLS-1$
			descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION);
			resetBarraProgresoParciales();
			log.log(Level.INFO, "Descarga y descompresión finalizadas, configurando entorno"); //$NON-NLS-1$			
			establecerTexto("Configurando el fichero de versión: " + versionMini); //$NON-NLS-1$
			// The version file sits in the new version's folder and stores versionMini.
			configurandoFicheroVersion(getDestinoInstalacion() + File.separatorChar
					+ Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar + versionPadre, versionMini);
			BarraProgresoListener.notifyBarraProgresoEvent(this.getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL, BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
					1);

			// Creamos el acceso en el escritorio
			if (ControladorInstalacion.getInstance().isCreaAD()) {
				// The shortcut is optional, but the increment after it is sent either way, so the
				// bar still reaches its total.
				establecerTexto("Creando acceso directo en el escritorio"); //$NON-NLS-1$
				creaAccesoDirecto(versionPadre);
			}
			BarraProgresoListener.notifyBarraProgresoEvent(this.getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL, BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
					1);

		} catch (AbortOperationException aoe) {
			// The whole cause is shown in the detail panel and again in the error dialog.
			establecerTexto("Abortando la actualización, causa: " + aoe.getMessage()); //$NON-NLS-1$
			borrarFicherosDescargados();
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error al instalar",
					"Nose ha podido realizar la instalación, causa: \n" + aoe.getMessage());
			// Returning here skips the update launch below. The finally block still runs first, so
			// an aborted run also ends with the "Instalación finalizada" label.
			return;
		} finally {
			// Runs on both paths, clearing the partial bars before the final label.
			resetBarraProgresoParciales();
			establecerTexto("Instalación finalizada");
		}

		// Lanzamos la instalación de las actualizaciones si fuera necesario
		ControladorActualizacion.getInstance().instalaActualizaciones(versionMini,
				getDestinoInstalacion(),
				getDestinoInstalacion() + File.separatorChar + Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar
						+ versionPadre, true);
	}

	@Override
	protected Logger getLogger() {
		return this.log;
	}

}
