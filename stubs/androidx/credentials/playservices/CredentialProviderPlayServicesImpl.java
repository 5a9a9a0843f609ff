// Stand-in for androidx.credentials' CredentialProviderPlayServicesImpl: its two Play-services task success bodies.
package androidx.credentials.playservices;

public final class CredentialProviderPlayServicesImpl {
    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(Q0.c_2 state, Object result) {
        state.executor.execute(() -> state.callback.accept(result));
    }

    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(Q0.d_2 state, Object result) {
        state.executor.execute(() -> state.callback.accept(result));
    }
}
