package farmacia.ServicosWS;

import javax.xml.soap.SOAPMessage;

import org.drarirel.service.EstornoDTO;
import org.drarirel.service.UsuarioFarmaciaDTO;

// Forma minima: a chamada SOAP de estorno vem com a issue 3.
public class EstornoAut {

	public SOAPMessage enviaEstorno(EstornoDTO est, UsuarioFarmaciaDTO usu, String[] medicamentos, String ambiente)
			throws Exception {
		return null;
	}
}
