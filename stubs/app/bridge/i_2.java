// Stand-in for androidx.credentials' ClearCredentialException.
package app.bridge;

public class i_2 extends Exception {
    public i_2(String message) {
        super(message);
    }
}
