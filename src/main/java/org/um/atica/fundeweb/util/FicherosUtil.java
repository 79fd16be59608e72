/*
 * Extracts ZIP archives, counts their entries, deletes files and directory trees, and checks
 * existence, type and renaming of paths. Extraction and deletion report progress to the caller's
 * EventListener through BarraProgresoListener. Extraction sends INIT with the archive's entry
 * count as maximum and one INCREMENT per entry, while deletion sends INCREMENT on the CERO bar for
 * each removed file and the removed root, and NOTHING otherwise. Deletion runs deleteQuietly,
 * cleanDirectory, forceDelete and deleteDirectory, recursing through cleanDirectory and not
 * clearing symbolic links outside Windows. Failures are logged, and for ZIP work also shown in a
 * dialog, instead of being thrown.
 */
package org.um.atica.fundeweb.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class FicherosUtil {

	/**
	 * Size of both the read buffer and the BufferedOutputStream used while extracting.
	 */
	private static final int BUFFER = 4096;

	/**
	 * Logger for this class
	 */
	private static Logger log = Logger.getLogger(FicherosUtil.class.getName());

	/**
	 * Obtiene el numero total de ficheros contenidos en los ficheros ZIP de un
	 * directorio
	 * 
	 * @param directorio Directorio donde buscar los ficheros
	 * @return
	 */
	public static int ficherosDirectorioZip(File directorio) {
		int numFicheros = 0;
		// directorio must be an existing, listable directory, since listFiles gives null
		// otherwise. The suffix test is case-sensitive and needs no dot, so "a.ZIP" is skipped
		// while "backupzip" is counted.
		for (File fichero : directorio.listFiles()) {
			if (fichero.getName().endsWith("zip")) {
				// An unreadable archive contributes -1, so two archives of 10 and 5 entries plus a
				// broken one total 14.
				numFicheros += numeroFicherosEnZip(fichero);
			}
		}
		return numFicheros;
	}

	/**
	 * Obtiene el numero de archivos dentro de un zip
	 * 
	 * @param fichero
	 * @return
	 */
	private static int numeroFicherosEnZip(File fichero) {
		// -1 marks failure; size counts every entry, directories included.
		int ficheros = -1;
		try {
			ZipFile zp = new ZipFile(fichero);
			ficheros = zp.size();
			zp.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(),"Error en descompresión", "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error obteniendo número de ficheros en ZIP " + e.getMessage());
		}
		return ficheros;
	}
	
	/**
	 * Descomprime un archivo ZIP en un directorio
	 * 
	 * @param ficheroZip
	 * @param destino
	 */
	public static void descomprime(File ficheroZip, File destino, EventListener eventListener,
			ControladorVisual.BarraProgreso progressBar) {
		FileInputStream fis = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			log.info("Descomprimiendo: " + ficheroZip.getName());
			fis = new FileInputStream(ficheroZip);
			zis = new ZipInputStream(new BufferedInputStream(fis));

			ZipEntry entry;
			byte data[] = new byte[BUFFER];
			int count;
			String rutaArchivo = null;
			// Canonical reference used below to reject entries whose resolved path leaves the
			// destination, such as "../x".
			Path rutaDestino = destino.getCanonicalFile().toPath();

			// The maximum equals the entry count because one INCREMENT is sent per entry, even for
			// blank-named entries that are then skipped.
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, progressBar,
					BarraProgresoEvent.BarraProgresoEventType.INIT, 0,
					"Descomprimiendo: " + ficheroZip.getName(), 0, numeroFicherosEnZip(ficheroZip));

			while ((entry = zis.getNextEntry()) != null) {

				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, progressBar,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

				rutaArchivo = entry.getName();
				if (rutaArchivo.trim().length() > 0) {
					try {
						// Reset per entry so the finally block closes only the stream opened for
						// this entry, and directory entries close nothing.
						bos = null;
						// Write the files to the disk
						File fileDest = new File(destino.getAbsolutePath()
								+ File.separatorChar + rutaArchivo);
						// Path.startsWith compares whole name elements, so a sibling such as
						// /dest2 does not pass for /dest. A rejected entry ends the whole
						// extraction through the outer catch, leaving earlier entries on disk.
						if (!fileDest.getCanonicalFile().toPath().startsWith(rutaDestino)) {
							throw new IOException("Entrada fuera del directorio de destino: " + rutaArchivo);
						}
						if (entry.isDirectory()) {
							fileDest.mkdirs();
						} else {
							// Parents are created here because an archive may list a file before,
							// or without, its directory entry.
							if (!fileDest.getParentFile().exists()) {
								fileDest.getParentFile().mkdirs();
							}
							fos = new FileOutputStream(fileDest);
							bos = new BufferedOutputStream(fos,
									BUFFER);
							// read returns -1 at the end of the current entry, not of the archive,
							// so this copies exactly one file.
							while ((count = zis.read(data, 0, BUFFER)) != -1) {
								bos.write(data, 0, count);
							}
							bos.flush();
						}

					} finally {
						try {
							if (bos != null) {
								bos.close();
							}
						} catch (Exception e) {

							JOptionPane.showMessageDialog(new JFrame(),"Error en descompresión: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
							log.severe("Error descomprimiendo: " + e.getMessage());
							e.printStackTrace();
						}
					}

				}
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error en descompresión: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error descomprimiendo: " + e.getMessage());
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e1) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/**
	 * Borrar un fichero o directorio
	 * 
	 * @param fichero
	 */
	public static void borrarFicheroDirectorio(String fichero) {
		borrarFicheroDirectorio(fichero, null);
	}

	/**
	 * Borrar un fichero o directorio
	 * 
	 * @param fichero
	 */
	public static void borrarFicheroDirectorio(String fichero, EventListener eventListener) {
		borrarFicheroDirectorio(new File(fichero), eventListener);
	}

	/**
	 * Borrar un fichero o directorio
	 * 
	 * @param fichero
	 */
	public static void borrarFicheroDirectorio(File fichero) {
		borrarFicheroDirectorio(fichero, null);
	}

	/**
	 * Borrar un fichero o directorio
	 * 
	 * @param fichero
	 */
	public static void borrarFicheroDirectorio(File fichero, EventListener eventListener) {
		// Never throws; a false result from deleteQuietly is only logged at info level.
		if (!deleteQuietly(fichero, eventListener)) {
			log.info("[Borrar Fichero]: El fichero: " + fichero + " no existe.");
		}
	}

	/**
	 * Borra un fichero
	 * 
	 * @param file
	 * @return
	 */
	private static boolean deleteQuietly(File file, EventListener eventListener) {
		if (file == null) {
			return false;
		}
		try {
			// Contents are cleared first because File.delete cannot remove a non-empty directory;
			// if clearing fails partway, deleting the item itself is still attempted.
			if (file.isDirectory()) {
				cleanDirectory(file, eventListener);
			}
		} catch (Exception ex) {
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
					BarraProgresoEvent.BarraProgresoEventType.NOTHING);
		}
		try {
			// For a directory holding y.txt and sub/x.txt the events are INCREMENT for each file,
			// NOTHING for sub, and INCREMENT here for the root: three increments in total.
			if (file.delete()) {
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
				return true;
			}
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
					BarraProgresoEvent.BarraProgresoEventType.NOTHING);
			return false;
		} catch (Exception ex) {
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
					BarraProgresoEvent.BarraProgresoEventType.NOTHING);
			return false;
		}
	}

	/**
	 * Limpiar un directorio sin borrar el directorio
	 * 
	 * @param directory
	 * @throws IOException
	 */
	private static void cleanDirectory(File directory, EventListener eventListener) throws IOException {
		// Both precondition failures are IllegalArgumentException, not IOException;
		// deleteQuietly's catch of Exception absorbs them.
		if (!directory.exists()) {
			throw new IllegalArgumentException(directory + " does not exist");
		}

		if (!directory.isDirectory()) {
			throw new IllegalArgumentException(directory + " is not a directory");
		}

		File[] files = directory.listFiles();
		if (files == null) { // null if security restricted
			throw new IOException("Failed to list contents of " + directory);
		}

		IOException exception = null;
		// Every child is attempted even after a failure; only the last IOException is kept and
		// rethrown after the loop.
		for (File file : files) {
			try {
				forceDelete(file, eventListener);
			} catch (IOException ioe) {
				exception = ioe;
			}
		}

		if (null != exception) {
			throw exception;
		}
	}

	/**
	 * Force deletion
	 * 
	 * @param file
	 * @throws IOException
	 */
	private static void forceDelete(File file, EventListener eventListener) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file, eventListener);
		} else {
			// Existence is sampled before deleting so failure is reported as FileNotFoundException
			// when the file was already gone, or as IOException when it could not be removed.
			boolean filePresent = file.exists();
			if (!file.delete()) {
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
						BarraProgresoEvent.BarraProgresoEventType.NOTHING);
				if (!filePresent) {
					throw new FileNotFoundException("File does not exist: " + file);
				}
				String message = "Unable to delete file: " + file;
				throw new IOException(message);
			} else {
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener,
						ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
	}

	/**
	 * Borrar un directorio
	 * 
	 * @param directory
	 * @throws IOException
	 */
	private static void deleteDirectory(File directory, EventListener eventListener) throws IOException {
		// A directory that has vanished meanwhile counts as already deleted, not as an error.
		if (!directory.exists()) {
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener,
					ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.NOTHING);
			return;
		}
		// A symbolic link is removed without clearing it, so the files in its target survive.
		if (!isSymlink(directory)) {
			cleanDirectory(directory, eventListener);
		}
		if (!directory.delete()) {
			String message = "Unable to delete directory " + directory + ".";
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener,
					ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.NOTHING);
			throw new IOException(message);
		} else {
			// Removing a subdirectory sends NOTHING, so progress counts only regular files and the
			// top-level item.
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener,
					ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.NOTHING);
		}
	}

	/**
	 * Comprobar si el directorio es un enlace simbolico
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private static boolean isSymlink(File file) throws IOException {
		if (file == null) {
			throw new NullPointerException("File must not be null");
		}
		// On Windows no directory is taken for a link, so every directory is cleared before
		// deletion.
		if (isSystemWindows()) {
			return false;
		}
		// Only the last path element is tested, since the parent is made canonical first. For
		// /tmp/l linking to /data, canonical /data differs from absolute /tmp/l, so true is
		// returned.
		File fileInCanonicalDir = null;
		if (file.getParent() == null) {
			fileInCanonicalDir = file;
		} else {
			File canonicalDir = file.getParentFile().getCanonicalFile();
			fileInCanonicalDir = new File(canonicalDir, file.getName());
		}

		if (fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compobar si es el SO es windows
	 * 
	 * @return
	 */
	private static boolean isSystemWindows() {
		return File.separatorChar == '\\';
	}

	/**
	 * Comprobar si es un directorio
	 * 
	 * @param rutaDirectorio
	 * @return
	 */
	public static boolean isDirectory(String rutaDirectorio) {
		File directorio = new File(rutaDirectorio);
		return directorio.exists() && directorio.isDirectory();
	}

	public static boolean isDirectory(File directorio) {
		return directorio.exists() && directorio.isDirectory();
	}

	/**
	 * Comprobar si existe y es un fichero
	 * 
	 * @param rutaFichero
	 * @return
	 */
	public static boolean isFile(String rutaFichero) {
		File fichero = new File(rutaFichero);
		return fichero.exists() && fichero.isFile();
	}

	/**
	 * Comprobar si existe
	 * 
	 * @param rutaFichero
	 * @return
	 */
	public static boolean exists(String rutaFichero) {
		File fichero = new File(rutaFichero);
		return fichero.exists();
	}

	/**
	 * Comprobar si es un fichero
	 * 
	 * @param fichero
	 * @return
	 */
	public static boolean isFile(File fichero) {
		return fichero.exists() && fichero.isFile();
	}

	/**
	 * Renombrar un directorio
	 * 
	 * @param rutaDirectorio
	 * @param nuevoNombre
	 */
	public static boolean renombrarDirectorio(String rutaDirectorio, String nuevoNombre) {
		try {
			Path directorio = Paths.get(rutaDirectorio);
			// resolveSibling keeps the parent, so "C:\a\viejo" with "nuevo" becomes "C:\a\nuevo".
			// Without options, Files.move fails if the target exists, and any exception gives a
			// logged false.
			Files.move(directorio, directorio.resolveSibling(nuevoNombre));
			return true;
		} catch (Exception ex) {
			log.severe("No se ha podido renombrar el directorio: [" + rutaDirectorio + "] a [" + nuevoNombre
					+ "], razon: " + ex.getMessage());
		}
		return false;
	}
}
