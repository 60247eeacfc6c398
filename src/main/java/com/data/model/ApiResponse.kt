package com.data.model

/**
 * Only a holder for DataDTO; it has no fields of its own.
 */
class ApiResponse {
    /** One history entry: the address of a video. */
    class DataDTO(val url: String?)
}
