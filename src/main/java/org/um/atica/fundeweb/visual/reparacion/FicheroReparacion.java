/*
 * Holds a path alongside an FTP file entry, and tells from the path alone whether the entry is an
 * installation or an update.
 */
package org.um.atica.fundeweb.visual.reparacion;

import org.apache.commons.net.ftp.FTPFile;

public class FicheroReparacion {

	private String ruta;
	private FTPFile fichero;

	public FicheroReparacion(String ruta, FTPFile fichero) {
		this.ruta = ruta;
		this.fichero = fichero;
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public FTPFile getFichero() {
		return fichero;
	}

	public void setFichero(FTPFile fichero) {
		this.fichero = fichero;
	}

	/**
	 * Una ruta terminada en "/0" corresponde a una instalacion.
	 */
	public boolean isInstalacion() {
		return ruta != null && ruta.endsWith("/0");
	}

	public boolean isActualizacion() {
		// Any path that does not end in "/0", including a null path, counts as an update.
		return !isInstalacion();
	}

}
