// Stand-in for Tink's EngineWrapper (com.google.crypto.tink.subtle.EngineWrapper).
package crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface EngineSource {
    Object getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
