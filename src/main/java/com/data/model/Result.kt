/*
 * Outcome of an operation: either its data or the exception that stopped it.
 */
package com.data.model

sealed class Result<out T> {
    class Success<T>(val data: T) : Result<T>()
    class Error(val exception: Exception) : Result<Nothing>()
}
