/*
 * Builds a Swing window where the user picks an existing installation directory so the installed
 * version can be detected before an update. The directory button's listener either reads a
 * version.txt file in the chosen folder or, if there is none, validates the folder against a
 * schema chosen from its name. The detected paths and version are stored in the
 * ControladorActualizacion singleton, and "Siguiente" is enabled only when detection succeeds.
 * "Siguiente" closes this frame and opens InicioActualizacionFundeweb with the detected label. If
 * the detected architecture or operating system differs from the current machine and the user
 * agrees, the code configures ControladorUpgrade and ControladorInstalacion and switches to the
 * installation window instead.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.ControladorUpgrade;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.validation.FactoriaEsquemasValidacion;
import org.um.atica.fundeweb.validation.ValidaEsquemaInstalacion;
import org.um.atica.fundeweb.visual.instalacion.InicioInstalacionFundeweb;

public class SelectorActualizacionFundeweb {

	private JFrame frame;
	/**
	 * Starts disabled; the directory listener enables it after a successful detection and disables
	 * it again after a failed one.
	 */
	private JButton sigBtn;
	private JFileChooser fc;
	private JRadioButton rdbtnActualizacionDeVersion;
	private JRadioButton rdbtnActUltima;
	/**
	 * Read-only; its text is set only from the file chooser, and it is set even when detection
	 * then fails.
	 */
	private JTextField dirDestinoInst;
	/**
	 * Its text is passed to the next screen, so after a successful detection it holds the "version
	 * - so - arquitectura" label.
	 */
	private JLabel lblEntorno;

	/**
	 * @return the frame
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * @param frame
	 *            the frame to set
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Create the application.
	 */
	public SelectorActualizacionFundeweb() {
		// The frame is built here but not shown; the caller must call getFrame().setVisible(true).
		this.initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		this.frame = new JFrame();
		this.frame.setResizable(false);
		this.frame.setBounds(100, 100, 658, 481);
		// Closing through the title bar ends the JVM, while Cancelar only disposes the frame.
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		this.frame.setTitle("Instalador FundeWeb v1.0.11");

		this.fc = new JFileChooser();
		this.fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		this.fc.setAcceptAllFileFilterUsed(false);
		this.fc.setApproveButtonText("Seleccionar");
		// Only the first starting directory; the directory button sets a new one each time it
		// opens the dialog.
		this.fc.setCurrentDirectory(new File("C:" + File.separatorChar));

		ButtonGroup group = new ButtonGroup();

		// visual por defecto aplicado.
		try {
			// If Nimbus cannot be set, the stack trace is printed and the current look and feel
			// stays.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// With a null layout every component is placed by absolute setBounds pixels, so sizes and
		// positions below must stay consistent with the 658x481 frame.
		this.frame.getContentPane().setLayout(null);

		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		this.frame.getContentPane().add(banner);

		// The cast holds because a new JPanel uses FlowLayout by default.
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);

		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);
		JLabel picLabel = new JLabel();

		picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));

		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 449));

		// Panel centro
		JPanel centro = new JPanel();
		// Starts at x=142 where the banner ends; its height of 399 leaves the bottom 50 pixels for
		// the navigation panel at y=399.
		centro.setBounds(142, 0, 509, 399);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);

		this.frame.getContentPane().add(centro);

		// Instrucción instalador
		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(3, 0, 517, 49);
		intruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		centro.add(intruccionesPanel);

		JLabel instaladorLabel = new JLabel("Centro de Software - Entidad Ejemplo");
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

		// contenido centro

		JPanel contenidoPanel = new JPanel();

		contenidoPanel.setBounds(13, 48, 517, 351);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);

		this.sigBtn = new JButton("Siguiente");
		this.sigBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evento) {

				// Runs only when the button is enabled, which in the shown code happens only after
				// a successful detection, so the label holds the detected version text.
				InicioActualizacionFundeweb resumen = new InicioActualizacionFundeweb(lblEntorno.getText());

				frame.dispose();
				resumen.getFrame().setVisible(true);

			}
		});

		this.rdbtnActUltima = new JRadioButton("Actualizar a última versión");
		// Preselected while the other option is disabled, so one of the two is always selected and
		// the check in the directory listener passes.
		this.rdbtnActUltima.setSelected(true);
		this.rdbtnActUltima.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {

			}
		});
		this.rdbtnActUltima.setBounds(33, 101, 213, 23);
		contenidoPanel.add(this.rdbtnActUltima);

		this.rdbtnActualizacionDeVersion = new JRadioButton("Actualizar a versión concreta");
		this.rdbtnActualizacionDeVersion.setEnabled(false);
		this.rdbtnActualizacionDeVersion.setBounds(33, 137, 213, 23);
		contenidoPanel.add(this.rdbtnActualizacionDeVersion);

		group.add(this.rdbtnActUltima);
		group.add(this.rdbtnActualizacionDeVersion);

		JLabel lblVersionActual = new JLabel("Versión actual:");
		lblVersionActual.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersionActual.setBounds(33, 23, 126, 14);
		contenidoPanel.add(lblVersionActual);

		this.lblEntorno = new JLabel("No se pudo recuperar el entorno ");
		this.lblEntorno.setFont(new Font("Arial", Font.PLAIN, 12));
		this.lblEntorno.setBounds(124, 23, 337, 14);
		contenidoPanel.add(this.lblEntorno);
		// Replaces the initial text at once; this prompt stays until a directory is detected
		// successfully.
		this.lblEntorno.setText("Indique un directorio de instalación de FundeWeb 2.0");

		this.dirDestinoInst = new JTextField();
		this.dirDestinoInst.setText(null);
		this.dirDestinoInst.setEditable(false);
		this.dirDestinoInst.setColumns(10);
		this.dirDestinoInst.setBounds(33, 48, 408, 30);
		contenidoPanel.add(this.dirDestinoInst);

		JButton destinoBtn = new JButton("New button");
		destinoBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {

				// Only the two successful detection branches below set this to false; every other
				// path ends in the error message.
				boolean error = true;

				fc.setDialogTitle("Seleccione directorio");

				// Opens the chooser at the installation path known to ControladorInstalacion, or
				// at C: plus the default FundeWeb directory when that is null or empty.
				String destino = ControladorInstalacion.getInstance().getPathFundeWeb();

				if ((destino == null) || destino.isEmpty()) {
					destino = "C:" + File.separatorChar + Constantes.DIRECTORIO_FUNDEWEB;
				}

				fc.setCurrentDirectory(new File(destino));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int valorDialogo = fc.showOpenDialog(frame);

				if (valorDialogo == JFileChooser.APPROVE_OPTION) {
					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());
					File ruta;
					String directorioVersion;

					if (rdbtnActUltima.isSelected() || rdbtnActualizacionDeVersion.isSelected()) {
						ruta = fc.getSelectedFile();
						directorioVersion = ruta.getPath();

						// The FundeWeb root is taken two levels up: choosing C:\fw\versiones\2.0
						// gives C:\fw. For a folder directly under a drive root, getParent of the
						// root is null.
						ControladorActualizacion.getInstance().setPathFundeWeb(ruta.getParentFile() == null ? null : ruta.getParentFile().getParent());
						ControladorActualizacion.getInstance().setPathActualizacion(directorioVersion);

						error = true;
						String arquitecturaInstalacion = null;
						String soInstalacion = null;

						if (!directorioVersion.isEmpty()) {

							// The chosen folder is expected to be the version directory containing
							// version.txt.
							File ficheroVersion = new File(directorioVersion + File.separatorChar + "version.txt");
							String version = null;
							String label = null;
							String versionPadre = null;

							if (ficheroVersion.exists()) {

								// The first line must look like arch-so-version; for
								// "x64-win-2.0.5" the split gives x64, win and parent version
								// "2.0" (first three characters), and the label becomes "2.0.5 -
								// win - x64".
								try (BufferedReader br = new BufferedReader(new FileReader(ficheroVersion))) {

									version = br.readLine();
									br.close();

									String[] propiedades = version.split("-");

									arquitecturaInstalacion = propiedades[0];
									soInstalacion = propiedades[1];
									versionPadre = propiedades[2].substring(0, 3);

									label = textoEtiqueta(propiedades[0], propiedades[1], propiedades[2]);

									error = false;
								} catch (IOException | RuntimeException ex) {
									ex.printStackTrace();

								}
							} else {
								// Without version.txt the folder name is used as the parent
								// version, e.g. C:\fw\2.0 gives "2.0", and the architecture and OS
								// are assumed to be those of the current machine.
								versionPadre = directorioVersion
										.substring(directorioVersion.lastIndexOf(File.separatorChar) + 1);

								arquitecturaInstalacion = EntornoUtil.getArquitectura();
								soInstalacion = EntornoUtil.getSO();

								ValidaEsquemaInstalacion validadorEsquema = FactoriaEsquemasValidacion
										.getValidaEsquemaInstalacion(versionPadre, EntornoUtil.getArquitectura(),
												EntornoUtil.getSO());

								// On success a version string is synthesized with a ".0" suffix,
								// so parent version "2.0" becomes "2.0.0".
								if (validadorEsquema.valida(directorioVersion)) {
									version = EntornoUtil.getArquitectura() + "-" + EntornoUtil.getSO() + "-"
											+ versionPadre + ".0";
									error = false;
									label = textoEtiqueta(EntornoUtil.getArquitectura(), EntornoUtil.getSO(),
											versionPadre + ".0");

								}

							}

							ControladorFTP controladorFTP = ControladorFTP.instance();

							// The mismatch prompt appears only when a parent version was found,
							// the FTP server has installations of it for this machine's
							// architecture and OS, and the installed architecture or OS differs.
							// In the no-version.txt branch both equal the current machine, so it
							// never appears there. A non-null parent version also means the
							// architecture and OS were already set, so the equals calls have
							// values.
							if (versionPadre != null && controladorFTP.existeInstalacionesPadre(EntornoUtil.getArquitectura(),
									EntornoUtil.getSO(), versionPadre)
									&& !(arquitecturaInstalacion.equals(EntornoUtil.getArquitectura())
											&& soInstalacion.equals(EntornoUtil.getSO()))) {

								int resultado = JOptionPane.showConfirmDialog(
										null, "La versión instalada no es la más optima para su equipo."
												+ "\n Versión instalada: " + soInstalacion + "-"
												+ arquitecturaInstalacion + "\n" + "\n Versión recomendada: "
												+ EntornoUtil.getSO() + "-" + EntornoUtil.getArquitectura() + "\n\n"
												+ "¿Desea instalar la versión recomendada?",
										"Instalción No Adecuada", JOptionPane.YES_NO_OPTION);

								if (resultado == JOptionPane.YES_OPTION) {
									JOptionPane.showMessageDialog(null,
											"Recuerde que pude perder configuraciones en Eclipse y el Servidor.",
											"Recordatorio", JOptionPane.INFORMATION_MESSAGE);

									// The upgrade controller receives the installed, not the
									// recommended, architecture and OS together with the chosen
									// version directory.
									ControladorUpgrade.getInstance().setArquitectura(arquitecturaInstalacion);
									ControladorUpgrade.getInstance().setSO(soInstalacion);
									ControladorUpgrade.getInstance().setVersionPadre(versionPadre);
									ControladorUpgrade.getInstance().setPathFundeWeb(directorioVersion);

									ControladorUpgrade.getInstance().iniciaUpgrade();

									ControladorInstalacion.getInstance().cargaConfiguracionInstalador();

									// Drops the last two path components, so C:\fw\versiones\2.0
									// becomes C:\fw.
									directorioVersion = directorioVersion.substring(0,
											directorioVersion.lastIndexOf(File.separatorChar));
									directorioVersion = directorioVersion.substring(0,
											directorioVersion.lastIndexOf(File.separatorChar));

									// A bare drive such as "C:" gets a separator appended so it
									// names the drive root, "C:\".
									if (directorioVersion.length() <= 2) {
										directorioVersion = directorioVersion + File.separatorChar;
									}

									ControladorInstalacion.getInstance().setPathFundeWeb(directorioVersion);

									InicioInstalacionFundeweb resumen = new InicioInstalacionFundeweb();

									frame.dispose();
									resumen.getFrame().setVisible(true);

								}
							}

							// After success the label, the stored current version and the enabled
							// "Siguiente" button all reflect the chosen directory.
							if (!error) {
								lblEntorno.setText(label);
								ControladorActualizacion.getInstance().setVersionActual(version);
								sigBtn.setEnabled(true);
							}

						}

					}

					// Clears the update path that was already stored above, so a rejected
					// directory does not remain recorded.
					if (error) {
						ControladorActualizacion.getInstance().setPathActualizacion(null);
						sigBtn.setEnabled(false);
						JOptionPane.showMessageDialog(null,
								"La ruta especificada no contiene una instalación FundeWeb válida. Compruebe que ha seleccionado el directorio raiz de la instalación");
					}
				}
			}

		});
		// Square button placed right of the 408-pixel text field at the same height.
		destinoBtn.setBounds(451, 48, 30, 30);
		contenidoPanel.add(destinoBtn);

		JLabel lblActualizarAVersion = new JLabel("Actualizar a versión:");
		// These version-selection controls are created disabled, matching the disabled "Actualizar
		// a versión concreta" option.
		lblActualizarAVersion.setEnabled(false);
		lblActualizarAVersion.setBounds(76, 167, 132, 14);
		contenidoPanel.add(lblActualizarAVersion);

		JButton btnSeleccionarVersion = new JButton("Versiones");
		btnSeleccionarVersion.setEnabled(false);
		btnSeleccionarVersion.setBounds(321, 163, 79, 23);
		contenidoPanel.add(btnSeleccionarVersion);

		JLabel lblSeleccioneVersion = new JLabel("seleccione versión");
		lblSeleccioneVersion.setEnabled(false);
		lblSeleccioneVersion.setHorizontalAlignment(SwingConstants.CENTER);
		lblSeleccioneVersion.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblSeleccioneVersion.setBounds(180, 167, 131, 14);
		contenidoPanel.add(lblSeleccioneVersion);

		// Panel de navegación
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 506, 50);
		this.frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);
		this.sigBtn.setIcon(null);
		this.sigBtn.setSelectedIcon(null);
		this.sigBtn.setBounds(308, 11, 89, 23);
		// Navigation starts disabled until a directory is detected.
		this.sigBtn.setEnabled(false);
		navegacionPanel.add(this.sigBtn);

		JButton cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {

				// Only disposes this frame; unlike the title-bar close, it does not call the exit
				// behavior set on the frame.
				frame.dispose();

			}
		});
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);

	}

	/**
	 * Orders the parts as version, so, arquitectura, the reverse of the arch-so-version order read
	 * from version.txt.
	 */
	private String textoEtiqueta(String arquitectura, String so, String version) {
		return version + " - " + so + " - " + arquitectura;
	}
}
