/*
 * Builds a FundeWeb domain by running configure.cmd from servidores\wls1212_dev under the install
 * path that ControladorInstalacion provides, logging each line it prints. When a line reports a
 * running mode, it starts wlst.cmd from the same tree, waits for its help prompt, connects to the
 * local server and sends shutdown. It then keeps reading configure.cmd output until that stream
 * ends and waits for the process. A lazily created singleton serves as the entry point.
 */
package org.um.atica.fundeweb.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.logging.Logger;

import org.um.atica.fundeweb.ControladorInstalacion;

/**
 * Clase para generar un dominio de fundeweb personalizado
 *
 */
public class GeneradorDominios {

    private static Logger log = Logger.getLogger(GeneradorDominios.class.getName());
    private static GeneradorDominios controlador;

    private GeneradorDominios() {
    }

    /**
     * Creates the single instance on first call; the instance carries no fields of its own.
     */
    public static GeneradorDominios getInstance() {
        if (controlador == null) {
            controlador = new GeneradorDominios();
        }
        return controlador;
    }

    public void crearDominioFundeWeb() {
        try {
            // La salida de error se une a la normal para que el proceso no se bloquee con ella llena
            Process pr = new ProcessBuilder(ControladorInstalacion.getInstance().getPathFundeWeb()
                    + "\\servidores\\wls1212_dev\\configure.cmd").redirectErrorStream(true).start();
            BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            BufferedWriter output = new BufferedWriter(new OutputStreamWriter(pr.getOutputStream()));

            String line = null;
            boolean finalizado = false;
            line = input.readLine();
            log.info(line);
            while (line != null && !finalizado) {
                log.info(line);
                // The match is case-insensitive; each such line starts its own stop sequence, and
                // reading configure.cmd output pauses until that sequence finishes.
                if (line.toLowerCase().contains("running mode")) {
                    log.info("#### Parando servidor #####");
                    Process detenerProc = new ProcessBuilder(ControladorInstalacion.getInstance().getPathFundeWeb()
                            + "\\servidores\\wls1212_dev\\wlserver\\common\\bin\\wlst.cmd").redirectErrorStream(true).start();

                    BufferedReader in = new BufferedReader(new InputStreamReader(detenerProc.getInputStream()));
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(detenerProc.getOutputStream()));
                    String leido = in.readLine();
                    while (leido != null) {
                        // Commands go out only after the prompt appears; the 2-second pause gives
                        // connect time before shutdown is written, and setting leido to null
                        // leaves the loop. If the prompt never appears, the loop ends with the
                        // tool's output.
                        if (leido.contains("Type help() for help on available commands")) {
                            out.write("connect('fundeweb','<PASSWORD>','t3://localhost:7001')\n");
                            out.flush();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            out.write(" shutdown()\n");
                            out.flush();
                            leido = null;
                        } else {
                            leido = in.readLine();
                        }
                    }
                    // Se cierra la entrada y se espera a que la herramienta ejecute los comandos y termine
                    out.close();
                    while (in.readLine() != null) {
                    }
                    in.close();
                    detenerProc.destroy();
                }
                line = input.readLine();
            }
            try {
                // Reached once configure.cmd's output has ended; waitFor collects its exit before
                // the process and streams are released.
                pr.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pr.destroy();
            log.info("### Generacion de dominio finalizda ###");
            output.close();
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
