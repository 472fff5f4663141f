/*
 * Wraps the socket factory of a given SSLContext so that each socket it creates, when it is an
 * SSLSocket, has its enabled protocols set to the three listed TLS versions. Every createSocket
 * overload forwards its arguments to the delegate and passes the result through enableTls, while
 * the cipher suite queries go straight to the delegate.
 */
package com.torbetia.moneytransferr3app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLContext tlsContext) {
        delegate = tlsContext.getSocketFactory();
    }

    /**
     * Replaces the enabled protocol list rather than adding to it; a null or non-SSL socket is
     * returned untouched.
     */
    private Socket enableTls(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // This overload layers over an existing socket s; autoClose is forwarded, so it decides
        // whether closing the result also closes s.
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        return enableTls(ss);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        return enableTls(ss);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        Socket ss = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(ss);
    }
}
