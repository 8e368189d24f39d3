package com.topcall._2005.solution_wsdl;

import javax.jws.WebService;

/**
 * Stand-in for the client interface of the Kofax Import Connector's SOAP import service (a commercial server).
 * The SDK only asks ImportService for a proxy of this port and calls none of its operations; the one below is
 * there because a JAX-WS runtime builds no proxy for a port without operations.
 * Its WSDL stand-in is ImportService.wsdl beside it in stubs/src/main/resources.
 */
@WebService(name = "ImportPortType", targetNamespace = "http://www.topcall.com/2005/solution.wsdl")
public interface ImportPortType {
    String importMessage(String message);
}
