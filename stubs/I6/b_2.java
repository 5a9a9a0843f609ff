// Stand-in for google_sign_in_android's Pigeon AuthorizeFailureType.
package I6;

public enum b_2 {
    AUTHORIZE_FAILURE
}
