package org.um.atica.fundeweb.ftp;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

/**
 * Filtro de los ficheros de un directorio de instalación o actualización del
 * FTP que se descargan: los FundeWeb-*.zip de todos los módulos y el
 * operaciones.xml.
 */
public class FundeWebFTPFileFilter implements FTPFileFilter {

	@Override
	public boolean accept(FTPFile ftpFile) {
		return ftpFile.isFile()
				&& ((ftpFile.getName().startsWith("FundeWeb-") && ftpFile.getName().endsWith(".zip")) || ftpFile
						.getName().equalsIgnoreCase("operaciones.xml"));
	}
}
