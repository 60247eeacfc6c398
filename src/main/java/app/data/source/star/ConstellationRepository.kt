/*
 * Supplies the star signs as display data, building a new list on each call.
 */
package app.data.source.star

import com.welmeno.wallpaper.taotao.R

/**
 * A star sign: its icon, name and dates.
 */
class Constellation(val iconId: Int?, val name: String?, val time: String?)

/**
 * The twelve signs by chooser position (1 = 水瓶座 … 12 = 摩羯座), as stored under "star_position".
 */
object ConstellationRepository {
    /**
     * Index i holds chooser position i + 1, so position 3 is 白羊座 at index 2. The list starts at
     * 水瓶座, while AstroApi's astroid counts from 白羊座 = 1, so 白羊座 is 3 here but 1 there.
     */
    fun constellations(): List<Constellation> = listOf(
        Constellation(R.drawable.star_shuiping, "水瓶座", "1.20-2.18"),
        Constellation(R.drawable.star_shuangyu, "双鱼座", "2.19-3.20"),
        Constellation(R.drawable.star_baiyang, "白羊座", "3.21-4.19"),
        Constellation(R.drawable.star_jinniu, "金牛座", "4.20-5.20"),
        Constellation(R.drawable.star_shuangzi, "双子座", "5.21-6.21"),
        Constellation(R.drawable.star_juxie, "巨蟹座", "6.22-7.22"),
        Constellation(R.drawable.star_shizi, "狮子座", "7.23-8.22"),
        Constellation(R.drawable.star_chunv, "处女座", "8.23-9.22"),
        Constellation(R.drawable.star_tiancheng, "天秤座", "9.23-10.23"),
        Constellation(R.drawable.star_tianxie, "天蝎座", "10.24-11.22"),
        Constellation(R.drawable.star_sheshou, "射手座", "11.23-12.21"),
        Constellation(R.drawable.star_mojie, "摩羯座", "12.22-1.19")
    )
}
