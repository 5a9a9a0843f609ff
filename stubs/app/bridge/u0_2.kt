// Stand-in for google_sign_in_android's clearCredentialState error path: fails the Dart callback.
package app.bridge

object u0_2 {
    fun b(error: i_2, callback: (Result<Any?>) -> Unit) {
        callback(Result.failure(error))
    }
}
