/*
 * Axis client service that hands out stubs for the single ServicoSolicitacaoWS port. It keeps a
 * changeable default address and a WSDD port name as fields. Each stub request turns the address
 * into a URL, builds a ServicoSolicitacaoWSSoapBindingStub tied to this service and sets the port
 * name on it. The getPort and setEndpointAddress overloads route the generic javax.xml.rpc.Service
 * calls to these methods.
 */
package org.drarirel.service;

public class ServicoSolicitacaoWSServiceLocator extends org.apache.axis.client.Service implements ServicoSolicitacaoWSService {

    public ServicoSolicitacaoWSServiceLocator() {
    }


    public ServicoSolicitacaoWSServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public ServicoSolicitacaoWSServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ServicoSolicitacaoWS
    private String ServicoSolicitacaoWS_address = "https://203.0.113.41:9443/farmaciahomologa/services/ServicoSolicitacaoWS";

    /**
     * The address field is read each time a stub is built, so a change made through
     * setServicoSolicitacaoWSEndpointAddress affects only stubs created afterwards.
     */
    public String getServicoSolicitacaoWSAddress() {
        return ServicoSolicitacaoWS_address;
    }

    // The WSDD service name defaults to the port name.
    private String ServicoSolicitacaoWSWSDDServiceName = "ServicoSolicitacaoWS";

    public String getServicoSolicitacaoWSWSDDServiceName() {
        return ServicoSolicitacaoWSWSDDServiceName;
    }

    public void setServicoSolicitacaoWSWSDDServiceName(String name) {
        ServicoSolicitacaoWSWSDDServiceName = name;
    }

    public ServicoSolicitacaoWS getServicoSolicitacaoWS() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address is reported as a ServiceException that wraps the
            // MalformedURLException.
            endpoint = new java.net.URL(ServicoSolicitacaoWS_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getServicoSolicitacaoWS(endpoint);
    }

    /**
     * An AxisFault while building the stub yields null rather than an exception, which is why
     * ServicoSolicitacaoWSProxy checks for null after calling the no-argument overload.
     */
    public ServicoSolicitacaoWS getServicoSolicitacaoWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            ServicoSolicitacaoWSSoapBindingStub _stub = new ServicoSolicitacaoWSSoapBindingStub(portAddress, this);
            _stub.setPortName(getServicoSolicitacaoWSWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setServicoSolicitacaoWSEndpointAddress(String address) {
        ServicoSolicitacaoWS_address = address;
    }


    // Use to get a proxy class for ServicoSolicitacaoWS
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts ServicoSolicitacaoWS or any subtype of it; a broader type such as Remote
            // falls through to the exception below.
            if (ServicoSolicitacaoWS.class.isAssignableFrom(serviceEndpointInterface)) {
                ServicoSolicitacaoWSSoapBindingStub _stub = new ServicoSolicitacaoWSSoapBindingStub(new java.net.URL(ServicoSolicitacaoWS_address), this);
                _stub.setPortName(getServicoSolicitacaoWSWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure here, including a bad address, a fault while building the stub or a null
            // interface, is rethrown as a ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a name in any namespace selects the address-based
        // getter, which may return null.
        if ("ServicoSolicitacaoWS".equals(inputPortName)) {
            return getServicoSolicitacaoWS();
        }
        else  {
            // For other names the stub is built by interface and then labelled with the requested
            // QName; this throws if the interface does not match.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://service.drarirel.org/", "ServicoSolicitacaoWSService");
    }

    private java.util.HashSet ports = null;

    /**
     * The set is created on the first call and holds one QName, and later calls reuse it.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://service.drarirel.org/", "ServicoSolicitacaoWS"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {

// Port names must match exactly; only ServicoSolicitacaoWS is accepted.
if ("ServicoSolicitacaoWS".equals(portName)) {
            setServicoSolicitacaoWSEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // Passes on only the local part of the QName and ignores its namespace.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
