/*
 * Names the kinds of group payment and maps strings onto them.
 */
package com.melletix.data.model.groups

   enum class GroupPaymentType {
            SETTLE, MARKASPAID, UNKNOWN;

            companion object{
                /**
                 * Compares case-insensitively, so "settle" gives SETTLE; null or unmatched names
                 * return UNKNOWN.
                 */
                fun getFromString(name: String?): GroupPaymentType{
                    values().forEach {
                        if(it.name.equals(name, ignoreCase = true))
                            return it
                    }
                    return UNKNOWN
                }
            }
   }
