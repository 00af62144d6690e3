package com.obvomex.app14319.ModelClasses

/**
 * A sign-in is answered with the same tokens as a sign-up.
 */
typealias SignInResult = SignUpResult
