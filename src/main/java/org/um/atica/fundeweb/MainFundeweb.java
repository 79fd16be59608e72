/*
 * Builds and shows the installer's start window, which offers three ways in: a server download
 * installation, an update of an existing installation and a repair. main queues all work on the
 * Swing event thread, first preparing the shared ControladorInstalacion singleton and then
 * building the window. Each action button writes state into that same singleton, disposes this
 * frame and shows the next selector window, while Cancelar ends the process. Every panel is placed
 * with absolute bounds inside a frame that cannot be resized.
 */
package org.um.atica.fundeweb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.visual.actualizacion.SelectorActualizacionFundeweb;
import org.um.atica.fundeweb.visual.instalacion.SelectorTipoInstalacionFundeweb;
import org.um.atica.fundeweb.visual.reparacion.SelectorReparacionFundeweb;

/**
 * Clase principal del instalador de FundeWeb.
 * <p>
 * Carga el entorno para trabajar con FundeWeb y muestra la vista principal.
 * 
 */
public class MainFundeweb {

	/** Ventana donde se muestra esta clase. */
	private JFrame frame;
	/** Log de esta clase. */
	private static Logger log = Logger.getLogger(MainFundeweb.class.getName());
	/** Botón para descargar archivos. */
	private JRadioButton radioInstalServ;
	/** Botón para instalar archivos locales. */
	private JRadioButton radioInstalLocal;
	
	
	
	/**
	 * Método principal del lanzador de la aplicación.
	 * 
	 * @param args Argumentos de la matriz de cadenas de la aplicación
	 */
	public static void main(String[] args) {
		// Both the controller setup and the frame construction run on the event dispatch thread,
		// so every Swing component here is created on that thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Runs before the window is built, so the singleton already holds the FundeWeb
				// path read from the environment; the selector windows opened later use this same
				// instance.
				ControladorInstalacion.getInstance().inicializa();
				MainFundeweb window = new MainFundeweb();
				window.frame.setVisible(true);
			}
		});
	}

	/**
	 * Constructor general.
	 */
	public MainFundeweb() {
		initialize();
	}

	/**
	 * Inicializa los componentes del form.
	 */
	private void initialize() {
		// The frame is fixed at 658x481 and cannot be resized, because all children below use
		// hard-coded pixel bounds that would not adapt to another size.
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setTitle("Instalador FundeWeb v1.0.11");
		
		// Any exception here is only logged and the window still opens. Because both steps share
		// one try, a failure reading log.properties also skips setting the Nimbus look and feel.
		try {
			InputStream ip = getClass().getClassLoader().getResource("log.properties").openStream();

			LogManager.getLogManager().readConfiguration(ip);
			ip.close();

			// This is set before the panels and buttons below are constructed, because Swing
			// components take their UI delegates from the look and feel active when they are
			// created.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			log.severe(e1.getMessage());
		}
		
		// The content pane has a null layout, so each child must get explicit bounds or it will
		// not appear.
		frame.getContentPane().setLayout(null);
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		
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
		picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 449));
		
		JPanel centro = new JPanel();
		// The centre panel starts at x=142, right after the 142-pixel banner, and spans
		// 142+510=652 horizontally.
		centro.setBounds(142, 0, 510, 402);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(0, 0, 520, 49);
		intruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		centro.add(intruccionesPanel);

		JLabel instaladorLabel = new JLabel("Centro de Desarrollo Ejemplo");
		instaladorLabel.setBounds(6, 6, 227, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);

		JLabel lblBienvenidoAlInstalador = new JLabel("Bienvenido al instalador FundeWeb 2.0 seleccione el tipo de instalación que desea realizar");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);

		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(367, 8, 140, 14);
		intruccionesPanel.add(lblContacto);

		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
		// The panel starts at y=48, overlapping the last pixel row of the 49-pixel instructions
		// panel, and 48+354=402 matches the centre panel's height.
		contenidoPanel.setBounds(0, 48, 520, 354);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);

		JPanel panelRemoto = new JPanel();
		panelRemoto.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Instalación", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelRemoto.setBounds(22, 23, 474, 122);
		contenidoPanel.add(panelRemoto);
		panelRemoto.setLayout(null);

		radioInstalServ = new JRadioButton("<html>Descargar desde el servidor</html>");
		// Pre-selected so the button group starts with the server download option chosen.
		radioInstalServ.setSelected(true);
		radioInstalServ.setBounds(16, 28, 208, 32);
		panelRemoto.add(radioInstalServ);

		JButton instalarBtn = new JButton("Iniciar instalación");
		instalarBtn.setFont(new Font("Tahoma", Font.BOLD, 12));
		instalarBtn.setBounds(313, 39, 151, 45);
		panelRemoto.add(instalarBtn);

		instalarBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The current operating system and architecture are stored in the singleton before
				// the selector is created, so the next window can read them from the shared
				// instance.
				ControladorInstalacion.getInstance().cargaConfiguracionInstalador();
				
				SelectorTipoInstalacionFundeweb selectorServ = new SelectorTipoInstalacionFundeweb();
				
				// dispose does not count as a user close, so EXIT_ON_CLOSE does not fire; the JVM
				// keeps running while the next frame is shown.
				frame.dispose();
				selectorServ.getFrame().setVisible(true);
				
			}
		});
		instalarBtn.setIcon(null);
		instalarBtn.setSelectedIcon(null);
		
		JPanel actualizacionPanel = new JPanel();
		actualizacionPanel.setBorder(new TitledBorder(null, "Actualización", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		actualizacionPanel.setBounds(22, 156, 474, 90);
		contenidoPanel.add(actualizacionPanel);
		actualizacionPanel.setLayout(null);
		
		JLabel lblActualizaInstalacion = new JLabel("<html>Actualizar a partir de una instalación existente </html>");
		lblActualizaInstalacion.setBounds(23, 22, 294, 45);
		actualizacionPanel.add(lblActualizaInstalacion);
		
		JButton btnIniciarActualizacion = new JButton("Iniciar actualización");
		btnIniciarActualizacion.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnIniciarActualizacion.setBounds(313, 21, 151, 45);
		actualizacionPanel.add(btnIniciarActualizacion);
		btnIniciarActualizacion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Resetting instalacionLocal makes getDirectorioOrigen on the shared controller
				// return null, instead of a local path left from an earlier choice.
				ControladorInstalacion.getInstance().setInstalacionLocal(false);
				
				SelectorActualizacionFundeweb selector = new SelectorActualizacionFundeweb();
				
				frame.dispose();
				selector.getFrame().setVisible(true);
				
			}
		});
		
		JPanel navegacionPanel = new JPanel();
		// Placed at y=399, three pixels above the centre panel's bottom edge at 402, so its
		// 2-pixel top border lines up under the content area.
		navegacionPanel.setBounds(142, 399, 510, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		JButton cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM at once, including any other window or thread still running.
				System.exit(0);
			}
		});
		cancelBtn.setBounds(411, 16, 89, 23);
		navegacionPanel.add(cancelBtn);

		
		// The group makes its radio buttons mutually exclusive, so selecting one deselects the
		// other.
		ButtonGroup group = new ButtonGroup();
		group.add(radioInstalServ);
		group.add(radioInstalLocal);
		
		JPanel reparacionPanel = new JPanel();
		reparacionPanel.setBorder(new TitledBorder(null, "Reparación", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		reparacionPanel.setBounds(22, 257, 474, 86);
		contenidoPanel.add(reparacionPanel);
		reparacionPanel.setLayout(null);
		
		JLabel lblReparaInstalacion = new JLabel("Repara la instalación existente");
		lblReparaInstalacion.setBounds(25, 38, 270, 14);
		reparacionPanel.add(lblReparaInstalacion);
		
		JButton btnRepararInstalacion = new JButton("Reparar instalación");
		btnRepararInstalacion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				// Same reset as the update path, so the repair flow also starts from the shared
				// controller with no local origin directory.
				ControladorInstalacion.getInstance().setInstalacionLocal(false);
				SelectorReparacionFundeweb selector = new SelectorReparacionFundeweb();
				
				frame.dispose();
				selector.getFrame().setVisible(true);
				
			}
		});
		btnRepararInstalacion.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnRepararInstalacion.setBounds(313, 22, 151, 45);
		btnRepararInstalacion.setEnabled(true);
		reparacionPanel.add(btnRepararInstalacion);
		
	}

	/**
	 * Returns the field reference itself; changing this button affects the one shown in the
	 * window.
	 */
	public JRadioButton getRadioInstalServ() {
		return radioInstalServ;
	}

	/**
	 * Only replaces the field; the new button is not added to the panel or to the button group.
	 */
	public void setRadioInstalServ(JRadioButton radioInstalServ) {
		this.radioInstalServ = radioInstalServ;
	}

	public JRadioButton getRadioInstalLocal() {
		return radioInstalLocal;
	}

	public void setRadioInstalLocal(JRadioButton radioInstalLocal) {
		this.radioInstalLocal = radioInstalLocal;
	}

}
