/*
 * Declares one method that maps an X509Certificate to another X509Certificate.
 */
package security.cert;

import java.security.cert.X509Certificate;

public interface CertFilter {
	X509Certificate filter(X509Certificate certificate);
}
