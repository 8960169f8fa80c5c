/*
 * Declares five remote operations. Each takes an input DTO and a UsuarioFarmaciaDTO and returns a
 * result DTO, and any of them may fail with RemoteException; ServicoSolicitacaoWSProxy implements
 * them by forwarding to a stub.
 */
package org.drarirel.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Because this extends Remote, every method must declare RemoteException, which is how transport
 * failures reach callers.
 */
public interface ServicoSolicitacaoWS extends Remote {
    org.drarirel.service.AutorizacaoDTO executarSolicitacao(org.drarirel.service.SolicitacaoDTO solicitacao, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException;
    org.drarirel.service.ConfirmacaoAutorizacaoDTO confirmarAutorizacao(org.drarirel.service.ConfirmacaoDTO confirmacao, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException;
    org.drarirel.service.ConfirmacaoRecebimentoDTO confirmarRecebimento(org.drarirel.service.RecebimentoDTO recebimento, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException;
    org.drarirel.service.RetornoPesquisaDTO pesquisarAutorizacoes(org.drarirel.service.PesquisaDTO pesquisa, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException;
    org.drarirel.service.ConfirmacaoEstornoDTO executarEstorno(org.drarirel.service.EstornoDTO estorno, org.drarirel.service.UsuarioFarmaciaDTO usuario) throws RemoteException;
}
