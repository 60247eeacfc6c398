package app.picture.util.model

/**
 * A device picture in the chooser grid; type is its view type there.
 */
class PictureItem(val path: String, val type: Int) {
    /**
     * isSelected is false when created; the chooser toggles it.
     */
    var isSelected = false
}
