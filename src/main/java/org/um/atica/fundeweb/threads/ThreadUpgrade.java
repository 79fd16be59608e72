/*
 * Upgrade worker: the constructor stores the parent version and architecture and posts a start
 * message to the shared detail panel, then process renames the installation directory to a name
 * built from those two values.
 */
package org.um.atica.fundeweb.threads;

import java.util.logging.Logger;

import org.um.atica.fundeweb.ThreadInstalador;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadUpgrade extends ThreadInstalador
{

	private Logger log = Logger.getLogger(ThreadUpgrade.class.getName());

	private String arquitecturaInstalacion;
	private String versionPadre;

	public ThreadUpgrade(String rutaFundeWeb, String arquitecturaInstalacion, String versionPadre)
	{
		// Only the installation path goes to the superclass; its first and third arguments are
		// null.
		super(null, rutaFundeWeb, null);

		this.arquitecturaInstalacion = arquitecturaInstalacion;
		this.versionPadre = versionPadre;
		
		ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos el Upgrade\n");
	}

	@Override
	protected void process()
	{
		// The new name is the parent version, a hyphen, then the architecture; for example "2.0"
		// and "x64" give "2.0-x64".
		FicherosUtil.renombrarDirectorio(getRutaFundeWeb(), versionPadre + "-" + arquitecturaInstalacion);
	}
	
	@Override
	protected Logger getLogger()
	{
		return log;
	}

}
