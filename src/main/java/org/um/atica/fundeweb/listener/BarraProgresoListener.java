package org.um.atica.fundeweb.listener;

import org.um.atica.fundeweb.listener.BarraProgresoEvent.BarraProgresoEventType;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Receptor que aplica los eventos de las barras de progreso a la vista a
 * través de <code>ControladorVisual</code>.
 */
public class BarraProgresoListener implements EventListener {

	/**
	 * Notifica un evento de una barra de progreso a un receptor. Sin receptor
	 * no se hace nada.
	 * 
	 * @param eventListener
	 *            Receptor del evento
	 * @param barraProgreso
	 *            Barra a la que se dirige el evento
	 * @param tipo
	 *            Tipo del evento
	 * @param argumentos
	 *            INIT: valor, texto o null, mínimo y máximo; INCREMENT: el
	 *            incremento; SET_LABEL: el texto
	 */
	public static void notifyBarraProgresoEvent(EventListener eventListener,
			ControladorVisual.BarraProgreso barraProgreso, BarraProgresoEventType tipo, Object... argumentos) {
		// Without a listener the event is dropped, so callers may pass null to run with no
		// progress display.
		if (eventListener != null) {
			eventListener.procesaEvento(new BarraProgresoEvent(barraProgreso, tipo, argumentos));
		}
	}

	@Override
	public void procesaEvento(BarraProgresoEvent evento) {
		// The controller is looked up on every event, so if it is replaced between events (as the
		// tests do), the new one is updated.
		ControladorVisual visual = ControladorVisual.getInstance();
		ControladorVisual.BarraProgreso barra = evento.getBarraProgreso();
		Object[] argumentos = evento.getArgumentos();

		switch (evento.getTipo()) {
		case INIT:
			// INIT arguments arrive as value, text, minimum, maximum, but this call takes value,
			// minimum, maximum, text. With fewer than four arguments, or a wrong type, it throws
			// here.
			visual.initBarraProgreso(barra, (Integer) argumentos[0], (Integer) argumentos[2],
					(Integer) argumentos[3], (String) argumentos[1]);
			break;
		case INCREMENT:
			visual.incrementaBarraInstalacion(barra, (Integer) argumentos[0]);
			break;
		case SET_LABEL:
			visual.setTextoLblBarraProgreso(barra, (String) argumentos[0]);
			break;
		case RESET:
			visual.resetBarraProgreso(barra);
			break;
		case VIEW_MAXIMUN:
			visual.viewMaximunValueBarraProgreso(barra);
			break;
		// NOTHING and any other type leave the bar unchanged.
		default:
			break;
		}
	}
}
