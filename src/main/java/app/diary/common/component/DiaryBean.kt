package app.diary.common.component

import app.dialog.IntValue
import app.dialog.WeatherItem

/**
 * One diary entry; id 0 until it is first saved, date as [year, month, day].
 */
class DiaryBean(
    var id: Int = 0,
    var date: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var weather: WeatherItem? = null,
    var feel: WeatherItem? = null,
    var image: IntValue? = null
)
