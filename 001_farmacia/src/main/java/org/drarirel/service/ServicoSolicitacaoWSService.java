/*
 * Service contract that ServicoSolicitacaoWSServiceLocator implements, giving the default address
 * and stubs built from it or from a given URL.
 */
package org.drarirel.service;

public interface ServicoSolicitacaoWSService extends javax.xml.rpc.Service {
    public String getServicoSolicitacaoWSAddress();

    public ServicoSolicitacaoWS getServicoSolicitacaoWS() throws javax.xml.rpc.ServiceException;

    public ServicoSolicitacaoWS getServicoSolicitacaoWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
