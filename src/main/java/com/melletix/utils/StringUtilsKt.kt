/*
 * Extension form of StringUtils.isValidEmail for any CharSequence, passing the receiver through as
 * is, nullable included.
 */
package com.melletix.utils

fun CharSequence?.isValidEmail(): Boolean = StringUtils.isValidEmail(this)
