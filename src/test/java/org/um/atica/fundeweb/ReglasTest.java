/*
 * Checks the rules the installer jobs rely on, each working on files inside the temporary folder.
 * These are: running only the operations of the chosen modules, writing the base path in each
 * placeholder's form, rejecting an installation that lacks a module, and routing each progress
 * event to its bar.
 */
package org.um.atica.fundeweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JProgressBar;

import org.junit.Test;
import org.um.atica.fundeweb.listener.BarraProgresoEvent.BarraProgresoEventType;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.ControladorOperaciones;
import org.um.atica.fundeweb.validation.FactoriaEsquemasValidacion;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;

/**
 * Reglas sobre las que se apoyan los trabajos del instalador.
 */
public class ReglasTest extends PruebaFundeWeb {

	/**
	 * The parent directories are created first, so any path under the temporary root can be
	 * written.
	 */
	private File fichero(String ruta, String contenido) throws Exception {
		File fichero = new File(carpeta.getRoot(), ruta);
		fichero.getParentFile().mkdirs();
		Files.writeString(fichero.toPath(), contenido);
		return fichero;
	}

	@Test
	public void soloSeEjecutanLasOperacionesDeLosModulosElegidos() throws Exception {
		String v = "FundeWeb/2.0/";
		File eclipse = fichero(v + "eclipse/borrar.txt", "");
		File java = fichero(v + "java/borrar.txt", "");
		File dominio = fichero(v + "servidores/wls1212_dev/dominios/borrar.txt", "");
		File servidor = fichero(v + "servidores/borrar.txt", "");
		File yaReemplazado = fichero(v + "eclipse/eclipse.ini", "-Xmx1024m\n-Xms512m\n");
		File aReemplazar = fichero(v + "servidores/setenv.cmd", "-Xms512m\n");
		File operaciones = fichero("operaciones.xml", "<commands>"
				+ "<delete path=\"" + v + "eclipse/borrar.txt\"/>"
				+ "<delete path=\"" + v + "java/borrar.txt\"/>"
				+ "<delete path=\"" + v + "servidores/wls1212_dev/dominios/borrar.txt\"/>"
				+ "<delete path=\"" + v + "servidores/borrar.txt\"/>"
				+ "<replace-on-file file=\"" + v + "eclipse/eclipse.ini\"><search>-Xms512m</search><replace>-Xmx1024m</replace></replace-on-file>"
				+ "<replace-on-file file=\"" + v + "servidores/setenv.cmd\"><search>-Xms512m</search><replace>-Xms1024m</replace></replace-on-file>"
				+ "</commands>");

		ControladorOperaciones.ejecutaOperaciones(Arrays.asList("eclipse", "servidores"), operaciones,
				carpeta.getRoot().getAbsolutePath());

		assertFalse(eclipse.exists());
		assertTrue(java.exists());
		assertTrue(dominio.exists());
		assertFalse(servidor.exists());
		// The eclipse.ini replacement would change "-Xms512m" into "-Xmx1024m", but the file
		// already contains "-Xmx1024m", and the test expects it to stay unchanged. setenv.cmd
		// lacks the new value, so it is rewritten.
		assertEquals("-Xmx1024m\n-Xms512m", lee(yaReemplazado));
		assertEquals("-Xms1024m", lee(aReemplazar));
	}

	@Test
	public void cadaPatronSeSustituyeConSuFormaDeRuta() throws Exception {
		// Trace for the path "C:\FW". FUNDEWEBHOME gives "C:\FW\". FUNDEWEBHOMEPROPERTIES turns
		// ":\" into ":\\" and appends "\\", giving "C:\\FW\\". FUNDEWEBHOMEBARRA gives "C:/FW/".
		File ini = fichero("eclipse/eclipse.ini", "@FUNDEWEBHOME@|@FUNDEWEBHOMEPROPERTIES@|@FUNDEWEBHOMEBARRA@\n");

		ConfiguradorUtil.getInstance().configuraInstalacion("win", "64", "C:\\FW",
				carpeta.getRoot().getAbsolutePath(), new BarraProgresoListener());

		assertEquals("C:\\FW\\|C:\\\\FW\\\\|C:/FW/", lee(ini));
	}

	@Test
	public void unaInstalacionSinTodosSusModulosNoEsValida() throws Exception {
		// The factory ignores its version, architecture and system arguments, so the values passed
		// here don't change the result.
		File version = instalacion("2.0.0");
		String directorio = version.getAbsolutePath();
		assertTrue(FactoriaEsquemasValidacion.getValidaEsquemaInstalacion("2.0", "64", "lin").valida(directorio));

		// java/release is deleted first because File.delete() only removes an empty directory.
		// Once java itself is gone, one of the five required modules is missing.
		new File(version, "java/release").delete();
		new File(version, "java").delete();
		assertFalse(FactoriaEsquemasValidacion.getValidaEsquemaInstalacion("2.0", "64", "lin").valida(directorio));
	}

	@Test
	public void cadaEventoLlegaASuBarra() {
		BarraProgresoListener listener = new BarraProgresoListener();
		ControladorVisual visual = ControladorVisual.getInstance();
		JProgressBar barra = visual.getBarraProgreso(BarraProgreso.UNO);

		// INIT arguments come in the order value, text, minimum, maximum, and the listener
		// reorders them for initBarraProgreso. Here the value 2 with a maximum of 10 also makes
		// the bar visible.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.INIT, 2,
				"Descargando", 0, 10);
		assertEquals(2, barra.getValue());
		assertEquals(10, barra.getMaximum());
		assertTrue(barra.isVisible());
		// INCREMENT adds to the current value: 2 + 3 gives 5.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.INCREMENT, 3);
		assertEquals(5, barra.getValue());
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.SET_LABEL,
				"Descomprimiendo");
		assertEquals("Descomprimiendo", visual.getLblProgressBar(BarraProgreso.UNO).getText());
		// NOTHING falls into the switch default, so the value stays at 5.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.NOTHING);
		assertEquals(5, barra.getValue());
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.VIEW_MAXIMUN);
		assertEquals(10, barra.getValue());
		// RESET sets the value to 0 and hides the bar. The last check shows that bar CERO was
		// never touched.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.UNO, BarraProgresoEventType.RESET);
		assertEquals(0, barra.getValue());
		assertFalse(barra.isVisible());
		assertEquals(0, visual.getBarraProgreso(BarraProgreso.CERO).getValue());
	}
}
