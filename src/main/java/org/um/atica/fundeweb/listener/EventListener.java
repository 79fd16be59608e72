package org.um.atica.fundeweb.listener;

/**
 * Receptor de los eventos que las operaciones notifican a la vista.
 */
public interface EventListener {

	/**
	 * Procesa un evento de una barra de progreso.
	 * 
	 * @param evento
	 *            Evento recibido
	 */
	void procesaEvento(BarraProgresoEvent evento);
}
