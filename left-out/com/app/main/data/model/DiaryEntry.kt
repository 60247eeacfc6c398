/*
 * Carries one diary entry between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must read and write the fields in the same order.
 */
package com.app.main.data.model

import android.os.Parcel
import android.os.Parcelable
import common.core.base.data.entity.model.BaseModel

class DiaryEntry(
    var entryId: Int = -1,
    var pages: Int = 0,
    var title: String? = null,
    var content: String? = null,
    var flagged: Boolean = false
) : BaseModel(), Parcelable {

    // The flag is not parcelled and always comes back as false
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString())

    /**
     * Empty only while entryId still holds its default of -1, whatever the other fields contain.
     */
    override val isEmpty: Boolean
        get() = entryId == -1

    /**
     * Writes id, pages, title, then content. Reordering these without changing the parcel
     * constructor to match would shift every field on the way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entryId)
        parcel.writeInt(pages)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DiaryEntry> {
        override fun createFromParcel(parcel: Parcel) = DiaryEntry(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DiaryEntry>(size)
    }
}
