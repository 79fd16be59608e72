/*
 * Builds the first window of the repair flow, where the user picks an existing installation
 * directory and the modules to repair. Each module checkbox adds or removes a key in a shared list
 * and updates a counter. The directory button reads the installation's version and records the
 * paths in the ControladorReparacion singleton. "Siguiente" is enabled only when a valid directory
 * has been chosen and at least one module is checked. It then hands the label text and module list
 * to InicioReparacionFundeweb and closes this window.
 */
package org.um.atica.fundeweb.visual.reparacion;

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
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.validation.FactoriaEsquemasValidacion;
import org.um.atica.fundeweb.validation.ValidaEsquemaInstalacion;

public class SelectorReparacionFundeweb {

	
	private JFrame frame;
	private JButton sigBtn;
	private JFileChooser fc;
	/**
	 * Read-only field that shows the chosen directory; it changes only through the chooser button.
	 */
	private JTextField dirDestinoInst;
	private JCheckBox eclipse;
	private JCheckBox dominios;
	private JCheckBox utilidades;
	private JCheckBox servidores;
	
	private JCheckBox javaCk;
	private JCheckBox workspace;
	/**
	 * Can be checked on its own, but it is disabled once any other module is added, and re-enabled
	 * when those modules are removed again.
	 */
	private JCheckBox filtrarFicheros;
	private JLabel lblEntorno;
	
	
	/**
	 * Number of checked modules; every add increments it and every remove decrements it, so it
	 * tracks the size of ficheros.
	 */
	private int opcionSeleccionada = 0;
	/**
	 * Set only after a chooser run; it is true when the last approved directory produced a
	 * version.
	 */
	private boolean rutaValida = false;	
	
	/**
	 * Module keys in the order they were checked, passed to the next screen when "Siguiente" is
	 * pressed.
	 */
	private List<String> ficheros = new ArrayList<String>();

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	
	public SelectorReparacionFundeweb() {
		initialize();
		// initialize already disables the button; this keeps it off until both conditions in
		// habilitarBotonSiguiente hold.
		sigBtn.setEnabled(false);
	}

	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.11");
		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setApproveButtonText("Seleccionar");
		fc.setCurrentDirectory(new File("C:" + File.separatorChar));
		
		
		// Only components created after this call pick up Nimbus; the frame and chooser above
		// already exist.
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} 
		catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Null layouts are used throughout, so every component is placed by its own setBounds
		// values.
		frame.getContentPane().setLayout(null);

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
		picLabel.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 449));
		
		JPanel centro = new JPanel();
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
		
		JLabel instaladorLabel = new JLabel("Centro de Sistemas - Entidad Ejemplo");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);
		
		JLabel lblBienvenidoAlInstalador = new JLabel("Indique qué operación desea realizar");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);
		
		JLabel lblContacto = new JLabel("Contacto: soporte@correo.example");
		lblContacto.setBounds(365, 8, 142, 14);
		intruccionesPanel.add(lblContacto);
		
		JPanel contenidoPanel = new JPanel();
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Seleccione módulos a reparar", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(33, 108, 428, 206);
		// This panel uses a null layout too (set below), so the module panel keeps its explicit
		// bounds.
		contenidoPanel .add(panel);
		panel.setLayout(null);
		
		
		eclipse = new JCheckBox("Eclipse");
		eclipse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eclipse.isSelected()){
					addModuloSeleccionado("eclipse");
				}
				else{					
					removeModuloSeleccionado("eclipse");
				}
				habilitarBotonSiguiente();
			}
		});
		eclipse.setBounds(45, 19, 97, 23);
		panel.add(eclipse);
		dominios = new JCheckBox("Dominios");
		dominios.setBounds(45, 44, 97, 23);		
		dominios.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (dominios.isSelected()){
					addModuloSeleccionado("dominios");
				}
				else{
					removeModuloSeleccionado("dominios");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(dominios);
		
		javaCk = new JCheckBox("Java");
		javaCk.setBounds(45, 70, 97, 23);
		
		
		javaCk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (javaCk.isSelected()){
					addModuloSeleccionado("java");
				}
				else{
					removeModuloSeleccionado("java");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(javaCk);
		
		
		
		
		servidores = new JCheckBox("Servidores (También se marcara Dominios)");		
		servidores.setBounds(45, 96, 319, 23);
		// Servidores depends on Dominios: checking it forces Dominios on and locks it. The indexOf
		// check stops "dominios" from being added twice. Unchecking unlocks Dominios but leaves it
		// checked.
		servidores.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (servidores.isSelected()){
					addModuloSeleccionado("servidores");
					
					if (ficheros.indexOf("dominios") == -1){
						dominios.setSelected(true);
						addModuloSeleccionado("dominios");
					}
					dominios.setEnabled(false);
				}
				else{
					dominios.setEnabled(true);
					removeModuloSeleccionado("servidores");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(servidores);
		
		utilidades = new JCheckBox("Utilidades");
		utilidades.setBounds(45, 122, 97, 23);
		
		
		utilidades.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (utilidades.isSelected()){
					addModuloSeleccionado("utilidades");
				}
				else{
					removeModuloSeleccionado("utilidades");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(utilidades);
		
		
		workspace = new JCheckBox("Workspace");
		workspace.setBounds(45, 148, 97, 23);
		
		
		workspace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (workspace.isSelected()){
					addModuloSeleccionado("workspace");
				}
				else{
					removeModuloSeleccionado("workspace");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(workspace);
		
		
		filtrarFicheros = new JCheckBox("Filtrar Ficheros de la Instalación");
		filtrarFicheros.setBounds(45, 174, 377, 23);		
		filtrarFicheros.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (filtrarFicheros.isSelected()){
					addModuloSeleccionado("filtrar-ficheros");
				}
				else{
					removeModuloSeleccionado("filtrar-ficheros");
				}
				habilitarBotonSiguiente();
			}
		});
		panel.add(filtrarFicheros);
		
		
		
		
		
		contenidoPanel .setBounds(13, 48, 517, 351);
		centro.add(contenidoPanel );
		contenidoPanel .setLayout(null);
		
		sigBtn = new JButton("Siguiente");		
		sigBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The label text, such as "C - B - A" built from version.txt, is passed as the
				// environment description for the next screen.
				InicioReparacionFundeweb resumen = new InicioReparacionFundeweb(lblEntorno.getText());
				resumen.cargaFicherosAReparar(ficheros);
				frame.dispose();
				resumen.getFrame().setVisible(true);				
			}
		});
		JLabel lblVersionActual = new JLabel("Versión actual:");
		lblVersionActual.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersionActual.setBounds(33, 23, 126, 14);
		contenidoPanel .add(lblVersionActual);
		
		lblEntorno = new JLabel("No se pudo recuperar el entorno ");
		lblEntorno.setFont(new Font("Arial", Font.PLAIN, 12));
		lblEntorno.setBounds(124, 23, 337, 14);
		contenidoPanel .add(lblEntorno);
		// The placeholder text set on creation is replaced here before the window is shown.
		lblEntorno.setText("Indique un directorio de instalación de FundeWeb 2.0");
		
		dirDestinoInst = new JTextField(); 
		dirDestinoInst.setText(null);
		dirDestinoInst.setEditable(false);
		dirDestinoInst.setColumns(10);
		dirDestinoInst.setBounds(33, 48, 408, 30);
		contenidoPanel .add(dirDestinoInst);
		
		JButton destinoBtn = new JButton("New button");
		
		// Opens the chooser, then resolves the version of the selected directory, either from
		// version.txt or by validating the directory layout. On failure the repair path is cleared
		// and a message is shown. Cancelling the dialog leaves all state unchanged.
		destinoBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				boolean error = true;
				
				fc.setDialogTitle("Seleccione directorio");
				String destino = ControladorInstalacion.getInstance().getPathFundeWeb();
				
				// Falls back to the default installation folder on drive C when the installer
				// controller has no path.
				if (destino == null || destino.isEmpty()){
					destino = "C:" + File.separatorChar + Constantes.DIRECTORIO_FUNDEWEB;
				}				
				
				fc.setCurrentDirectory(new File(destino));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int valorDialogo = fc.showOpenDialog(frame);
				
				if (valorDialogo == JFileChooser.APPROVE_OPTION) {
					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());
					File ruta = fc.getSelectedFile();
					String directorioVersion = ruta.getPath();
					// The FundeWeb root is taken as two levels above the selected version
					// directory: C:\fw\versiones\2.0 gives C:\fw. It is null when the selection
					// has no parent.
					ControladorReparacion.getInstance().setPathFundeWeb(ruta.getParentFile() == null ? null : ruta.getParentFile().getParent());
					ControladorReparacion.getInstance().setPathReparacion(directorioVersion);
					
					if (!directorioVersion.isEmpty()){
						File ficheroVersion = new File(directorioVersion + File.separatorChar + "version.txt");
						
						if (ficheroVersion.exists()){
							
							BufferedReader br;
							try {
								br = new BufferedReader(new FileReader(ficheroVersion));
								String version = br.readLine();
								br.close();
								// The first line is expected as architecture-os-version. "A-B-C"
								// becomes the label "C - B - A". A null line or fewer than three
								// parts throws a RuntimeException, which is caught below, so error
								// stays true.
								String propiedades[] = version.split("-");
								lblEntorno.setText(textoEtiqueta(propiedades[0], propiedades[1], propiedades[2]));					
								ControladorReparacion.getInstance().setVersionActual(version);
								error = false;
							} catch (IOException | RuntimeException e) {
								e.printStackTrace();
							}					
						}
						else{
							//Vamos a ver si es una versión correcta.
							String versionPadre = directorioVersion.substring(directorioVersion.lastIndexOf(File.separatorChar) + 1);							
							ValidaEsquemaInstalacion vei = FactoriaEsquemasValidacion.getValidaEsquemaInstalacion(versionPadre, EntornoUtil.getArquitectura(), EntornoUtil.getSO());							
							if (vei.valida(directorioVersion)){
								// Built in the same architecture-os-version form as version.txt,
								// with ".0" appended, so 2.0 becomes "2.0.0".
								String version = EntornoUtil.getArquitectura() + "-" + EntornoUtil.getSO() + "-" + versionPadre + ".0";
								error = false;
								ControladorReparacion.getInstance().setVersionActual(version);
								lblEntorno.setText(textoEtiqueta(EntornoUtil.getArquitectura(), EntornoUtil.getSO(), versionPadre + ".0"));
							}							
						}
					}
					// Updated after every approved selection, so a later invalid choice disables
					// "Siguiente" again.
					rutaValida = !error;					
					habilitarBotonSiguiente();
					if (error){
						// Clears the repair path set above so no invalid directory stays recorded.
						ControladorReparacion.getInstance().setPathReparacion(null);
						JOptionPane.showMessageDialog(null, "La ruta especificada no contiene una instalación FundeWeb válida. Compruebe que ha seleccionado el directorio raiz de la instalación");
					}
				}
			}
		});
		destinoBtn.setBounds(451, 48, 30, 30);
		contenidoPanel .add(destinoBtn);
		
		
		
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 506, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, Color.GRAY));
		navegacionPanel.setLayout(null);		
		
		
		sigBtn.setIcon(null);
		sigBtn.setSelectedIcon(null);
		sigBtn.setBounds(308, 11, 89, 23);
		sigBtn.setEnabled(false);
		navegacionPanel.add(sigBtn);
		
		
		JButton cancelBtn = new JButton("Cancelar");
		// Only disposes the window; unlike the title-bar close, it does not call the exit set by
		// EXIT_ON_CLOSE.
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();				
			}
		});
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}


	/**
	 * Called after every checkbox change and every approved directory choice, so both conditions
	 * are checked again each time.
	 */
	private void habilitarBotonSiguiente(){
		if (rutaValida && opcionSeleccionada > 0){
			sigBtn.setEnabled(true);
		}
		else{
			sigBtn.setEnabled(false);
		}
	}
	/**
	 * Parameters arrive in architecture, OS, version order but are shown reversed as version - OS
	 * - architecture.
	 */
	private String textoEtiqueta(String arquitectura, String so, String version){
		return version + " - "  +  so + " - " + arquitectura;
	}
	/**
	 * Any module other than filtrar-ficheros disables the filter checkbox. A checked filter stays
	 * checked and stays in the list.
	 */
	private void addModuloSeleccionado(String modulo){
		ficheros.add(modulo);
		opcionSeleccionada++;
		if (!modulo.equals("filtrar-ficheros"))
			filtrarFicheros.setEnabled(false);
	}
	/**
	 * Removes the first matching key. The filter is re-enabled only when the list then holds
	 * nothing but the filter key, if checked, and the removed key was a module: checking then
	 * unchecking eclipse leaves size 0, which matches 0 and enables the filter.
	 */
	private void removeModuloSeleccionado(String modulo){
		ficheros.remove(modulo);
		opcionSeleccionada--;
		if (ficheros.size() == (filtrarFicheros.isSelected() ? 1 : 0) && !modulo.equals("filtrar-ficheros"))
			filtrarFicheros.setEnabled(true);
	}
}
