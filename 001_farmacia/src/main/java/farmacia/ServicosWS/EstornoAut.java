/*
 * Builds an executarEstorno SOAP body with the authorization and CNPJ, one medicamentos element
 * per code/quantity pair, and then the usuario block. It sends the message through Solicitacao's
 * shared helpers to the autorizador address chosen by ambiente.
 */
package farmacia.ServicosWS;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.drarirel.service.EstornoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;

// Chamada SOAP (SAAJ) de estorno ao servico do autorizador DRARIREL.
public class EstornoAut {

	/** medicamentos: pares codigo de barras, quantidade devolvida (posicoes sem valor ficam null). */
	public SOAPMessage enviaEstorno(EstornoDTO est, UsuarioFarmaciaDTO usu, String[] medicamentos, String ambiente)
			throws Exception {
		SOAPMessage msg = MessageFactory.newInstance().createMessage();
		SOAPElement op = msg.getSOAPBody().addChildElement("executarEstorno", "ser", Solicitacao.NS);
		SOAPElement e = op.addChildElement("estorno");
		Solicitacao.adiciona(e, "nuAutorizacao", est.getNuAutorizacao());
		Solicitacao.adiciona(e, "nuCnpj", est.getNuCnpj());
		// Walks the array two entries at a time and stops at the first null code or when no full
		// pair is left. For example, length 5 with values at 0..3 gives two items, and index 4 is
		// ignored.
		for (int i = 0; i + 1 < medicamentos.length && medicamentos[i] != null; i += 2) {
			SOAPElement m = e.addChildElement("medicamentos");
			Solicitacao.adiciona(m, "coCodigoBarra", medicamentos[i]);
			Solicitacao.adiciona(m, "qtDevolvida", medicamentos[i + 1]);
		}
		Solicitacao.usuario(op, usu);
		return Solicitacao.envia(msg, ambiente);
	}
}
