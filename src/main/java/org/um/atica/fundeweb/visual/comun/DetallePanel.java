package org.um.atica.fundeweb.visual.comun;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Ventana "Ver detalle" con el registro de la operación en curso.
 */
public class DetallePanel extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Panel con el texto del detalle. */
	private final JTextPane textPane;

	/**
	 * Constructor general.
	 */
	public DetallePanel() {
		setTitle("Detalle");
		setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		setBounds(150, 150, 600, 400);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		textPane = new JTextPane();
		textPane.setEditable(false);
		getContentPane().add(new JScrollPane(textPane));
	}

	public JTextPane getTextPane() {
		return textPane;
	}
}
