/*
 * Builds the installer's main window with absolute positioning: a banner image, a header, the
 * operating system and architecture read from ControladorInstalacion, a tips box, a
 * desktop-shortcut checkbox, a total bar with three hidden partial bars, and Instalar and Cancelar
 * buttons. The detail text pane is handed to ControladorVisual while the window is built. The
 * bars, labels and tips label are handed over only when Instalar is clicked, so
 * ControladorVisual's bar methods work only after that click. Instalar then disables the controls,
 * creates the install directory and starts the install through ControladorInstalacion. Cancelar
 * and closing the window end the process.
 */
package org.um.atica.fundeweb.visual.instalacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.InicioFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

public class InicioInstalacionFundeweb extends InicioFundeweb {

	private JFrame frame;
	
	private JButton instalarBtn;
	
	private JLabel lblProgressBarTotal;
	private JProgressBar progressBarTotal;
	private JLabel lblProgressBarParcialCero;
	private JProgressBar progressBarParcialCero;
	private JLabel lblProgressBarParcialUno;
	private JProgressBar progressBarParcialUno;
	private JLabel lblProgressBarParcialDos;
	private JProgressBar progressBarParcialDos;
	
	private JButton cancelBtn;

	private JButton btnVerDetalle;
	
	private JCheckBox chCreaAD;
	
	private JLabel lblTips;
	
	/**
	 * Logs the start of the installation.
	 */
	private Logger log = Logger.getLogger(InicioInstalacionFundeweb.class.getName());
	
	/**
	 * Panel whose text pane receives detail text through ControladorVisual; it is opened by the
	 * Ver detalle button.
	 */
	private DetallePanel dp;
	
	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Create the application.
	 */
	public InicioInstalacionFundeweb() {
		// Builds every component but does not show the frame; callers reach it through getFrame.
		initialize();		
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		// Closing the window ends the whole JVM, including any running install work.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The icon must be on the classpath; without it getResource returns null and building the
		// ImageIcon fails.
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		

		frame.setTitle("Instalador FundeWeb v1.0.11");
		
		try {
			// Set before the child components are created so they use Nimbus. If Nimbus cannot be
			// loaded, the stack trace is printed and the default look stays.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Null layout means every component is placed by setBounds in pixels, so any change of
		// size needs the coordinates adjusted by hand.
		frame.getContentPane().setLayout(null);
		
		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);
		// The cast works because a new JPanel uses FlowLayout by default.
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);
		
		// Pone la imagen en el panel
		JLabel picLabel = new JLabel();
   	 	picLabel.setSize(new Dimension(150, 430));
   	 	picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));
   	 	banner.add(picLabel);
   	 	banner.setMaximumSize(new Dimension(150,430));
   	 	
 		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 511, 406);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);
   	 	
		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(3, 0, 517, 49);
		intruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		
		centro.add(intruccionesPanel);
		
		JLabel instaladorLabel = new JLabel("Area TIC - Centro Ejemplo");
		instaladorLabel.setBounds(6, 6, 201, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);
		
		JLabel lblBienvenidoAlInstalador = new JLabel("Resumen de instalación");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);
		
		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(338, 8, 152, 14);
		intruccionesPanel.add(lblContacto);
		
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(3, 48, 517, 358);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);
		
		JLabel lblSistemaOperativo = new JLabel("Sistema operativo:");
		lblSistemaOperativo.setBounds(34, 13, 115, 14);
		contenidoPanel.add(lblSistemaOperativo);
		
		JLabel lblEntorno = new JLabel("New label");
		lblEntorno.setBounds(144, 13, 115, 14);
		contenidoPanel.add(lblEntorno);
		// Queries ControladorInstalacion while the window is built, so that controller must be
		// usable by then.
		lblEntorno.setText(ControladorInstalacion.getInstance().getSO() + " - " + ControladorInstalacion.getInstance().getArquitectura());		
		
		progressBarTotal = new JProgressBar();
		progressBarTotal.setBounds(34, 193, 441, 27);
		progressBarTotal.setStringPainted(true);
		contenidoPanel.add(progressBarTotal);
		
		// The colon in this text is what addTextoLblProgressBarTotal keeps as the prefix when it
		// rewrites the label.
		lblProgressBarTotal = new JLabel("Progreso de la instalación:");
		lblProgressBarTotal.setBounds(34, 175, 354, 14);
		contenidoPanel.add(lblProgressBarTotal);
		
		lblProgressBarParcialCero = new JLabel("");
		lblProgressBarParcialCero.setBounds(34, 224, 441, 14);
		contenidoPanel.add(lblProgressBarParcialCero);
		
		lblProgressBarParcialUno = new JLabel("");
		lblProgressBarParcialUno.setBounds(34, 268, 441, 14);
		contenidoPanel.add(lblProgressBarParcialUno);
		
		lblProgressBarParcialDos = new JLabel("");
		lblProgressBarParcialDos.setBounds(34, 312, 441, 14);
		contenidoPanel.add(lblProgressBarParcialDos);
		
		btnVerDetalle = new JButton("Ver detalle");
		// Enabled only once Instalar is clicked.
		btnVerDetalle.setEnabled(false);

		dp = new DetallePanel();
		// Registered at build time, unlike the bars, so detail text can be written before Instalar
		// is clicked.
		ControladorVisual.getInstance().setDetalleTextPanel(dp.getTextPane());
		
 		btnVerDetalle.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				// Opens the detail panel only when ControladorInstalacion reports a non-null
 				// install thread.
 				if (ControladorInstalacion.getInstance().getHiloInstalacion() != null)
 					dp.setVisible(true);
 			}
 		});
		btnVerDetalle.setBounds(386, 146, 89, 23);
		contenidoPanel.add(btnVerDetalle);
		
		chCreaAD = new JCheckBox("Crear acceso directo en escritorio");
		// Starts selected; its value is read when Instalar is clicked.
		chCreaAD.setSelected(true);
		chCreaAD.setBounds(262, 9, 213, 23);
		contenidoPanel.add(chCreaAD);
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "\u00BFSab\u00EDas que...?", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(34, 35, 457, 108);
		contenidoPanel.add(panel);
		panel.setLayout(null);
		
		lblTips = new JLabel("");
		lblTips.setBounds(21, 21, 426, 67);
		panel.add(lblTips);
		
		
		progressBarParcialCero = new JProgressBar();
		progressBarParcialCero.setStringPainted(true);
		progressBarParcialCero.setBounds(34, 240, 441, 27);
		// Partial bars start hidden; ControladorVisual shows them as they are put to use.
		progressBarParcialCero.setVisible(false);
		contenidoPanel.add(progressBarParcialCero);
		
		progressBarParcialUno = new JProgressBar();
		progressBarParcialUno.setStringPainted(true);
		progressBarParcialUno.setBounds(34, 284, 441, 27);
		progressBarParcialUno.setVisible(false);
		contenidoPanel.add(progressBarParcialUno);
		
		progressBarParcialDos = new JProgressBar();
		progressBarParcialDos.setStringPainted(true);
		progressBarParcialDos.setBounds(34, 328, 441, 27);
		progressBarParcialDos.setVisible(false);
		contenidoPanel.add(progressBarParcialDos);
		
		
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 406, 508, 42);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);
		
		instalarBtn = new JButton("Instalar");
		instalarBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnVerDetalle.setEnabled(true);
				// Disabling Instalar and the checkbox keeps the install from starting twice and
				// the shortcut choice from changing during it.
				instalarBtn.setEnabled(false);
				chCreaAD.setEnabled(false);					
				
				log.info("Iniciando instalacion de fundeweb");
				// Creates the install directory before the install starts; mkdir creates only the
				// last level of the path.
				new File(ControladorInstalacion.getInstance().getPathFundeWeb() ).mkdir();
				// The components are registered before instalaFundeWeb is called so that the
				// install code finds them through ControladorVisual.
				ControladorVisual.getInstance().setLblTips(lblTips); // Asignamos los componentes para la instalación de la actividad desarrollada en paralelo
				ControladorVisual.getInstance().setLblProgressBarTotal(lblProgressBarTotal);
				ControladorVisual.getInstance().setBarraInstalacionTotal(progressBarTotal);
				ControladorVisual.getInstance().setBarraInstalacionParcialCero(progressBarParcialCero);
				ControladorVisual.getInstance().setBarraInstalacionParcialUno(progressBarParcialUno);
				ControladorVisual.getInstance().setBarraInstalacionParcialDos(progressBarParcialDos);
				ControladorVisual.getInstance().setLblProgressBarParcialCero(lblProgressBarParcialCero);
				ControladorVisual.getInstance().setLblProgressBarParcialUno(lblProgressBarParcialUno);
				ControladorVisual.getInstance().setLblProgressBarParcialDos(lblProgressBarParcialDos);
				ControladorInstalacion.getInstance().instalaFundeWeb();
				// The shortcut choice and the cancel button are handed over only after
				// instalaFundeWeb returns.
				ControladorInstalacion.getInstance().setCreaAD(chCreaAD.isSelected());
				ControladorVisual.getInstance().setCancelBtn(cancelBtn);
			}
		});
		instalarBtn.setIcon(null);
		instalarBtn.setSelectedIcon(null);
		instalarBtn.setBounds(310, 11, 89, 23);
		navegacionPanel.add(instalarBtn);
		
		cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				// System.exit ends every thread, so an install still running stops at once.
				System.exit(0);
			}
		});
		cancelBtn.setBounds(409, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
		
		
		
		
	}
	
}
