/*
 * Wraps the SOAP stub built by ServicoSolicitacaoWSServiceLocator behind the ServicoSolicitacaoWS
 * interface. The constructor tries to create the stub, and if the stub is still null each remote
 * call tries again; every operation then passes its arguments on unchanged. The _endpoint field
 * and the stub's endpoint property are kept in step: an endpoint given by the caller replaces the
 * stub's, and otherwise the stub's default is read back into the field.
 */
package org.drarirel.service;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class ServicoSolicitacaoWSProxy implements ServicoSolicitacaoWS {
  private String _endpoint = null;
  private ServicoSolicitacaoWS servicoSolicitacaoWS = null;
  /**
   * Holds the ServiceException from the last failed stub creation so callers receive it as the
   * cause; it stays null when the locator returns null instead of throwing.
   */
  private ServiceException _initError = null;
  
  public ServicoSolicitacaoWSProxy() {
    _initServicoSolicitacaoWSProxy();
  }
  
  public ServicoSolicitacaoWSProxy(String endpoint) {
    _endpoint = endpoint;
    _initServicoSolicitacaoWSProxy();
  }
  
  /**
   * Builds a fresh locator on each attempt, and _endpoint must already be assigned before this
   * runs for the override to reach the new stub.
   */
  private void _initServicoSolicitacaoWSProxy() {
    try {
      servicoSolicitacaoWS = (new ServicoSolicitacaoWSServiceLocator()).getServicoSolicitacaoWS();
      if (servicoSolicitacaoWS != null) {
        // The cast to javax.xml.rpc.Stub is what lets the endpoint be changed through a property
        // rather than by building a new stub.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)servicoSolicitacaoWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)servicoSolicitacaoWS)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (ServiceException serviceException) {
      _initError = serviceException;
    }
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If the stub does not exist yet, the value is only stored, and the next creation attempt in
   * _initServicoSolicitacaoWSProxy applies it.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (servicoSolicitacaoWS != null)
      ((javax.xml.rpc.Stub)servicoSolicitacaoWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public ServicoSolicitacaoWS getServicoSolicitacaoWS() {
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    return servicoSolicitacaoWS;
  }
  
  public org.drarirel.service.AutorizacaoDTO executarSolicitacao(org.drarirel.service.SolicitacaoDTO solicitacao, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException{
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    // Checked a second time because creation may have failed again; the RemoteException carries
    // _initError as its cause, which can be null.
    if (servicoSolicitacaoWS == null)
      throw new RemoteException("Stub do servico indisponivel", _initError);
    return servicoSolicitacaoWS.executarSolicitacao(solicitacao, usuario);
  }
  
  public org.drarirel.service.ConfirmacaoAutorizacaoDTO confirmarAutorizacao(org.drarirel.service.ConfirmacaoDTO confirmacao, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException{
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    if (servicoSolicitacaoWS == null)
      throw new RemoteException("Stub do servico indisponivel", _initError);
    return servicoSolicitacaoWS.confirmarAutorizacao(confirmacao, usuario);
  }
  
  public org.drarirel.service.ConfirmacaoRecebimentoDTO confirmarRecebimento(org.drarirel.service.RecebimentoDTO recebimento, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException{
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    if (servicoSolicitacaoWS == null)
      throw new RemoteException("Stub do servico indisponivel", _initError);
    return servicoSolicitacaoWS.confirmarRecebimento(recebimento, usuario);
  }
  
  public org.drarirel.service.RetornoPesquisaDTO pesquisarAutorizacoes(org.drarirel.service.PesquisaDTO pesquisa, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException{
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    if (servicoSolicitacaoWS == null)
      throw new RemoteException("Stub do servico indisponivel", _initError);
    return servicoSolicitacaoWS.pesquisarAutorizacoes(pesquisa, usuario);
  }
  
  public org.drarirel.service.ConfirmacaoEstornoDTO executarEstorno(org.drarirel.service.EstornoDTO estorno, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException{
    if (servicoSolicitacaoWS == null)
      _initServicoSolicitacaoWSProxy();
    if (servicoSolicitacaoWS == null)
      throw new RemoteException("Stub do servico indisponivel", _initError);
    return servicoSolicitacaoWS.executarEstorno(estorno, usuario);
  }
  
  
}
