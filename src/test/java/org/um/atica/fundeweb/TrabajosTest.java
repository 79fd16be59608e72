/*
 * Runs each installer job end to end against the sample FTP repository, starting it from its
 * controller the way the screens do. Each test sets the paths and versions on a singleton
 * controller, starts the job, and joins its thread before checking the files. The timeout bounds
 * the wait if a thread never ends.
 */
package org.um.atica.fundeweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JList;

import org.junit.Test;

/**
 * Cada trabajo del instalador, lanzado desde su controlador como lo hacen las
 * pantallas, contra el repositorio FTP de ejemplo.
 */
public class TrabajosTest extends PruebaFundeWeb {

	@Test(timeout = 120000)
	public void instalaLaUltimaVersionConSusActualizaciones() throws Exception {
		File base = carpeta.getRoot();
		ControladorInstalacion instalacion = ControladorInstalacion.getInstance();
		// The installation finishes by starting the update, so the test joins the installation
		// thread first and then the update thread.
		instalacion.cargaConfiguracionInstalador();
		instalacion.setPathFundeWeb(base.getAbsolutePath());
		instalacion.setCreaAD(false);

		instalacion.instalaFundeWeb();
		instalacion.getHiloInstalacion().join();
		ControladorActualizacion.getInstance().getHiloActualizacion().join();

		File version = new File(base, "FundeWeb/2.0");
		for (String modulo : new String[] { "eclipse", "java", "servidores", "utilidades", "workspace" }) {
			assertTrue(modulo, new File(version, modulo).isDirectory());
		}
		// The 2.0.0 plugin marker must be gone and the 2.0.1 marker present, which shows the
		// pending update was applied after the base install.
		assertFalse(new File(version, "eclipse/plugins/fundeweb-2.0.0.txt").exists());
		assertTrue(new File(version, "eclipse/plugins/fundeweb-2.0.1.txt").exists());
		assertEquals(version("2.0.1"), lee(new File(version, "version.txt")));

		String eclipseIni = lee(new File(version, "eclipse/eclipse.ini"));
		assertTrue(eclipseIni, eclipseIni.contains("-Xmx1024m"));
		assertTrue(eclipseIni, eclipseIni.contains(base.getAbsolutePath() + "/FundeWeb/2.0/java/bin"));
		// No "@" may remain, meaning every placeholder in eclipse.ini was replaced with the
		// installation path.
		assertFalse(eclipseIni, eclipseIni.contains("@"));

		// The registry entry is read from the file named by the FUNDEWEB_REG environment variable.
		// It must hold the tab-separated FUNDEWEB_HOME value.
		String registro = lee(new File(System.getenv("FUNDEWEB_REG")));
		assertTrue(registro, registro.contains("FUNDEWEB_HOME\tREG_SZ\t" + base.getAbsolutePath()));
	}

	@Test(timeout = 120000)
	public void actualizaUnaInstalacionYMarcaLaVersionInstalada() throws Exception {
		File version = instalacion("2.0.0");
		ControladorActualizacion actualizacion = ControladorActualizacion.getInstance();
		actualizacion.setPathFundeWeb(carpeta.getRoot().getAbsolutePath());
		actualizacion.setPathActualizacion(version.getAbsolutePath());
		actualizacion.setVersionActual(version("2.0.0"));

		// Starting from 2.0.0, the only pending update is "1". The JList mimics the row the update
		// screen would show for it.
		assertEquals(Collections.singletonList("1"), actualizacion.cargaActualizacionesPendientes());
		JList<String> detalle = new JList<String>(new String[] { "2.0.1" });
		actualizacion.setDetalleActualizacion(detalle);
		actualizacion.instalaActualizaciones();
		actualizacion.getHiloActualizacion().join();

		assertEquals("2.0.1 (instalada)", detalle.getModel().getElementAt(0));
		assertEquals(version("2.0.1"), lee(new File(version, "version.txt")));
		assertTrue(new File(version, "eclipse/plugins/fundeweb-2.0.1.txt").exists());
	}

	@Test(timeout = 120000)
	public void reparaElModuloElegidoHastaLaVersionInstalada() throws Exception {
		// version.txt claims 2.0.1, but the files are those of the base 2.0.0. Repairing eclipse
		// must therefore restore eclipse.ini and bring the plugins up to 2.0.1.
		File version = instalacion("2.0.1");
		new File(version, "eclipse/eclipse.ini").delete();
		ControladorReparacion reparacion = ControladorReparacion.getInstance();
		reparacion.setPathFundeWeb(carpeta.getRoot().getAbsolutePath());
		reparacion.setPathReparacion(version.getAbsolutePath());
		reparacion.setVersionActual(version("2.0.1"));
		reparacion.setComponentes(Arrays.asList("eclipse"));

		reparacion.iniciaReparacion();
		reparacion.getHiloRestauracion().join();

		String eclipseIni = lee(new File(version, "eclipse/eclipse.ini"));
		assertTrue(eclipseIni, eclipseIni.contains("-Xmx1024m"));
		assertFalse(eclipseIni, eclipseIni.contains("@FUNDEWEBHOME@"));
		assertFalse(new File(version, "eclipse/plugins/fundeweb-2.0.0.txt").exists());
		assertTrue(new File(version, "eclipse/plugins/fundeweb-2.0.1.txt").exists());
		// Java was not chosen for repair, and its files must still be in place.
		assertTrue(new File(version, "java/release").exists());
	}

	@Test(timeout = 60000)
	public void elUpgradeApartaLaVersionDeOtraArquitectura() throws Exception {
		// With architecture "32", the upgrade must move the 2.0 installation aside into
		// FundeWeb/2.0-32, leaving nothing at the original path.
		File version = instalacion("2.0.0");
		ControladorUpgrade upgrade = ControladorUpgrade.getInstance();
		upgrade.setPathFundeWeb(version.getAbsolutePath());
		upgrade.setArquitectura("32");
		upgrade.setVersionPadre("2.0");

		upgrade.iniciaUpgrade();
		upgrade.getHiloUpgrade().join();

		assertFalse(version.exists());
		assertTrue(new File(carpeta.getRoot(), "FundeWeb/2.0-32/eclipse").isDirectory());
	}
}
