package farmacia.ServicosWS;

import javax.xml.soap.SOAPMessage;

import org.drarirel.service.ConfirmacaoDTO;
import org.drarirel.service.MedicamentoDTO;
import org.drarirel.service.RecebimentoDTO;
import org.drarirel.service.SolicitacaoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;

// Forma minima: as chamadas SOAP ao autorizador vem com a issue 3.
public class Solicitacao {

	public SOAPMessage enviaSolicitacao(SolicitacaoDTO sol, UsuarioFarmaciaDTO usu, MedicamentoDTO[] med,
			String dataReceita, String ambiente) throws Exception {
		return null;
	}

	public SOAPMessage confirmaSolicitacao(ConfirmacaoDTO conf, UsuarioFarmaciaDTO usu, String ambiente)
			throws Exception {
		return null;
	}

	public SOAPMessage confirmacaoRecebimento(RecebimentoDTO rec, UsuarioFarmaciaDTO usu, MedicamentoDTO[] med,
			String ambiente) throws Exception {
		return null;
	}
}
