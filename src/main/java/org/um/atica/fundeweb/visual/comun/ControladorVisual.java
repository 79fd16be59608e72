/*
 * Keeps one shared, lazily created instance that holds the installer window's progress bars, their
 * labels, a detail text pane, a tips label and a cancel button, and offers operations to fill,
 * reset, hide and label those bars and to write text. The window registers its components through
 * the setters, and later callers reach them through getInstance. The three partial bars CERO, UNO
 * and DOS are handed out through a free/busy map: getBarraInstalacionParcialLibre marks one busy
 * and returns it, and setBarraInstalacionParcialLibre or resetBarraProgreso marks it free again.
 * Message dialogs go through JOptionPane.
 */
package org.um.atica.fundeweb.visual.comun;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

public class ControladorVisual {
	
	/**
	 * Names the three partial bars and the total bar; getBarraProgreso and getLblProgressBar map
	 * each constant to its registered component.
	 */
	public static enum BarraProgreso {
		  CERO, UNO, DOS, TOTAL
	}
	
	/**
	 * Set on the first getInstance call; setControladorVisual can replace it.
	 */
	private static ControladorVisual controladorVisual;

	private JLabel lblProgressBarTotal;
	private JProgressBar barraInstalacionTotal;
	private JProgressBar barraInstalacionParcialCero;
	private JProgressBar barraInstalacionParcialUno;
	private JProgressBar barraInstalacionParcialDos;
	private JLabel lblProgressBarParcialCero;
	private JLabel lblProgressBarParcialUno;
	private JLabel lblProgressBarParcialDos;
	private JTextPane detalleJTextPane;
	private JLabel lblTips;
		
	private JButton cancelBtn;
	
	/**
	 * The constructor puts all four keys as free, so get never misses for these constants and the
	 * Boolean unboxing in getBarraInstalacionParcialLibre has a value to read.
	 */
	private Map<BarraProgreso, Boolean> estadoBarraProgreso = new HashMap<BarraProgreso,Boolean>(); // True -> libre
	
	private ControladorVisual() {
		estadoBarraProgreso.put(BarraProgreso.CERO,true);
		estadoBarraProgreso.put(BarraProgreso.UNO,true);
		estadoBarraProgreso.put(BarraProgreso.DOS,true);
		estadoBarraProgreso.put(BarraProgreso.TOTAL,true);
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ControladorVisual getInstance() {
		
		if (controladorVisual == null)
			controladorVisual = new ControladorVisual();
		return controladorVisual;
	}
	
	/** Getters & setters **/

	public static ControladorVisual getControladorVisual() {
		return controladorVisual;
	}

	public static void setControladorVisual(ControladorVisual controladorVisual) {
		ControladorVisual.controladorVisual = controladorVisual;
	}

	
	
	/**
	 * The bar must be registered first through setBarraInstalacionTotal. JProgressBar's model
	 * clamps the new value into its range, so value 95, maximum 100 and increment 10 give 100.
	 */
	public void incrementaBarraInstalacionTotal(int incremento) {
		this.barraInstalacionTotal.setValue(this.barraInstalacionTotal.getValue()+incremento);
		this.barraInstalacionTotal.repaint();
	}
	
	public void maximaBarraInstalacionTotal() {
		this.barraInstalacionTotal.setValue(this.barraInstalacionTotal.getMaximum());
		this.barraInstalacionTotal.repaint();
	}
	
	
	public JProgressBar getBarraInstalacionTotal() {
		return barraInstalacionTotal;
	}
	
	
	
	public void setBarraInstalacionTotal(JProgressBar barraInstalacionTotal) {
		this.barraInstalacionTotal = barraInstalacionTotal;
	}

	
	/**
	 * Every constant has a case, so the final return only satisfies the compiler. A bar that has
	 * not been registered yet comes back as null, and callers that use the result directly then
	 * fail.
	 */
	public JProgressBar getBarraProgreso(BarraProgreso barraProgreso) {
			
		switch (barraProgreso) {
			case CERO : return getBarraInstalacionParcialCero();
			case UNO : return getBarraInstalacionParcialUno();
			case DOS : return getBarraInstalacionParcialDos();
			case TOTAL : return getBarraInstalacionTotal();
		}
		return null;		
	}
	
	
	
	public JProgressBar getBarraInstalacionParcialCero() {
		return barraInstalacionParcialCero;
	}
	public void setBarraInstalacionParcialCero(
			JProgressBar barraInstalacionParcialCero) {
		this.barraInstalacionParcialCero = barraInstalacionParcialCero;
	}
	public JProgressBar getBarraInstalacionParcialUno() {
		return barraInstalacionParcialUno;
	}
	public void setBarraInstalacionParcialUno(
			JProgressBar barraInstalacionParcialUno) {
		this.barraInstalacionParcialUno = barraInstalacionParcialUno;
	}
	public JProgressBar getBarraInstalacionParcialDos() {
		return barraInstalacionParcialDos;
	}
	public void setBarraInstalacionParcialDos(
			JProgressBar barraInstalacionParcialDos) {
		this.barraInstalacionParcialDos = barraInstalacionParcialDos;
	}
	/**
	 * Same mapping as getBarraProgreso, but for the labels; it returns null for any label that has
	 * not been registered.
	 */
	public JLabel getLblProgressBar(BarraProgreso barraProgreso) {
		switch (barraProgreso) {
			case CERO : return getLblProgressBarParcialCero();
			case UNO : return getLblProgressBarParcialUno();
			case DOS : return getLblProgressBarParcialDos();
			case TOTAL : return getLblProgressBarTotal();
		}
		return null;	
	}

	public JLabel getLblProgressBarParcialCero() {
		return lblProgressBarParcialCero;
	}
	public void setLblProgressBarParcialCero(JLabel lblProgressBarParcialCero) {
		this.lblProgressBarParcialCero = lblProgressBarParcialCero;
	}
	public JLabel getLblProgressBarParcialUno() {
		return lblProgressBarParcialUno;
	}

	public void setLblProgressBarParcialUno(JLabel lblProgressBarParcialUno) {
		this.lblProgressBarParcialUno = lblProgressBarParcialUno;
	}
	public JLabel getLblProgressBarParcialDos() {
		return lblProgressBarParcialDos;
	}
	public void setLblProgressBarParcialDos(JLabel lblProgressBarParcialDos) {
		this.lblProgressBarParcialDos = lblProgressBarParcialDos;
	}
	public JTextPane getDetalleTextPanel() {
		return detalleJTextPane;
	}
	public void setDetalleTextPanel(
			JTextPane detalleJTextPane) {
		this.detalleJTextPane = detalleJTextPane;
	}

	public JLabel getLblTips() {
		return lblTips;
	}
	public void setLblTips(JLabel lblTips) {
		this.lblTips = lblTips;
	}

	public JButton getCancelBtn() {
		return cancelBtn;
	}
	public void setCancelBtn(JButton cancelBtn) {
		this.cancelBtn = cancelBtn;
	}
	
	
	/** Operaciones con los paneles visuales de la aplicacion **/

	public void setTextoPanelDetalle(String texto) {
		// Replaces the whole text, and does nothing while no pane is registered.
		if (detalleJTextPane != null)
			detalleJTextPane.setText(texto);
	}
	
	
	/**
	 * Does nothing when the label for that bar has not been registered yet.
	 */
	public synchronized void addTextoLblProgressBarParcial(BarraProgreso progressBar, String texto) {
		if (getLblProgressBar(progressBar)!= null)
			getLblProgressBar(progressBar).setText(texto);
		
	}
	
	public synchronized void addTextoLblProgressBarTotal(String texto) {
		
		// Keeps the text up to and including the first colon and appends a space and the new text,
		// so "Progreso de la instalación: 40%" with texto "Copiando" becomes "Progreso de la
		// instalación: Copiando". Without a colon, indexOf gives -1, the prefix is empty and the
		// result is " " plus texto.
		if (lblProgressBarTotal!= null) {
			String textoLabel = lblProgressBarTotal.getText();
			textoLabel = textoLabel.substring(0,textoLabel.indexOf(':')+1);
			lblProgressBarTotal.setText(textoLabel + " " +texto);
		}
		
	}
	
	/**
	 * Añade texto al panel detalle (sin borrar nada)
	 * @param texto
	 */
	public synchronized void addTextoPanelDetalle(String texto) {
		// Each call reads the whole current text and writes it back with texto appended.
		if (detalleJTextPane != null)
			detalleJTextPane.setText(detalleJTextPane.getText()+texto);
		
	}	
	
	
	public void setLblProgressBarTotal(JLabel lblProgressBarTotal) {
		this.lblProgressBarTotal = lblProgressBarTotal;
	}
	
	public JLabel getLblProgressBarTotal() {
		return lblProgressBarTotal;
	}



	/**
	 * The total bar is left untouched.
	 */
	public void resetBarrasProgresoParciales() {
		resetBarraProgreso(BarraProgreso.CERO);
		resetBarraProgreso(BarraProgreso.UNO);
		resetBarraProgreso(BarraProgreso.DOS);
	}
	
	/**
	 * Marks the bar free, then sets it to 0 in a 0..1 range and clears its label.
	 * initBarraProgreso makes the bar visible, so the hide must come last.
	 */
	public void resetBarraProgreso(BarraProgreso barraProgreso) {
		estadoBarraProgreso.put(barraProgreso,true ); // La dejamos libre
		this.initBarraProgreso(barraProgreso, 0, 0, 1, "");
		this.ocultarBarraInstalacion(barraProgreso);
	}
	
	/**
	 * Fails if the bar has not been registered; the model clamps value into the bar's range.
	 */
	public void setValueBarraProgreso(BarraProgreso barraProgreso, int value) {
		JProgressBar bp = this.getBarraProgreso(barraProgreso);
		bp.setValue(value);
		bp.repaint();
	}
	
	public void viewMaximunValueBarraProgreso(BarraProgreso barraProgreso) {
		JProgressBar bp = this.getBarraProgreso(barraProgreso);
		bp.setValue(this.getBarraProgreso(barraProgreso).getMaximum());
		bp.repaint();
	}
	
	/**
	 * Passes a null label text, so the label keeps its current text.
	 */
	public void initBarraProgreso(BarraProgreso barraProgreso, int value, int minimun, int maximun) {
		this.initBarraProgreso(barraProgreso, value, minimun, maximun, null);
	}
	
	/**
	 * Minimum and maximum are set before the value, so the value is clamped into the new range and
	 * not the old one. For example, value 5 with range 0..10 stays 5 even if the old maximum was
	 * 1.
	 */
	public void initBarraProgreso(BarraProgreso barraProgreso, int value, int minimun, int maximun, String labelText) {
		JProgressBar bp = this.getBarraProgreso(barraProgreso);
		bp.setVisible(true);
		if (labelText != null) {
			this.getLblProgressBar(barraProgreso).setText(labelText);
		}
		bp.setMinimum(minimun);
		bp.setMaximum(maximun);
		bp.setValue(value);
		bp.repaint();
	}
	
	
	/**
	 * Fails if the bar has not been registered; the result is clamped to the bar's maximum or
	 * minimum.
	 */
	public void incrementaBarraInstalacion(BarraProgreso barraProgreso, int incremento) {
		JProgressBar bp = this.getBarraProgreso(barraProgreso);
		bp.setValue(bp.getValue()+incremento);
		bp.repaint();
	}
	

	
	/**
	 * Synchronized so two threads cannot take the same bar. It checks CERO, UNO and DOS in that
	 * order, marks the first free one busy and returns it. It returns null when all three are
	 * busy, and TOTAL is never handed out here.
	 */
	public synchronized BarraProgreso getBarraInstalacionParcialLibre() {
		if (estadoBarraProgreso.get(BarraProgreso.CERO)) { // Libre
			estadoBarraProgreso.put(BarraProgreso.CERO,false);
			return BarraProgreso.CERO;
		} else if (estadoBarraProgreso.get(BarraProgreso.UNO)) {
			estadoBarraProgreso.put(BarraProgreso.UNO,false);
			return BarraProgreso.UNO;
		} else if (estadoBarraProgreso.get(BarraProgreso.DOS)) {
			estadoBarraProgreso.put(BarraProgreso.DOS,false);
			return BarraProgreso.DOS;
		}
		else return null;
		
	}
	
	/**
	 * Only changes the map; the component keeps its value and visibility. Any constant, TOTAL
	 * included, is accepted.
	 */
	public synchronized void setBarraInstalacionParcialLibre(BarraProgreso barraProgreso) {
		 estadoBarraProgreso.put(barraProgreso,true );
	}

	public void ocultarBarraInstalacion(BarraProgreso barraProgreso) {
		JProgressBar bp = this.getBarraProgreso(barraProgreso);
		bp.setVisible(false);
		bp.repaint();
	}

	public void activaBarrasInstalacionParcial() {
		// Shows all three partial bars.
		activaBarrasInstalacionParcial(3);
	}
	
	/**
	 * hasta 1 shows CERO, and 2 shows CERO and UNO. Only exactly 3 also shows DOS, so 4 or more
	 * shows two bars and 0 or less shows none.
	 */
	public void activaBarrasInstalacionParcial(int hasta) {
		if (hasta>=1)
			this.getBarraProgreso(BarraProgreso.CERO).setVisible(true);
		if (hasta>=2)
			this.getBarraProgreso(BarraProgreso.UNO).setVisible(true);
		if (hasta==3)
			this.getBarraProgreso(BarraProgreso.DOS).setVisible(true);
	}
	

	/**
	 * Fails if that label has not been registered.
	 */
	public void setTextoLblBarraProgreso(BarraProgreso barraProgreso, String texto) {
		this.getLblProgressBar(barraProgreso).setText(texto);
	}
	
	
	
	/** Muestra de mensajes al usuario mediante cuadros de dialogo **/
	
	private void mostrarMensajeDialogo(String titulo, String mensaje, int tipo){
		// With a null parent the modal dialog is centred on the screen, and the call blocks until
		// the user closes it.
		JOptionPane.showMessageDialog(null, mensaje, titulo, tipo);
	}
	
	/**
	 * Muestra un mensaje de información en un cuadro de diálogo
	 * @param titulo
	 * @param mensaje
	 */
	public void mostrarMensajeDialogoInformacion(String titulo, String mensaje){
		this.mostrarMensajeDialogo(titulo, mensaje, JOptionPane.INFORMATION_MESSAGE);

	}
	
	public void mostrarMensajeDialogoWarning(String titulo, String mensaje){
		// Same dialog, with the warning icon.
		this.mostrarMensajeDialogo(titulo, mensaje, JOptionPane.WARNING_MESSAGE );

	}
	
	public void mostrarMensajeDialogoError(String titulo, String mensaje){
		// Same dialog, with the error icon.
		this.mostrarMensajeDialogo(titulo, mensaje, JOptionPane.ERROR_MESSAGE );


	}

	
}
