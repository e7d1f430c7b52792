/*
 * Builds a certificate endpoint for EndpointConfig from fixed https, 443 and path defaults. It
 * then either sets host and calls buildUrl() or stores a given URL unchanged.
 */
package app.certificate;

import app.settings.EndpointConfig;

@SuppressWarnings("unused")
public class CertificateEndpoint extends EndpointConfig {
    public enum UrlSource {
        createByHost, createByUrl
    }

    public CertificateEndpoint(UrlSource urlSource, String urlHostOrUrl) {
        // createByHost passes ordinal 0 and createByUrl passes 1, so reordering the enum constants
        // changes what EndpointConfig receives.
        super(urlSource.ordinal(), DefaultProtocol, null, DefaultPort, DefaultPath);

        switch (urlSource) {
            case createByHost:
                host = urlHostOrUrl;
                url = buildUrl();
                break;
            case createByUrl:
                url = urlHostOrUrl;
                break;
        }
    }

    public static final String DefaultPath = "/device/api/certificate";
    public static final String DefaultProtocol = "https";
    public static final String DefaultPort = "443";
}
