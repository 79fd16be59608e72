package org.um.atica.fundeweb;

import org.um.atica.fundeweb.ftp.ControladorFTP;

/**
 * Clase base que carga las diferentes variables de FundeWeb durante la
 * instalación actual.
 * <p>
 * Contiene las siguientes variables:
 * <ul>
 * <li>ControladorFTP: controlador de las tareas de FundeWeb.
 * </ul>
 * 
 */
public class InicioFundeweb {

	/** Controlador FTP. */
	private ControladorFTP controladorFTP;

	/**
	 * Constructor general.
	 */
	public InicioFundeweb() {
		this.controladorFTP = new ControladorFTP();
	}

	/**
	 * Obtiene el controlador FTP de FundeWeb.
	 * 
	 * @return Controlador FTP
	 */
	protected ControladorFTP getControladorFTP() {
		return controladorFTP;
	}

	/**
	 * Establece el controlador FTP de FundeWeb.
	 * 
	 * @param controladorFTP
	 *            Controlador FTP
	 */
	protected void setControladorFTP(ControladorFTP controladorFTP) {
		this.controladorFTP = controladorFTP;
	}
}
