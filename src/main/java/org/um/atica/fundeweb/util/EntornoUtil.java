/*
 * Reads facts about the host, such as the OS prefix, architecture, user domain and home, and
 * manages the machine environment values FUNDEWEB_HOME and FUNDEWEB_USER_HOME with the Windows reg
 * command. It also manages a Path entry for a Subversion JavaHL plugin folder. crearFundeWebENV
 * writes both values, reads Path back through readRegistry, whose StreamReader thread collects the
 * query output, and rewrites Path only when the expected plugin entry is missing. leePropiedades
 * loads the installer's XML settings into a Fundeweb object through JAXB. Errors are logged and
 * shown in a Swing dialog instead of being thrown.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.um.atica.fundeweb.xml.Fundeweb;

/**
 * Clase de utilidades del sistema
 */
public class EntornoUtil {

	/**
	 * Logger for this class
	 */
	private static Logger log = Logger.getLogger(EntornoUtil.class.getName());

	/**
	 * Obtiene el SO
	 * 
	 * @return
	 */
	public static String getSO() {
		// Keeps the first three letters of os.name in lower case, so "Windows 10" gives "win" and
		// "Linux" gives "lin".
		return System.getProperty("os.name").substring(0, 3).toLowerCase();
	}

	/**
	 * Devuelve el dominio del equipo, solo tendria sentido en un dominio de
	 * windows
	 * 
	 * @return
	 */
	public static String getUserDomain() {
		return System.getenv("USERDOMAIN");
	}

	/**
	 * Obtiene el directorio /users/ de windows
	 * 
	 * @return
	 */
	public static String getUserProfile() {
		return System.getProperty("user.home");
	}

	/**
	 * Obtiene la arquitectura de la maquina
	 * 
	 * @return
	 */
	public static String getArquitectura() {
		// Only the exact value "x86" maps to "32"; any other architecture string, such as "amd64"
		// or "aarch64", is reported as "64".
		if (System.getProperty("os.arch").equals("x86")) {
			return "32";
		} else {
			return "64";
		}
	}

	public static String getEntornoFundeWebENV() {
		return System.getenv("FUNDEWEB_HOME");
	}

	public static boolean isEntornoConfigurado() {
		// System.getenv sees the environment the JVM started with, so a FUNDEWEB_HOME written by
		// crearFundeWebENV in this same run is not detected until a new process is launched.
		if (System.getenv("FUNDEWEB_HOME") != null) {
			log.info("Variable de entorno FUNDEWEB_HOME encontrada");
			return true;
		}
		log.info("No se encontró FUNDEWEB_HOME");
		return false;

	}

	public static void eliminaVariablesEntorno() {
		try {

			byte[] b = new byte[1024];
			log.info("Eliminandos variables de entorno: reg delete \"HKLM"
					+ "\\SYSTEM\\CurrentControlSet\\Control\\"
					+ "Session Manager\\Environment\" /v FUNDEWEB_HOME /f ");
			// The /f switch deletes without prompting; both values live in the machine-wide HKLM
			// key, which needs administrator rights to change.
			Process proc = Runtime
					.getRuntime()
					.exec("reg delete \"HKLM"
							+ "\\SYSTEM\\CurrentControlSet\\Control\\"
							+ "Session Manager\\Environment\" /v FUNDEWEB_HOME /f ");
			InputStream ips = proc.getInputStream();
			// Blocks until the command prints something or ends, so the second delete starts after
			// the first has responded.
			ips.read(b);
			proc = Runtime
					.getRuntime()
					.exec("reg delete \"HKLM"
							+ "\\SYSTEM\\CurrentControlSet\\Control\\"
							+ "Session Manager\\Environment\" /v FUNDEWEB_USER_HOME /f ");
			ips = proc.getInputStream();
			ips.read(b);

		} catch (IOException e1) {
			javax.swing.JOptionPane.showMessageDialog(new JFrame(),
					"Error eliminando variables de entorno para fundeweb",
					"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			log.severe("Error eliminando la variable de entorno para fundeweb "
					+ e1.getMessage());
		}

	}

	/**
	 * Runs reg query for one value and returns its data as text, or null when anything fails,
	 * including output with neither a tab nor a four-space separator.
	 */
	private static String readRegistry(String location, String key) {
		try {
			// Run reg query, then read output with StreamReader (internal class)
			Process process = Runtime.getRuntime().exec(
					"reg query " + '"' + location + "\" /v " + key);

			// Output is drained on its own thread so the child cannot stall on a full pipe while
			// waitFor blocks; join after waitFor ensures all output is collected before getResult.
			StreamReader reader = new StreamReader(process.getInputStream());

			reader.start();
			process.waitFor();
			reader.join();

			String output = reader.getResult();
			String value = null;

			// The value is the last field of the output, separated by tabs or by four spaces
			if (output.contains("\t")) {
				String[] parsed = output.split("\t");
				value = parsed[parsed.length - 1];
			}
			// When both separators occur this split wins. For a line "Path    REG_EXPAND_SZ
			// C:\a;C:\b" the last field is "C:\a;C:\b" plus line breaks, which are stripped below.
			if (output.contains("    ")) {
				String[] parsed = output.split("    ");
				value = parsed[parsed.length - 1];
			}
			return value.replaceAll("(\\r|\\n)", "");
		} catch (Exception e) {
			return null;
		}
	}

	private static void procesarPathEv(String ruta, String versionPadre, String pathev) throws IOException {
		InputStream ips = null;
		if (ips != null) {
			try {
				ips.close();
			} catch (IOException e1) {
			}
		}
	}
	
	/**
	 * Crea la variable de entorno para fundeweb
	 * 
	 * @param ruta
	 *            Ruta base de fundeweb
	 */
	public static void crearFundeWebENV(String ruta, String versionPadre) {
		// ips always holds the latest command's output stream so the finally block can close it if
		// an IOException cuts the sequence short.
		InputStream ips = null;
		try {
			byte[] b = new byte[1];
			log.info("Creando variable de entorno: FUNDEWEB_HOME: " + ruta);
			// A trailing backslash is doubled because on the Windows command line a backslash
			// right before the closing quote would escape it; C:\fw\ is passed as "C:\fw\\".
			Process proc = Runtime
					.getRuntime()
					.exec("reg add \"HKLM"
							+ "\\SYSTEM\\CurrentControlSet\\Control\\"
							+ "Session Manager\\Environment\" /v FUNDEWEB_HOME /t "
							+ "REG_SZ /d \""
							+ (ruta.endsWith("\\") ? ruta + "\\" : ruta) + "\"");

			log.info("Creando variable de entorno: FUNDEWEB_USER_HOME: " + ruta);
			ips = proc.getInputStream();
			ips.read(b);
			ips.close();

			proc = Runtime
					.getRuntime()
					.exec("reg add \"HKLM"
							+ "\\SYSTEM\\CurrentControlSet\\Control\\"
							+ "Session Manager\\Environment\" /v FUNDEWEB_USER_HOME /t "
							+ "REG_SZ /d \""
							+ (ruta.endsWith("\\") ? ruta + "\\" : ruta) + "\"");

			ips = proc.getInputStream();
			ips.read(b);
			ips.close();
			String pathev = readRegistry("HKLM\\SYSTEM\\CurrentControlSet\\Control\\"+
					"Session Manager\\Environment", "Path");
			log.info("Leyendo la variable de entorno: Path - " + pathev);
			// The entry to guarantee, ending in ';'. A separator is added only when ruta lacks
			// one, so C:\fw and C:\fw\ both yield C:\fw\ followed by DIRECTORIO_FUNDEWEB,
			// versionPadre and the plugin folder.
			String rutaNueva = ruta + 
					(ruta.endsWith("\\")?"":"\\") + 
					Constantes.DIRECTORIO_FUNDEWEB + 
					"\\" + versionPadre +
					"\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17" +
					";";
			// An exact match, including the ';', means Path is already right and the registry is
			// left untouched.
			if (pathev.contains(rutaNueva)) {
				//nada que hacer
			}else{
				if (pathev.contains("\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17")) {
	
					// Older entries pointing at the same plugin folder under another base or
					// version are removed with their trailing ';' before the new entry is put
					// first.
					String[] paths = pathev.split(";");
					for (String path : paths) {
						if (path.contains("\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17")) {
							pathev = pathev.replace(path+";", "");						
						}
					}
				}
				pathev = rutaNueva + pathev;

				// borrar la variable completa
				proc = Runtime
						.getRuntime()
						.exec("reg delete \"HKLM"
								+ "\\SYSTEM\\CurrentControlSet\\Control\\"
								+ "Session Manager\\Environment\" /v Path /f");
				ips = proc.getInputStream();
				ips.read(b);
				ips.close();
				// Path is re-created as REG_EXPAND_SZ so %VAR% references kept from the old value
				// still expand.
				proc = Runtime
						.getRuntime()
						.exec("reg add \"HKLM"
								+ "\\SYSTEM\\CurrentControlSet\\Control\\"
								+ "Session Manager\\Environment\" /v Path /t REG_EXPAND_SZ"
								+ " /d \"" + pathev + "\"");
				ips = proc.getInputStream();
				ips.read(b);
				ips.close();
				log.info("Estableciendo la variable de entorno: Path - " + pathev);
			}
		} catch (IOException e1) {
			javax.swing.JOptionPane.showMessageDialog(new JFrame(),
					"Error creando variables de entorno para fundeweb",
					"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			log.severe("Error creando la variable de entorno para fundeweb "
					+ e1.getMessage());
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	private static JAXBContext getJaxbContext() {
		try {
			// Builds the context from Fundeweb's package, which must hold JAXB's ObjectFactory or
			// a jaxb.index file; on failure null is returned after the dialog.
			return JAXBContext.newInstance(Fundeweb.class.getPackage().getName());
		} catch (JAXBException e) {
			javax.swing.JOptionPane.showMessageDialog(new JFrame(),
					"Error obteniendo contexto de instalacion", "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			log.severe("Error obteniendo el contexto JAXB " + e.getMessage());
		}
		return null;
	}

	/**
	 * Lee el fichero de propiedades e instancia el objeto Fundeweb
	 * 
	 * @param fichero
	 * @return
	 */
	public static Fundeweb leePropiedades(File fichero) {
		log.info("Leyendo propiedades del instalador: "
				+ fichero.getAbsolutePath());
		try {
			Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();

			@SuppressWarnings("unchecked")
			JAXBElement<Fundeweb> o = (JAXBElement<Fundeweb>) unmarshaller
					.unmarshal(fichero);

			return o.getValue();
		} catch (JAXBException e) {
			javax.swing.JOptionPane.showMessageDialog(new JFrame(),
					"Error leyendo la configuración de instalación", "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			log.severe("Error leyendo fichero del instalador : "
					+ fichero.getName() + " Error: " + e.getMessage());

		}
		return null;
	}

	/**
	 * Permitir leer la consola de un proceso
	 */
	static class StreamReader extends Thread {
		private InputStream is;
		private StringWriter sw = new StringWriter();

		public StreamReader(InputStream is) {
			this.is = is;
		}

		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1)
					sw.write(c);
			} catch (IOException e) {
			}
		}

		public String getResult() {
			return sw.toString();
		}
	}
}
