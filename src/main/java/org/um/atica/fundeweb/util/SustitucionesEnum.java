package org.um.atica.fundeweb.util;

/**
 * Patrones (@NOMBRE@ en los ficheros configurables) que se sustituyen por la
 * ruta base de FundeWeb, cada uno con su forma de escribirla.
 */
public enum SustitucionesEnum {

	/** Barra invertida: C:\dir\ */
	FUNDEWEBHOME(":\\", "\\"),
	/** Barra invertida doble, para ficheros properties: C:\\dir\\ */
	FUNDEWEBHOMEPROPERTIES(":\\\\", "\\\\"),
	/** Barra normal, para eclipse.ini y XML: C:/dir/ */
	FUNDEWEBHOMEBARRA(":/", "/");

	/** Lo que sustituye a ":\" tras la letra de unidad. */
	private final String sustitucionUnidad;
	/** Lo que sustituye a cada "\" y termina la ruta. */
	private final String formatoBarra;

	private SustitucionesEnum(String sustitucionUnidad, String formatoBarra) {
		this.sustitucionUnidad = sustitucionUnidad;
		this.formatoBarra = formatoBarra;
	}

	public String getSustitucionUnidad() {
		return sustitucionUnidad;
	}

	public String getFormatoBarra() {
		return formatoBarra;
	}
}
