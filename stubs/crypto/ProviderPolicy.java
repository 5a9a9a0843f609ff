// Stand-in for Tink's EngineFactory.Policy (com.google.crypto.tink.subtle.EngineFactory).
package crypto;

import java.security.GeneralSecurityException;

public interface ProviderPolicy {
    Object getEngine(String algorithm) throws GeneralSecurityException;
}
