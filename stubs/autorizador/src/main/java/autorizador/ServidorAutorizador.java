// Stands in for the DRARIREL "Farmácia Popular" authoriser SOAP service (ServicoSolicitacaoWS), the one the
// pharmacy program (farmacia.ServicosWS.Solicitacao / EstornoAut) calls. A small SOAP server on localhost, one
// endpoint per environment (homologation and production, each with its own authorisations, kept in memory):
// - executarSolicitacao: checks the pharmacy user and the vendor's CPF and password against the accounts of the
//   settings file, and that the request carries the patient's CPF and the station's DNA; per medicine known by
//   its EAN (apresentacao.<EAN> = units per presentation) it authorises up to the quantity prescribed, in units;
//   the line is worth the presentation's price / units per presentation x units authorised, of which
//   the ministry pays ministerio.percentual % (rounded to cents) and the patient the rest;
// - confirmarAutorizacao: records the fiscal coupon number; confirmarRecebimento: closes the sale and returns the
//   linked receipt text built from the authorised items ('@' separates the lines);
// - executarEstorno: reverses a concluded authorisation once, with returned quantities up to those authorised.
// Authorisations and reversals are numbered in the form ###.###.###.###.###. Reply elements are unqualified.
package autorizador;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import com.sun.net.httpserver.HttpServer;

public class ServidorAutorizador {

	static final String NS = "http://service.drarirel.org/";
	static final String PRE_AUTORIZADO = "00SM - Medicamento pré-autorizado.";
	static final String AGUARDA_RECEBIMENTO = "4N74 - DRARIREL aguarda retorno do recebimento do estabelecimento da confirmacao da pre autorizacao.";

	private static long numero = System.currentTimeMillis();

	private final Properties contas;
	private final Map<String, Autorizacao> autorizacoes = new LinkedHashMap<String, Autorizacao>();

	static class Item {
		String ean;
		double qtAutorizada, qtDevolvida, vlMS, vlPaciente;
	}

	static class Autorizacao {
		String nu, cpf, cupom, estorno;
		String situacao = "PRE";
		List<Item> itens = new ArrayList<Item>();
	}

	ServidorAutorizador(Properties contas) {
		this.contas = contas;
	}

	/** Starts the server on 127.0.0.1:porta with the accounts of the given settings file. */
	public static HttpServer inicia(int porta, String arquivo) throws Exception {
		Properties contas = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(arquivo), "UTF-8")) {
			contas.load(in);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		for (String ambiente : new String[] { "farmaciahomologa", "farmacia" }) {
			final ServidorAutorizador servico = new ServidorAutorizador(contas);
			http.createContext("/" + ambiente + "/services/ServicoSolicitacaoWS", troca -> {
				try {
					MimeHeaders cab = new MimeHeaders();
					cab.addHeader("Content-Type", troca.getRequestHeaders().getFirst("Content-Type"));
					SOAPMessage pedido = MessageFactory.newInstance().createMessage(cab, troca.getRequestBody());
					SOAPMessage resposta;
					synchronized (servico) {
						resposta = servico.responde(pedido);
					}
					troca.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
					troca.sendResponseHeaders(200, 0);
					try (OutputStream out = troca.getResponseBody()) {
						resposta.writeTo(out);
					}
				} catch (Exception e) {
					e.printStackTrace();
					troca.sendResponseHeaders(500, -1);
				}
				troca.close();
			});
		}
		http.start();
		return http;
	}

	public static void main(String[] args) throws Exception {
		inicia(args.length > 0 ? Integer.parseInt(args[0]) : 18103, args.length > 1 ? args[1] : "autorizador.properties");
		System.out.println("Autorizador em http://127.0.0.1:" + (args.length > 0 ? args[0] : "18103"));
	}

	SOAPMessage responde(SOAPMessage pedido) throws Exception {
		SOAPElement op = filho(pedido.getSOAPBody(), null);
		String operacao = op.getElementQName().getLocalPart();
		Map<String, String> dto = valores(filho(op, null));
		Map<String, String> usu = valores(filho(op, "usuario"));
		Map<String, String> r = new LinkedHashMap<String, String>();
		List<Map<String, String>> meds = new ArrayList<Map<String, String>>();
		if (operacao.equals("executarSolicitacao")) {
			meds = executarSolicitacao(dto, medicamentos(filho(op, null)), usu, r);
		} else if (operacao.equals("confirmarAutorizacao")) {
			confirmarAutorizacao(dto, usu, r);
		} else if (operacao.equals("confirmarRecebimento")) {
			confirmarRecebimento(dto, usu, r);
		} else if (operacao.equals("executarEstorno")) {
			executarEstorno(dto, medicamentos(filho(op, null)), usu, r);
		} else {
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		SOAPMessage resposta = MessageFactory.newInstance().createMessage();
		SOAPElement ret = resposta.getSOAPBody().addChildElement(operacao + "Response", "ns2", NS)
				.addChildElement("return");
		escreve(ret, r);
		for (Map<String, String> m : meds) {
			escreve(ret.addChildElement("medicamentos"), m);
		}
		resposta.saveChanges();
		return resposta;
	}

	/** Null when the pharmacy user and the vendor are accepted, otherwise the refusal text. */
	private String recusaUsuario(Map<String, String> usu) {
		String senhaFarmacia = contas.getProperty("farmacia." + usu.get("usuarioFarmacia"));
		if (senhaFarmacia == null || !senhaFarmacia.equals(usu.get("senhaFarmacia"))) {
			return "Usuário ou senha da farmácia inválidos.";
		}
		String cpf = digitos(usu.get("usuarioVendedor"));
		if (cpf.isEmpty()) {
			return "CPF do vendedor não informado.";
		}
		String senha = contas.getProperty("vendedor." + cpf);
		if (senha == null || !senha.equals(usu.get("senhaVendedor"))) {
			return "CPF ou senha do vendedor inválidos.";
		}
		return null;
	}

	private List<Map<String, String>> executarSolicitacao(Map<String, String> sol, List<Map<String, String>> meds,
			Map<String, String> usu, Map<String, String> r) {
		List<Map<String, String>> itens = new ArrayList<Map<String, String>>();
		String cpf = digitos(sol.get("nuCpf"));
		String recusa = recusaUsuario(usu);
		if (recusa == null && cpf.length() != 11) {
			recusa = "CPF do paciente não informado.";
		}
		if (recusa == null && (sol.get("dnaEstacao") == null || sol.get("dnaEstacao").isEmpty())) {
			recusa = "Estação sem DNA (gbasmsb).";
		}
		r.put("coSolicitacaoFarmacia", sol.get("coSolicitacaoFarmacia"));
		if (recusa != null) {
			r.put("descMensagemErro", recusa);
			r.put("inAutorizacaoSolicitacao", "02S");
			return itens;
		}
		Autorizacao aut = new Autorizacao();
		aut.cpf = cpf;
		double percentual = Double.parseDouble(contas.getProperty("ministerio.percentual", "90"));
		int autorizados = 0, integrais = 0;
		for (Map<String, String> m : meds) {
			double solicitada = numero(m.get("qtSolicitada"));
			double prescrita = numero(m.get("qtPrescrita"));
			double preco = numero(m.get("vlPrecoVenda"));
			Item it = new Item();
			it.ean = m.get("coCodigoBarra");
			double unidades = numero(contas.getProperty("apresentacao." + it.ean));
			String status;
			if (unidades <= 0) {
				status = "Medicamento não cadastrado no programa.";
			} else if (solicitada > 0 && prescrita > 0 && preco > 0) {
				it.qtAutorizada = Math.min(solicitada, prescrita);
				double valor = centavos(preco / unidades * it.qtAutorizada);
				it.vlMS = centavos(valor * percentual / 100);
				it.vlPaciente = centavos(valor - it.vlMS);
				aut.itens.add(it);
				autorizados++;
				integrais += it.qtAutorizada == solicitada ? 1 : 0;
				status = it.qtAutorizada == solicitada ? "Autorizado." : "Autorizado até a quantidade prescrita.";
			} else {
				status = "Quantidade ou preço inválido.";
			}
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("coCodigoBarra", it.ean);
			item.put("inAutorizacaoMedicamento", it.qtAutorizada > 0 ? PRE_AUTORIZADO : "01SM - Medicamento não autorizado.");
			item.put("qtAutorizada", String.valueOf(it.qtAutorizada));
			item.put("qtPrescrita", String.valueOf(prescrita));
			item.put("qtSolicitada", String.valueOf(solicitada));
			item.put("statusTransacao", status);
			item.put("vlPrecoSubsidiadoMS", dinheiro(it.vlMS));
			item.put("vlPrecoSubsidiadoPaciente", dinheiro(it.vlPaciente));
			itens.add(item);
		}
		if (autorizados == 0) {
			r.put("descMensagemErro", "Nenhum medicamento autorizado.");
			r.put("inAutorizacaoSolicitacao", "02S");
		} else {
			aut.nu = proximoNumero();
			autorizacoes.put(aut.nu, aut);
			boolean total = integrais == meds.size();
			r.put("descMensagemErro", total ? "Solicitação pré-autorizada." : "Solicitação pré-autorizada em parte.");
			r.put("inAutorizacaoSolicitacao", total ? "00S" : "01S");
			r.put("noPessoa", contas.getProperty("paciente." + cpf, ""));
			r.put("nuAutorizacao", aut.nu);
		}
		return itens;
	}

	private void confirmarAutorizacao(Map<String, String> conf, Map<String, String> usu, Map<String, String> r) {
		Autorizacao aut = autorizacoes.get(conf.get("nuAutorizacao"));
		String recusa = recusaUsuario(usu);
		String cupom = digitos(conf.get("nuCupomFiscal"));
		if (recusa == null && (aut == null || !aut.situacao.equals("PRE"))) {
			recusa = "Autorização inexistente ou já confirmada.";
		}
		if (recusa == null && cupom.isEmpty()) {
			recusa = "Número do cupom fiscal não informado.";
		}
		r.put("statusConfirmacao", recusa != null ? recusa : AGUARDA_RECEBIMENTO);
		r.put("inAutorizacaoSolicitacao", recusa != null ? "02A" : "00A");
		r.put("nuAutorizacao", conf.get("nuAutorizacao"));
		r.put("nuCupomFiscal", conf.get("nuCupomFiscal"));
		if (recusa == null) {
			aut.cupom = cupom;
			aut.situacao = "CONFIRMADA";
		}
	}

	private void confirmarRecebimento(Map<String, String> rec, Map<String, String> usu, Map<String, String> r) {
		Autorizacao aut = autorizacoes.get(rec.get("nuAutorizacao"));
		String recusa = recusaUsuario(usu);
		if (recusa == null && (aut == null || !aut.situacao.equals("CONFIRMADA")
				|| !aut.cupom.equals(digitos(rec.get("nuCupomFiscal"))))) {
			recusa = "Autorização não confirmada para este cupom fiscal.";
		}
		if (recusa != null) {
			r.put("codigoRetorno", "02R");
			r.put("statusRecebimento", recusa);
			return;
		}
		aut.situacao = "CONCLUIDA";
		StringBuilder t = new StringBuilder("PROGRAMA FARMACIA POPULAR DO BRASIL@AUTORIZACAO: " + aut.nu
				+ "@CUPOM FISCAL: " + aut.cupom + "@CPF BENEFICIARIO: " + aut.cpf + "@");
		double ms = 0, pac = 0;
		for (Item it : aut.itens) {
			t.append(it.ean).append(" QTD ").append(String.valueOf(it.qtAutorizada)).append(" MS R$ ")
					.append(dinheiro(it.vlMS)).append(" PACIENTE R$ ").append(dinheiro(it.vlPaciente)).append("@");
			ms += it.vlMS;
			pac += it.vlPaciente;
		}
		t.append("TOTAL MS R$ ").append(dinheiro(ms)).append("@TOTAL PACIENTE R$ ").append(dinheiro(pac))
				.append("@@ASSINATURA DO BENEFICIARIO: ______________________");
		r.put("cupomVinculado", t.toString());
		r.put("codigoRetorno", "00R");
		r.put("statusRecebimento", "Recebimento confirmado. Autorização " + aut.nu + " concluída.");
	}

	private void executarEstorno(Map<String, String> est, List<Map<String, String>> meds, Map<String, String> usu,
			Map<String, String> r) {
		Autorizacao aut = autorizacoes.get(est.get("nuAutorizacao"));
		String recusa = recusaUsuario(usu);
		if (recusa == null && (aut == null || !aut.situacao.equals("CONCLUIDA"))) {
			recusa = aut == null ? "Autorização não encontrada."
					: aut.estorno != null ? "Autorização já estornada." : "Autorização não concluída.";
		}
		boolean integral = true;
		for (int k = 0; recusa == null && k < meds.size(); k++) {
			Item it = item(aut, meds.get(k).get("coCodigoBarra"));
			double devolvida = numero(meds.get(k).get("qtDevolvida"));
			if (it == null || devolvida < 0 || devolvida > it.qtAutorizada) {
				recusa = "Quantidade devolvida maior que a autorizada.";
			}
		}
		if (recusa != null) {
			r.put("descMensagemErro", recusa);
			r.put("inSituacaoEstorno", "02E");
			return;
		}
		for (Map<String, String> m : meds) {
			Item it = item(aut, m.get("coCodigoBarra"));
			it.qtDevolvida = numero(m.get("qtDevolvida"));
		}
		for (Item it : aut.itens) {
			integral &= it.qtDevolvida == it.qtAutorizada;
		}
		aut.estorno = proximoNumero();
		aut.situacao = "ESTORNADA";
		r.put("descMensagemErro", "Estorno " + aut.estorno + " realizado" + (integral ? "." : " em parte."));
		r.put("inSituacaoEstorno", integral ? "00E" : "01E");
		r.put("nuEstorno", aut.estorno);
	}

	private static Item item(Autorizacao aut, String ean) {
		for (Item it : aut.itens) {
			if (it.ean.equals(ean)) {
				return it;
			}
		}
		return null;
	}

	private static String proximoNumero() {
		String n = String.format("%015d", ++numero);
		return n.replaceAll("(\\d{3})(?=\\d)", "$1.");
	}

	private static SOAPElement filho(SOAPElement pai, String nome) {
		for (Iterator<?> it = pai.getChildElements(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof SOAPElement
					&& (nome == null || ((SOAPElement) o).getElementQName().getLocalPart().equals(nome))) {
				return (SOAPElement) o;
			}
		}
		return null;
	}

	/** The leaf children of a DTO element, by local name. */
	private static Map<String, String> valores(SOAPElement dto) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Iterator<?> it = dto.getChildElements(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof SOAPElement && filho((SOAPElement) o, null) == null) {
				m.put(((SOAPElement) o).getElementQName().getLocalPart(), ((SOAPElement) o).getValue());
			}
		}
		return m;
	}

	private static List<Map<String, String>> medicamentos(SOAPElement dto) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Iterator<?> it = dto.getChildElements(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof SOAPElement && ((SOAPElement) o).getElementQName().getLocalPart().equals("medicamentos")) {
				l.add(valores((SOAPElement) o));
			}
		}
		return l;
	}

	private static void escreve(SOAPElement pai, Map<String, String> valores) throws Exception {
		for (Map.Entry<String, String> e : valores.entrySet()) {
			SOAPElement el = pai.addChildElement(e.getKey());
			if (e.getValue() != null && !e.getValue().isEmpty()) {
				el.addTextNode(e.getValue());
			}
		}
	}

	private static String digitos(String s) {
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	private static double numero(String s) {
		return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim().replace(",", "."));
	}

	private static double centavos(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String dinheiro(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
