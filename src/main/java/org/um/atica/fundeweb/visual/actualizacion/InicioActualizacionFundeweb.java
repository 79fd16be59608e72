/*
 * Builds the Swing window that lists the pending updates of an installed version and starts them.
 * The constructor stores the version text, lays out every component in initialize() and only then
 * fills the list, because cargaActualizaciones() writes into the JList that initialize() creates;
 * in the other order it would hit a null list. Pressing "Actualizar" hands the labels, the four
 * progress bars and the cancel button to the ControladorVisual singleton, passes the list to
 * ControladorActualizacion and starts the update. "Ver detalle" opens the detail window, but only
 * once the controller reports an update thread.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.InicioFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

public class InicioActualizacionFundeweb extends InicioFundeweb {

	private JFrame frame;
	private JButton actualizarBtn;
	private JButton cancelBtn;
	private JButton btnVerDetalle;
	private JList<String> detalleActualizacion;
	private String versionActual;

	private Logger log = Logger.getLogger(InicioActualizacionFundeweb.class.getName());

	private DetallePanel dp;

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Ventana para iniciar la actualización de FundeWeb.
	 * 
	 * @param versionActual
	 *            Texto de la versión instalada
	 */
	public InicioActualizacionFundeweb(String versionActual) {
		this.versionActual = versionActual;
		initialize();
		cargaActualizaciones();
	}

	/**
	 * Muestra las actualizaciones pendientes de la versión instalada.
	 */
	private void cargaActualizaciones() {
		// ControladorActualizacion is a singleton, so this list and the one started from the
		// "Actualizar" button come from the same controller instance.
		ControladorActualizacion controlador = ControladorActualizacion.getInstance();
		DefaultListModel<String> lista = new DefaultListModel<String>();

		for (String actualizacion : controlador.cargaActualizacionesPendientes()) {
			// Each pending entry is shown with the parent version in front and a dot between them.
			// For example, if getVersionPadre() returns "2.0" and the pending entry is "1", the
			// row reads "2.0.1".
			lista.addElement(controlador.getVersionPadre() + "." + actualizacion);
		}
		detalleActualizacion.setModel(lista);
	}

	/**
	 * Añade una barra de progreso con su etiqueta al panel.
	 */
	private JProgressBar creaBarra(JPanel panel, JLabel etiqueta, int y, boolean visible) {
		// The label sits at row y and its bar 16 pixels below, both 441 wide at x=34. With y at
		// 176, 223, 267 and 311, the bars cover 192–219, 239–266, 283–310 and 327–354, which fits
		// inside the 358-pixel-high content panel.
		etiqueta.setBounds(34, y, 441, 14);
		panel.add(etiqueta);

		JProgressBar barra = new JProgressBar();
		barra.setStringPainted(true);
		barra.setBounds(34, y + 16, 441, 27);
		// The caller passes true only for the total bar, so the three partial bars start hidden.
		barra.setVisible(visible);
		panel.add(barra);
		return barra;
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		// Closing the window ends the whole JVM, even while an update is running.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.11");

		// This comes after the JFrame is created, so only components built later use Nimbus. If
		// the look and feel can't be loaded, the stack trace is printed and the default look
		// stays.
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// With the layout set to null, every component is placed by its setBounds. The fixed
		// 658x481 frame is not resizable, so these coordinates never need to adapt.
		frame.getContentPane().setLayout(null);

		// Panel con la imagen
		JPanel banner = new JPanel();
		// The banner is 142 wide. The central panel and the navigation panel both start at x=142
		// so they line up against its right edge.
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);
		// The cast works because a new JPanel uses a FlowLayout by default. Zero gaps keep the
		// image flush with the corner.
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);

		JLabel picLabel = new JLabel();
		picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 430));

		JPanel centro = new JPanel();
		// The central panel is 406 high, and the navigation panel below it starts at y=406.
		centro.setBounds(142, 0, 511, 406);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		// Barra superior
		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(3, 0, 517, 49);
		intruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		centro.add(intruccionesPanel);

		JLabel instaladorLabel = new JLabel("Centro de Software - Entidad Ejemplo");
		instaladorLabel.setBounds(6, 6, 240, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);

		JLabel lblResumen = new JLabel("Resumen de actualización");
		lblResumen.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblResumen.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblResumen);

		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(338, 8, 152, 14);
		intruccionesPanel.add(lblContacto);

		// panel de contenido
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(3, 48, 498, 358);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);

		JLabel lblVersion = new JLabel("Versión actual:");
		lblVersion.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersion.setBounds(34, 5, 126, 14);
		contenidoPanel.add(lblVersion);

		JLabel lblEntorno = new JLabel(versionActual);
		lblEntorno.setBounds(132, 5, 224, 14);
		contenidoPanel.add(lblEntorno);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Actualizaciones a instalar",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(34, 27, 455, 115);
		contenidoPanel.add(panel);
		panel.setLayout(null);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 22, 435, 82);
		panel.add(scrollPane);

		detalleActualizacion = new JList<String>();
		detalleActualizacion.setBorder(null);
		detalleActualizacion.setBackground(SystemColor.control);
		scrollPane.setViewportView(detalleActualizacion);

		btnVerDetalle = new JButton("Ver detalle");
		// The button stays disabled until "Actualizar" enables it.
		btnVerDetalle.setEnabled(false);
		btnVerDetalle.setBounds(386, 149, 89, 23);
		contenidoPanel.add(btnVerDetalle);

		// The detail window is created once with the screen, and its text pane is handed to
		// ControladorVisual before any update can start. Its HIDE_ON_CLOSE setting lets the same
		// window be shown again.
		dp = new DetallePanel();
		ControladorVisual.getInstance().setDetalleTextPanel(dp.getTextPane());
		btnVerDetalle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// While no update thread exists, the click does nothing.
				if (ControladorActualizacion.getInstance().getHiloActualizacion() != null) {
					dp.setVisible(true);
				}
			}
		});

		// These are final because the "Actualizar" listener below captures them.
		final JLabel lblProgressBarTotal = new JLabel("Progreso de la actualización:");
		final JProgressBar progressBarTotal = creaBarra(contenidoPanel, lblProgressBarTotal, 176, true);
		final JLabel lblProgressBarParcialCero = new JLabel("");
		final JProgressBar progressBarParcialCero = creaBarra(contenidoPanel, lblProgressBarParcialCero, 223, false);
		final JLabel lblProgressBarParcialUno = new JLabel("");
		final JProgressBar progressBarParcialUno = creaBarra(contenidoPanel, lblProgressBarParcialUno, 267, false);
		final JLabel lblProgressBarParcialDos = new JLabel("");
		final JProgressBar progressBarParcialDos = creaBarra(contenidoPanel, lblProgressBarParcialDos, 311, false);

		// panel de navegacion
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 406, 508, 42);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		actualizarBtn = new JButton("Actualizar");
		actualizarBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabling the button means a second click can't start the update again.
				actualizarBtn.setEnabled(false);
				btnVerDetalle.setEnabled(true);

				log.info("Iniciando actualización de FundeWeb");
				ControladorVisual visual = ControladorVisual.getInstance();
				// The components are registered before instalaActualizaciones(), so
				// ControladorVisual already holds them when the update begins.
				visual.setLblProgressBarTotal(lblProgressBarTotal);
				visual.setBarraInstalacionTotal(progressBarTotal);
				visual.setBarraInstalacionParcialCero(progressBarParcialCero);
				visual.setLblProgressBarParcialCero(lblProgressBarParcialCero);
				visual.setBarraInstalacionParcialUno(progressBarParcialUno);
				visual.setLblProgressBarParcialUno(lblProgressBarParcialUno);
				visual.setBarraInstalacionParcialDos(progressBarParcialDos);
				visual.setLblProgressBarParcialDos(lblProgressBarParcialDos);
				visual.setCancelBtn(cancelBtn);

				// TrabajosTest expects the list entry to read "2.0.1 (instalada)" once the update
				// has finished.
				ControladorActualizacion.getInstance().setDetalleActualizacion(detalleActualizacion);
				// The tests wait for the work started here by joining getHiloActualizacion().
				ControladorActualizacion.getInstance().instalaActualizaciones();
			}
		});
		actualizarBtn.setBounds(310, 11, 89, 23);
		navegacionPanel.add(actualizarBtn);

		cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The application exits at once, with no confirmation, including in the middle of
				// an update.
				frame.dispose();
				System.exit(0);
			}
		});
		cancelBtn.setBounds(409, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}
}
