// Stand-in for google_sign_in_android's completeWithAuthorizeFailure (ResultUtils).
package I4

object x5_2 {
    fun b(callback: (Result<Any?>) -> Unit, failure: I6.a_2) {
        callback(Result.success(failure))
    }
}
