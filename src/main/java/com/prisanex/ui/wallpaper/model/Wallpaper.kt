package com.prisanex.ui.wallpaper.model

/**
 * One wallpaper of a category: the category index, its number in the category, a name and
 * content, the picture's URL.
 */
data class Wallpaper(
    val position: Int,
    val imageId: Int,
    val name: String,
    val content: String
)
