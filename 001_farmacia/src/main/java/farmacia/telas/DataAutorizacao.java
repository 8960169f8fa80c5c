/*
 * Pops up a borderless prompt for a start and end date and turns them into a JasperReports report
 * shown in a modal viewer. The caller must first call verificaRelatorio to choose the JRXML file.
 * Enter in the start field moves focus to the end field, and Enter there runs geraRelatorio. That
 * method queries AutorizacoesDao for the period, then compiles and fills the report with the rows
 * plus both dates as parameters. It closes this prompt before showing the result.
 */
package farmacia.telas;

import farmacia.dao.AutorizacoesDao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.MaskFormatter;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.view.JasperViewer;

public class DataAutorizacao extends JDialog {
	private final JPanel contentPanel = new JPanel();
	/**
	 * Static, so every instance shares these two fields and each new dialog replaces them; static
	 * getParametros reads whichever fields the latest constructor created.
	 */
	private static JTextField textInicio;
	private static JTextField textFim;
	private String reportFile;

	/**
	 * Create the dialog.
	 */
	public DataAutorizacao() {
		setUndecorated(true);		
		setBounds(100, 100, 280, 102);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JLabel lblNewLabel = new JLabel("Digite o Periodo:");
		lblNewLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblNewLabel.setBounds(10, 0, 127, 20);
		contentPanel.add(lblNewLabel);

		try {
            // One MaskFormatter instance serves both fields, limiting each to digits in the
            // day/month/year pattern.
            MaskFormatter mskData = new MaskFormatter("##/##/####");
			
            textInicio = new JFormattedTextField(mskData);
			textInicio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					textFim.requestFocus();
				}
			});
			textInicio.setFont(new Font("Segoe UI", Font.PLAIN, 14));
			textInicio.setBounds(37, 31, 86, 26);
			contentPanel.add(textInicio);
			textInicio.setColumns(10);

			textFim = new JFormattedTextField(mskData);
			textFim.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					geraRelatorio();
					
				}
			});
			textFim.setFont(new Font("Segoe UI", Font.PLAIN, 14));
			textFim.setColumns(10);
			textFim.setBounds(153, 31, 86, 26);
			contentPanel.add(textFim);

			JLabel lblDe = new JLabel("De");
			lblDe.setFont(new Font("Segoe UI", Font.BOLD, 14));
			lblDe.setBounds(10, 34, 32, 20);
			contentPanel.add(lblDe);

			JLabel label = new JLabel("à");
			label.setFont(new Font("Segoe UI", Font.BOLD, 14));
			label.setBounds(133, 34, 22, 20);
			contentPanel.add(label);

			JButton btnNewButton = new JButton("Cancelar");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					fecharTela();
				}
			});
			btnNewButton.setFont(new Font("Segoe UI", Font.PLAIN, 12));
			btnNewButton.setBounds(98, 68, 89, 23);
			contentPanel.add(btnNewButton);
		} catch (Exception e) {
			e.printStackTrace();
		}

		textInicio.requestFocus();
	}

	/**
	 * Builds the path from caminho plus "rel/" and the JRXML name for tipo 1 or 2; for example,
	 * caminho "base/" with tipo 2 gives "base/rel/relAutorizacaoResumo.jrxml". Any other tipo
	 * leaves only the folder path.
	 */
	public void verificaRelatorio(int tipo, String caminho) {
        reportFile = caminho + "rel/";
        
        if (tipo == 1) {
        	reportFile += "relAutorizacao.jrxml";
        }
        
        if (tipo == 2) {
        	reportFile += "relAutorizacaoResumo.jrxml";
        }
    }
    public String getReportFile() {
        return reportFile;
    }

	/**
	 * Metod para inserir parametros no relatório
	 * @return
	 */
	private static Map getParametros() {
		// The keys dataInicio and dataFim are the parameter names the report receives; the values
		// are the masked text exactly as shown in the fields.
		Map parametros = new HashMap();
		parametros.put("dataInicio", textInicio.getText());
		parametros.put("dataFim", textFim.getText());
		
		return parametros;
	}

	/**
	 * Metod para gerar relatório
	 */
	private void geraRelatorio() {
		ResultSet rs = null;
		try {
			JDialog tela = new JDialog((JFrame) null,"Visualização do Relatório", true);
			tela.setSize(800, 600);
			tela.setLocationRelativeTo(null);

			AutorizacoesDao dao = new AutorizacoesDao();
	        // Both dates go to the DAO as masked text, the same strings later passed to the report
	        // as parameters.
	        rs = dao.consultaData(textInicio.getText(), textFim.getText());

	        // The JRXML is loaded and compiled again on every call, from the path set by
	        // verificaRelatorio.
	        JasperDesign jasperDesign = JRXmlLoader.load(this.getReportFile());			
	        JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
	        // fillReport reads the rows through this data source, so rs must stay open until the
	        // fill finishes; the finally block closes it afterwards.
	        JRResultSetDataSource jrRS = new JRResultSetDataSource(rs);
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,getParametros(), jrRS);
			JasperViewer jw = new JasperViewer(jasperPrint, true);

			// Only the viewer's content pane is moved into the modal dialog, so the report is
			// shown inside tela instead of in JasperViewer's own window.
			tela.getContentPane().add(jw.getContentPane());
			// The prompt is disposed before tela.setVisible, because that modal call blocks until
			// the viewer dialog is closed.
			fecharTela();
			tela.setVisible(true);
		} catch (Exception e) {
			// A failure in the path, query, compile or fill is only printed; no message is shown
			// and the prompt stays open.
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Metodo para fecha tela
	 */
	private void fecharTela() {
		this.dispose();
	}
}
