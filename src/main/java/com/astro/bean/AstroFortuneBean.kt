package com.astro.bean

/**
 * The fortune server's answer: msg is "ok" when result holds the sign's fortunes.
 */
class AstroFortuneBean(val msg: String?, val result: Result?) {

    /**
     * Any period is null when the answer leaves it out; today and tomorrow carry Day ratings, the
     * longer spans Period texts.
     */
    class Result(val today: Day?, val tomorrow: Day?, val week: Period?, val month: Period?, val year: Period?)

    /** Ratings from 0 to 5, the lucky sign, colour and number, and a summary text. */
    class Day(
        val summary: Int?,
        val love: Int?,
        val money: Int?,
        val career: Int?,
        val health: Int?,
        val star: String?,
        val color: String?,
        val number: String?,
        val presummary: String?
    )

    class Period(val job: String?, val love: String?, val money: String?, val career: String?, val health: String?)
}
