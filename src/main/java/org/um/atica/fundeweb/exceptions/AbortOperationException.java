package org.um.atica.fundeweb.exceptions;

/**
 * Excepción que aborta la operación en curso (instalación, actualización o
 * reparación).
 */
public class AbortOperationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor general.
	 * 
	 * @param mensaje
	 *            Causa por la que se aborta la operación
	 */
	public AbortOperationException(String mensaje) {
		super(mensaje);
	}
}
