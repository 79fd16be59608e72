/*
 * Builds and drives the Swing window for repairing an installation, with a list of components to
 * repair, one overall progress bar and three partial ones. The constructor stores the version text
 * and builds the whole window; a caller then fills the list through cargaFicherosAReparar, which
 * shares the same list object with the ControladorReparacion singleton. Pressing Reparar and
 * confirming hands the bars, labels, cancel button and list to the ControladorVisual and
 * ControladorReparacion singletons, then starts the repair there. Cancelling or closing the window
 * ends the whole JVM.
 */
package org.um.atica.fundeweb.visual.reparacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.InicioFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

public class InicioReparacionFundeweb extends InicioFundeweb {

	private JFrame frame;
	private JButton repararBtn;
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
	private List<String> ficherosAReparar;
	private JList<String> detalleReparacion;
	/**
	 * Text shown beside the current-version label; it must be set before initialize runs because
	 * the label is created from it.
	 */
	private String entornoActualizacion;
	JLabel lblEntorno;

	private Logger log = Logger.getLogger(InicioReparacionFundeweb.class.getName());

	/**
	 * Detail window whose text pane is registered with ControladorVisual during initialize, so
	 * text can be written to it before it is ever shown.
	 */
	private DetallePanel dp;

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Ventana para iniciar el proceso de reparacion del sistema
	 * Fundeweb.
	 * 
	 * @param version
	 */
	public InicioReparacionFundeweb(String version) {
		// Assigned before initialize because initialize reads it into lblEntorno; swapping the two
		// lines would show an empty label.
		entornoActualizacion = version;
		initialize();
	}

	public void cargaFicherosAReparar(List<String> ficheros) {
		// A fresh list is created on every call, so earlier contents are dropped both here and in
		// the controller.
		ficherosAReparar = new ArrayList<String>();

		// The controller receives this list while it is still empty; it sees the entries because
		// the loop below adds to the same object.
		ControladorReparacion.getInstance().setComponentes(ficherosAReparar);

		DefaultListModel<String> lista = new DefaultListModel<String>();
		// The model is attached before it is filled, so the JList updates as each element is
		// added.
		detalleReparacion.setModel(lista);
		// Each name goes both into the visible list and into the shared list, keeping screen and
		// controller in step. With an empty input both stay empty; with null the loop throws
		// NullPointerException after the controller already holds the empty list.
		for (String s : ficheros) {
			lista.addElement(s);
			ficherosAReparar.add(s);

		}
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		// The layout below uses absolute coordinates, so the frame is fixed at 658 by 481 and made
		// non-resizable; any size change means moving the hard-coded bounds too.
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(
				new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.11");

		try {
			// Components created after this call use Nimbus. If it fails, the stack trace is
			// printed and the default look and feel stays.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Null layouts here and in the inner panels place every child by its setBounds values.
		frame.getContentPane().setLayout(null);

		// Panel con la imagen
		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);

		JLabel picLabel = new JLabel();
		picLabel.setSize(new Dimension(150, 430));
		picLabel.setIcon(
				new ImageIcon(getClass().getClassLoader().getResource("banner.png")));

		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 430));

		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 511, 406);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		// Barra superior
		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(
				new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(3, 0, 517, 49);
		intruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		centro.add(intruccionesPanel);

		JLabel instaladorLabel = new JLabel("Departamento TIC - Instituto Ejemplo");
		instaladorLabel.setBounds(6, 6, 201, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);

		JLabel lblBienvenidoAlInstalador = new JLabel("Resumen de instalación");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);

		JLabel lblContacto = new JLabel("Contacto: soporte@correo.example");
		lblContacto.setBounds(338, 8, 152, 14);
		intruccionesPanel.add(lblContacto);

		// panel de contenido
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(3, 48, 498, 358);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);

		// The overall bar and its label sit above the three partial bars, which are stacked 44
		// pixels apart (239, 283, 327) with a label over each.
		progressBarTotal = new JProgressBar();
		progressBarTotal.setBounds(34, 193, 441, 27);
		progressBarTotal.setStringPainted(true);
		contenidoPanel.add(progressBarTotal);

		lblProgressBarTotal = new JLabel("Progreso de la reparación:");
		lblProgressBarTotal.setBounds(34, 176, 441, 14);
		contenidoPanel.add(lblProgressBarTotal);

		lblProgressBarParcialCero = new JLabel("");
		lblProgressBarParcialCero.setBounds(34, 223, 441, 14);
		contenidoPanel.add(lblProgressBarParcialCero);

		lblProgressBarParcialUno = new JLabel("");
		lblProgressBarParcialUno.setBounds(34, 267, 441, 14);
		contenidoPanel.add(lblProgressBarParcialUno);

		lblProgressBarParcialDos = new JLabel("");
		lblProgressBarParcialDos.setBounds(34, 311, 441, 14);
		contenidoPanel.add(lblProgressBarParcialDos);

		btnVerDetalle = new JButton("Ver detalle");
		// Disabled until a repair is confirmed, when the Reparar handler enables it.
		btnVerDetalle.setEnabled(false);

		dp = new DetallePanel();
		ControladorVisual.getInstance().setDetalleTextPanel(dp.getTextPane());
		btnVerDetalle.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The detail window opens only once the controller has a restoration thread;
				// before that the click does nothing.
				if (ControladorReparacion.getInstance()
						.getHiloRestauracion() != null) {
					dp.setVisible(true);
				}
			}
		});
		btnVerDetalle.setBounds(386, 149, 89, 23);
		contenidoPanel.add(btnVerDetalle);

		progressBarParcialCero = new JProgressBar();
		progressBarParcialCero.setStringPainted(true);
		progressBarParcialCero.setBounds(34, 239, 441, 27);
		// The partial bars start hidden, and nothing in this class shows them.
		progressBarParcialCero.setVisible(false);
		contenidoPanel.add(progressBarParcialCero);

		progressBarParcialUno = new JProgressBar();
		progressBarParcialUno.setStringPainted(true);
		progressBarParcialUno.setBounds(34, 283, 441, 27);
		progressBarParcialUno.setVisible(false);
		contenidoPanel.add(progressBarParcialUno);

		progressBarParcialDos = new JProgressBar();
		progressBarParcialDos.setStringPainted(true);
		progressBarParcialDos.setBounds(34, 327, 441, 27);
		progressBarParcialDos.setVisible(false);
		contenidoPanel.add(progressBarParcialDos);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Componentes a reparar", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(34, 27, 455, 115);
		contenidoPanel.add(panel);
		panel.setLayout(null);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 22, 435, 82);
		panel.add(scrollPane);

		detalleReparacion = new JList<String>();
		detalleReparacion.setBorder(null);
		detalleReparacion.setBackground(SystemColor.control);
		scrollPane.setViewportView(detalleReparacion);

		JLabel lblVersionDeFundeWeb = new JLabel("Versión actual:");
		lblVersionDeFundeWeb.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersionDeFundeWeb.setBounds(34, 5, 126, 14);
		contenidoPanel.add(lblVersionDeFundeWeb);

		lblEntorno = new JLabel(entornoActualizacion);
		lblEntorno.setBounds(126, 5, 224, 14);
		contenidoPanel.add(lblEntorno);
		
		// panel de navegacion
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 406, 508, 42);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(
				new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		repararBtn = new JButton("Reparar");
		repararBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] botones = {"Continuar", "Cancelar"};
				// The custom buttons replace the Yes and No labels, and the returned value is the
				// index of the chosen button: Continuar gives 0, which equals YES_OPTION; Cancelar
				// gives 1 and closing the dialog gives -1, and both skip the repair. Cancelar is
				// the default choice.
				int dialogResult = JOptionPane.showOptionDialog(null,
						"Una vez comience la descarga se borrarán todos los ficheros "
								+ "contenidos en los directorios a reparar. ¿Está seguro que desea continuar?",
						"Restauracion de instalación", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, botones, botones[1]);

				if (dialogResult == JOptionPane.YES_OPTION) {
					// Reparar is disabled so the repair cannot be started a second time from this
					// window.
					btnVerDetalle.setEnabled(true);
					repararBtn.setEnabled(false);

					log.info("Iniciando reparación de FundeWeb");
					// Every bar, label and button is registered before iniciaReparacion so the
					// repair process finds them already set when it starts.
					ControladorVisual.getInstance().setLblProgressBarTotal(lblProgressBarTotal);
					ControladorVisual.getInstance().setBarraInstalacionTotal(progressBarTotal);

					ControladorVisual.getInstance().setBarraInstalacionParcialCero(progressBarParcialCero);
					ControladorVisual.getInstance().setLblProgressBarParcialCero(lblProgressBarParcialCero);

					ControladorVisual.getInstance().setBarraInstalacionParcialUno(progressBarParcialUno);
					ControladorVisual.getInstance().setLblProgressBarParcialUno(lblProgressBarParcialUno);

					ControladorVisual.getInstance().setBarraInstalacionParcialDos(progressBarParcialDos);
					ControladorVisual.getInstance().setLblProgressBarParcialDos(lblProgressBarParcialDos);
					// cancelBtn is assigned later in initialize, but this handler reads the field
					// at click time, when it is already set.
					ControladorVisual.getInstance().setCancelBtn(cancelBtn);

					ControladorReparacion.getInstance().setDetalleRestauracion(detalleReparacion);

					ControladorReparacion.getInstance().iniciaReparacion();
				}
			}
		});

		repararBtn.setIcon(null);
		repararBtn.setSelectedIcon(null);
		repararBtn.setBounds(310, 11, 89, 23);
		navegacionPanel.add(repararBtn);

		cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// System.exit stops the whole JVM, including any repair that is still running;
				// closing the window does the same through EXIT_ON_CLOSE.
				frame.dispose();
				System.exit(0);
			}
		});
		cancelBtn.setBounds(409, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}
}
