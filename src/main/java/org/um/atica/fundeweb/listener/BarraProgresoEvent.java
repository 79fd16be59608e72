package org.um.atica.fundeweb.listener;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Evento sobre una de las barras de progreso de la vista.
 */
public class BarraProgresoEvent {

	/** Tipos de evento sobre una barra de progreso. */
	public static enum BarraProgresoEventType {
		INIT, INCREMENT, SET_LABEL, RESET, VIEW_MAXIMUN, NOTHING
	}

	/** Barra a la que se dirige el evento. */
	private final ControladorVisual.BarraProgreso barraProgreso;
	/** Tipo del evento. */
	private final BarraProgresoEventType tipo;
	/** Argumentos del evento. */
	private final Object[] argumentos;

	/**
	 * Constructor general.
	 * 
	 * @param barraProgreso
	 *            Barra a la que se dirige el evento
	 * @param tipo
	 *            Tipo del evento
	 * @param argumentos
	 *            Argumentos del evento
	 */
	public BarraProgresoEvent(ControladorVisual.BarraProgreso barraProgreso, BarraProgresoEventType tipo,
			Object... argumentos) {
		this.barraProgreso = barraProgreso;
		this.tipo = tipo;
		this.argumentos = argumentos;
	}

	public ControladorVisual.BarraProgreso getBarraProgreso() {
		return barraProgreso;
	}

	public BarraProgresoEventType getTipo() {
		return tipo;
	}

	public Object[] getArgumentos() {
		return argumentos;
	}
}
