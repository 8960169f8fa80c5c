/*
 * Builds the three autorizador requests with SAAJ and sends each one synchronously. Every public
 * method follows the same order: create the message, add the operation in namespace NS with prefix
 * ser, fill the request element through adiciona, append medicamentos, add usuario, then call
 * envia. EstornoAut also uses the package-private helpers, so changing them also changes the
 * reversal call.
 */
package farmacia.ServicosWS;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.drarirel.service.ConfirmacaoDTO;
import org.drarirel.service.MedicamentoDTO;
import org.drarirel.service.RecebimentoDTO;
import org.drarirel.service.SolicitacaoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;

import farmacia.util.Configuracao;

// Chamadas SOAP (SAAJ) ao servico do autorizador DRARIREL; o endereco de cada ambiente vem de farmacia.properties.
public class Solicitacao {

	/**
	 * Namespace bound to prefix ser on every operation element, including the one EstornoAut
	 * builds.
	 */
	static final String NS = "http://service.drarirel.org/";

	public SOAPMessage enviaSolicitacao(SolicitacaoDTO sol, UsuarioFarmaciaDTO usu, MedicamentoDTO[] med,
			String dataReceita, String ambiente) throws Exception {
		SOAPMessage msg = MessageFactory.newInstance().createMessage();
		SOAPElement op = msg.getSOAPBody().addChildElement("executarSolicitacao", "ser", NS);
		SOAPElement s = op.addChildElement("solicitacao");
		adiciona(s, "coSolicitacaoFarmacia", sol.getCoSolicitacaoFarmacia());
		adiciona(s, "nuCnpj", sol.getNuCnpj());
		adiciona(s, "nuCpf", sol.getNuCpf());
		adiciona(s, "nuCrm", sol.getNuCrm());
		adiciona(s, "sgUfCrm", sol.getSgUfCrm());
		adiciona(s, "dnaEstacao", sol.getDnaEstacao());
		adiciona(s, "dtEmissaoReceita", dataReceita);
		medicamentos(s, med);
		// usuario is attached to the operation element, as a sibling of the request element, not
		// inside it.
		usuario(op, usu);
		return envia(msg, ambiente);
	}

	public SOAPMessage confirmaSolicitacao(ConfirmacaoDTO conf, UsuarioFarmaciaDTO usu, String ambiente)
			throws Exception {
		SOAPMessage msg = MessageFactory.newInstance().createMessage();
		SOAPElement op = msg.getSOAPBody().addChildElement("confirmarAutorizacao", "ser", NS);
		SOAPElement c = op.addChildElement("confirmacao");
		adiciona(c, "coSolicitacaoFarmacia", conf.getCoSolicitacaoFarmacia());
		adiciona(c, "nuAutorizacao", conf.getNuAutorizacao());
		adiciona(c, "nuCupomFiscal", conf.getNuCupomFiscal());
		usuario(op, usu);
		return envia(msg, ambiente);
	}

	public SOAPMessage confirmacaoRecebimento(RecebimentoDTO rec, UsuarioFarmaciaDTO usu, MedicamentoDTO[] med,
			String ambiente) throws Exception {
		SOAPMessage msg = MessageFactory.newInstance().createMessage();
		SOAPElement op = msg.getSOAPBody().addChildElement("confirmarRecebimento", "ser", NS);
		SOAPElement r = op.addChildElement("recebimento");
		adiciona(r, "nuAutorizacao", rec.getNuAutorizacao());
		adiciona(r, "nuCupomFiscal", rec.getNuCupomFiscal());
		medicamentos(r, med);
		usuario(op, usu);
		return envia(msg, ambiente);
	}

	/**
	 * Always adds the child, so a null value still produces an empty element. Non-null values go
	 * through String.valueOf, so a double 2 is written as 2.0.
	 */
	static void adiciona(SOAPElement pai, String nome, Object valor) throws Exception {
		SOAPElement e = pai.addChildElement(nome);
		if (valor != null) {
			e.addTextNode(String.valueOf(valor));
		}
	}

	private static void medicamentos(SOAPElement pai, MedicamentoDTO[] med) throws Exception {
		// Stops at the first null entry, so only the leading non-null items are sent. med itself
		// must not be null, because reading med.length would throw.
		for (int i = 0; i < med.length && med[i] != null; i++) {
			SOAPElement m = pai.addChildElement("medicamentos");
			adiciona(m, "coCodigoBarra", med[i].getCoCodigoBarra());
			adiciona(m, "qtAutorizada", med[i].getQtAutorizada());
			adiciona(m, "qtPrescrita", med[i].getQtPrescrita());
			adiciona(m, "qtSolicitada", med[i].getQtSolicitada());
			adiciona(m, "vlPrecoVenda", med[i].getVlPrecoVenda());
		}
	}

	static void usuario(SOAPElement op, UsuarioFarmaciaDTO usu) throws Exception {
		SOAPElement u = op.addChildElement("usuario");
		adiciona(u, "usuarioFarmacia", usu.getUsuarioFarmacia());
		adiciona(u, "senhaFarmacia", usu.getSenhaFarmacia());
		adiciona(u, "usuarioVendedor", usu.getUsuarioVendedor());
		adiciona(u, "senhaVendedor", usu.getSenhaVendedor());
	}

	static SOAPMessage envia(SOAPMessage msg, String ambiente) throws Exception {
		// saveChanges commits the body built above to the message before it is sent.
		msg.saveChanges();
		// Only the exact text PRODUÇÃO selects autorizador.producao. Any other value, including
		// null or a different case, falls back to homologacao.
		String url = Configuracao.get("PRODUÇÃO".equals(ambiente) ? "autorizador.producao" : "autorizador.homologacao");
		SOAPConnection con = SOAPConnectionFactory.newInstance().createConnection();
		try {
			// call blocks until the reply arrives, and the finally closes the connection whether
			// the call returns or throws.
			return con.call(msg, url);
		} finally {
			con.close();
		}
	}
}
