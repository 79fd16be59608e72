/*
 * Builds the installer's first window. It is a fixed-size Swing frame where the user picks a
 * destination directory and, for a local installation, a source directory, and chooses whether to
 * rebuild environment variables. Initial values are read from the ControladorInstalacion singleton
 * (stored path, local flag, OS, architecture) and from EntornoUtil (whether the environment is
 * configured). The "Siguiente" handler writes the environment data and paths back into that
 * singleton and creates or recreates the environment variables. It then checks that the required
 * paths are filled and swaps this frame for an InicioInstalacionFundeweb window. Both browse
 * buttons share one JFileChooser, so its title and settings carry over between them.
 */
package org.um.atica.fundeweb.visual.instalacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.util.EntornoUtil;

public class SelectorTipoInstalacionFundeweb {

	/**
	 * Built in initialize but never shown there, so the caller must call
	 * getFrame().setVisible(true); it is disposed by a successful "Siguiente" or by "Cancelar".
	 */
	private JFrame frame;

	private JButton sigBtn;
	private JTextField dirDestinoInst;
	/**
	 * One chooser serves both the destination and the source buttons, restricted to directories.
	 */
	private JFileChooser fc;
	private JTextField dirOrigenInst;
	private JLabel directorioLabel;
	/**
	 * Only selectable when EntornoUtil reported a configured environment while the window was
	 * built; otherwise it stays unchecked and disabled.
	 */
	private JCheckBox chActualizar;

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Create the application.
	 */
	public SelectorTipoInstalacionFundeweb() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		// The content pane uses a null layout, so every child is placed with absolute bounds
		// inside this 658x481 frame.
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// poner icono
		ClassLoader cl = this.getClass().getClassLoader();
		// icon_fw.png, and banner.png below, must be on this class loader's classpath, because
		// getResource returns null when the resource is missing.
		Image img = new ImageIcon(cl.getResource("icon_fw.png")).getImage();
		frame.setIconImage(img);

		frame.setTitle("Instalador FundeWeb v1.0.11");

		// Create a file chooser
		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);

		fc.setApproveButtonText("Seleccionar");

		// The chooser opens at the stored installation path if one exists, otherwise at the root
		// of drive C.
		if (ControladorInstalacion.getInstance().getPathFundeWeb() != null)
			fc.setCurrentDirectory(new File(ControladorInstalacion.getInstance().getPathFundeWeb()));
		else
			fc.setCurrentDirectory(new File("C:" + File.separatorChar));

		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			// Si falla se usara el look and feel por defecto
			e1.printStackTrace();
		}

		frame.getContentPane().setLayout(null);

		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);

		// A JPanel's default layout is FlowLayout, so this cast holds; zero gaps keep the banner
		// image flush with the panel's top-left corner.
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);

		banner.setBorder(null);

		JLabel picLabel = new JLabel();

		picLabel.setIcon(new ImageIcon(cl.getResource("banner.png")));
		banner.add(picLabel);

		banner.setMaximumSize(new Dimension(150, 449));

		final JPanel centro = new JPanel();
		// Starts at x=142, right after the banner, and is 399 tall, leaving rows 399 to 449 for
		// the navigation panel.
		centro.setBounds(142, 0, 509, 399);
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
		JLabel instaladorLabel = new JLabel("Centro de Desarrollo - Instituto Ejemplo");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);
		JLabel lblBienvenidoAlInstalador = new JLabel("Indique qué operación desea realizar");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);
		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(365, 8, 142, 14);
		intruccionesPanel.add(lblContacto);

		JPanel contenidoPanel = new JPanel();

		contenidoPanel.setBounds(3, 48, 517, 351);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);

		sigBtn = new JButton("Siguiente");

		JLabel lblEntornoDeInstalacion = new JLabel("Entorno de instalación:");
		lblEntornoDeInstalacion.setFont(new Font("Arial", Font.PLAIN, 12));
		lblEntornoDeInstalacion.setBounds(33, 23, 126, 14);
		contenidoPanel.add(lblEntornoDeInstalacion);

		JLabel entornoLabel = new JLabel("No se pudo recuperar el entorno ");
		entornoLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		entornoLabel.setBounds(170, 23, 337, 14);
		contenidoPanel.add(entornoLabel);
		// Local installations show a fixed text; otherwise the label is built as OS + " - " +
		// architecture + "-bit" from the controller.
		if (ControladorInstalacion.getInstance().isInstalacionLocal())
			entornoLabel.setText("Instalación local");
		else
			entornoLabel
					.setText(ControladorInstalacion.getInstance().getSO() + " - " + ControladorInstalacion.getInstance().getArquitectura() + "-bit");

		chActualizar = new JCheckBox("Actualizar variables de entorno");
		// The checkbox state is fixed when the window is built, so later environment changes do
		// not re-enable it.
		if (EntornoUtil.isEntornoConfigurado())
			chActualizar.setSelected(true);
		else {
			chActualizar.setSelected(false);
			chActualizar.setEnabled(false);

		}
		chActualizar.setBounds(33, 55, 241, 23);
		contenidoPanel.add(chActualizar);

		JLabel lblIndiqueDirectorioDestino = new JLabel("Indique directorio destino de la instalación:");
		lblIndiqueDirectorioDestino.setFont(new Font("Arial", Font.PLAIN, 12));
		lblIndiqueDirectorioDestino.setBounds(33, 252, 379, 14);
		contenidoPanel.add(lblIndiqueDirectorioDestino);

		dirDestinoInst = new JTextField();
		dirDestinoInst.setText(null);
		dirDestinoInst.setEditable(false);
		dirDestinoInst.setColumns(10);
		dirDestinoInst.setBounds(33, 277, 408, 30);
		contenidoPanel.add(dirDestinoInst);
		// Prefills the destination with the stored path; a null path leaves the field empty.
		dirDestinoInst.setText(ControladorInstalacion.getInstance().getPathFundeWeb());

		JButton destinoBtn = new JButton("New button");
		destinoBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fc.setDialogTitle("Seleccione directorio");

				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					// The destination is written to the controller as soon as it is chosen, while
					// the source directory only reaches the controller when "Siguiente" is
					// pressed.
					ControladorInstalacion.getInstance().setPathFundeWeb(fc.getSelectedFile().getAbsolutePath());
					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());

				}
			}
		});
		destinoBtn.setBounds(451, 277, 30, 30);
		contenidoPanel.add(destinoBtn);

		JPanel origenInstPanl = new JPanel();
		origenInstPanl.setBounds(10, 174, 497, 79);
		contenidoPanel.add(origenInstPanl);
		// The source-directory panel only appears for local installations, matching the extra
		// source check in the "Siguiente" handler.
		origenInstPanl.setVisible(ControladorInstalacion.getInstance().isInstalacionLocal());
		origenInstPanl.setLayout(null);

		directorioLabel = new JLabel("Indique directorio origen de la instalación:");
		directorioLabel.setBounds(21, 11, 379, 14);
		origenInstPanl.add(directorioLabel);
		directorioLabel.setFont(new Font("Arial", Font.PLAIN, 12));

		JButton origenBtn = new JButton("New button");
		origenBtn.setBounds(439, 36, 30, 30);
		origenInstPanl.add(origenBtn);

		dirOrigenInst = new JTextField();
		dirOrigenInst.setBounds(21, 36, 408, 30);
		origenInstPanl.add(dirOrigenInst);
		dirOrigenInst.setEditable(false);
		dirOrigenInst.setColumns(10);
		origenBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fc.setDialogTitle("Seleccione directorio");

				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					dirOrigenInst.setText(fc.getSelectedFile().getAbsolutePath());

				}
			}
		});

		JPanel navegacionPanel = new JPanel();

		navegacionPanel.setBounds(142, 399, 506, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		sigBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// OS and architecture are refreshed from EntornoUtil before any environment
				// variables are created.
				ControladorInstalacion.getInstance().setArquitectura(EntornoUtil.getArquitectura());
				ControladorInstalacion.getInstance().setSO(EntornoUtil.getSO());

				// si no existe el entorno, se crea
				if (!EntornoUtil.isEntornoConfigurado()) {
					JOptionPane.showMessageDialog(frame, "El sistema procederá a crear las variables de entorno requeridas",
							"Información", JOptionPane.INFORMATION_MESSAGE);
					ControladorInstalacion.getInstance().crearEntornoFundeWeb(dirDestinoInst.getText());
				}
				// If the environment was missing at build time, the checkbox is disabled and
				// unchecked, so the first block creates the variables and the else branch stores
				// the path. If it was configured and the box is checked, the variables are deleted
				// and recreated from the destination.
				if (chActualizar.isSelected()) {
					ControladorInstalacion.getInstance().eliminarVariablesEntorno();
					ControladorInstalacion.getInstance().crearEntornoFundeWeb(dirDestinoInst.getText());
				} else {
					ControladorInstalacion.getInstance().setPathFundeWeb(dirDestinoInst.getText());

				}

				// The path checks run after the environment work above. A local installation needs
				// both fields to be non-empty, other installations only the destination, and each
				// missing field gets its own warning while the window stays open.
				if (ControladorInstalacion.getInstance().isInstalacionLocal()) {
					ControladorInstalacion.getInstance().setPathOrigenLocalFundeWeb(dirOrigenInst.getText());
					if (dirDestinoInst.getText() != null && dirDestinoInst.getText().length() > 0) {
						if (dirOrigenInst.getText() != null && dirOrigenInst.getText().length() > 0) {
							InicioInstalacionFundeweb resumen = new InicioInstalacionFundeweb();
							// The next window is constructed before this frame is disposed and is
							// then made visible, so only one installer window remains.
							frame.dispose();
							resumen.getFrame().setVisible(true);
						} else
							JOptionPane.showMessageDialog(frame, "Debe especificar la ruta origen de la instalación", "Aviso",
									JOptionPane.WARNING_MESSAGE);
					} else
						JOptionPane.showMessageDialog(frame, "Debe especificar una ruta destino para la instalación", "Aviso",
								JOptionPane.WARNING_MESSAGE);
				} else {
					if (dirDestinoInst.getText() != null && dirDestinoInst.getText().length() > 0) {
						InicioInstalacionFundeweb resumen = new InicioInstalacionFundeweb();
						frame.dispose();
						resumen.getFrame().setVisible(true);
					} else
						JOptionPane.showMessageDialog(frame, "Debe especificar una ruta destino para la instalación", "Aviso",
								JOptionPane.WARNING_MESSAGE);

				}
			}
		});
		sigBtn.setIcon(null);
		sigBtn.setSelectedIcon(null);

		sigBtn.setBounds(308, 11, 89, 23);
		navegacionPanel.add(sigBtn);

		JButton cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes this window without touching controller state or environment variables.
				frame.dispose();
			}
		});
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}
}
