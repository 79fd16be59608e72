package org.um.atica.fundeweb;

import java.util.logging.Logger;

import org.um.atica.fundeweb.threads.ThreadUpgrade;

/**
 * Controlador que gestiona el upgrade de la plataforma FundeWeb.
 */
public class ControladorUpgrade extends Controlador {

	private Logger log = Logger.getLogger(ControladorUpgrade.class.getName());

	/** Instancia del controlador. */
	private static ControladorUpgrade controlador;
	/** Hilo que gestiona la tarea. */
	private ThreadUpgrade hiloUpgrade;
	/** Versión padre. */
	private String versionPadre;

	/**
	 * Obtiene el hilo de la tarea del upgrade.
	 * 
	 * @return Hilo de la tarea del upgrade
	 */
	public ThreadUpgrade getHiloUpgrade() {
		return hiloUpgrade;
	}

	/**
	 * Constructor privado.
	 */
	private ControladorUpgrade() {
	}

	/**
	 * Obtiene la instancia de <code>ControladorUpgrade</code>.
	 * 
	 * @return Controlador del upgrade
	 */
	public static ControladorUpgrade getInstance() {
		if (controlador == null) {
			controlador = new ControladorUpgrade();
		}

		return controlador;
	}

	/**
	 * Comienza el proceso para instalar el upgrade.
	 */
	public void iniciaUpgrade() {
		hiloUpgrade = new ThreadUpgrade(getPathFundeWeb(),
				getArquitectura(), versionPadre);
		hiloUpgrade.start();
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
	 * Obtiene el log.
	 * 
	 * @return Log
	 */
	@Override
	public Logger getLog() {
		return log;
	}
}
