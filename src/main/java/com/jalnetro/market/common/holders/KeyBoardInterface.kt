/*
 * Declares callbacks for a custom keyboard: adding and deleting text, phone input, and showing,
 * switching or hiding layouts.
 */
package com.jalnetro.market.common.holders

interface KeyBoardInterface {
    fun nextCityKeyboard()

    fun addText(str: String)

    fun backSpace()

    fun showKeyboard()

    fun hideProvinceKeyboard()

    fun hideCityKeyboard()

    fun nextLatinKeyBoard()

    fun hideLatinKeyboard()

    fun addPhoneText(str: String)

    fun phoneBackSpace()
}
