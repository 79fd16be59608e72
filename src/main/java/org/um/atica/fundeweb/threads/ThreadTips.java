/*
 * Cycles through the lines of the classpath resource instalador.tips, showing one every ten
 * seconds as HTML in the tips label until another thread sets the finished flag.
 */
package org.um.atica.fundeweb.threads;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadTips extends Thread
{
	
	/**
	 * Volatile so a write from the installer thread is seen by this loop; it is only checked
	 * between ten-second sleeps.
	 */
	private volatile boolean instalacionFinalizada = false;

	private Logger log = Logger.getLogger(ThreadTips.class.getName());

	public void run()
	{
		log.info("Iniciando servicio de labelTips");
		try
		{
			ControladorVisual.getInstance().getLblTips().setText("");

			InputStream is = this.getClass().getClassLoader().getResourceAsStream("instalador.tips");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			while (!instalacionFinalizada)
			{
				String leido = br.readLine();

				// At end of file the resource is reopened so the tips repeat from the first line.
				if (leido == null)
				{
					br.close();
					
					is = this.getClass().getClassLoader().getResourceAsStream("instalador.tips");
					br = new BufferedReader(new InputStreamReader(is));
					
					leido = br.readLine();
				}

				ControladorVisual.getInstance().getLblTips().setText("<html>" + leido + "</html>");
				sleep(10000);
			}
			br.close();

		}
		catch (Exception e)
		{
			log.severe("Error leyendo el fichero de labelTips " + e.getMessage());
		}
	}

	public boolean isInstalacionFinalizada()
	{
		return instalacionFinalizada;
	}

	public void setInstalacionFinalizada(boolean instalacionFinalizada)
	{
		this.instalacionFinalizada = instalacionFinalizada;
	}
}
