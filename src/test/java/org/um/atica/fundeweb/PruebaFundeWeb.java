/*
 * Shared base for the installer tests. Once per JVM, class setup starts an embedded Apache
 * FtpServer that serves stubs/ftp to the user "anonymous" on localhost. It publishes the host and
 * port through the fundeweb.ftp and fundeweb.ftp.puerto system properties. Before each test,
 * ControladorVisual is reset and given fresh Swing components so the controllers can report
 * progress without a window. The helpers unpack the base installation of this machine into the
 * test's temporary folder.
 */
package org.um.atica.fundeweb;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Base de las pruebas: sirve stubs/ftp por FTP anónimo de solo lectura en un
 * puerto libre de esta máquina y da a ControladorVisual los componentes que
 * registran las pantallas.
 */
public abstract class PruebaFundeWeb {

	/** Directorio del repositorio de ejemplo con las instalaciones de esta máquina. */
	protected static final File REPOSITORIO = new File("stubs/ftp/pub/Fundeweb/instalaciones/2.0/"
			+ EntornoUtil.getSO() + "/" + EntornoUtil.getArquitectura());

	private static Listener escucha;

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@BeforeClass
	public static void arrancaServidorFtp() throws Exception {
		// The field is static, so a later test class reuses the server that is already running
		// instead of starting a second one.
		if (escucha != null) {
			return;
		}
		BaseUser anonimo = new BaseUser();
		anonimo.setName("anonymous");
		anonimo.setHomeDirectory(new File("stubs/ftp").getAbsolutePath());

		FtpServerFactory servidor = new FtpServerFactory();
		servidor.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		servidor.getUserManager().save(anonimo);
		ListenerFactory fabrica = new ListenerFactory();
		fabrica.setServerAddress("localhost");
		// Port 0 lets the operating system pick a free port. The real port is read from the
		// listener only after start(), and then published for the code under test.
		fabrica.setPort(0);
		escucha = fabrica.createListener();
		servidor.addListener("default", escucha);
		servidor.createServer().start();

		System.setProperty("fundeweb.ftp", "localhost");
		System.setProperty("fundeweb.ftp.puerto", String.valueOf(escucha.getPort()));
	}

	@Before
	public void registraComponentesVisuales() {
		// Clearing the stored instance before getInstance() keeps components from an earlier test
		// from being carried over.
		ControladorVisual.setControladorVisual(null);
		ControladorVisual visual = ControladorVisual.getInstance();
		visual.setLblProgressBarTotal(new JLabel("Progreso:"));
		visual.setBarraInstalacionTotal(new JProgressBar());
		visual.setLblProgressBarParcialCero(new JLabel());
		visual.setBarraInstalacionParcialCero(new JProgressBar());
		visual.setLblProgressBarParcialUno(new JLabel());
		visual.setBarraInstalacionParcialUno(new JProgressBar());
		visual.setLblProgressBarParcialDos(new JLabel());
		visual.setBarraInstalacionParcialDos(new JProgressBar());
		visual.setDetalleTextPanel(new JTextPane());
		visual.setLblTips(new JLabel());
		visual.setCancelBtn(new JButton("Cancelar"));
	}

	/**
	 * Deja en la carpeta temporal la instalación 2.0.0 del repositorio con el
	 * version.txt indicado.
	 * 
	 * @return Directorio de la versión
	 */
	protected File instalacion(String version) throws Exception {
		// The zips of subdirectory "0" make up the base installation; unpacked together, they
		// produce FundeWeb/2.0 under the temporary root.
		for (File zip : new File(REPOSITORIO, "0").listFiles()) {
			FicherosUtil.descomprime(zip, carpeta.getRoot(), null, null);
		}
		File directorio = new File(carpeta.getRoot(), "FundeWeb/2.0");
		// This overwrites version.txt with the full version. For example, if getArquitectura()
		// returns "64" and getSO() returns "lin", version("2.0.0") writes "64-lin-2.0.0".
		Files.writeString(new File(directorio, "version.txt").toPath(), version(version));
		return directorio;
	}

	/** Versión completa de esta máquina: arquitectura-so-version. */
	protected static String version(String version) {
		return EntornoUtil.getArquitectura() + "-" + EntornoUtil.getSO() + "-" + version;
	}

	protected static String lee(File fichero) throws Exception {
		// trim() drops the trailing newline and spaces, so assertions compare only the content.
		return Files.readString(fichero.toPath()).trim();
	}
}
